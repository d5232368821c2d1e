package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.esra.winst.comm.options.DevicePanelHandler;
import com.dradara.util.KBResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *<b>Option</b> class implements the tree view for options.
 *This class acts as a container for options, the actual options are of type <code>IPropertyHandler</code>.
 */

public class Option
{
	// root node of the JTree.
	private static DefaultMutableTreeNode rootNode;
	// node displaying ESRA communication options in the JTree.
	private static DefaultMutableTreeNode esraNode;

	private static DefaultMutableTreeNode uiNode;
	// node displaying advanced options in the JTree.
	private static DefaultMutableTreeNode advancedNode;

	// contains the total of handlers added to the JTree.
	private static int handlerCount = 0;

	/**
	 * Every construction rebuilds the static tree. Handlers added earlier are not carried over,
	 * and handlerCount keeps its value.
	 */
	public Option()
	{
		init();
	}

	/**
	 * Initialises the root node, several children nodes from the JTree.
	 * @see #addHandler(com.dradara.brick.framework.IPropertyHandler)
	 * @see #removeHandler(com.dradara.brick.framework.IPropertyHandler)
	 */
	private static void init()
	{
		// Children are added in display order: ESRA, user interface, advanced. The ESRA node wraps
		// the DevicePanelHandler instance, and the others hold localized labels.
		rootNode =
			new DefaultMutableTreeNode(KBResourceBundle.getBundle(
				"com/dradara/brick/framework/options/OptionsResourceBundle").getString("Options"));
		esraNode = new DefaultMutableTreeNode(DevicePanelHandler.getInstance());
		uiNode =
			new DefaultMutableTreeNode(KBResourceBundle.getBundle(
				"com/dradara/brick/framework/options/OptionsResourceBundle").getString("User_interface"));
		rootNode.add(esraNode);
		rootNode.add(uiNode);
		advancedNode = new DefaultMutableTreeNode(
			KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle")
			.getString("Advanced"));
		rootNode.add(advancedNode);
	}

	/**
	 * Adds a new IPropertyHandler handler to the JTree, below the node matching its mode.
	 * If a handler with the same name was already added, it is replaced.
	 *@param propertyHandler - handler, added to the JTree.
	 */
	public static void addHandler(IPropertyHandler propertyHandler)
	{
		// Remove element first to prevent duplication
		removeHandler(propertyHandler);
		// Mode 1 goes to ESRA, mode 2 to the user interface node and any other value to advanced.
		// This must match the mapping in removeHandler, or a replaced handler would be added under
		// one node and removed from another. The nodes are null until an Option has been
		// constructed.
		switch (propertyHandler.getMode())
		{
			case 1:
				esraNode.add(new DefaultMutableTreeNode(propertyHandler));
				handlerCount++;
				refresh();
				break;
			case 2:
				uiNode.add(new DefaultMutableTreeNode(propertyHandler));
				handlerCount++;
				refresh();
				break;
			default:
				advancedNode.add(new DefaultMutableTreeNode(propertyHandler));
				handlerCount++;
				refresh();
				break;
		}
	}

	/**
	 * Return root node of the JTree.
	 * @return DefaultMutableTreeNode
	 */
	public static DefaultMutableTreeNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * Return node used for setting ESRA options.
	 * @return DefaultMutableTreeNode
	 */
	public static DefaultMutableTreeNode getEsraNode()
	{
		return esraNode;
	}

	/**
	 * Return node used for setting user interface options.
	 * @return DefaultMutableTreeNode
	 */
	public static DefaultMutableTreeNode getUiNode()
	{
		return uiNode;
	}

	/**
	 * Removes the given <code>IPropertyHandler</code> <code>winSTComponent</code> from the <b>Tree</b>.
	 * The first leaf below the node matching its mode whose name equals the handler's name is removed.
	 * @param winSTComponent the <code>IPropertyHandler</code> component to be removed from the <b>Tree</b>.
	 */
	public static void removeHandler(IPropertyHandler winSTComponent)
	{
		DefaultMutableTreeNode optionNode = null;
		switch (winSTComponent.getMode())
		{
			case 1:
				optionNode = esraNode;
				break;
			case 2:
				optionNode = uiNode;
				break;
			default:
				optionNode = advancedNode;
				break;
		}
		// Matching is by toString, so distinct handlers with the same label under one node replace
		// each other. Only leaves are compared, and only the first match is removed.
		for (int i = 0; i < optionNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode child;
			if ((child = (DefaultMutableTreeNode) optionNode.getChildAt(i)).isLeaf() && child.toString().compareTo(winSTComponent.toString()) == 0)
			{
				optionNode.remove(i);
				// The count drops only when a leaf was actually removed, so adding a new handler
				// nets +1 and re-adding an existing one nets 0.
				handlerCount--;
				refresh();
				break;
			}
		}
	}

	/**
	 * Select the given <code>IPropertyHandler</code> <code>propertyHandler</code> from the <b>Tree</b>.
	 * @param propertyHandler - the <code>IPropertyHandler</code> component to select from the <b>Tree</b>.
	 * @see OptionsPanel#refreshHandler(IPropertyHandler propertyHandler)
	 */
	public static void selectHandler(IPropertyHandler propertyHandler)
	{
		// Does nothing while no options panel exists.
		OptionsPanel op = OptionsPanel.getInstance();
		if (op != null)
			op.refreshHandler(propertyHandler);
	}

	/**
	 * Refreshes the whole panel <code>OPTIONS</code>.
	 */
	private static void refresh()
	{
		OptionsPanel op = OptionsPanel.getInstance();
		if (op != null)
			op.refreshUI();
	}

	/**
	 * Gets the number of IPropertyHandler components.
	 * @return the number of IPropertyHandler components.
	 */
	public static int getHandlerCount()
	{
		return handlerCount;
	}

	public String getName()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle")
			.getString("Option_plugin");
	}

}
