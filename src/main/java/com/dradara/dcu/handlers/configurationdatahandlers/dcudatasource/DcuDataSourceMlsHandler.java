/*
 * Resolves MLS tree paths for DCU data sources. Entries starting with "#" are looked up in the
 * DcuDataSourceMLS bundle, and all others are copied unchanged.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

/**
 * MLS handler
 *
 */
class DcuDataSourceMlsHandler implements IDataSourceMLSHandler {

    /**
     * Creates a new instance of <code>DcuDataSourceMlsHandler</code>.
     *
     */
    public DcuDataSourceMlsHandler() {
    }

    /**
     * Returns MLS tree path.
     *
     * Elements of the form #key#param... are resolved with the DcuDataSourceMLS bundle.
     *
     */
    @Override
    public String[] getMLSPath(String[] path) {
        String[] result = new String[path.length];
        for (int i = 0; i < result.length; ++i) {
            if (path[i].startsWith("#")) {
                // "#key#a#b" splits into key "key" with parameters "a" and "b". A plain "#key"
                // gives no parameters.
                String[] keys = path[i].substring(1).split("#");
                String key = keys[0];
                Object[] params = new String[keys.length - 1];
                for (int j = 0; j < params.length; ++j) {
                    params[j] = keys[j + 1];
                }
                result[i] = KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(key, params);
            } else {
                result[i] = path[i];
            }
        }
        return result;
    }

}
