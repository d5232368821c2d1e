/*
 * Localizes the elements of a display path for DGH03 sources. An element starting with "#" encodes
 * a resource key and its parameters, separated by "#"; any other element is copied unchanged.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

public class DGH03DataSourceMlsHandler implements IDataSourceMLSHandler{

    @Override
    public String[] getMLSPath(String[] path) {
        String[] result=new String[path.length];
        for (int i=0;i<result.length;i++){
            if (path[i].startsWith("#")){
                // For "#Channel_x#3#V" the key is "Channel_x" and the parameters are {"3", "V"},
                // while "#Channel_x" yields no parameters. String.split drops trailing empty
                // parts, so "#Channel_x##" also yields none. The result array always has the
                // input's length.
                String[] keys=path[i].substring(1).split("#");
                String key=keys[0];
                Object[] params=new String[keys.length-1];
                for (int j=0;j<params.length;j++){
                    params[j]=keys[j+1];
                }
                result[i]=KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString(key,params);
            }else{
                result[i]=path[i];
            }
        }
        return result;
    }
}
