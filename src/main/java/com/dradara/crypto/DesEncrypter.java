package com.dradara.crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES cipher of the encrypted file formats (Encryption). The key is derived from a pass phrase;
 * each call of e or d handles one chunk, which is padded to whole 8 byte blocks, so a chunk of
 * 4088 bytes encrypts to 4096.
 */
public class DesEncrypter {

	private final Cipher encipher;
	private final Cipher decipher;

	public DesEncrypter(String passPhrase) throws NoSuchAlgorithmException, NoSuchPaddingException {
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
			encipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			decipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			encipher.init(Cipher.ENCRYPT_MODE, key);
			decipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException | InvalidKeySpecException e) {
			// cannot happen: an MD5 digest always gives a valid DES key
			throw new NoSuchAlgorithmException(e.getMessage());
		}
	}

	/**
	 * Encrypts len bytes of data from off.
	 */
	public byte[] e(byte[] data, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
		return encipher.doFinal(data, off, len);
	}

	/**
	 * Decrypts len bytes of data from off.
	 */
	public byte[] d(byte[] data, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
		return decipher.doFinal(data, off, len);
	}
}
