package com.dradara.measurement.ui.mcp.tabs.setup;

import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.util.property.ISettings;

import java.util.List;

public interface ISetupUsedInterface extends ITabView {

    /**
     * @return the options list
     */
    public List<Object> getOptions();

    /**
     * Apply the new value to the measurement
     *
     * @param setupObject
     */

    public void apply(Object setupObject);

    /**
     * Settings store used for options kept in local storage instead of being applied.
     */
    public ISettings getSettings();

}
