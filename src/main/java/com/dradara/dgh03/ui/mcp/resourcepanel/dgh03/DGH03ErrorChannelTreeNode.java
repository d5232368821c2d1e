/*
 * Leaf node in the resource tree for a DGH03 source's error channel. Its key is the channel name
 * captured at construction. getName reads the current name from the data source. toString shows
 * the last element of the channel's localized path.
 */
package com.dradara.dgh03.ui.mcp.resourcepanel.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03ErrorChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class DGH03ErrorChannelTreeNode extends ResourcePanelTreeNode {

    /**
     * Captured once, so the key does not follow a later rename while getName does.
     */
    private final String name;

    public DGH03ErrorChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {

        super(mediator, userObject, 1, ResourcePanelTreeNode.TYPE.LEAF);

        // getSelectedObject is usable here because super has already stored the user object; it
        // must be a DGH03ErrorChannelSO.
        name = ((DGH03ErrorChannelSO) getSelectedObject()).getManagedChannel().getChannel().getName();
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String getName() {
        DGH03DataSource dgh03DS = (DGH03DataSource) ((ISelectedObject) getUserObject()).getDataSource();
        // The name is taken from the data source's error channel, not from the channel wrapped by
        // the selected object.
        return dgh03DS.getErrorChannel().getName();
    }

    @Override
    public String toString() {
        String[] path = mediator.getMLSHandler().getLocalizedPath(getSelectedObject().getManagedChannel().getChannel());
        // Only the last path element is shown, e.g. the channel's own localized name without its
        // parent folders.
        return path[path.length - 1];
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon(DGH03ErrorChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/dgh03.gif"));
    }

    @Override
    public Icon getIcon(TreeModel model, boolean expanded) {
        return getIcon();
    }
}
