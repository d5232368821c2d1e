package com.dradara.esra.winst;

import com.dradara.util.KBResourceBundle;

/**
 * Resource bundles for WinST.
 */
public class WinstResourceBundles {

    /** Path of the ST03A .properties file containing the UI information. */
    public static final String BUNDLE_PATH = "com/dradara/esra/winst/WinstResourceBundle";

    /**
     * Loads the ST03A resource bundle.
     *
     * @return The resource bundle object.
     */
    public static KBResourceBundle getBundle() {
	// Same path as WinstContextImpl.BUNDLE_PATH. The bundle is fetched on every call and not held
	// here.
	return KBResourceBundle.getBundle(BUNDLE_PATH);
    }
}
