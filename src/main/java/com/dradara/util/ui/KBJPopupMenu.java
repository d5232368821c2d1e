/*
 * Builds a popup menu from KBAbstractAction objects and keeps items of the same action category
 * together, with separators between categories. Actions of type 1 become KBJCheckBoxMenuItem
 * entries whose check state comes from the action, and all other actions become ordinary menu
 * items. addActionWithSeparator and addActions find a category's block and insert through
 * insertActionItem. The removal methods delete items by action, also remove the last button left
 * in a button group, and then drop separators so that none lead, trail or sit back to back.
 */
package com.dradara.util.ui;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class KBJPopupMenu extends JPopupMenu {

	public KBJPopupMenu() {
		super();
	}

	public KBJPopupMenu(String label) {
		super(label);
	}
	
	/**
	 * Inserts the item at the given component index. A type 1 check box is built from NAME alone,
	 * and its state is copied from getChecked before setAction so it starts in step with the
	 * action. Other actions get JPopupMenu's standard action item, and their tooltip is
	 * unregistered so no tooltip shows over them.
	 */
	public JMenuItem insertActionItem(KBAbstractAction abstractAction, int index) {
		if (abstractAction.getActionType() == 1) {
			KBJCheckBoxMenuItem myCheckBoxMenuItem = new KBJCheckBoxMenuItem((String)abstractAction.getValue(KBAbstractAction.NAME)) {
				// Uses the popup's change listener when it returns one and the item's default
				// otherwise. In both cases it also attaches a JMenuItemPropertyChangeListener to
				// the action and an AccessibleContextPropertyChangeListener to the item.
				protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
					PropertyChangeListener pcl = KBJPopupMenu.this.createActionChangeListener(this);
					if(pcl==null) {
						pcl= super.createActionPropertyChangeListener(a);
					}
					a.addPropertyChangeListener(new JMenuItemPropertyChangeListener(this));
					getAccessibleContext().addPropertyChangeListener(new AccessibleContextPropertyChangeListener(a, this));
					return pcl;
				}
			};
			myCheckBoxMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			myCheckBoxMenuItem.setVerticalTextPosition(SwingConstants.CENTER);
			myCheckBoxMenuItem.setEnabled(abstractAction.isEnabled());
			myCheckBoxMenuItem.setState(abstractAction.getChecked());
			myCheckBoxMenuItem.setAction((Action)abstractAction);
			add(myCheckBoxMenuItem, index);
			// This runs after setAction, which may have taken the action's SMALL_ICON, so the item
			// ends up with no icon.
			myCheckBoxMenuItem.setIcon(null);		
			return myCheckBoxMenuItem;
		} else {
			JMenuItem mi = super.createActionComponent(abstractAction);
			mi.setAction((Action)abstractAction);
			add(mi, index);
			ToolTipManager.sharedInstance().unregisterComponent(mi);
			return mi;
		}
	}

	
	/**
	 * Appends the item instead of inserting it. The check box path passes SMALL_ICON to the
	 * constructor, but the icon is still cleared before the item is added. Other actions go
	 * through JPopupMenu.add(Action), and their tooltip stays registered.
	 */
	public JMenuItem addActionItem(KBAbstractAction abstractAction) {
		if (abstractAction.getActionType() == 1) {
			KBJCheckBoxMenuItem myCheckBoxMenuItem = new KBJCheckBoxMenuItem((String)abstractAction.getValue(KBAbstractAction.NAME), (Icon)abstractAction.getValue(KBAbstractAction.SMALL_ICON)) {
				protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
					PropertyChangeListener pcl = KBJPopupMenu.this.createActionChangeListener(this);
					if(pcl==null) {
						pcl= super.createActionPropertyChangeListener(a);
					}
					a.addPropertyChangeListener(new JMenuItemPropertyChangeListener(this));
					getAccessibleContext().addPropertyChangeListener(new AccessibleContextPropertyChangeListener(a, this));
					return pcl;
				}
			};
			myCheckBoxMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			myCheckBoxMenuItem.setVerticalTextPosition(SwingConstants.CENTER);
			myCheckBoxMenuItem.setEnabled(abstractAction.isEnabled());
			myCheckBoxMenuItem.setState(abstractAction.getChecked());
			myCheckBoxMenuItem.setAction((Action)abstractAction);
			myCheckBoxMenuItem.setIcon(null);		
			add(myCheckBoxMenuItem);
			return myCheckBoxMenuItem;
		} else {
			return super.add((Action)abstractAction);
		}
	}
	
	
	/**
	 * A null action throws IllegalArgumentException. Categories are compared with equals, and a
	 * separator or an item of another category ends the block only after a match has been seen.
	 */
	public void addActionWithSeparator(KBAbstractAction action)  throws IllegalArgumentException {
		int j;
		boolean isContained;
		if (action == null) {
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		isContained = false;
		String actionCategory= action.getActionCategory();
		// find the end of the block of items with the same category
		for (j = 0; j < getComponentCount(); j++) {
			if (getComponent(j) instanceof JMenuItem && ((JMenuItem)getComponent(j)).getAction() instanceof KBAbstractAction) { 
				if (((KBAbstractAction)((JMenuItem)getComponent(j)).getAction()).getActionCategory().equals(actionCategory)) {
					isContained = true;
				} else if (isContained) {
					break;
				}
			} else if (isContained && getComponent(j) instanceof JSeparator) {
				break;
			}
		}
		// When no item matched, the loop never broke, so j equals the component count: the
		// separator lands at j and the item after it. After a break, j is the component right
		// after the category's last item.
		if (isContained == false && getComponentCount() != 0) {
			addSeparator();
			j++;
		}
		insertActionItem(action,j);
		j++;
	}


	/**
	 * Places each action as addActionWithSeparator would. Example on an empty menu, where A and B
	 * share one category string object and C has another: A goes to 0 with no separator, and B
	 * follows at 1 through the inner while. C then finds no match, so a separator is appended at 2
	 * and C lands at 3. An empty array changes nothing.
	 */
	public void addActions(KBAbstractAction action[])  throws IllegalArgumentException {
		int i, j;
		boolean isContained;
		if (action == null) {
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		for (i = 0; i < Array.getLength(action); i++) {
			isContained = false;
			String actionCategory= action[i].getActionCategory();
			for (j = 0; j < getComponentCount(); j++) {
				if (getComponent(j) instanceof JMenuItem && ((JMenuItem)getComponent(j)).getAction() instanceof KBAbstractAction) { 
					if (((KBAbstractAction)((JMenuItem)getComponent(j)).getAction()).getActionCategory().equals(actionCategory)) {
						isContained = true;
					} else if (isContained == true) {
						break;
					}
				} else if (isContained == true && getComponent(j) instanceof JSeparator) {
					break;
				}
			}
			if (isContained == false && getComponentCount() != 0) {
				addSeparator();
				j++;
			}
			insertActionItem(action[i],j);
			j++; 
			// following actions of the same category go right after it
			while (i+1 < Array.getLength(action) && action[i+1].getActionCategory() == actionCategory) {
				insertActionItem(action[i+1],j); j++; i++;
			}
		}
	}


	/**
	 * Removes only the first item whose action equals the given one. The returned Vector holds
	 * that action plus the action of any button left alone in its group. When nothing matches, the
	 * Vector is empty, but separators are still tidied. The item's model is cast to
	 * DefaultButtonModel to reach its group.
	 */
	public Vector removeAction(KBAbstractAction action) throws IllegalArgumentException {
		int i;
		Enumeration buttonEnumeration;
		ButtonGroup group = null;
		JMenuItem button;
		Vector actionVector = new Vector();
		if (action == null) {
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		for (i = 0; i < this.getComponentCount(); i++) {
			if (getComponent(i) instanceof JMenuItem) {
				JMenuItem menuItem= (JMenuItem)getComponent(i);
				if ((menuItem.getAction() instanceof KBAbstractAction) && ((KBAbstractAction)menuItem.getAction()).equals(action)) {
					group = ((DefaultButtonModel)(menuItem.getModel())).getGroup();
					if (group != null) {
						group.remove(menuItem);
					}
					this.remove(menuItem);
					actionVector.addElement(action);
					break;
				}
			}
		}
		// a group left with a single button is removed as well
		if (group != null && group.getButtonCount() == 1) {
			buttonEnumeration = group.getElements();
			while (buttonEnumeration.hasMoreElements()) {
				// Any exception, such as an element that isn't a JMenuItem, ends the loop.
				try {
					button = (JMenuItem)buttonEnumeration.nextElement();
					group.remove(button);
					this.remove(button);
					actionVector.addElement((KBAbstractAction)button.getAction());
				} catch (Exception exc) {
					break;
				}
			}
		}
		// drop leading, trailing and doubled separators
		i = 0;
		while (i < this.getComponentCount()) {
			if ((i == 0 || i+1 == this.getComponentCount()) && (this.getComponent(i) instanceof JSeparator)) {
				this.remove(i);
			} else if (i+1 < this.getComponentCount() && this.getComponent(i) instanceof JSeparator && this.getComponent(i+1) instanceof JSeparator) {
				this.remove(i+1);
			} else {
				i++;
			}
		}
		return actionVector;
	}


	/**
	 * Removes the first matching item for each given action. It returns those actions in array
	 * order, followed by the actions of buttons left alone in their groups. Every JMenuItem's
	 * action is cast to KBAbstractAction, so an item with another Action type throws
	 * ClassCastException.
	 */
	public KBAbstractAction[] removeActions(KBAbstractAction action[]) throws IllegalArgumentException {
		int i, j;
		ButtonGroup group;
		JMenuItem button;
		Enumeration buttonEnumeration;
		Vector buttonGroupVector = new Vector();
		Vector actionVector = new Vector();
		if (action == null) {
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		for (i = 0; i < Array.getLength(action); i++) {
			for (j = 0; j < this.getComponentCount(); j++) {
				if (getComponent(j) instanceof JMenuItem) {
					JMenuItem menuItem= (JMenuItem)getComponent(j);
					if (((KBAbstractAction)menuItem.getAction()).equals(action[i])) {
						group = ((DefaultButtonModel)(menuItem.getModel())).getGroup();
						if (group != null) {
							group.remove(menuItem);
							// Each group is kept once, so it is checked once below even if several
							// of its buttons were removed.
							if (buttonGroupVector.contains(group) == false) {
								buttonGroupVector.addElement(group);
							}
						}
						this.remove(menuItem);
						actionVector.addElement(action[i]);
						break;
					}
				}
			}
		}
		// groups left with a single button are removed as well
		while (buttonGroupVector.isEmpty() == false) {
			group = (ButtonGroup)buttonGroupVector.firstElement();
			if (group.getButtonCount() == 0) {
				buttonGroupVector.remove(group);
				continue;
			} else if (group.getButtonCount() == 1) {
				buttonEnumeration = group.getElements();
				while (buttonEnumeration.hasMoreElements()) {
					button = (JMenuItem)buttonEnumeration.nextElement();
					group.remove(button);
					this.remove(button);
					actionVector.addElement((KBAbstractAction)button.getAction());
				}
			}
			buttonGroupVector.remove(group);
		}
		KBAbstractAction actionArray[] = new KBAbstractAction[actionVector.size()];
		for (i = 0; i < actionVector.size(); i++) {
			actionArray[i] = (KBAbstractAction)actionVector.elementAt(i);
		}
		// drop leading, trailing and doubled separators
		i = 0;
		while (i < this.getComponentCount()) {
			if ((i == 0 || i+1 == this.getComponentCount()) && (this.getComponent(i) instanceof JSeparator)) {
				this.remove(i);
			} else if (i+1 < this.getComponentCount() && this.getComponent(i) instanceof JSeparator && this.getComponent(i+1) instanceof JSeparator) {
				this.remove(i+1);
			} else {
				i++;
			}
		}
		return actionArray;
	}

	
	
}
