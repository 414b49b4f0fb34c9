/*
 * Holds a byte array and gives it value semantics: equality and hashing follow the content, and
 * ordering compares bytes as unsigned values from the start. The array is stored as passed, and
 * the hash is computed lazily and then cached.
 */
package com.torsavex.awesome.file.storage.hash;

import java.util.Arrays;

public abstract class AbsString implements Comparable<AbsString> {

    protected final byte[] bytes;
    protected transient int hash;

    AbsString(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean regionEquals(byte[] thisBytes, int thisOffset, byte[] thatBytes, int thatOffset, int len) {
        for (int i = 0; i < len; i++) {
            if (thisBytes[thisOffset + i] != thatBytes[thatOffset + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(AbsString other) {
        int sizeA = size();
        int sizeB = other.size();
        int size = Math.min(sizeA, sizeB);
        for (int i = 0; i < size; i++) {
            // Masking with 0xff compares bytes as unsigned, so 0x80 (signed -128) sorts after 0x7f
            // (127); without the mask the order would flip.
            int a = byteAt(i) & 0xff;
            int b = other.byteAt(i) & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        // All shared positions match, so length decides: {1,2} sorts before {1,2,3}.
        if (sizeA == sizeB) return 0;
        return sizeA < sizeB ? -1 : 1;
    }

    public byte byteAt(int pos) {
        return this.bytes[pos];
    }

    public boolean matchesAt(int matchPosition, byte[] match, int matchOffset, int matchLength) {
        // Rejects any window that would run past either array; for example, matchPosition 3 with
        // matchLength 2 on a 4-byte array fails because 3 > 4 - 2.
        if (matchPosition < 0 || matchPosition > this.bytes.length - matchLength || matchOffset < 0
                || matchOffset > match.length - matchLength) {
            return false;
        }
        return regionEquals(this.bytes, matchPosition, match, matchOffset, matchLength);
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof AbsString) {
            AbsString that = (AbsString) o;
            int size = that.size();
            return size == this.bytes.length && that.matchesAt(0, this.bytes, 0, this.bytes.length);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = this.hash;
        // Zero means "not yet computed", so content whose Arrays.hashCode is 0 is recomputed on
        // every call.
        if (hash == 0) {
            hash = Arrays.hashCode(bytes);
            this.hash = hash;
        }
        return hash;
    }

}
