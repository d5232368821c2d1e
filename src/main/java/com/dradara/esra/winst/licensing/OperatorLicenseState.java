package com.dradara.esra.winst.licensing;

import com.dradara.licensing.License;
import com.dradara.licensing.LicenseRecord;
import com.dradara.licensing.LicenseRegistry;

/**
 * Tells whether the license in force is a temporary operator license: the highest license held is
 * an operator license, and every record granting it expires.
 */
public class OperatorLicenseState {

    private static final int OPERATOR = 2;
    private static final int DCU_OPERATOR = 6;

    private static OperatorLicenseState instance = null;

    private OperatorLicenseState() {
    }

    public static synchronized OperatorLicenseState getInstance() {
        if (instance == null) {
            instance = new OperatorLicenseState();
        }
        return instance;
    }

    /**
     * Evaluated on every call from the license records held, so it follows added, expired and
     * deactivated licenses.
     *
     * @return true if the highest license in force is an operator license that expires
     */
    public Boolean isTemporaryOperatorLicense() {
        int highest = 0;
        boolean expiring = true;
        for (LicenseRecord record : LicenseRegistry.getInstance().getRecords()) {
            if (record.isExpired() || !(record.getDescriptor() instanceof License)
                    || !record.getDescriptor().isActivated()) {
                continue;
            }
            int type = toEsraType(Integer.parseInt(record.getDescriptor().getId()));
            if (type > highest) {
                highest = type;
                expiring = record.getExpiryDate() != null;
            } else if (type == highest) {
                expiring &= record.getExpiryDate() != null;
            }
        }
        return Boolean.valueOf(highest == OPERATOR && expiring);
    }

    /**
     * Maps a DCU license type to the ESRA type of the same rank, so both products compare alike.
     */
    private static int toEsraType(int type) {
        switch (type) {
            case DCU_OPERATOR:
                return OPERATOR;
            case 7:
                return 5;
            case 8:
                return 3;
            case 9:
                return 4;
            default:
                return type;
        }
    }
}
