package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ActionChecker;

/**
 * Checker of the functions that need no device, such as opening saved files: it always passes.
 * The license decides whether such a function exists at all.
 */
public class WithoutDeviceChecker extends ActionChecker {

    @Override
    public boolean check() {
        return true;
    }
}
