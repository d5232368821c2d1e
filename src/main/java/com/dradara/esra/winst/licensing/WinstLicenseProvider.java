package com.dradara.esra.winst.licensing;

import com.dradara.licensing.Descriptor;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.License;
import com.dradara.licensing.LicenseProvider;
import com.dradara.licensing.LicenseRecord;
import com.dradara.util.KBResourceBundle;

import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Knows the licenses of WinST. A license is one of the license types (Default, Operator, Service
 * Engineer, Developer, OEM and their DCU counterparts); it grants every plug-in at the level of its
 * type, for the ESRA or the DCU product. The descriptor number of a license key is the license type.
 */
public class WinstLicenseProvider extends LicenseProvider {

    /**
     * License type numbers and the names used in license keys and in the ini file.
     */
    static final String[] LICENSE_NAMES = { null, "Default", "Operator", "Service Engineer", "Developer",
            "Original Equipment Manufacturer", "DCU Operator", "DCU Original Equipment Manufacturer",
            "DCU Service Engineer", "DCU Developer" };

    /**
     * The first license type of the DCU product.
     */
    static final int FIRST_DCU_LICENSE_TYPE = 6;

    /**
     * License types the installation grants without a key.
     */
    private final TreeSet<Integer> defaultLicenseTypes;

    /**
     * @param defaultLicenseTypes the license types granted without a key
     */
    public WinstLicenseProvider(Collection<Integer> defaultLicenseTypes) {
        this.defaultLicenseTypes = new TreeSet<Integer>(defaultLicenseTypes);
    }

    @Override
    public String getLabel() {
        return "ST03A";
    }

    /**
     * @return the license of the given type, null for an unknown type
     */
    @Override
    public Descriptor getDescriptor(int descriptorID) {
        if (descriptorID < 1 || descriptorID >= LICENSE_NAMES.length) {
            return null;
        }
        boolean dcu = descriptorID >= FIRST_DCU_LICENSE_TYPE;
        int esraLevel = dcu ? 0 : descriptorID;
        int dcuLevel = dcu ? descriptorID : 0;
        return new License(Integer.toString(descriptorID),
                KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString(LICENSE_NAMES[descriptorID]),
                dcu ? License.LICENSE_TYPE.DCU : License.LICENSE_TYPE.ESRA, createPlugIns(esraLevel, dcuLevel));
    }

    /**
     * Single plug-ins are not sold separately.
     */
    @Override
    public Descriptor getAltDescriptor(int descriptorID) {
        return null;
    }

    /**
     * @return one record without key and expiry for each license type the installation grants
     */
    @Override
    public Vector<LicenseRecord> getLicenses() {
        Vector<LicenseRecord> licenses = new Vector<LicenseRecord>();
        for (Integer type : defaultLicenseTypes) {
            Descriptor license = getDescriptor(type);
            if (license != null) {
                licenses.add(new LicenseRecord(null, null, license));
            }
        }
        return licenses;
    }

    /**
     * Builds the plug-ins of WinST with the given levels.
     */
    static Vector<LevelDescriptor> createPlugIns(int esraLevel, int dcuLevel) {
        Vector<LevelDescriptor> plugIns = new Vector<LevelDescriptor>();
        plugIns.add(new CommunicationPlugInDescriptor(esraLevel, dcuLevel));
        plugIns.add(new ProjectPlugInDescriptor(esraLevel, dcuLevel));
        plugIns.add(new MeasurementPlugInDescriptor(esraLevel, dcuLevel));
        plugIns.add(new AdvancedDataLogDescriptor(esraLevel, dcuLevel));
        plugIns.add(new ServicePlugInDescriptor(esraLevel, dcuLevel));
        plugIns.add(new BoardServicePlugInDescriptor(esraLevel, dcuLevel));
        return plugIns;
    }
}
