/*
 * Swing action that prints measurement output. The constructor takes its label, accelerator and
 * mnemonic from the display resource bundle. Each trigger runs the supplied print task on a newly
 * created thread, not through the base class's execute helpers.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class MeasurementPrintAction extends MeasurementAction {

    private final Runnable printAction;

    public MeasurementPrintAction(Checker checker, Runnable printAction) {
        super(checker, 0, "MeasurementAction.Print", true, true,
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Print"),
                ResolutionHandler.resizeIcon(new ImageIcon(MeasurementStartAction.class.getResource("/toolbarButtonGraphics/general/Print16.gif"))));
              
        String print = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("print_hotkey");
        // "AcceleratorKey" is the value of Action.ACCELERATOR_KEY, so menu items built from this
        // action show and react to the hotkey string read from the bundle.
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(print));
        final KeyStroke k = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Print.Mnemonic"));
        final int mnemonicKey = k.getKeyCode();
        putValue("MnemonicKey", new Integer(mnemonicKey));
        putValue("ShortDescription", KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Print"));
        this.printAction = printAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click gets its own thread, so printing never blocks the event dispatch thread, and
        // two quick clicks start two prints that run at the same time.
        new Thread(printAction).start();
    }

}
