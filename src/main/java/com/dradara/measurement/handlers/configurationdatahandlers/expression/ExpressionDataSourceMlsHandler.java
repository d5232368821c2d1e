package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;
import com.dradara.util.KBResourceBundle;

class ExpressionDataSourceMlsHandler implements IDataSourceMLSHandler {

    /**
     * Default constructor.
     */
    public ExpressionDataSourceMlsHandler() {
    }

    /**
     * Translates the path elements starting with '#' using the resource
     * bundle; other elements are returned unchanged.
     *
     * @return the translated path
     */
    @Override
    public String[] getMLSPath(String path[]) {
        // The result has the same length as the input. A null path or a null element throws
        // NullPointerException.
        String[] result = new String[path.length];
        for (int i = 0; i < result.length; i++) {
            if (path[i].startsWith("#")) {
                // The leading '#' is dropped to form the key, so "#name" is looked up as "name".
                result[i] = KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceMLS").
                        getString(path[i].substring(1));
            } else {
                result[i] = path[i];
            }
        }
        return result;
    }
}
