package com.torsavex.galaxy.bra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a Bra instance is made of: its name, memory cache size, durability mode (1: memory only),
 * the store behind it and the owner's password.
 */
public class BraConfiguration {
    final String name;
    final int cacheSize;
    final int mode;
    final Store store;
    final char[] password;

    BraConfiguration(@NonNull String name, int cacheSize, int mode, @NonNull Store store, @Nullable char[] password) {
        this.name = name;
        this.cacheSize = cacheSize;
        this.mode = mode;
        this.store = store;
        this.password = password;
    }
}
