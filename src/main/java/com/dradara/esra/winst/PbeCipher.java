/*
 * Derives one key from a passphrase in the constructor and builds two ciphers from it, one for
 * encryption and one for decryption. The encrypt and decrypt methods reuse these ciphers on every
 * call. Both ciphers take the same salt and iteration count from fields, so any instance built
 * from the same passphrase can decrypt what another one encrypted.
 */
package com.dradara.esra.winst;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

// Cipher that encrypt and de-crypt using password-based encrypting
public class PbeCipher {
	/**
	 * Cipher objects keep state between calls, so calls on one instance from several threads must
	 * not overlap.
	 */
	Cipher encryptCipher;
	Cipher decryptCipher;

	byte[] salt = 
	{ 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};
	/**
	 * Used both in the key spec and in the cipher parameters; changing it changes the derived key,
	 * so data encrypted earlier would no longer decrypt.
	 */
	int iterationCount=19;
	
  public PbeCipher (String passPhrase) { 
    try { 
      // Create a KeySpec using parameters
      KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount);
 
      // Create a SecretKey with using PBE with MD5 and DES
      SecretKey key = SecretKeyFactory
          .getInstance("PBEWithMD5AndDES").generateSecret(keySpec);

      // Create Encrypt Cipher
      encryptCipher = Cipher.getInstance(key.getAlgorithm());
		// Create Decrypt Cipher
      decryptCipher = Cipher.getInstance(key.getAlgorithm());

      // Use parameters to create AlgorithmParameterSpec
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);

      // Initialize the ciphers
      encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
      decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
      
    } catch (InvalidAlgorithmParameterException e) {        
    } catch (InvalidKeySpecException e) {          
    } catch (NoSuchPaddingException e) {        
    } catch (NoSuchAlgorithmException e) {          
    } catch (InvalidKeyException e) {        
    } 
  }
  
  /**
   * doFinal handles the whole input in one step and resets the cipher for the next call. The
   * output is padded to the 8-byte DES block, so 10 input bytes give 16.
   */
  public byte[] encrypt(byte[] in) throws IllegalBlockSizeException, BadPaddingException {
	 return encryptCipher.doFinal(in);
  }

  /**
   * Only the length bytes starting at index pos are encrypted; the rest of the array is ignored.
   */
  public byte[] encrypt(byte[] in,int pos,int length) throws IllegalBlockSizeException, BadPaddingException {
	 return encryptCipher.doFinal(in,pos,length);

}
  
  /**
   * The input length must be a multiple of the 8-byte block, or doFinal throws
   * IllegalBlockSizeException.
   */
  public byte[] decrypt(byte[] in) throws IllegalBlockSizeException, BadPaddingException {
	  return decryptCipher.doFinal(in);
    }

  public byte[] decrypt(byte[] in,int pos,int length) throws IllegalBlockSizeException, BadPaddingException {
	  return decryptCipher.doFinal(in,pos,length);
  }
  
  
  
  
}
