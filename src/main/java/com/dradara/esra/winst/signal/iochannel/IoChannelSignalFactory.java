package com.dradara.esra.winst.signal.iochannel;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.signal.ActionDescriptor;

/**
 * Describes the I/O channels window for the menus: its entry among the service functions and the
 * category of its own actions.
 */
public class IoChannelSignalFactory implements ActionDescriptor {

    @Override
    public String getActionCategory() {
        return WinstServices.getResourceBundle().getString("I/O_Channels.Category");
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
        return WinstServices.getResourceBundle().getString("I/O_Channels");
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public String getDescription() {
        return WinstServices.getResourceBundle().getString("Reads_and_writes_I/O_channels.");
    }
}
