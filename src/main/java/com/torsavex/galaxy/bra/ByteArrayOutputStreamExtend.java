package com.torsavex.galaxy.bra;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;

public class ByteArrayOutputStreamExtend extends ByteArrayOutputStream{
	
	/**
	 * Copy data in buf into a given size array {@code out}
	 * @param out the destination array
	 * @return the copied data length.
	 */
	public synchronized int copyTo(@NonNull byte out[]) {
		// Throws if out is shorter than the data. A longer out keeps its remaining bytes
		// untouched.
		if(out.length < count) {
			throw new IllegalArgumentException("output short of " + count);
		}
		System.arraycopy(buf, 0, out, 0, count);
		return count;
	}

}
