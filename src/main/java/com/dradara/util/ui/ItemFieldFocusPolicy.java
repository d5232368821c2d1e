package com.dradara.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus traversal policy for the components of an ItemFieldJPanel.
 * Delegates focus traversal to the ItemFieldJPanel. 
 *  
 */
class ItemFieldFocusPolicy extends FocusTraversalPolicy{
	/**
	 * Forward and backward traversal both go to the component's grandparent, so the component must
	 * sit two levels below a container.
	 */
	@Override
	/**
	 * Delegates traversal to ItemFieldJPanel (parents parent).   
	 */
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		return aComponent.getParent().getParent();
	}
	@Override
	/**
	 * Delegates traversal to ItemFieldJPanel (parents parent).
	 */
	public Component getComponentBefore(Container focusCycleRoot,Component aComponent) {
		return aComponent.getParent().getParent();
	}

	@Override
	/**
	 * Returns the value component of the ItemFieldJPanel
	 */
	public Component getDefaultComponent(Container focusCycleRoot) {
		return findFocusTarget(focusCycleRoot);
	}

	@Override
	/**
	 * Returns the value component of the ItemFieldJPanel
	 */
	public Component getFirstComponent(Container focusCycleRoot) {
		return findFocusTarget(focusCycleRoot);
	}

	@Override
	/**
	 * Returns the value component of the ItemFieldJPanel
	 */
	public Component getLastComponent(Container focusCycleRoot) {
		return findFocusTarget(focusCycleRoot);
	}
	
	/**
	 * Focus entering the panel lands on the text field when there is one, otherwise on the value
	 * label. Other roots are returned unchanged.
	 */
	private Component findFocusTarget(Container focusCycleRoot){
		if(focusCycleRoot instanceof ItemFieldJPanel){
			if(((ItemFieldJPanel)focusCycleRoot).valueJTextField!=null){
				return ((ItemFieldJPanel)focusCycleRoot).valueJTextField; // Send the focus to the text field
			}else{
				// If there is no text field send the focus to the value label
				return ((ItemFieldJPanel)focusCycleRoot).valueJLabel;
			}
		}else{  // In all other cases: return the given focus cycle root
			return focusCycleRoot;
		}
	}
}
