package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

/**
 * This class represents a SU06A root tree node. This node has all SU06A data
 * source elements.
 */
public class SU06ARootTreeNode extends ResourcePanelTreeNode {
    
    /**
     * Constructs a tree node for an active configured data source.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject the active data source
     */
    public SU06ARootTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, (1), ResourcePanelTreeNode.TYPE.FOLDER);
    }
    
    /**
     * Returns the key, which identifies the conf element.
     * Key is needed to set the same selection after reload config.
     * @return the key, which identifies the object, must not be null
     */
    public String getKey() {
        // A constant key, so every root node of this kind restores to the same selection.
        return "SU06A";
    }
    
    private static final String mls = "com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS";

    /**
     * Returns the localized name to show.
     */
    @Override
    public String toString() {        
        // Fetched from the bundle on each call, not cached. The bundle key is the same text as
        // getKey.
        return KBResourceBundle.getBundle(mls).getString("SU06A");
    }
    
}
