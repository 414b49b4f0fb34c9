/*
 * Reads the bytes collected in a ByteArrayOutputStreamExtend: it can copy them into a caller's
 * buffer, return them as an array, or give their count. wrap returns a live view, so later writes
 * to the stream show up here.
 */
package com.torsavex.galaxy.bra;

import androidx.annotation.NonNull;

public abstract class SerializeBody {

    public abstract int write(@NonNull byte[] buffer);

    public abstract byte[] toBytes();

    public abstract int size();

    public static SerializeBody wrap(final ByteArrayOutputStreamExtend stream) {
        return new SerializeBody() {
            @Override
            public int write(@NonNull byte[] buffer) {
                return stream.copyTo(buffer);
            }

            @Override
            public byte[] toBytes() {
                return stream.toByteArray();
            }

            @Override
            public int size() {
                return stream.size();
            }
        };
    }
}
