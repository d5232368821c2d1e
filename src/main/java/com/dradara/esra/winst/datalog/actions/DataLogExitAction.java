package com.dradara.esra.winst.datalog.actions;

/**
 * Action for DLG to exit appliaction, remove measurement and save properties.
 * <br/>
 */
public class DataLogExitAction extends AbstractDataLogExitAction {

    /**
     * Both methods act on the shared MeasurementActionHolder, not on fields of this action.
     */
    @Override
    public void terminate() {
        MeasurementActionHolder.getInstance().close();
    }

    @Override
    public void saveSettings() {
        MeasurementActionHolder.getInstance().saveSettings();
    }

    /**
     * This exit action never vetoes an exit.
     */
    @Override
    public boolean isExitAllowed() {
        // ExitAction is allowed.
        return true;
    }
}
