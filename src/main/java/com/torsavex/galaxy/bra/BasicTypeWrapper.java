package com.torsavex.galaxy.bra;

/**
 * Wraps a primitive or a string so that it is stored as an object.
 */
class BasicTypeWrapper<T> {
    T w;

    BasicTypeWrapper(T w) {
        this.w = w;
    }
}
