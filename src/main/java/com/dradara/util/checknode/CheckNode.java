package com.dradara.util.checknode;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A CheckNode is responsible for managing both the selection/deselection
 * as well as the grey-state for check boxes.
 * It also defines a set of possible ways to deal with check box selection
 * - DIG_IN_SELECTION
 * - SINGLE_SELECTION
 */
public class CheckNode extends DefaultMutableTreeNode {
	public final static int SINGLE_SELECTION = 0;
	/**
	 * Only DIG_IN_SELECTION turns on propagation; every other mode value behaves like
	 * SINGLE_SELECTION.
	 */
	public final static int DIG_IN_SELECTION = 4;
	protected boolean isSelected;
	protected boolean isGrayed;
	protected int selectionMode;
	/**
	 * getUserObject returns this field, so a later call to the inherited setUserObject does not
	 * change what it returns.
	 */
	private Object leafObject=null;

	public CheckNode() {
		this(null);
	}

	public CheckNode(Object userObject) {
		this(userObject, true, false, SINGLE_SELECTION);
	}

	public CheckNode(Object userObject, boolean allowsChildren,
			boolean isSelected, int selectionMode) {
		super(userObject, allowsChildren);
		this.isSelected = isSelected;
		this.selectionMode = selectionMode;
		leafObject=userObject;
	}

	public CheckNode(Object userObject, boolean allowsChildren,
			boolean isSelected, boolean isGrayed, int selectionMode) {
		super(userObject, allowsChildren);
		this.isSelected = isSelected;
		this.isGrayed = isGrayed;
		this.selectionMode = selectionMode;
		leafObject=userObject;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isGrayed() {
		return isGrayed;
	}

	public void setGrayed(boolean gray) {
		isGrayed = gray;
	}

	// if DIG_IN_SELECTION, selected or grey depends on children's selection.
	public void checkGraySelection() {
		if (selectionMode != DIG_IN_SELECTION || children == null) {
			return;
		}

		boolean old_isSelected = isSelected;
		boolean old_isGrayed = isGrayed;

		boolean graySignal = false;
		isGrayed = false;

		Enumeration e = children.elements();
		// The first child's selection is the reference; any child that differs makes this node
		// both gray and selected.
		CheckNode firstNode = (CheckNode) e.nextElement();
		boolean first = firstNode.isSelected();
		if (firstNode.isGrayed()) {
			isGrayed = true;
		}

		while (e.hasMoreElements() && !graySignal) {
			CheckNode node = (CheckNode) e.nextElement();
			if (node.isGrayed) {
				isGrayed = true; // at least one child is gray
			}

			if (node.isSelected() != first) {
				isGrayed = true;
				isSelected = true; // set it, to make setSelection() event
				// know it's from children's grayness.
				graySignal = true;
			}
		}

		// All children agree, so this node takes their common selection.
		if (!graySignal) {
			isSelected = first;
		}

		// Recurses upward only while a node's state actually changes, so it stops at the first
		// unchanged ancestor.
		if (isSelected != old_isSelected || isGrayed != old_isGrayed) {
			TreeNode node = getParent();
			if (node != null && node instanceof CheckNode) {
				((CheckNode) node).checkGraySelection();
			}
		}
	}

	// if DIG_IN_SELECTION, children nodes depend on parent's selected state.
	public void setSelected(boolean isSelected) { // for selected state
		this.isSelected = isSelected;

		// Children are set recursively first, so the whole subtree matches before this node's
		// parent is recomputed.
		boolean obeyChildren = (selectionMode == DIG_IN_SELECTION);
		if (obeyChildren && children != null) {
			// children follow the parent's selection only in DIG_IN_SELECTION mode
			Enumeration e = children.elements();
			while (e.hasMoreElements()) {
				CheckNode node = (CheckNode) e.nextElement();
				node.setSelected(isSelected);
			}
		}

		TreeNode node = getParent();
		if (node != null && node instanceof CheckNode) {
			((CheckNode) node).checkGraySelection();
		}
	}

	public int getSelectionMode() {
		return selectionMode;
	}
	
	@Override
	public Object getUserObject() {
		return leafObject;
	}
	
	/**
	 * Always true here; both listeners toggle a node only when this returns true.
	 */
	public boolean isEditable() {
		return true;
	}
}
