package com.dradara.esra.winst.dlg.browser;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base for every node in the DLG browser tree. Every child must also be an AbstractDLGNode, or the
 * casts in resetTree and hasLogs fail.
 */
public abstract class AbstractDLGNode extends DefaultMutableTreeNode
{
   //	 Vorfahr für alle Nodes im DLG Browser Baum
	public AbstractDLGNode(Object o)
	{
		super(o);
	}

	public abstract void refresh();

	/**
	 * Returns default execution action of this node.
	 * By default, returns null i.e. this node does
	 * not have a default action.
	 */
	public AbstractAction getDefaultAction()
	{
		return null;
	}

	public void resetTree()
	{
		// prepare to reinitialize
		reset();
		// Only this node and its direct children are reset; grandchildren keep their state.
		for (Enumeration c = children(); c.hasMoreElements();) {
			((AbstractDLGNode) (c.nextElement())).reset();
		}
	}

	protected void reset()
	{
	}

	public boolean hasLogs()
	{
		boolean hasLogs = hasOwnLogs();
		for (int i=0; i<getChildCount(); i++) {
			// The subtree is searched recursively. Once a match is found, the short-circuit skips
			// the remaining children's hasLogs calls.
			hasLogs = hasLogs || ((AbstractDLGNode)getChildAt(i)).hasLogs();
		}
		return hasLogs;
	}

	protected boolean hasOwnLogs()
	{
		return false;
	}

}
