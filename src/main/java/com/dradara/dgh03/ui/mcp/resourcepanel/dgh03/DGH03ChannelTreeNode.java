/*
 * Leaf node in the resource tree for one analog or digital DGH03 channel. Its key, name and label
 * all come from the channel's current name, read on each call, so a renamed channel shows its new
 * name.
 */
package com.dradara.dgh03.ui.mcp.resourcepanel.dgh03;

import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DigitalChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class DGH03ChannelTreeNode extends ResourcePanelTreeNode {

    public DGH03ChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, ResourcePanelTreeNode.TYPE.LEAF);
    }

    @Override
    public String getKey() {
        // The key is the channel name, so two channels with the same name give equal keys.
        return getName();
    }

    @Override
    public String getName() {
        // Any user object that is not an analog channel SO is cast as a digital one and fails with
        // a ClassCastException if it is neither.
        if (userObject instanceof DGH03AnalogChannelSO) {
            return ((DGH03AnalogChannelSO) userObject).getManagedChannel().getChannel().getName();
        } else {
            return ((DGH03DigitalChannelSO) userObject).getManagedChannel().getChannel().getName();
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Icon getIcon() {
        // Builds a new icon from the classpath resource on every call.
        return new ImageIcon(DGH03ChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/dgh03.gif"));
    }

    @Override
    public Icon getIcon(TreeModel model, boolean expanded) {
        return getIcon();
    }

    @Override
    public boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel) {
        // The node is itself a channel leaf, so the answer does not depend on the sorter model.
        return true;
    }
}
