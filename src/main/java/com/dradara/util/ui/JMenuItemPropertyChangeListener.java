/*
 * Mirrors an action's "checked" property onto a check box menu item: each such change event copies
 * its Boolean new value into the item's state.
 */
package com.dradara.util.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

class JMenuItemPropertyChangeListener implements PropertyChangeListener{
	JMenuItem menuItem;
	public JMenuItemPropertyChangeListener(JMenuItem menuItem){
		this.menuItem = menuItem;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e){
		if (e.getPropertyName().equals("checked")){
			Boolean isChecked = (Boolean)e.getNewValue();
			// The held item must be a JCheckBoxMenuItem, and its state is set only when it differs
			// from the new value.
			if (((JCheckBoxMenuItem)menuItem).getState()!=isChecked.booleanValue()){
				((JCheckBoxMenuItem)menuItem).setState(isChecked.booleanValue());
			}
		}
	}
}
