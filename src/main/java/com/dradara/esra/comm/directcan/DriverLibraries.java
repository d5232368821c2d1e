package com.dradara.esra.comm.directcan;

import com.dradara.util.LibraryLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the driver libraries of the CAN adapters through {@link LibraryLoader} once and remembers
 * whether they are there.
 */
public final class DriverLibraries {

    public static final String SOFTING = "canL2";
    public static final String IXXAT = "vcinpl";
    public static final String VECTOR_XL = "vxlapi";

    private static final Map<String, Boolean> LOADED = new HashMap<String, Boolean>();

    private DriverLibraries() {
    }

    public static synchronized boolean isAvailable(String library) {
        Boolean loaded = LOADED.get(library);
        if (loaded == null) {
            try {
                LibraryLoader.load(library);
                loaded = Boolean.TRUE;
            } catch (Throwable t) {
                loaded = Boolean.FALSE;
            }
            LOADED.put(library, loaded);
        }
        return loaded;
    }
}
