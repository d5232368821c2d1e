package com.dradara.esra.winst.su06aoutputs;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import javax.swing.KeyStroke;

public class SU06AOutputsExitAction extends ExitAction {

    public SU06AOutputsExitAction(SU06AOutputsCreateAction createAction) {
        super(createAction, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs.Category") + ".ExitAction", WinstServices.getResourceBundle().getString("Close"));
        KeyStroke mnemonicKeyStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic"));
        int nKey = mnemonicKeyStroke.getKeyCode();
        this.putValue(MNEMONIC_KEY, new Integer(nKey));
    }

    /**
     * This never refuses, so closing always proceeds to terminate().
     */
    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    protected void terminate() {
        // This removes itself from the framework's exit actions first, then closes the window through the
        // static close(), which does nothing when no create action exists.
        FrameWork.getInstance().removeExitAction(this);
        SU06AOutputsCreateAction.close();
    }
}
