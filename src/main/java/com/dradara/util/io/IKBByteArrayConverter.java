/*
 * Declares a conversion of a slice of a byte array into a byte array.
 */
package com.dradara.util.io;

public interface IKBByteArrayConverter
{
	byte[] convert(byte[] sourceArray, int sourceOffset, int sourceLength) throws IllegalArgumentException;
}
