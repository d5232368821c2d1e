package com.dradara.licensing;

/**
 * Answers the license level of a plug-in for the product in use. Only what the LicenseService
 * grants counts: a plug-in that no valid license grants has level 0.
 */
public class LicenseManager
{
	private static LicenseManager instance = null;

	protected LicenseManager()
	{
	}

	public static synchronized LicenseManager getInstance()
	{
		if (instance == null)
			instance = new LicenseManager();
		return instance;
	}

	/**
	 * @param id the descriptor ID of the plug-in, e.g. LevelDescriptor.LEVEL_24
	 * @param type the product; ALL gives the higher of the ESRA and the DCU level
	 * @return the granted level, 0 if the plug-in is not licensed
	 */
	public int getLicenseLevel(int id, License.LICENSE_TYPE type)
	{
		LevelDescriptor descriptor = LicenseService.getInstance().getLevelDescriptor(id);

		if (descriptor == null)
			return 0;
		switch (type)
		{
			case ESRA:
				return descriptor.getEsraLevel();
			case DCU:
				return descriptor.getDcuLevel();
			default:
				return Math.max(descriptor.getEsraLevel(), descriptor.getDcuLevel());
		}
	}
}
