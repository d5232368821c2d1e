package com.dradara.encrypted;

import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;

/**
 * Passes only when the licence grants a level for the data log and measurement plug-in
 * (level descriptor 24) under the current licence type; without a valid licence the level
 * is 0 and the check fails.
 */
public class LicenseChecker extends ActionChecker {

    /**
     * ID of the level descriptor of the data log and measurement plug-in.
     */
    private static final int PLUG_IN_ID = 24;

    @Override
    public boolean check() {
        if (LicenseManager.getInstance().getLicenseLevel(PLUG_IN_ID, WinstServices.getLicenseType()) > 0) {
            return true;
        }
        cause = "no licence";
        return false;
    }
}
