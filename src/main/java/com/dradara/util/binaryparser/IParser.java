/*
 * Converts element bytes to values, and text content back to bytes.
 */
package com.dradara.util.binaryparser;

public interface IParser {
    
    public Object parse(StorageType storageType, byte[] buffer);
    public byte[] build(StorageType storageType, String value, int length);
}
