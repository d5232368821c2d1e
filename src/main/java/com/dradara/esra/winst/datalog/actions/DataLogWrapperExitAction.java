/*
 * Menu exit action for a data-log session that hands its real work to a replaceable
 * AbstractDataLogExitAction. Until setExitAction is called, canExit allows exit and saveSettings
 * does nothing. terminate, synchronized on the owning create action, saves settings, runs the
 * inner action's terminate and removes this wrapper from the framework.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class DataLogWrapperExitAction extends ExitAction {

    /**
     * Owning action, which also serves as the lock in terminate, so terminations of wrappers
     * sharing it run one at a time.
     */
    private final CreateAction createAction;
    private AbstractDataLogExitAction exitAction;

    public DataLogWrapperExitAction(CreateAction createAction) {
        super(createAction, WinstServices.getDataLogsCategory() + ".ExitAction", KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Close"));
        this.createAction = createAction;
        // The mnemonic key code is read from the keystroke text under Close.Mnemonic in the
        // resource bundle.
        int exitKeyCode = KeyStroke.getKeyStroke(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Close.Mnemonic")).getKeyCode();
        putValue(MNEMONIC_KEY, exitKeyCode); //$NON-NLS-1$
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Exit16.gif"))));
    }

    public AbstractDataLogExitAction getExitAction() {
        return exitAction;
    }

    public void setExitAction(AbstractDataLogExitAction exitAction) {
        this.exitAction = exitAction;
    }

    @Override
    public void terminate() {
        // Settings are saved before the inner terminate runs, and the wrapper is removed from the
        // framework's exit actions last.
        synchronized (createAction) {
            saveSettings();
            exitAction.terminate();
            FrameWork.getInstance().removeExitAction(this);
        }
        System.gc();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (canExit()) {
            exit();
        }
    }

    public void saveSettings() {
        if (exitAction != null) {
            exitAction.saveSettings();
        }
    }

    @Override
    public boolean canExit() {
        // With no inner action set, exit is always allowed; otherwise its isExitAllowed decides,
        // and that returns true for DataLogExitAction.
        return exitAction == null ? true : exitAction.isExitAllowed();
    }

}
