package com.dradara.crypto;

/**
 * ChecksumException is thrown by Cryptographic Engine if checksum test fails
 */
public class ChecksumException extends CryptographicException {
    public ChecksumException(String message) {
        super(message);
    }
}
