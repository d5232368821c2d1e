package com.dradara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings kept per user and per machine in one folder. */
public class SettingsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void machineValueSetByOneUserIsReadByAnother()
	{
		String user = ContextTracer.getUserID();
		try
		{
			ContextTracer.setUserID("anna");
			Settings.init(folder.getRoot().getPath(), "Tool", "1");
			new Settings("chooser").setMachineSpecificValue("width", 640);
			Settings.save();

			ContextTracer.setUserID("bert");
			Settings.init(folder.getRoot().getPath(), "Tool", "1");
			assertEquals(640, new Settings("chooser").getMachineSpecificValue("width", 0));
		}
		finally
		{
			ContextTracer.setUserID(user);
		}
	}
}
