package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.ExitAction;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

/**
 * Exit action of an opened data log: it saves the settings of the data log,
 * decides whether the program may exit while the data log is open and closes
 * it. A DataLogWrapperExitAction hands the framework's exit requests on to it.
 */
public abstract class AbstractDataLogExitAction extends ExitAction {

    public AbstractDataLogExitAction() {
        super(null, WinstServices.getDataLogsCategory() + ".ExitAction", KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Close"));
    }

    /**
     * Closes the data log.
     */
    @Override
    public abstract void terminate();

    /**
     * Stores the settings of the data log.
     */
    public abstract void saveSettings();

    /**
     * Whether the program may exit now.
     */
    public abstract boolean isExitAllowed();

    @Override
    public boolean canExit() {
        return isExitAllowed();
    }
}
