package com.dradara.licensing;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.computeridentification.ComputerIdentification;

import java.util.Date;
import java.util.Locale;

/**
 * One installed license: the key it was read from (null for a license the installation grants
 * without a key), its expiry date and the Descriptor it unlocks.
 * <p>
 * A key has LICENSE_KEY_LENGHT characters: EXPIRATION_DATE_LENGTH hex digits giving the expiry
 * day as days since 1970-01-01 (0 for no expiry), LICENSE_DESCRIPTOR_LENGTH hex digits giving the
 * descriptor number, then DIGEST_LENGTH characters of digest. Whether a key is valid for this
 * machine is decided by ComputerIdentification.checkLicenseKey alone.
 */
public class LicenseRecord extends LicenseKey
{
	private String key;
	private Date expiryDate;
	private Descriptor descriptor;

	/**
	 * @param key the license key, null for a license granted without a key
	 * @param expiryDate the last moment of validity, null if the license does not expire
	 * @param descriptor the License or add-on unlocked by this record
	 */
	public LicenseRecord(String key, Date expiryDate, Descriptor descriptor)
	{
		this.key = key;
		this.expiryDate = expiryDate;
		this.descriptor = descriptor;
	}

	/**
	 * Checks a license key and creates the record for it.
	 *
	 * @param key the key as typed or stored, separators and case do not matter
	 * @param provider maps the descriptor number of the key to what it unlocks
	 * @return the record of the valid key
	 * @throws LicenseException if the key is malformed, refused for this machine or unlocks
	 *                          nothing the provider knows
	 */
	public static LicenseRecord forKey(String key, LicenseProvider provider) throws LicenseException
	{
		String normalized = normalize(key);
		int descriptorStart = EXPIRATION_DATE_LENGTH;
		int digestStart = descriptorStart + LICENSE_DESCRIPTOR_LENGTH;

		if (normalized.length() != LICENSE_KEY_LENGHT
				|| !normalized.substring(0, digestStart).matches("[0-9A-F]*"))
		{
			throw new LicenseException(getText("Invalid_license_key:_") + key);
		}
		if (!isAccepted(normalized))
		{
			throw new LicenseException(getText("The_license_key_is_not_valid_on_this_computer:_") + key);
		}

		long days = Long.parseLong(normalized.substring(0, descriptorStart), 16);
		int descriptorId = Integer.parseInt(normalized.substring(descriptorStart, digestStart), 16);

		Descriptor descriptor = provider.getDescriptor(descriptorId);
		if (descriptor == null)
		{
			descriptor = provider.getAltDescriptor(descriptorId);
		}
		if (descriptor == null)
		{
			throw new LicenseException(getText("Unknown_license:_") + key);
		}
		return new LicenseRecord(normalized, days == 0 ? null : new Date(days * A_DAY_IN_MS), descriptor);
	}

	/**
	 * Removes separators and blanks and turns the key to upper case.
	 */
	static String normalize(String key)
	{
		return key == null ? "" : key.replaceAll("[\\s-]", "").toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Asks the native check. A missing native library accepts nothing.
	 */
	private static boolean isAccepted(String key)
	{
		try
		{
			return ComputerIdentification.checkLicenseKey(key);
		}
		catch (UnsatisfiedLinkError e)
		{
			return false;
		}
	}

	private static String getText(String resourceKey)
	{
		return KBResourceBundle.getBundle("com/dradara/licensing/LicensingResourceBundle").getString(resourceKey);
	}

	/**
	 * @return the key, null for a license granted without a key
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * @return the key as it is stored in a license file
	 */
	public String getLicenseKey()
	{
		return key;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	/**
	 * @return true if the record has an expiry date that the current time has reached
	 */
	public boolean isExpired()
	{
		return expiryDate != null
				&& LicenseRegistry.getInstance().getTimeProvider().getCurrentTime() >= expiryDate.getTime();
	}

	public Descriptor getDescriptor()
	{
		return descriptor;
	}
}
