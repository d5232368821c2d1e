package com.dradara.encrypted;

import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;

/**
 * Provides the user licence level that a measurement container records in the history of the
 * configurations it saves.
 */
public class ContainerKeyProvider {

    /**
     * ID of the level descriptor of the data log and measurement plug-in.
     */
    private static final int PLUG_IN_ID = 24;

    private ContainerKeyProvider() {
    }

    /**
     * @return the licence level of the data log and measurement plug-in under the current
     *         licence type
     */
    public static String getContainerKey() {
        return String.valueOf(LicenseManager.getInstance().getLicenseLevel(PLUG_IN_ID, WinstServices.getLicenseType()));
    }
}
