package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.IDevice;

/**
 * A communication device as offered in the device selection of the options: it shows its
 * settings and selects its device when activated.
 */
public interface IOptionsDevice {

    /** Selects the device in {@link com.dradara.esra.comm.EsraComm}. */
    void activateDevice();

    /** @return whether the given device is the one this entry selects */
    boolean isOwnDevice(IDevice device);

    boolean isSettingsChanged();

    void setSettingsChanged(boolean settingsChanged);

    void storeSettings();

    String getName();

    String[] getParentNodePath();

    boolean isEnabled();

    String getIconResourcePath();

    /** @return the panel with the settings, or null when there are none */
    AbstractPropertiesPanel createPropertiesPanel();

    void destroy();

    String getDescription();
}
