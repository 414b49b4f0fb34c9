/*
 * Encrypts or decrypts into a caller buffer and returns the bytes written; getOutputSize sizes
 * that buffer.
 */
package com.torsavex.galaxy.bra;

public interface Crypto {
	
	public int encrypt(byte[] data, byte[] out) throws VsException;
	public int decrypt(byte[] encrypted, byte[] out) throws VsException;
	
	public int getOutputSize(int mode, int plaintTextSize);
}
