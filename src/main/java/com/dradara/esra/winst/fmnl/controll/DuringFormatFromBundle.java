/*
 * Formats a duration in milliseconds with a resource-bundle pattern chosen by its length, passing
 * the pattern and the value to the inherited setMillis.
 */
package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.service.fmnl.DuringFormat;
import com.dradara.util.KBResourceBundle;

public class DuringFormatFromBundle extends DuringFormat
{

	public String formatDuration(long duringMillis)
	{
		KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");

		String pattern;
		// one day or longer
		if (duringMillis >= 86400000L)
		{
			pattern = bundle.getString("dayhhmmss");
		}
		else
		{
			pattern = bundle.getString("hhmmss");
		}
		return setMillis(pattern, duringMillis);
	}

}
