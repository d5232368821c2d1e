/*
 * Refresh button for the event history, created disabled with a localized label, mnemonic and
 * refresh icon. Each trigger starts a background thread. When an event history logic exists and is
 * not runnable, that thread tells listeners to stop recording and stops the history. It then
 * replaces the logic with a new one built from the same getBswNumber value and the current
 * connection and project, reloads it while marked runnable, and finally tells listeners to pause
 * recording.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * This class is the KBAbstractAction for the Refresh button.
 */
public class EventHistoryRefreshAction extends KBAbstractAction  {
    
    
    private Icon eventHistoryRefreshIcon = ResolutionHandler.resizeIcon( new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif")));
    private final List<EventHistoryCommands> listeners = new ArrayList<>();
    /**
     * Static, so the in-progress guard is shared by every instance of this action, not kept per
     * button.
     */
    private static final AtomicBoolean refreshing = new AtomicBoolean(false);


    public EventHistoryRefreshAction(){
        this(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History.Category")+".DefaultAction");
    }

    /**
     * @param actionCategory the category the button belongs to
     */
    public EventHistoryRefreshAction(String actionCategory){
        super(0, actionCategory, true, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Refresh"));
        putValue(Action.SMALL_ICON, eventHistoryRefreshIcon);
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Refresh"));
        int mnemonicKeyCode =  KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Refresh.Mnemonic")).getKeyCode();
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
        setEnabled(false);
    }
    /**
     * Listeners registered here are notified from the refresh thread, not the caller's thread.
     */
    public void addListener(EventHistoryCommands listener){
        this.listeners.add(listener);
    }
    /**
     * Recreates the event history logic for the current connection and reloads
     * all entries in a background thread, notifying the listeners before and after.
     */
    public void actionPerformed(ActionEvent e){
        // The whole refresh, including the guard check, runs off the calling thread, so
        // actionPerformed returns at once.
        Thread t = new Thread() {
           public void run() {
                // Skipped when there is no logic, it is already runnable, or a refresh is already
                // in progress, so a second click in the meantime does nothing.
                if (!refreshing.compareAndSet(false, true)) {
                    return;
                }
                try {
                if( (EhlLogic.getEhlLogic() != null && !EhlLogic.getEhlLogic().isRunnable()) ) {
                    if (listeners != null) {
                        listeners.stream().forEach((l) -> {l.stopRecording();});
                    }
                    EhlLogic.getEhlLogic().stopEventHistory(false);
                    // Read before closeEhlLogic, because the replacement logic is built from this
                    // number after the old one is closed.
                    int bswgen = EhlLogic.getEhlLogic().getBswNumber();
                    EhlLogic.closeEhlLogic();
                    EhlLogic.getEhlLogic( bswgen, EventHistoryTransmitter.getInstance(), GridEventHistoryCreateAction.getAccessRight(), com.dradara.esra.winst.comm.WinstConnectionManager.getInstance().getCurrentConnection(), com.dradara.esra.winst.WinstServices.getProject());
                    // Runnable is true only while refresh runs and is set back to false
                    // afterwards, which is the state the outer check needs before the next refresh
                    // can proceed.
                    EhlLogic.getEhlLogic().setRunnable( true );
                    EhlLogic.getEhlLogic().refresh();
                    if(EhlLogic.getEhlLogic() != null) {
                        EhlLogic.getEhlLogic().setRunnable( false );
                    }
                    if(listeners != null){
                        listeners.stream().forEach((l) -> {l.pauseRecording();});
                     }
                }
                } finally {
                    // Kept in finally so a failure during refresh still releases the guard and
                    // later clicks are not ignored.
                    refreshing.set(false);
                }
           }
        };
        t.start();
    }

}
