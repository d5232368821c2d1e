package com.dradara.esra.winst.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.License;
import com.dradara.licensing.LicenseRecord;
import com.dradara.licensing.LicenseRegistry;
import com.dradara.licensing.LicenseService;
import com.dradara.licensing.LicenseStore;
import com.dradara.util.DigestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * WinST's licensing: without a valid key and without an ini file bound to this machine, nothing is
 * granted; a license type grants every plug-in at its level.
 */
public class WinstLicenseManagerTest {

    private File dir;
    private String userDir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("winst-licensing").toFile();
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getPath());
        LicenseStore.forDirectory(dir.getPath());
    }

    @After
    public void tearDown() {
        System.setProperty("user.dir", userDir);
        LicenseRegistry.getInstance().clear();
    }

    private static void assertNothingGranted() {
        assertTrue(LicenseService.getInstance().getLevelDescriptors().isEmpty());
        assertEquals(0, com.dradara.licensing.LicenseManager.getInstance().getLicenseLevel(24, License.LICENSE_TYPE.ALL));
        assertEquals(0, com.dradara.licensing.LicenseManager.getInstance().getLicenseLevel(1, License.LICENSE_TYPE.ALL));
    }

    @Test
    public void keylessInstallationGetsNoLicensedLevels() throws Exception {
        // a stored key is checked by the machine's license check, which accepts none here
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Site.license"))) {
            out.write("[License]\nKey=00000000000412345678\n".getBytes());
        }
        LicenseManager manager = LicenseManager.create();

        assertNothingGranted();
        assertFalse(manager.isPasswordFeatureEnabled());
        assertNull(manager.getTitleTextCompany());
        assertNull(manager.getIniFileHandler());
        assertFalse(LicenseManager.isExpiryIgnored());
    }

    @Test
    public void iniFileOfAnotherMachineGrantsNothing() throws Exception {
        File ini = new File(dir, IniFileHandler.DEFAULT_INI_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(ini)) {
            out.write(("DefaultLicense=Developer\nPassword_feature=ON\nTitleText.Company=Company\n"
                    + "MachineID=0BADF00D\nProductVersion=V0.0.0\n").getBytes());
        }
        DigestManager.writeDigest(ini);

        LicenseManager manager = LicenseManager.create(true);

        assertNothingGranted();
        assertFalse(manager.isPasswordFeatureEnabled());
        assertNull(manager.getTitleTextCompany());
    }

    @Test
    public void iniFileWrittenOnThisMachineCountsAndGrantsOnlyWhatItNames() throws Exception {
        File ini = new File(dir, IniFileHandler.DEFAULT_INI_FILE_NAME);
        new IniFileHandler(ini.getPath()).write();
        // as WinST's start sets up its services before the licensing
        WinstServices.setInstance(new WinstContextImpl());

        LicenseManager manager = LicenseManager.create(true);

        assertTrue(manager.getIniFileHandler() != null);
        assertNothingGranted();
    }

    @Test
    public void licenseTypeGrantsAllPlugInsAtItsLevel() {
        WinstLicenseProvider provider = new WinstLicenseProvider(Arrays.asList(2, 8));

        License developer = (License) provider.getDescriptor(4);
        assertEquals(License.LICENSE_TYPE.ESRA, developer.getProductType());
        assertEquals(4, developer.getPlugIns().get(0).getEsraLevel());
        assertEquals(0, developer.getPlugIns().get(0).getDcuLevel());
        License dcuServiceEngineer = (License) provider.getDescriptor(8);
        assertEquals(License.LICENSE_TYPE.DCU, dcuServiceEngineer.getProductType());
        assertEquals(8, dcuServiceEngineer.getPlugIns().get(0).getDcuLevel());
        for (com.dradara.licensing.LevelDescriptor plugIn : developer.getPlugIns()) {
            assertEquals(4, plugIn.getEsraLevel());
        }
        // the data log and measurement plug-in and its advanced feature are among them
        assertTrue(developer.getPlugIns().stream().anyMatch(p -> p.getID() == 24));
        assertTrue(developer.getPlugIns().stream().anyMatch(p -> p.getID() == 25));
        assertNull(provider.getDescriptor(0));
        assertNull(provider.getDescriptor(10));
        assertNull(provider.getAltDescriptor(4));
        assertEquals(2, provider.getLicenses().size());
        assertTrue(new WinstLicenseProvider(Collections.<Integer>emptyList()).getLicenses().isEmpty());
    }

    @Test
    public void operatorLicenseIsTemporaryOnlyWhenItExpiresAndIsTheHighest() {
        WinstLicenseProvider provider = new WinstLicenseProvider(Collections.<Integer>emptyList());
        Date future = new Date(System.currentTimeMillis() + 86400000L);
        LicenseRegistry.getInstance().clear();
        LicenseRegistry.getInstance().addRecord(new LicenseRecord("A", future, provider.getDescriptor(2)));
        assertTrue(OperatorLicenseState.getInstance().isTemporaryOperatorLicense());

        LicenseRegistry.getInstance().addRecord(new LicenseRecord(null, null, provider.getDescriptor(6)));
        assertFalse(OperatorLicenseState.getInstance().isTemporaryOperatorLicense());

        LicenseRegistry.getInstance().addRecord(new LicenseRecord("B", future, provider.getDescriptor(4)));
        assertFalse(OperatorLicenseState.getInstance().isTemporaryOperatorLicense());
    }

    @Test
    public void boardFunctionsNeedMoreThanAnOperatorLicense() {
        assertFalse(new BoardServicePlugInDescriptor(2, 0).isGranted());
        assertFalse(new BoardServicePlugInDescriptor(0, 6).isGranted());
        assertTrue(new BoardServicePlugInDescriptor(3, 0).isGranted());
        assertTrue(new BoardServicePlugInDescriptor(0, 7).isGranted());
        assertTrue(((java.util.List<?>) new BoardServicePlugInDescriptor(2, 6).create()).isEmpty());
    }
}
