/*
 * AES in CBC mode with PKCS5 padding over a 32-byte key, given directly or derived by PBE from a
 * password and salt. Each encrypt draws a fresh random 16-byte IV and writes it ahead of the
 * ciphertext, and decrypt reads it back from the first 16 bytes. Ciphers are cached one per thread
 * and re-initialized on every call. IV buffers are borrowed from the shared ByteArrayPool and
 * returned afterwards.
 */
package com.torsavex.galaxy.bra;

import com.torsavex.galaxy.common.base.ByteArrayPool;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class CryptoAesImpl implements Crypto {

	private final static int SALT_SIZE = 16;
	private final static int IV_SIZE = 16;
	private final static int BLOCK_SIZE = 16;

	private final byte[] keyBytes;
	private final SecretKey secretKey;
	final ByteArrayPool bytePool;
	/**
	 * One Cipher per thread, because a Cipher keeps its initialized state between calls.
	 */
	final ThreadLocal<Cipher> cipherHolder = new ThreadLocal<Cipher>();

	public CryptoAesImpl(byte[] key, ByteArrayPool pool) {
		if (key == null) {
			throw new NullPointerException("Key cannot be null");
		}
		// Only 32-byte keys are accepted, giving AES-256.
		if (key.length != 32) {
			throw new NullPointerException("Key size is not 32bytes");
		}
		keyBytes = key;
		secretKey = new SecretKeySpec(getKey(), "AES");
		bytePool = pool;
	}

	/**
	 * Derives the key from the password, using the given bytes as salt, then proceeds as the key
	 * constructor does.
	 */
	public CryptoAesImpl(char[] mPassword, byte[] writeSecretIV, ByteArrayPool pool) throws CryptoException {
		this(deriveKey(mPassword, writeSecretIV), pool);
	}

	/**
	 * Any failure, including an unavailable algorithm, surfaces as CryptoException.
	 */
	private static byte[] deriveKey(char[] password, byte[] salt) throws CryptoException {
		byte[] bytes = null;
		try {
			// AES-256 bits key.
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password, salt, 413, 32);
			SecretKeyFactory securityFac = SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
			Key secretKey = securityFac.generateSecret(pbeKeySpec);
			if (secretKey != null) {
				bytes = secretKey.getEncoded();
			} else {
				throw new CryptoException("Invalid generate Key");
			}
		} catch (Exception e) {
			throw new CryptoException("Invalid generate Key");
		}
		return bytes;
	}

	private Cipher initCipher(int mode, byte[] iv) throws CryptoException {
		try {
			Cipher cipher = getCipher();
			if (cipher == null) {
				throw new CryptoException("Cannot get a cipher instance for AES/CBC/PKCS5Padding algorithm");
			}

			// Re-initialized on every call with the given IV, using its first 16 bytes.
			cipher.init(mode, secretKey, new IvParameterSpec(iv, 0, IV_SIZE));
			return cipher;
		} catch (InvalidKeyException e) {
			throw new CryptoException(
					"Bra uses the AES 256-bit key to provide data encryption." +
							" Please make sure you have installed 'Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction' Policy" +
							" provided by Oracle."
					, e);
		} catch (CryptoException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}

	private Cipher getCipher() {
		// Stays null if the transformation is unavailable, and initCipher turns that into a
		// CryptoException.
		Cipher cipher = cipherHolder.get();
		if (cipher == null) {
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipherHolder.set(cipher);
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			}
		}
		return cipher;
	}

	static void fillRandom(byte[] data) {
		if (data == null || data.length <= 0)
			throw new IllegalArgumentException(
					"Size cannot be zero or less than zero."
			);

		SecureRandom rand = new SecureRandom();
		rand.nextBytes(data);
	}

	public byte[] getKey() {
		return keyBytes;
	}

	@Override
	public int encrypt(byte[] data, byte[] out) throws CryptoException {
		int encryptedSize = 0;
		final byte[] iv = bytePool.getBuffer(IV_SIZE);
		try {
			fillRandom(iv);
			// prepend the IV to the output.
			System.arraycopy(iv, 0, out, 0, IV_SIZE);
			Cipher c = initCipher(Cipher.ENCRYPT_MODE, iv);
			encryptedSize = c.doFinal(data, 0, data.length, out, IV_SIZE);
		} catch (Exception e) {
			throw new CryptoException(e);
		} finally {
			bytePool.returnBuffer(iv);
		}
		// The count includes the IV prefix. Example: 20 plaintext bytes give 32 ciphertext bytes
		// plus 16, so 48.
		encryptedSize += IV_SIZE;
		return encryptedSize;
	}

	@Override
	public int getOutputSize(int mode, int plainTextSize) {
		if (mode == Cipher.ENCRYPT_MODE) {
			// Rounds up to the next whole block, always adding one block, then adds the IV. So 20
			// gives 16 + 32 = 48, and 32 gives 16 + 48 = 64, since PKCS5 pads a full block.
			int outputSize = IV_SIZE + ((plainTextSize / BLOCK_SIZE) * BLOCK_SIZE + BLOCK_SIZE);
			return outputSize;
		}
		if (mode == Cipher.DECRYPT_MODE) {
			// Here the argument is the encrypted length. The result bounds the plaintext from
			// above, since padding still takes 1 to 16 bytes: 48 gives 32, of which the plaintext
			// fills 16 to 31.
			return plainTextSize - IV_SIZE;
		}
		return 0;
	}

	@Override
	public int decrypt(byte[] encrypted, byte[] out) throws CryptoException {
		int encryptedSize = 0;

		if (encrypted.length < SALT_SIZE) {
			throw new CryptoException("Invalid encrypted data, no IV prepended");
		}
		final byte[] iv = bytePool.getBuffer(IV_SIZE);
		// The first 16 bytes are the IV that encrypt wrote.
		System.arraycopy(encrypted, 0, iv, 0, IV_SIZE);
		try {
			Cipher c = initCipher(Cipher.DECRYPT_MODE, iv);
			// Returns the plaintext length after padding is stripped.
			encryptedSize = c.doFinal(encrypted, IV_SIZE, encrypted.length - IV_SIZE, out, 0);
		} catch (Exception e) {
			throw new CryptoException(e);
		} finally {
			bytePool.returnBuffer(iv);
		}
		return encryptedSize;
	}
}
