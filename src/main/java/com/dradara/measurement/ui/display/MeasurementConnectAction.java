/*
 * Toolbar and menu action labelled from the bundle's Connect entry, with no icon; triggering it
 * prints a line to standard output.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;

import java.awt.event.ActionEvent;

public class MeasurementConnectAction extends MeasurementAction {
    public MeasurementConnectAction(Checker checker) {
        super(checker,
                0,
                "MeasurementAction.Connect",
                // toolbar
                true,
                // menu
                true,
                // name
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Connect"),
                // icon

                null
        );
    }

    /**
     * Overrides the single-argument form, so nothing is sent to the shared action executor.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("MeasurementConnectAction.actionPerformed");
    }
}
