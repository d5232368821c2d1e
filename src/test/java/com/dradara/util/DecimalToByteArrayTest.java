package com.dradara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Integer fields of frames and messages: byte order and sign. */
public class DecimalToByteArrayTest
{
	@Test
	public void orderAndSign()
	{
		byte[] b = new byte[8];
		DecimalToByteArray.putUInt4(0xF1020304L, b, 0);
		assertEquals(0xF1, b[0] & 0xFF);
		assertEquals(0xF1020304L, DecimalToByteArray.getUInt4(b, 0));
		assertEquals(0x040302F1L, DecimalToByteArray.getUInt4LE(b, 0));
		assertEquals((int) 0xF1020304L, DecimalToByteArray.getSInt4(b, 0));

		DecimalToByteArray.putUInt2LE(0xFFFE, b, 4);
		assertEquals(0xFFFE, DecimalToByteArray.getUInt2LE(b, 4));
		assertEquals(-2, DecimalToByteArray.getSInt2LE(b, 4));

		DecimalToByteArray.putSLongLE(-5L, b, 0);
		assertEquals(-5L, DecimalToByteArray.getSLongLE(b, 0));
		assertEquals(0xFF, DecimalToByteArray.getUByte(b, 7));

		short[] tch = new short[4];
		DecimalToByteArray.array_copy_byteToShort(new byte[] { (byte) 0x80, 1, 2, 3 }, 0, tch, 0, 4);
		assertEquals(0x80010203L, DecimalToByteArray.getUInt4(tch, 0));
	}
}
