/*
 * Holds the fixed sizes of license key parts and a shared helper that reduces text to a short hex
 * digest. The expiration, descriptor and digest lengths, 8 + 4 + 8, add up to the 20-character key
 * length.
 */
package com.dradara.licensing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class LicenseKey
{
	static public final int LICENSE_KEY_LENGHT = 20;
	static public final int EXPIRATION_DATE_LENGTH = 8;
	static public final int LICENSE_DESCRIPTOR_LENGTH = 4;
	static public final int DIGEST_LENGTH = 8;
	protected static final long A_DAY_IN_MS = 24L * 60 * 60 * 1000;	// 86400000;	24hours


	protected static String generateDigestFor(String data) throws LicenseException
	{
		if(data == null)
			throw new LicenseException("Data is empty.");

		String generatedDigest = "";
		try
		{
			String algorithm = "";
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance(algorithm);

			// Uses the platform default charset, so the same text can give different bytes and
			// digests on differently configured systems.
			byte[] digestArray = messageDigest.digest(data.getBytes());

			byte[] dig4 = new byte[4];
			// Folds the hash to 4 bytes by XORing bytes i, i+3, i+7 and i+11, so the hash must be
			// at least 15 bytes long (index 3+11 = 14).
			for(int i=0; i<dig4.length; i++)
			{
				dig4[i] = (byte) (digestArray[i] ^ digestArray[i+3] ^ digestArray[i+7] ^ digestArray[i+11]);
			}

			for(int i=0; i<dig4.length; i++)
			{
				// Masking with 0xff makes negative bytes positive, e.g. -1 becomes 255 and prints
				// as "FF"; a single digit such as "A" is padded to "0A", so four bytes always give
				// 8 characters, matching DIGEST_LENGTH.
				String s = Integer.toHexString (0x000000ff & dig4[i]).toUpperCase(Locale.ENGLISH);
				if(s.length() == 1)
					s = "0"+s;
				generatedDigest += s;
			}
			return generatedDigest;
		}
		catch(NoSuchAlgorithmException nsae)
		{
			nsae.printStackTrace();
			throw new LicenseException("There was some problem during digest generation.");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new LicenseException("There was some problem during digest generation.");
		}
	}
}
