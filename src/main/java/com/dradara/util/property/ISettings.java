package com.dradara.util.property;

/**
 *
 * Serializer to store and retrieve settings of CoCallas.
 *
 *
 */
public interface ISettings {

    /**
     * stores a setting
     *
     * @param key the key for the setting
     * @param o the setting to be saved
     */
    void put(String key, Object o);

    /**
     * stores a setting
     *
     * @param key the key for the setting
     * @param o the setting to be saved
     */
    void put(String key, String o);

    
    /**
     * Stores a boolean setting; read it back with get(String, boolean).
     */
    void put(String key, boolean o);
    
    /**
     * Stores an int setting; read it back with get(String, int), which falls back to the default.
     */
    void put(String key, int o);

    /**
     *
     * @param key the key for the setting
     */
    void remove(String key);

    /**
     * gets a setting
     *
     * @param key the setting name to recall
     * @param defautlValue the default setting
     * @return setting value loaded or default value
     */
    Object get(String key, Object defautlValue);

    /**
     * gets a setting
     *
     * @param key the setting name to recall
     * @param defautlValue the default setting
     * @return setting value loaded or default value
     */
    String get(String key, String defautlValue);

    /**
     * gets a setting
     *
     * @param key the setting name to recall
     * @param defautlValue the default setting
     * @return setting value loaded or default value
     */
    int get(String key, int defautlValue);

    /**
     * gets a setting
     *
     * @param key the setting name to recall
     * @param defautlValue the default setting
     * @return setting value loaded or default value
     */
    boolean get(String key, boolean defautlValue);
    
}
