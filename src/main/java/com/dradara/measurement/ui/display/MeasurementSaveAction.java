/*
 * Action for saving a measurement. It keeps the caller's save task and passes it, with the
 * triggering event, to the inherited actionPerformed(ActionEvent, Runnable), which decides how the
 * task runs. Unlike the start, stop and print actions, it registers no accelerator or mnemonic.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class MeasurementSaveAction extends MeasurementAction {

    private Runnable saveAction;

    public MeasurementSaveAction(Checker checker, Runnable saveAction) {
        super(checker, 0, "MeasurementAction.Save", true, true, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Save"),
                ResolutionHandler.resizeIcon(new ImageIcon(MeasurementSaveAction.class.getResource("/com/dradara/util/graphics/toolbarButtons/Save.gif"))));
        this.saveAction = saveAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actionPerformed(e, saveAction);
    }
}
