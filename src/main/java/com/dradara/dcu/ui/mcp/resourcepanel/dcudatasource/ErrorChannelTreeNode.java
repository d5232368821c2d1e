/*
 * Leaf node for an error channel. The key is the raw channel name, captured once in the
 * constructor. The label is the last element of the localized channel path, computed again on
 * every call, so label and key can differ. The weight is fixed at 1.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class ErrorChannelTreeNode extends ResourcePanelTreeNode {

    private String name;

    public ErrorChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject selectedObject) {
        super(mediator, selectedObject, TYPE.LEAF);
        name = ((ErrorChannelSO) getSelectedObject()).getManagedChannel().getChannel().getName();
        setWeight(1);
    }

    @Override
    public String toString() {
        String[] path = mediator.getMLSHandler().getLocalizedPath(getSelectedObject().getManagedChannel().getChannel());
        // Requires the localized path to have at least one element; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        return path[path.length - 1];
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon(ErrorChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/ApplicationChannel.gif"));
    }

    @Override
    public Icon getIcon(TreeModel model, boolean expanded) {
        return getIcon();
    }

    @Override
    public String getKey() {
        return name;
    }

}
