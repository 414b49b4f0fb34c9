/*
 * Gives read access to a byte buffer and the count of its leading bytes that hold data; wrap reads
 * the wrapper's fields again on every call.
 */
package com.torsavex.galaxy.bra;

public abstract class DeserializeBody {
    public abstract byte[] getBytes();
    public abstract int getLength();

    public static DeserializeBody wrap(final ByteArrayWrapper wrapper) {
        return new DeserializeBody() {
            @Override
            public byte[] getBytes() {
                return wrapper.buffer;
            }

            @Override
            public int getLength() {
                return wrapper.length;
            }
        };
    }
}
