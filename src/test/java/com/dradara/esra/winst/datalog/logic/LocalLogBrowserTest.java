package com.dradara.esra.winst.datalog.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The offline data log manager on a data log folder copied from a data logger
 * (src/test/resources/datalog/offline: DLG/CFG001/CONFIG.KCF, saved by the configuration window,
 * and DLG/DLGFILE.INI naming it as the board does, C:\DLG\CFG001\CONFIG.KCF).
 */
public class LocalLogBrowserTest {

    private static final File FOLDER = new File("src/test/resources/datalog/offline").getAbsoluteFile();

    @Test
    public void folderListsItsConfigurationActiveAndOpensIt() throws Exception {
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("offline-dlg").toString(), "LocalLogBrowserTest", "1");
        // as OfflineDlgBrowserCreateAction does with the folder the user chose
        LocalLogBrowser browser = new LocalLogBrowser("");
        browser.setRootPath(FOLDER.getPath());

        assertEquals(new File(FOLDER, "DLG").getPath(), browser.getDlgLocation());
        LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(4, true, browser, new ProgressAdapter(), null);
        assertNotNull(configs);
        assertEquals(1, configs.size());
        ConfigFileInfo config = configs.get(0);
        assertEquals("CFG001", config.getFolderName());
        assertEquals("My configuration", config.getConfigName());
        assertTrue(config.isActive());

        // the log browser of the configuration reads it into a data log
        MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(config, new ProgressAdapter());
        assertNotNull(mc);
        assertFalse(mc.getMcd().getDataSources(ProjectDataSource.class).isEmpty());
    }

    @Test
    public void activeConfigurationNotInTheFolderIsKeptAsNamed() {
        LocalLogBrowser browser = new LocalLogBrowser("");
        browser.setRootPath(FOLDER.getPath());
        assertEquals("C:\\DLG\\CFG009\\OTHER.KCF", browser.resolveConfigPath("C:\\DLG\\CFG009\\OTHER.KCF"));
        assertEquals(new File(FOLDER, "DLG/CFG001/CONFIG.KCF").getPath(), browser.resolveConfigPath("C:\\DLG\\CFG001\\CONFIG.KCF"));
    }
}
