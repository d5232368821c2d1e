package com.dradara.crypto;

public interface ICoreAlgorithmInterface {
	/*
	Converts initialization key into a key for block processing.
	 */
	Object makeKey(byte[] cryptKey) throws InvalidKeyException;
	/*
	Decrypts a data block.
	index Source data
	offset Offset index in the buffer.
	sessionKey Decryption key.
	return Data block in decrypted form.
	 */
	byte[] blockDecrypt(byte[] index, int offset, Object sessionKey);
	/*
	Encrypts a data block.
	index Source data
	offset Offset index in the buffer.
	sessionKey Encryption key.
	return Data block in encrypted form.
	 */
	byte[] blockEncrypt(byte[] index, int offset, Object sessionKey);
}
