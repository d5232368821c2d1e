package com.dradara.licensing;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Loads the licenses of the installation into the LicenseRegistry and answers which plug-ins
 * (level descriptors) they grant. Licenses come from the provider (those granted without a key)
 * and from the keys in the LicenseStore; a key counts only when the native check accepts it.
 */
public class LicenseService
{
	private static LicenseService instance = null;

	private LicenseProvider provider = null;

	protected LicenseService()
	{
	}

	public static synchronized LicenseService getInstance()
	{
		if (instance == null)
			instance = new LicenseService();
		return instance;
	}

	/**
	 * Sets the provider that knows the descriptors of this product.
	 */
	public void setProvider(LicenseProvider provider)
	{
		this.provider = provider;
	}

	/**
	 * Replaces the records of the registry by the provider's licenses and the valid keys of the
	 * license store.
	 *
	 * @return one exception for each stored key that was refused
	 */
	public Vector<LicenseException> loadLicenses()
	{
		Vector<LicenseException> refused = new Vector<LicenseException>();
		LicenseRegistry registry = LicenseRegistry.getInstance();

		registry.clear();
		if (provider == null)
			return refused;

		Vector<LicenseRecord> granted = provider.getLicenses();
		if (granted != null)
		{
			for (LicenseRecord record : granted)
				registry.addRecord(record);
		}
		for (Object key : LicenseStore.getInstance().getLicenseKeys())
		{
			try
			{
				registry.addRecord(LicenseRecord.forKey((String) key, provider));
			}
			catch (LicenseException e)
			{
				refused.add(e);
			}
		}
		return refused;
	}

	/**
	 * Checks a new key, adds its record to the registry and saves the key in the license store.
	 *
	 * @param key the key as typed
	 * @return the record of the key
	 * @throws LicenseException if the key is not valid or already installed
	 * @throws IOException if the key cannot be saved
	 */
	public LicenseRecord addLicense(String key) throws LicenseException, IOException
	{
		if (provider == null)
			throw new LicenseException("No license provider.");

		LicenseRecord record = LicenseRecord.forKey(key, provider);
		if (!LicenseRegistry.getInstance().addRecord(record))
		{
			throw new LicenseException(com.dradara.util.KBResourceBundle.getBundle("com/dradara/licensing/LicensingResourceBundle")
					.getString("This_license_has_been_already_added."));
		}
		LicenseStore.getInstance().saveLicense(record);
		return record;
	}

	/**
	 * Returns the plug-ins granted by the activated licenses and add-ons of the records that have
	 * not expired, one per descriptor ID. Where several grant the same ID, each product level is
	 * the higher of them, compared as LevelDescriptor.compareLevels does.
	 *
	 * @return the granted level descriptors in the order they were found
	 */
	public Vector<LevelDescriptor> getLevelDescriptors()
	{
		Map<Integer, LevelDescriptor> byId = new LinkedHashMap<Integer, LevelDescriptor>();

		for (LicenseRecord record : LicenseRegistry.getInstance().getRecords())
		{
			Descriptor descriptor = record.getDescriptor();

			if (record.isExpired() || descriptor == null || !descriptor.isActivated())
				continue;

			if (descriptor instanceof License)
			{
				for (LevelDescriptor plugIn : ((License) descriptor).getPlugIns())
				{
					if (plugIn.isActivated())
						merge(byId, plugIn);
				}
			}
			else if (descriptor instanceof LevelDescriptor)
			{
				merge(byId, (LevelDescriptor) descriptor);
			}
		}
		return new Vector<LevelDescriptor>(byId.values());
	}

	/**
	 * @return the granted descriptor with the given ID, null if none is granted
	 */
	public LevelDescriptor getLevelDescriptor(int id)
	{
		for (LevelDescriptor descriptor : getLevelDescriptors())
		{
			if (descriptor.getID() == id)
				return descriptor;
		}
		return null;
	}

	private static void merge(Map<Integer, LevelDescriptor> byId, LevelDescriptor plugIn)
	{
		LevelDescriptor held = byId.get(plugIn.getID());

		if (held == null)
		{
			byId.put(plugIn.getID(), plugIn);
			return;
		}
		int esraLevel = plugIn.compareLevels(held, false) > 0 ? plugIn.getEsraLevel() : held.getEsraLevel();
		int dcuLevel = plugIn.compareLevels(held, true) > 0 ? plugIn.getDcuLevel() : held.getDcuLevel();
		byId.put(plugIn.getID(), held.withLevels(esraLevel, dcuLevel, plugIn));
	}
}
