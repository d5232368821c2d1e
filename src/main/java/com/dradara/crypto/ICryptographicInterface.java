package com.dradara.crypto;

	/**
	 * This interface describes cryptographic module.
	 */
public interface ICryptographicInterface {
	/*******************************************************************************
	
	\brief	Returns the encryption key, which is used by encryption algorithm.
	
	\return    encriptionKey    byte array with encryption key
	 */
	byte[] getEncriptionKey();

	/**
	 * Sets the encryption key, which is used by encryption algorithm.
	 * @param  encriptionKey byte array with encryption key
	 * @throws CryptographicException encriptionKey can cause an exception non-correct encryption key. 
	 */
	void setEncriptionKey (byte[] encriptionKey) throws CryptographicException;

	/**
	 * Returns the decryption key, which is used by decryption algorithm.
	 * @return decryptionKey byte array with decryption key. 
	 */
	byte[] getDecriptionKey ( );

	/**
	 * Sets the decryption key, which is used by decryption algorithm.
	 * @param  decryptionKey byte array with decryption key
	 * @throws CryptographicException decryptionKey can cause an exception non-correct decryption key.
	 */
	void setDecriptionKey (byte[] decryptionKey) throws CryptographicException;

	/**
	 * Generates new encryption/decryption key
	 * @return byte[] cryptographic key. 
	 */	
	byte[] generateKey ( );
	

	/**
	 * Encrypts byte data block and returns as a byte[] the result of the encryption.
	 * @param  plainData Data for encryption
	 * @return byte[] encrypted data 
	 * @throws CryptographicException 
	 */	
	byte[] encrypt(byte[] plainData)  throws CryptographicException;

	/**
	 * Decrypts byte data block and returns as a byte[] the result of the decryption.
	 * @param cipherData Data for decryption.
	 * @return byte[] decrypted data. 
	 * @throws CryptographicException
	 */
	byte[] decrypt(byte[] cipherData) throws CryptographicException;



}
