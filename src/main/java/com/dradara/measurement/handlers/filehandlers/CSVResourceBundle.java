package com.dradara.measurement.handlers.filehandlers;

import com.dradara.util.KBResourceBundle;

/**
 * Resource bundle for csv export.
 */
public class CSVResourceBundle {
    
    /**
     * @param key resource key
     * @return the localized string for the key
     */
    static String getString(String key) {
        // The bundle base name is spelled 'CsvResourceBundle', not like this class, and must match
        // the resource file path.
        return KBResourceBundle.getBundle("com/dradara/measurement/handlers/filehandlers/CsvResourceBundle").getString(key);
    }
}
