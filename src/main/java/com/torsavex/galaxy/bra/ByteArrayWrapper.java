package com.torsavex.galaxy.bra;

/**
 * A buffer of which only the first length bytes are content.
 */
class ByteArrayWrapper {
    final byte[] buffer;
    int length;

    ByteArrayWrapper(byte[] buffer) {
        this.buffer = buffer;
        this.length = buffer == null ? 0 : buffer.length;
    }
}
