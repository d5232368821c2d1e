/*
 * Erase button for the event history, created disabled with a localized label, mnemonic and delete
 * icon. When it is triggered and an event history logic exists, it stops the history on the
 * calling thread. A new background thread then stops it again, erases the entries and asks each
 * registered listener to resume recording. The logic is marked not runnable afterwards, even if
 * erasing throws.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * This class is the KBAbstractAction for the Erase button.
 */
public class EventHistoryEraseAction extends KBAbstractAction {


    private final Icon eventHistoryEraseIcon = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
    /**
     * Filled through addListener; the erase thread goes through it after erasing.
     */
    protected List<EventHistoryCommands> listeners = new ArrayList<>();

    public EventHistoryEraseAction() {
        // The default category is the localized event history category followed by
        // ".DefaultAction".
        this(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History.Category") + ".DefaultAction");
    }

    /**
     * @param actionCategory  the category the button belongs to
     */
    public EventHistoryEraseAction(String actionCategory) {
        super(0, actionCategory, true, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString( "Erase"  ));
        putValue(Action.SMALL_ICON, eventHistoryEraseIcon);
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Erase"));
        int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Erase.Mnemonic")).getKeyCode();
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
        // Starts disabled; this class never enables itself.
        setEnabled(false);
    }

    public void addListener(EventHistoryCommands listener) {
        listeners.add(listener);
    }

    /**
     * Stops the event history and erases all entries in a background thread,
     * then notifies the listeners.
     */
    public void actionPerformed(ActionEvent e) {
        EhlLogic logic = EhlLogic.getEhlLogic();
        // With no logic the action does nothing: no thread is started and no listener is told.
        if (logic != null) {
            logic.stopEventHistory(true);
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        logic.stopEventHistory(true);
                        logic.erase();
                        for (EventHistoryCommands l : listeners) {
                            l.resumeRecording();
                        }
                    } finally {
                        // Kept in finally so the logic is left not runnable even when erase or a
                        // listener throws.
                        logic.setRunnable(false);
                    }
                }
            };
            t.start();
        }
    }
}
