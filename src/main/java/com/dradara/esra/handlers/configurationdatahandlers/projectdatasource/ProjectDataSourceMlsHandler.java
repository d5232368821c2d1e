/*
 * Turns the segments of a path into display text, replacing each marked segment with a localized
 * string from the project data source bundle.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

class ProjectDataSourceMlsHandler implements IDataSourceMLSHandler {

    public ProjectDataSourceMlsHandler() {
    }

    /**
     * A segment such as "#Name#A#B" becomes the bundle string for key "Name" with parameters
     * {"A","B"}, while unmarked segments are copied unchanged. Trailing empty parts are dropped by
     * split, and a null segment throws NullPointerException.
     */
    public String[] getMLSPath(String[] path) {
        String[] result = new String[path.length];
        for (int i = 0; i < result.length; i++) {
            if (path[i].startsWith("#")) {
                String[] keys = path[i].substring(1).split("#");
                String key = keys[0];
                Object[] params = new String[keys.length - 1];
                for (int j = 0; j < params.length; j++) {
                    params[j] = keys[j + 1];
                }
                result[i] = KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString(key, params);

            } else {
                result[i] = path[i];
            }
        }
        return result;
    }

}
