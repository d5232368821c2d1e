/*
 * Leaf node for a TCH channel in the resource panel tree. The user object must be a
 * DcuTchChannelSO, since both the label and the key cast it and read the managed channel's name.
 * Label and key are therefore the same text, and they are read again on every call.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class DcuTchChannelTreeNode extends ResourcePanelTreeNode {

    public DcuTchChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, TYPE.LEAF);
    }

    @Override
    public String toString() {
        return ((DcuTchChannelSO) userObject).getManagedChannel().getChannel().getName();
    }
    
    @Override
    public Icon getIcon() {
        // A new ImageIcon is loaded from the classpath on every call; the two-argument overload
        // below ignores the model and the expanded state.
        return new ImageIcon(DcuTchChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/ApplicationChannel.gif"));
    }
    
    @Override
    public Icon getIcon(TreeModel model, boolean expanded) {
        return getIcon();
    }

    @Override
    public String getKey() {
        return ((DcuTchChannelSO) userObject).getManagedChannel().getChannel().getName();
    }

    @Override
    public boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel) {
        return true;
    }
    
}
