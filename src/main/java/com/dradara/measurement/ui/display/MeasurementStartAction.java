/*
 * Action that starts a measurement run, with a bundle label, icon, accelerator, mnemonic and
 * tooltip. When triggered it first sets the shared MeasurementRunChecker state to STARTING. It
 * then hands the start task to the inherited execute method, with an empty second task.
 * MeasurementWindowListener reads that same shared state when a window is asked to close.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class MeasurementStartAction extends MeasurementAction {

    private Runnable startAction;

    public MeasurementStartAction(Checker checker, Runnable startAction) {
        super(checker, 0, "MeasurementAction.Start", true, true, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Start"),
               ResolutionHandler.resizeIcon( new ImageIcon(MeasurementStartAction.class.getResource("/toolbarButtonGraphics/media/Play16.gif"))));
        String measurementStartHotkey = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("measurement_start_hotkey");
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(measurementStartHotkey));
        final KeyStroke k = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Start.Mnemonic"));
        final int mnemonicKey = k.getKeyCode();
        putValue("MnemonicKey", new Integer(mnemonicKey));
        putValue("ShortDescription", KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Start"));
        this.startAction = startAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The state is set before execute is called, so it already reads STARTING while the start
        // task runs. During that time the window listener's closing check, which is built for
        // STARTING, can stop a close.
        MeasurementRunChecker.setState(MeasurementRunChecker.STATE.STARTING);
        execute(() -> startAction.run(), () -> {});
    }

}
