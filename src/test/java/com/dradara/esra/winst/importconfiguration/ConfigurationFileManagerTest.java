package com.dradara.esra.winst.importconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradara.util.io.VirtualFile;

import org.junit.Test;

/**
 * The measurement and data log configurations held by a project.
 */
public class ConfigurationFileManagerTest {

    @Test
    public void configurationsComeWithTheProjectAndGoWithIt() throws Exception {
        ConfigurationFileManager manager = ConfigurationFileManager.getInstance();
        manager.startOpening();
        manager.open(new VirtualFile("brake.mmc", "brake.mmc", new byte[] { 1 }));
        manager.open(new VirtualFile("door.EDC", "door.EDC", new byte[] { 2 }));
        manager.opened(null);

        assertEquals(2, manager.getFiles().size());
        assertEquals("brake", manager.getFiles().get(0).getName());
        assertEquals("door.EDC", manager.getConfigurationFile().getName());
        assertTrue(manager.getConfigurationFile().isFile());

        // a file added again under the same name replaces the one held
        manager.addFile(manager.getFiles().get(0).getFile(), "new name", "", false);
        assertEquals(2, manager.getFiles().size());

        manager.startOpening();
        manager.canceledOpening();
        assertEquals(2, manager.getFiles().size());

        manager.clear();
        assertTrue(manager.getFiles().isEmpty());
        assertNull(manager.getConfigurationFile());
    }

    @Test
    public void typeFollowsTheExtension() {
        assertEquals(ConfigurationFileManager.CONFIG_TYPE.DCC, ConfigurationFileManager.getConfigType("a/log.DCC"));
        assertEquals(ConfigurationFileManager.CONFIG_TYPE.MMC, ConfigurationFileManager.getConfigType("x.mmc"));
        assertEquals(ConfigurationFileManager.CONFIG_TYPE.UNKNOWN, ConfigurationFileManager.getConfigType("x.txt"));
        assertEquals(ConfigurationFileManager.CONFIG_TYPE.UNKNOWN, ConfigurationFileManager.getConfigType("noextension"));
    }
}
