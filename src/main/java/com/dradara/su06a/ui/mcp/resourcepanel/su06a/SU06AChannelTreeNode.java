package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

/**
 * All casts go to DataSourceSelectedObject whatever T is, so the user object must be one.
 */
public class SU06AChannelTreeNode<T extends DataSourceSelectedObject> extends ResourcePanelTreeNode {
    
    /**
     * Constructs a tree node for an active or configured T object.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject the active or configured object
     */
    public SU06AChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, ResourcePanelTreeNode.TYPE.LEAF);
    }
    
    
    /**
     * Returns the key, which identifies the conf element.
     * Key is needed to set the same selection after reload config.
     * @return the key, which identifies the object, must not be null
     */
    public String getKey() {
        // The key is the channel name, so two channels with the same name give the same key when
        // the selection is restored.
        return getName();
    }
    
    /**
     * Returns the name of the channel.
     */
    public String getName() {
        // Read from the user object on every call, so a renamed channel shows its new name without
        // a new node.
        return ((DataSourceSelectedObject) userObject).getManagedChannel().getChannel().getName();
    }
    
    /**
     * Returns the name of the node.
     * @return the name of the object, must not be null.
     */
    @Override
    public String toString() {
        return getName();
    }
    
    /**
     * Returns the icon which will be shown.
     */
    public Icon getIcon() {
        // A new icon is built on every call. The resource path must exist on the classpath, or
        // getResource returns null.
        return new ImageIcon(SU06AChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/su06a.gif"));
    }
    
    /**
     * returns the icon which will be shown.
     * @see #getIcon
     */
    public Icon getIcon(TreeModel model, boolean leaf) {
        // The model and leaf arguments are ignored; every state gets the same icon.
        return getIcon();
    }
    
    /**
     * Returns true, if the data source channel nodes have leaf nodes.
     */
    public boolean hasChannelLeafNode(SorterFilterTreeModel tm) {
        // Always true, whatever model is passed.
        return true;
    }
    
}
