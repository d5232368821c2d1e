package com.dradara.util.property;

import java.util.Properties;

/**
 * Properties with typed reading of the values.
 */
public class KBProperties extends Properties {

    /**
     * @return true if the value of the key is "true" in any case; false if it is anything else or
     *         absent
     */
    public Boolean getBooleanPropertyValue(String key) {
        return Boolean.valueOf(getProperty(key));
    }

    /**
     * @return the value of the key, null if absent
     */
    public String getStringPropertyValue(String key) {
        return getProperty(key);
    }
}
