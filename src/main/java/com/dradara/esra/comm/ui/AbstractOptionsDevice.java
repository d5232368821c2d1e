package com.dradara.esra.comm.ui;

/**
 * Base of the option devices: no settings panel, settings unchanged unless told otherwise.
 */
public abstract class AbstractOptionsDevice implements IOptionsDevice {

    private boolean settingsChanged = false;

    @Override
    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    @Override
    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    @Override
    public void storeSettings() {
    }

    @Override
    public AbstractPropertiesPanel createPropertiesPanel() {
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getDescription() {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
