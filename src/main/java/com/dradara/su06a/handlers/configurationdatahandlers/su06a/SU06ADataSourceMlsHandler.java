/*
 * Resolves a path of display strings into localized text, element by element, returning an array
 * of the same length.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

public class SU06ADataSourceMlsHandler implements IDataSourceMLSHandler{

    @Override
    public String[] getMLSPath(String[] path) {
        String[] result = new String[path.length];
        for (int i = 0; i < result.length; i++)
        {
            // For example, "#Key#a#b" becomes key "Key" with params {"a","b"}, and "#Key" gives no
            // params. Entries without a leading "#" are copied unchanged.
            if (path[i].startsWith("#"))
            {
                // "#key#param1#param2...": bundle key followed by its parameters
                String[] keys = path[i].substring(1).split("#");
                String key = keys[0];
                String[] params = new String[keys.length - 1];
                for (int j = 0; j <params.length; j++)
                    params[j] = keys[j+1];
                result[i] = KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString(key, params);
            }
            else
                result[i] = path[i];
        }
        return result;
    }
    
}
