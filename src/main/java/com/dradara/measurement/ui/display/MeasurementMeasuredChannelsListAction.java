/*
 * A menu-only action that opens or closes the measured channels list. It does nothing itself when
 * fired. The check box item built around it in MeasurementFrameWindow has an item listener that
 * opens the list window when selected and closes it when cleared.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class MeasurementMeasuredChannelsListAction extends MeasurementAction
{

    /**
     * @param checker
     *            the action checker
     */
    public MeasurementMeasuredChannelsListAction(final Checker checker)
    {
        // Type 0 marks a normal action, even though the menu wraps it in a check box.
        super(checker, /* normal action */0, "MeasurementAction.MeasuredChannelList", /* visible on toolbar */false, /* visible on menu */true,
            KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Measured_Channel_List"), /* icon */null);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle")
            .getString("measurement_MeasChList_hotkey")));
        final int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("MeasChList.Mnemonic")).getKeyCode();
        // The mnemonic is stored as a boxed key code taken from a key stroke string in the display
        // resource bundle.
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
    }
}
