/*
 * Exception for an encryption version that is not among the valid ones.
 */
package com.dradara.project;

import com.dradara.util.KBResourceBundle;

import java.util.Arrays;

public class InvalidEncryptionVersionException 
	extends Exception
{
	public InvalidEncryptionVersionException (final int invalidVersion, final Integer[] validVersions)
	{
		// The localized message gets the rejected number and the valid list, formatted by
		// Arrays.deepToString as in [1, 2].
		super( KBResourceBundle.getBundle("com/dradara/project/ProjectResourceBundle").getString("The_encrypted_compact_project_is_invalid", invalidVersion, Arrays.deepToString(validVersions)));
	}
}
