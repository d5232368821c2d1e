/*
 * Implements ISettings by forwarding every get, put and remove to a Settings instance's
 * user-and-machine-specific values, set up under the name Measurement and the given product
 * version.
 */
package com.dradara.measurement.property;

import com.dradara.util.Settings;
import com.dradara.util.property.ISettings;

public class MeasurementSettings implements ISettings {
    private Settings settings;

    /**
     * Settings.init is static and is called before the instance is created; the package-private
     * constructor below also passes a path.
     */
    public MeasurementSettings(String productVersion) {
        Settings.init("Measurement", productVersion);
        settings = new Settings(false);
    }

    MeasurementSettings(String path, String productVersion) {
        Settings.init(path, "Measurement", productVersion);
        settings = new Settings(false);
    }

    /**
     * Static, so it calls Settings.save without reference to any MeasurementSettings instance.
     */
    public static void save() {
        Settings.save();
    }

    /**
     * Each typed get and put overload passes both of its arguments unchanged to the Settings
     * method for the same value type.
     */
    @Override
    public String get(String valueName, String value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public void put(String valueName, String value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public void put(String valueName, boolean value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public boolean get(String valueName, boolean value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public Object get(String valueName, Object value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public void put(String valueName, Object value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public int get(String valueName, int value) {
        return settings.getUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public void put(String valueName, int value) {
        settings.setUserAndMachineSpecificValue(valueName, value);
    }

    @Override
    public void remove(String valueName) {
        settings.removeUserAndMachineSpecificValue(valueName);
    }
}
