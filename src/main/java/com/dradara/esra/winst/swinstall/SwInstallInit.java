package com.dradara.esra.winst.swinstall;

import com.dradara.esra.winst.WinstServices;

import java.io.File;

/**
 * Prepares the software installation at start: the install folder, where installation packages
 * are unpacked, exists and is empty of leftover files.
 */
public class SwInstallInit {

    private SwInstallInit() {
    }

    public static void init() {
        File installFolder = new File(WinstServices.getInstallFolder());
        installFolder.mkdirs();
        File[] leftovers = installFolder.listFiles();
        if (leftovers != null) {
            for (File leftover : leftovers) {
                if (leftover.isFile()) {
                    leftover.delete();
                }
            }
        }
    }
}
