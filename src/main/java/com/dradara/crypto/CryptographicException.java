package com.dradara.crypto;

/**
 * Generic exception of the crypto library, thrown by its methods
 */
public class CryptographicException extends java.lang.Exception {
    public CryptographicException(String message) {
        super(message);
    }
}
