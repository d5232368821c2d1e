package com.dradara.util.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Mirrors the checked state of a check-box item or toggle button, as its accessible context
 * reports it, onto the "checked" property of its KBAbstractAction; the opposite direction of
 * JMenuItemPropertyChangeListener.
 */
class AccessibleContextPropertyChangeListener implements PropertyChangeListener {
	private Action action;
	private AbstractButton button;

	public AccessibleContextPropertyChangeListener(Action action, AbstractButton button) {
		this.action = action;
		this.button = button;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (AccessibleContext.ACCESSIBLE_STATE_PROPERTY.equals(e.getPropertyName())
				&& (AccessibleState.CHECKED.equals(e.getNewValue()) || AccessibleState.CHECKED.equals(e.getOldValue()))
				&& action instanceof KBAbstractAction) {
			KBAbstractAction kbAction = (KBAbstractAction) action;
			if (kbAction.getChecked() != button.isSelected()) {
				kbAction.setChecked(button.isSelected());
			}
		}
	}
}
