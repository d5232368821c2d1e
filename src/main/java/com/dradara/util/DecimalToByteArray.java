package com.dradara.util;

/**
 * Reads and writes integers of 1, 2, 4 and 8 bytes in byte arrays. The plain methods use big
 * endian order (most significant byte first), the ...LE methods little endian order. The U
 * methods read unsigned values, the S methods signed ones. An offset that leaves too few bytes
 * throws ArrayIndexOutOfBoundsException.
 */
public class DecimalToByteArray
{
	private static long get(byte[] data, int offset, int length, boolean bigEndian)
	{
		long result = 0;
		for (int i = 0; i < length; i++)
		{
			int index = bigEndian ? offset + i : offset + length - 1 - i;
			result = (result << 8) | (data[index] & 0xFF);
		}
		return result;
	}

	private static void put(long value, byte[] data, int offset, int length, boolean bigEndian)
	{
		for (int i = 0; i < length; i++)
		{
			int index = bigEndian ? offset + length - 1 - i : offset + i;
			data[index] = (byte) value;
			value >>= 8;
		}
	}

	public static int getUByte(byte[] data, int offset)
	{
		return data[offset] & 0xFF;
	}

	public static int getUInt2(byte[] data, int offset)
	{
		return (int) get(data, offset, 2, true);
	}

	public static int getUInt2LE(byte[] data, int offset)
	{
		return (int) get(data, offset, 2, false);
	}

	public static int getSInt2(byte[] data, int offset)
	{
		return (short) get(data, offset, 2, true);
	}

	public static int getSInt2LE(byte[] data, int offset)
	{
		return (short) get(data, offset, 2, false);
	}

	public static long getUInt4(byte[] data, int offset)
	{
		return get(data, offset, 4, true);
	}

	/**
	 * Reads from an array of shorts that each hold one byte, as TCH message data does.
	 */
	public static long getUInt4(short[] data, int offset)
	{
		long result = 0;
		for (int i = 0; i < 4; i++)
		{
			result = (result << 8) | (data[offset + i] & 0xFF);
		}
		return result;
	}

	public static long getUInt4LE(byte[] data, int offset)
	{
		return get(data, offset, 4, false);
	}

	public static int getSInt4(byte[] data, int offset)
	{
		return (int) get(data, offset, 4, true);
	}

	public static int getSInt4LE(byte[] data, int offset)
	{
		return (int) get(data, offset, 4, false);
	}

	public static long getSLong(byte[] data, int offset)
	{
		return get(data, offset, 8, true);
	}

	public static long getSLongLE(byte[] data, int offset)
	{
		return get(data, offset, 8, false);
	}

	public static void putUByte(int value, byte[] data, int offset)
	{
		data[offset] = (byte) value;
	}

	public static void putUInt2(int value, byte[] data, int offset)
	{
		put(value, data, offset, 2, true);
	}

	public static void putUInt2LE(int value, byte[] data, int offset)
	{
		put(value, data, offset, 2, false);
	}

	public static void putUInt4(long value, byte[] data, int offset)
	{
		put(value, data, offset, 4, true);
	}

	public static void putUInt4LE(long value, byte[] data, int offset)
	{
		put(value, data, offset, 4, false);
	}

	public static void putSInt4(int value, byte[] data, int offset)
	{
		put(value, data, offset, 4, true);
	}

	/**
	 * Writes the low bytes of the value into the rest of the array, at most 8: a trigger
	 * condition constant is stored in the smallest width that holds it.
	 */
	public static void putSLong(long value, byte[] data, int offset)
	{
		put(value, data, offset, Math.min(8, data.length - offset), true);
	}

	public static void putSLongLE(long value, byte[] data, int offset)
	{
		put(value, data, offset, 8, false);
	}

	/**
	 * Fills dest with the bytes of src that start at offset.
	 */
	public static void array_copy2(byte[] src, int offset, byte[] dest)
	{
		System.arraycopy(src, offset, dest, 0, dest.length);
	}

	/**
	 * Copies length bytes into shorts, each short holding one unsigned byte.
	 */
	public static void array_copy_byteToShort(byte[] src, int srcPos, short[] dest, int destPos, int length)
	{
		for (int i = 0; i < length; i++)
		{
			dest[destPos + i] = (short) (src[srcPos + i] & 0xFF);
		}
	}

	/**
	 * Copies length shorts into bytes, keeping the low byte of each.
	 */
	public static void array_copy_shortToByte(short[] src, int srcPos, byte[] dest, int destPos, int length)
	{
		for (int i = 0; i < length; i++)
		{
			dest[destPos + i] = (byte) src[srcPos + i];
		}
	}
}
