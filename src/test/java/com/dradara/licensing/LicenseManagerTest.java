package com.dradara.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import com.dradara.licensing.ui.AbstractLicenseNode;
import com.dradara.licensing.ui.LicenseContainerNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The license levels the program asks for: a keyless install gets only what its provider grants,
 * stored and typed keys are refused by the machine check, and granted plug-ins are merged.
 */
public class LicenseManagerTest
{
	/** A plug-in as the level descriptors of the program are: an ID and two levels. */
	static class PlugIn extends LevelDescriptor
	{
		private final int id;

		PlugIn(int id, int esraLevel, int dcuLevel)
		{
			super(esraLevel, dcuLevel);
			this.id = id;
		}

		public int getID()
		{
			return id;
		}

		public String getId()
		{
			return Integer.toString(id);
		}

		public String getDisplayName()
		{
			return "Plug-in " + id;
		}

		protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel)
		{
			return new PlugIn(id, esraLevel, dcuLevel);
		}
	}

	/** Grants the given keyless records and knows descriptor 1 as a license with plug-in 24. */
	static class Provider extends LicenseProvider
	{
		private final Vector<LicenseRecord> granted = new Vector<LicenseRecord>();

		public String getLabel()
		{
			return "test";
		}

		public Descriptor getDescriptor(int descriptorID)
		{
			return descriptorID == 1 ? license(new PlugIn(24, 8, 8)) : null;
		}

		public Descriptor getAltDescriptor(int descriptorID)
		{
			return null;
		}

		public Vector<LicenseRecord> getLicenses()
		{
			return granted;
		}
	}

	private static License license(LevelDescriptor... plugIns)
	{
		Vector<LevelDescriptor> v = new Vector<LevelDescriptor>();
		for (LevelDescriptor p : plugIns)
			v.add(p);
		return new License("L", "License", License.LICENSE_TYPE.ESRA, v);
	}

	private File dir;
	private Provider provider;

	@Before
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("licenses").toFile();
		LicenseStore.forDirectory(dir.getPath());
		provider = new Provider();
		LicenseService.getInstance().setProvider(provider);
	}

	@After
	public void tearDown()
	{
		LicenseRegistry.getInstance().clear();
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	@Test
	public void typedKeyIsRefusedAndNotSaved() throws Exception
	{
		for (String key : new String[] { "0000-0000-0001-ABCD-EFGH", "12" })
		{
			try
			{
				LicenseService.getInstance().addLicense(key);
				fail("accepted " + key);
			}
			catch (LicenseException expected)
			{
			}
		}
		assertEquals(0, dir.listFiles().length);
		assertTrue(LicenseRegistry.getInstance().getRecords().isEmpty());
	}

	@Test
	public void grantedPlugInsAnswerPerProductAndMergeToTheHigherLevel() throws Exception
	{
		provider.granted.add(new LicenseRecord(null, null, license(new PlugIn(24, 2, 1), new PlugIn(25, 4, 0))));
		provider.granted.add(new LicenseRecord(null, null, new PlugIn(24, 1, 4)));
		LicenseService.getInstance().loadLicenses();
		LicenseManager manager = LicenseManager.getInstance();

		assertEquals(2, manager.getLicenseLevel(24, License.LICENSE_TYPE.ESRA));
		assertEquals(4, manager.getLicenseLevel(24, License.LICENSE_TYPE.DCU));
		assertEquals(4, manager.getLicenseLevel(25, License.LICENSE_TYPE.ALL));
		assertEquals(0, manager.getLicenseLevel(1, License.LICENSE_TYPE.ALL));
		assertEquals(2, LicenseService.getInstance().getLevelDescriptors().size());
	}

	@Test
	public void deactivatedOrExpiredLicensesGrantNothing() throws Exception
	{
		License deactivated = license(new PlugIn(24, 4, 4));
		deactivated.setActivated(false);
		PlugIn switchedOff = new PlugIn(25, 4, 4);
		switchedOff.setActivated(false);
		provider.granted.add(new LicenseRecord(null, null, deactivated));
		provider.granted.add(new LicenseRecord(null, null, license(switchedOff)));
		LicenseRecord expired = new LicenseRecord(null, new Date(System.currentTimeMillis() - 1000), new PlugIn(26, 4, 4));
		provider.granted.add(expired);
		LicenseService.getInstance().loadLicenses();

		assertTrue(expired.isExpired());
		assertNull(LicenseService.getInstance().getLevelDescriptor(24));
		assertEquals(0, LicenseManager.getInstance().getLicenseLevel(25, License.LICENSE_TYPE.ESRA));
		assertEquals(0, LicenseManager.getInstance().getLicenseLevel(26, License.LICENSE_TYPE.ESRA));
	}

	@Test
	public void licenseSwitchedOffInTheTreeNoLongerGrants() throws Exception
	{
		LicenseRecord record = new LicenseRecord(null, null, license(new PlugIn(24, 4, 0)));
		provider.granted.add(record);
		LicenseService.getInstance().loadLicenses();
		LicenseContainerNode container = new LicenseContainerNode(0, -1, record);
		AbstractLicenseNode licenseNode = (AbstractLicenseNode) container.getChildAt(0);
		assertEquals(1, licenseNode.getChildCount());
		assertEquals(4, LicenseManager.getInstance().getLicenseLevel(24, License.LICENSE_TYPE.ESRA));

		licenseNode.setSelected(false);
		licenseNode.applyActivationState();

		assertEquals(0, LicenseManager.getInstance().getLicenseLevel(24, License.LICENSE_TYPE.ESRA));
	}
}
