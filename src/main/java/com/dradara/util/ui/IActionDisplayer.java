package com.dradara.util.ui;

import java.util.Vector;

/**
 * A component that shows actions in its popup menu.
 */
public interface IActionDisplayer
{
	public void addPopupAction(KBAbstractAction action) throws IllegalArgumentException;

	public void addPopupActions(KBAbstractAction[] actions) throws IllegalArgumentException;

	/**
	 * Adds each group of actions, the groups separated from each other.
	 */
	public void addPopupActionGroups(KBAbstractAction[][] actionGroups) throws IllegalArgumentException;

	/**
	 * Removes the menu items of the action.
	 *
	 * @return the removed items
	 */
	public Vector findPopupItems(KBAbstractAction action) throws IllegalArgumentException;

	/**
	 * @return the actions removed
	 */
	public KBAbstractAction[] removePopupActions(KBAbstractAction[] actions) throws IllegalArgumentException;
}
