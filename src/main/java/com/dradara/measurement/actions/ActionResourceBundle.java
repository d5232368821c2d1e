/*
 * Resolves localized texts for the actions in this package from one fixed bundle path; the varargs
 * overload hands its arguments to the bundle's formatting getString.
 */
package com.dradara.measurement.actions;

import com.dradara.util.KBResourceBundle;

public class ActionResourceBundle {
     public static String getString(String key){
        return KBResourceBundle.getBundle("com/dradara/measurement/actions/ActionResourceBundle").getString(key);
    }
    public static String getString(String key, Object... args){
        return KBResourceBundle.getBundle("com/dradara/measurement/actions/ActionResourceBundle").getString(key,args);
    }
}
