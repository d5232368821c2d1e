package com.dradara.util.visualization.metercontrol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Scale of the dial built from the requested bounds. */
public class MeterControlTest
{
	@Test
	public void negativeLowerBoundIsRoundedDownSoItStaysOnTheDial()
	{
		// -5..35 is rounded onto a grid of 4; angle 0 is the low end of the dial
		MeterControl meter = new MeterControl("Temp", "C", -5, 35);
		assertEquals(-8.0, meter.calcSignalValue(0), 0.0);
	}
}
