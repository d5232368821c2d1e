/*
 * Mirrors an externally changed cursor-mode state onto a check box menu item and its action.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.ui.display.MeasurementCursorModeAction;

import javax.swing.JCheckBoxMenuItem;

public class CursorModeMenuStateListener implements IMenuStateListener {
    
    private JCheckBoxMenuItem menu;

    @Override
    public void changeState(boolean newValue) {
        if (menu != null) {
            // The item's action must be a MeasurementCursorModeAction or the cast throws; before
            // setCursorMenuItem is called, changes are ignored.
            menu.setState(newValue);
            ((MeasurementCursorModeAction) menu.getAction()).setChecked(newValue);
        }
    }

    public void setCursorMenuItem(JCheckBoxMenuItem menu) {
        this.menu = menu;
    }
    
}
