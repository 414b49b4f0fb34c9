package com.torsavex.galaxy.bra;

/**
 * A stored value with the time it was written and the time it expires at (-1: never).
 */
class Entity<T> {
    T value;
    long timestamp = -1;
    long expiration = -1;

    Entity(T value) {
        this.value = value;
    }

    boolean isExpired() {
        return expiration > 0 && System.currentTimeMillis() > expiration;
    }
}
