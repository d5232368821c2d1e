package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.winst.dlg.channelselection.MeasurementSaveAsAction;
import com.dradara.licensing.Descriptor;
import com.dradara.licensing.License;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.LicenseProvider;
import com.dradara.licensing.LicenseRecord;
import com.dradara.licensing.LicenseRegistry;
import com.dradara.licensing.LicenseService;
import com.dradara.licensing.LicenseStore;

import java.nio.file.Files;
import java.util.Vector;

import javax.swing.Action;

import org.junit.After;
import org.junit.Test;

/**
 * The licence checker of the configuration comparison and the measurement functions: it passes only
 * with a licensed plug-in 24.
 */
public class LicenseCheckerTest {

    /** Plug-in 24 with the given ESRA level. */
    private static LevelDescriptor plugIn24(int esraLevel) {
        return new LevelDescriptor(esraLevel, 0) {
            public int getID() {
                return 24;
            }

            public String getId() {
                return "24";
            }

            public String getDisplayName() {
                return "Plug-in 24";
            }

            protected LevelDescriptor copyWithLevels(int esra, int dcu) {
                return plugIn24(esra);
            }
        };
    }

    private static void install(final Vector<LicenseRecord> granted) throws Exception {
        LicenseStore.forDirectory(Files.createTempDirectory("licenses").toString());
        LicenseService.getInstance().setProvider(new LicenseProvider() {
            public String getLabel() {
                return "test";
            }

            public Descriptor getDescriptor(int descriptorID) {
                return null;
            }

            public Descriptor getAltDescriptor(int descriptorID) {
                return null;
            }

            public Vector<LicenseRecord> getLicenses() {
                return granted;
            }
        });
        LicenseService.getInstance().loadLicenses();
        TestContext.install("getLicenseType", License.LICENSE_TYPE.ESRA);
    }

    @After
    public void tearDown() {
        LicenseRegistry.getInstance().clear();
    }

    @Test
    public void refusesWithoutLicenceAndPassesWithTheLicensedPlugIn() throws Exception {
        install(new Vector<LicenseRecord>());
        LicenseChecker checker = new LicenseChecker();
        assertFalse(checker.check());
        assertEquals("no licence", checker.getCause());

        Vector<LicenseRecord> granted = new Vector<LicenseRecord>();
        granted.add(new LicenseRecord(null, null, plugIn24(1)));
        install(granted);
        assertTrue(new LicenseChecker().check());

        // Save As of the measurement plug-in waits for a measurement: its tooltip names no cause
        MeasurementSaveAsAction saveAs = new MeasurementSaveAsAction(4, 0, new LicenseChecker());
        saveAs.refresh();
        assertFalse(saveAs.isEnabled());
        assertEquals(saveAs.getValue(Action.NAME), saveAs.getValue(Action.SHORT_DESCRIPTION));
    }
}
