/*
 * Builds toolbar buttons from KBAbstractAction objects and removes them again. Type 1 actions
 * become toggle buttons that mirror the action's checked state. Other actions become JToolBar's
 * standard action buttons, and creating one binds F1 to WinSTHelpService.show. Both kinds take
 * buttonDimension as their preferred size and lose their text while onlyIcon is set, so
 * setOnlyIcon and setButtonDimension affect only buttons created afterwards. removeAction detaches
 * and removes a button, the last remaining button of its group, and stray separators.
 */
package com.dradara.util.ui;

import com.dradara.brick.WinSTHelpService;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class KBJToolBar extends JToolBar
{

	protected Dimension buttonDimension = new Dimension(20, 20);

	protected boolean onlyIcon = true;

	/**
	 * Only the constructors that take a name set this field; otherwise getID returns null.
	 */
	private String id;

	public KBJToolBar() {
		super();
	}


	public KBJToolBar(int orientation) {
		super(orientation);
	}


	public KBJToolBar(String name, String id) {
		super(name);
		this.id = id;
	}


	public KBJToolBar(String name, String id, int orientation) {
		super(name, orientation);
		this.id = id;
	}

	public String getID() {
		return this.id;
	}

	public AbstractButton createActionButton(KBAbstractAction kbAction)
	{
		if(kbAction.getActionType() == 1) {
			Icon icon = (Icon)kbAction.getValue(KBAbstractAction.SMALL_ICON);
			JToggleButton toggleButton= new JToggleButton((String)kbAction.getValue(KBAbstractAction.NAME),
					icon) {
				// Replaces Swing's full configuration, so setAction sets only the icon, enabled
				// state and selection. The text and tooltip set before setAction are kept. The
				// action must be a KBAbstractAction, or the cast fails.
				protected void configurePropertiesFromAction(Action a) {
					setIcon((a != null) ? (Icon)a.getValue(KBAbstractAction.SMALL_ICON) : null);
					setEnabled((a != null) ? a.isEnabled() : true);
					setSelected((a != null) ? ((KBAbstractAction)a).getChecked() : false);
				}
				// Always returns Swing's default listener, and also attaches an accessible-context
				// listener for the action.
				protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
					PropertyChangeListener pcl = null;
					if(pcl==null) {
						pcl= super.createActionPropertyChangeListener(a);
					}
					getAccessibleContext().addPropertyChangeListener(new AccessibleContextPropertyChangeListener(a, this));
					return pcl;
				}
				// Keeps the button in step with the action's "checked" property. Swing's own action
				// listener calls this; setAction removes that listener, and it holds the button
				// only weakly.
				protected void actionPropertyChanged(Action a, String propertyName) {
					super.actionPropertyChanged(a, propertyName);
					if("checked".equals(propertyName)) setSelected(((KBAbstractAction)a).getChecked());
				}
			};
			toggleButton.setMargin(new Insets(0,0,0,0));
			// The hideActionText client property keeps the action's name off a button that has an
			// icon.
			if(icon != null) toggleButton.putClientProperty("hideActionText", Boolean.TRUE);
			if(onlyIcon) toggleButton.setText("");
			toggleButton.setPreferredSize(buttonDimension);
			toggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
			toggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			toggleButton.setEnabled(kbAction.isEnabled());
			toggleButton.setToolTipText((String)kbAction.getValue(KBAbstractAction.SHORT_DESCRIPTION));
			toggleButton.setAction((Action)kbAction);
			toggleButton.setMnemonic(-1);
			add(toggleButton);
			return toggleButton;
		} else {
			JButton button = this.createActionComponent(kbAction);
			if(onlyIcon) button.setText("");
			button.setPreferredSize(this.buttonDimension);
			button.setAction((Action)kbAction);
			button.setMnemonic(-1);
	        // Registered on the toolbar rather than the button, with the same keystroke each time.
	        // Each plain button created therefore rebinds F1 for the focused window instead of
	        // adding another handler.
	        registerKeyboardAction(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		WinSTHelpService.show(e);
	        	}
	        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), WHEN_IN_FOCUSED_WINDOW);
			add(button);
			return button;
		}
	}


	public void setOnlyIcon(boolean onlyIcon) {
		this.onlyIcon = onlyIcon;
	}

 
	public void setButtonDimension(Dimension d) {
		this.buttonDimension = d;
	}

 
	/**
	 * Works like the popup menu's removeAction, with two differences. setAction(null) detaches the
	 * button from the action before removal. A failing element in the group loop is skipped
	 * instead of ending the loop.
	 */
	public Vector removeAction(KBAbstractAction a) throws IllegalArgumentException {
		int i;
		Enumeration buttonEnumeration;
		ButtonGroup group = null;
		AbstractButton button;
		Vector actionVector = new Vector();
		if (a == null) {
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		for (i = 0; i < this.getComponentCount(); i++) {
			if (this.getComponentAtIndex(i) instanceof AbstractButton) {
				button = (AbstractButton)getComponentAtIndex(i);
				if ((button.getAction() instanceof KBAbstractAction) && ((KBAbstractAction)button.getAction()).equals(a)) {
					group = ((DefaultButtonModel)(button.getModel())).getGroup();
					if (group != null) {
						group.remove(button);
					}
					button.setAction(null);
					this.remove(button);
					actionVector.addElement(a);
					break;
				}
			}
		}
		// a group left with a single button is removed as well
		if (group != null && group.getButtonCount() == 1) {
			buttonEnumeration = group.getElements();
			while (buttonEnumeration.hasMoreElements()) {
				try {
					button = (AbstractButton)buttonEnumeration.nextElement();
					group.remove(button);
					this.remove(button);
					actionVector.addElement((KBAbstractAction)button.getAction());
				} catch (Exception exc) {
				}
			}
		}
		// drop leading, trailing and doubled separators
		i = 0;
		while (i < this.getComponentCount()) {
			if ((i == 0 || i+1 == this.getComponentCount()) && (this.getComponentAtIndex(i) instanceof JSeparator)) {
				this.remove(i);
			} else if (i+1 < this.getComponentCount() && this.getComponentAtIndex(i) instanceof JSeparator && this.getComponentAtIndex(i+1) instanceof JSeparator) {
				this.remove(i+1);
			} else {
				i++;
			}
		}
		return actionVector;
	}


}
