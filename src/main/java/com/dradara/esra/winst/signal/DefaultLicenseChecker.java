/*
 * Grants the full license only when the license level for the current license type is above 1 and
 * the operator license is not temporary.
 */
package com.dradara.esra.winst.signal;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.licensing.OperatorLicenseState;
import com.dradara.licensing.LicenseManager;

/**
 * default license checking
 * 
 */
public class DefaultLicenseChecker implements FullLicenseChecker {

    @Override
    public boolean hasFullLicense() {
        int licenseLevel = LicenseManager.getInstance().getLicenseLevel(
                24, WinstServices.getLicenseType());
        Boolean isTemporaryOperatorLicense = OperatorLicenseState.getInstance().isTemporaryOperatorLicense();
        // Both conditions must hold: level 2 with a temporary operator license still returns
        // false.
        return licenseLevel > 1 && !isTemporaryOperatorLicense;
    }

}
