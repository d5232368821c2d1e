/*
 * Checked exception carrying just a message; LicenseKey throws it when digest generation fails.
 */
package com.dradara.licensing;

public class LicenseException extends Exception
{
	public LicenseException(String str)
	{
		super(str);
	}
}
