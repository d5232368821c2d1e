/*
 * Static access to strings in the expression resource bundle, which is fetched on every call. The
 * second form passes its arguments on to the bundle's two-argument getString.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.util.KBResourceBundle;

public class ExpressionResourceBundle {

    public static String getString(String key) {
        return KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/datasource/expression/ExpressionResourceBundle").getString(key);
    }

    public static String getString(String key, Object... args) {
        return KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/datasource/expression/ExpressionResourceBundle").getString(key, args);
    }
}
