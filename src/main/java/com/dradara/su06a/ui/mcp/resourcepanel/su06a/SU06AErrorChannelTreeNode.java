package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorChannelSO;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class SU06AErrorChannelTreeNode extends ResourcePanelTreeNode {
    
    /** The channel name, which is not localized.
     */
    private final String name;
    
    /**
     * Constructs a leaf node for an error channel object.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject holds the error channel object
     */
    public SU06AErrorChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, ResourcePanelTreeNode.TYPE.LEAF);
        // The name is read once here, so getKey stays fixed for this node even if the channel is
        // renamed later. The selected object must be an SU06AErrorChannelSO.
        name = ((SU06AErrorChannelSO)getSelectedObject()).getManagedChannel().getChannel().getName();
    }
    
    /**
     * Returns the key, which identifies the conf element.
     * Key is needed to set the same selection after reload config.
     * @return the key, which identifies the object, must not be null
     */
    public String getKey() {
        return name;
    }
    
    /**
     * Returns the name of the error channel of the data source.
     */
    public String getName() {
        // Reads the data source's error channel on each call rather than the stored field, so it
        // can differ from getKey.
        return ((SU06ADataSource) ((ISelectedObject)getUserObject()).getDataSource()).getErrorChannel().getName();
    }
    
    /**
     * Returns the name of the node.
     */
    @Override
    public String toString() {
        // Shows only the last segment of the localized path: a path of "A", "B", "C" shows "C". An
        // empty path array would throw here.
        String[] path = mediator.getMLSHandler().getLocalizedPath(getSelectedObject().getManagedChannel().getChannel());
        return path[path.length-1];
    }
    
    /**
     * Returns the icon which will be shown, see Icon note in the Jdoc of
     * {@link javax.swing.JLabel}.
     */
    public Icon getIcon() {
        return new ImageIcon(SU06AErrorChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/su06a.gif"));
    }
    
    /**
     * returns the icon which will be shown.
     * @see #getIcon
     */
    public Icon getIcon(TreeModel model, boolean leaf) {
        return getIcon();
    }
    
    /**
     * Returns the weight which controls the folder sorting of the resource
     * panel. The lower is the more to the top.
     */
    public int getWeight() {
        // Weight 5 sorts this node below the output folder, which has weight 4.
        return 5;
    }
}
