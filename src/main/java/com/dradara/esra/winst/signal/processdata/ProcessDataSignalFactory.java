package com.dradara.esra.winst.signal.processdata;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.signal.ActionDescriptor;

/**
 * Describes the process data window for the menus: its entry among the service functions and the
 * category of its own actions.
 */
public class ProcessDataSignalFactory implements ActionDescriptor {

    @Override
    public String getActionCategory() {
        return WinstServices.getResourceBundle().getString("Process_Data.Category");
    }

    /**
     * @return the menu group of the entry that opens the window
     */
    @Override
    public String getPath() {
        return WinstServices.getResourceBundle().getString("Service") + ".DefaultCreateActionGroup";
    }

    @Override
    public String getName() {
        return WinstServices.getResourceBundle().getString("Process_Data");
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public String getDescription() {
        return WinstServices.getResourceBundle().getString("Process_Data_Plug_In_Description");
    }
}
