/*
 * Toolbar and menu Export action that delegates to a save Runnable supplied by its creator.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class MeasurementExportAction extends MeasurementAction {
    private Runnable saveAction;
    public MeasurementExportAction(Checker checker, Runnable saveAction){
        super(checker,
                0,
                "MeasurementAction.Save",
                // toolbar
                true,
                // menu
                true,
                // name
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Export"),

                ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(MeasurementExportAction.class.getResource("/toolbarButtonGraphics/general/Export16.gif"))));
        this.saveAction = saveAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// Runs the Runnable directly on the calling thread rather than through the shared action
    	// executor, so a long export blocks that thread. saveAction must be non-null.
    	saveAction.run();
    }
}
