package com.dradara.esra.winst.dlg.browser;

import javax.swing.AbstractAction;

/**
 * Base for actions that must run exclusively. At most one action holds the shared active slot at a
 * time, across all subclasses.
 */
public abstract class DlgNodeAction extends AbstractAction {

	private static final Object LOCK = new Object();

	/**
	 * Changed only under LOCK in tryActivate and deactivate.
	 */
	protected static DlgNodeAction activeAction = null;

	public DlgNodeAction() {
		super();
	}

	/*
	 * @return true if current action could be activated
	 */
	protected boolean tryActivate(DlgNodeAction action) {
		synchronized (LOCK) {
			if (activeAction != null) {
				return false;
			} else {
				activeAction = action;
				return true;
			}
		}
	}

	/*
	 * @return true if current action was active before and could be deactivated
	 */
	protected boolean deactivate(DlgNodeAction action) {
		synchronized (LOCK) {
			// Only the action holding the slot can release it; any other argument leaves the slot
			// unchanged.
			if (activeAction == action) {
				activeAction = null;
				return true;
			} else {
				return false;
			}
		}
	}

	protected abstract void closeAction();

}
