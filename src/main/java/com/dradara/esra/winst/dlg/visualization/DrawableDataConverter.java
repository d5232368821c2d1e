/*
 * Turns a DrawableData sample into a pixel position through a CoordinateMapper, choosing the
 * conversion by the sample's data type code.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.LongData;

public class DrawableDataConverter
{
	public static int toPixel(CoordinateMapper coordinateMapper, DrawableData drawableData)
	{
		// Passes no transformer to the shared conversion.
		return toPixelWithTransformer(coordinateMapper, drawableData, null);
	}

	public static int toPixelWithTransformer(CoordinateMapper coordinateMapper, DrawableData drawableData, DisplayTransformer transformer)
	{
		// Stays 0 for any type code other than 0, 1 or 2.
		int x = 0;
		// data types: 0 = long, 1 = double, 2 = boolean
		switch (drawableData.getDataType())
		{
		case 0:
			x = coordinateMapper.toPixel(((LongData) (Object) drawableData).getLongValue());
			break;
		case 1:
			// Only double values are converted with the transformer.
			x = coordinateMapper.toPixelWith(((DoubleData) drawableData).getDoubleValue(), transformer);
			break;
		case 2:
			// True maps to 1.0 and false to 0.0.
			x = coordinateMapper.toPixel(((BooleanData) drawableData).getBooleanValue() ? 1.0 : 0.0);
			break;
		}
		return x;
	}
}
