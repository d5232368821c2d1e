package com.dradara.esra.winst.signal;

import com.dradara.util.ui.KBAbstractAction;

/**
 * Base of the actions of the signal windows.
 */
public abstract class AbstractAction extends KBAbstractAction {

    public AbstractAction(int actionType, String actionCategory) {
        super(actionType, actionCategory);
    }
}
