/*
 * Action for "save as", built like the save action. Its label comes from the bundle key "Save_as"
 * and its icon from the SaveAs toolbar graphic. Each trigger passes the stored task and the event
 * to the inherited actionPerformed(ActionEvent, Runnable), and no hotkey or mnemonic is
 * registered.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class MeasurementSaveAsAction extends MeasurementAction {

    private Runnable saveAsAction;

    public MeasurementSaveAsAction(Checker checker, Runnable saveAsAction) {
        super(checker, 0, "MeasurementAction.SaveAs", true, true, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Save_as"), ResolutionHandler.resizeIcon(new ImageIcon(MeasurementSaveAsAction.class.getResource("/com/dradara/util/graphics/toolbarButtons/SaveAs.gif"))));
        this.saveAsAction = saveAsAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actionPerformed(e, saveAsAction);
    }
}
