package com.dradara.util.ui;

import javax.swing.JButton;

/**
 * This class is an abstract action for creating custom buttons.
 * 
 */
public abstract class KBCustomAction extends KBAbstractAction{
	/**
	 * Action type 2 is not the check-box type 1 that KBJMenu tests for, so menus add such actions
	 * as plain items.
	 */
	public KBCustomAction(String actionCategory){
		super(2, actionCategory, false);
	}

/**
 * This abstract function is to be overwritten in the class that inherits from KBCustomAction.
 * It should always return a JButton that is responsible for drawing an interface.
 * Example:
 * 
 * <pre>
 * class CustomCounterAction extends KBCustomAction
 * 	...
 * 	public JButton createButton()
 * 	{
 * 		JButton button = new JButton((String) this.getValue(Action.SHORT_DESCRIPTION));
 * 		
 * 		CustomCounterLabel label = new CustomCounterLabel();
 * 		button.addComponentListener(label);
 * 		button.add(label);
 * 		
 * 		return button;
 * 	}
 * </pre>
 * 
 * @return a JButton with a custom drawn interface.
 */
	public abstract JButton createButton();
}
