/*
 * Adapts ISettings onto a Settings object, storing every value as user-and-machine-specific under
 * the given name; each get, put and remove overload passes its arguments straight through.
 */
package com.dradara.esra;

import com.dradara.util.Settings;
import com.dradara.util.property.ISettings;

public class EsraMeasurementSettings implements ISettings {

    /**
     * One Settings object per instance, constructed with false.
     */
    private Settings settings = new Settings(false);
    /**
     * Static and shared by all instances: either constructor sets it, and nothing here clears it.
     */
    private static boolean initialized = false;

    public EsraMeasurementSettings(String productVersion) {
        initialized = true;
    }

    EsraMeasurementSettings() {
        initialized = true;
    }

    public static void save() {
        // save does nothing until some instance has been created; after that it calls the static
        // Settings.save.
        if (initialized) {
            Settings.save();
        }
    }

    public String get(String valueName, String value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    public void put(String valueName, String value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    public void put(String valueName, boolean value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    public boolean get(String valueName, boolean value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    public Object get(String valueName, Object value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    public void put(String valueName, Object value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    public int get(String valueName, int value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    public void put(String valueName, int value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    public void remove(String valueName) {
        settings.removeUserAndMachineSpecificValue(valueName);
    }
}
