/*
 * Action that stops a running measurement. It is created disabled. When triggered, it runs the
 * stop task through the inherited execute method and then sets the shared MeasurementRunChecker
 * state to STOPPING.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class MeasurementStopAction extends MeasurementAction {

    private Runnable stopLogic;

    public MeasurementStopAction(Checker checker, Runnable stopLogic) {
        super(checker, 0, "MeasurementAction.Stop", true, true, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Stop"),
                ResolutionHandler.resizeIcon(new ImageIcon(MeasurementStartAction.class.getResource("/toolbarButtonGraphics/media/Stop16.gif"))));
        String measurementStopHotkey = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("measurement_stop_hotkey");
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(measurementStopHotkey));
        final KeyStroke k = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Stop.Mnemonic"));
        final int mnemonicKey = k.getKeyCode();
        putValue("MnemonicKey", new Integer(mnemonicKey));
        putValue("ShortDescription", KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Stop"));
        this.stopLogic = stopLogic;
        // Called after super, so it overrides any enabled state the base constructor set; the
        // action stays disabled until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        execute(() -> {
            try {
                stopLogic.run();
            } finally {
                // Inside finally, so STOPPING is set even when the stop task throws; the exception
                // still propagates out of this task to execute.
                MeasurementRunChecker.setState(MeasurementRunChecker.STATE.STOPPING);
            }
        }, () -> {
        });
    }

}
