package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

public class GtmDataSourceMlsHandler implements IDataSourceMLSHandler {

    public GtmDataSourceMlsHandler() {
    }

    /** Checks if the path contains key notation (#MLS_KEY#param1...)
     * and return an array with the text of the corresponding path elements.
     *
     * @param path
     * @return path elements in MLS
     */
    public String[] getMLSPath(String[] path) {
        String [] result = new String[path.length];
        for(int i=0;i<result.length;i++) {
            // A null element throws NullPointerException, and elements without a leading "#" are
            // returned unchanged.
            if(path[i].startsWith("#")) {
                // "#KEY#a#b" gives key "KEY" and params {"a", "b"}, and "#KEY" gives no params.
                // split drops trailing empty parts, so "#KEY#a#" gives only {"a"}.
                String[] keys = path[i].substring(1).split("#");
                String key = keys[0];
                String[] params = new String[keys.length-1];
                for(int j=0;j<params.length;j++) {
                    params[j] = keys[j+1];
                }
                // The key must exist in the GTMDataSourceMLS bundle, and params fill its
                // placeholders in order.
                result[i] = KBResourceBundle.getBundle("com.dradara.gtm.handlers.configurationdatahandlers.gtm.GTMDataSourceMLS").getString(key, params);
            } else {
                result[i] = path[i];
            }
        }
        return result;
    }
}
