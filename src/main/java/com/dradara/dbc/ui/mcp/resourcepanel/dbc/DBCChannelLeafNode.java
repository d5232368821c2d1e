package com.dradara.dbc.ui.mcp.resourcepanel.dbc;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.expression.ExpressionChannelLeafNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

/**
 * Resource panel leaf for one DBC channel, labelled and keyed by the channel name.
 */
public class DBCChannelLeafNode extends ResourcePanelTreeNode {
	private String name;

	/**
	 * Creates a leaf node for a DBC channel.
	 * 
	 * @param userObject
	 *            User object.
	 */
	public DBCChannelLeafNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
		super(mediator, userObject, TYPE.LEAF);
		// The name is captured once here. A later rename of the channel shows up only if setName
		// is called.
		this.name = this.getSelectedObject().getManagedChannel().getChannel().getName();
	}

	public String getKey() {
		return this.name;
	}

	/**
	 * Gets the icon of the channel node.
	 * 
	 * @return Channel icon.
	 */
	public Icon getIcon() {
		// Loads the icon from the classpath through ExpressionChannelLeafNode's class, creating a
		// new ImageIcon on every call.
		return new ImageIcon(ExpressionChannelLeafNode.class.getResource("/com/dradara/brick/graphics/icons/SniffedVariable.gif"));
	}

	public Icon getIcon(TreeModel tm, boolean selected) {
		return getIcon();
	}

	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Always true, since this node is itself a channel leaf.
	 */
	public boolean hasChannelLeafNode(SorterFilterTreeModel model) {
		return true;
	}

	/**
	 * Sets the name of the node.
	 * 
	 * @param name
	 *            of the leaf variable
	 */
	public void setName(String name) {
		this.name = name;
	}
}
