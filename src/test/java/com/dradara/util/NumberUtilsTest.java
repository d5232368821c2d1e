package com.dradara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Signed bit fields of sniffed CAN messages. */
public class NumberUtilsTest
{
	@Test
	public void signedBigEndianFieldTakesItsSignFromTheTopBit()
	{
		// Motorola byte 0, bits 7..0: 0x05 is 5 and 0xFA is -6
		assertEquals(5, NumberUtils.getLongBits(new short[] { 0x05 }, 7, 8, true, true));
		assertEquals(-6, NumberUtils.getLongBits(new short[] { 0xFA }, 7, 8, true, true));
	}
}
