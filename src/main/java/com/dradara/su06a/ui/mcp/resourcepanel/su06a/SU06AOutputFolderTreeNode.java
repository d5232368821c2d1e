package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputFolderSO;

/**
 * This class represents an SU06A folder tree node.
 * The folder node has a folder entity for given key
 * This node doesn't have any name in MLS and it requires its own name
 */
public class SU06AOutputFolderTreeNode extends ResourcePanelTreeNode {
    
    /** Folder name is not written in MLS of output folder.
     */
    private String name;
    
    /**
     * Constructs a folder node for a folder object.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject holds the folder object
     * @param name folder name which will be shown
     */
    public SU06AOutputFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {
        // Built as a FOLDER node. The display name is kept here because the folder has no MLS text
        // of its own.
        super(mediator, userObject, ResourcePanelTreeNode.TYPE.FOLDER);
        this.name = name;
    }
    
    /**
     * Returns the key, which identifies the conf element.
     * Key is needed to set the same selection after reload config.
     * @return the key, which identifies the object, must not be null
     */
    public String getKey() {
        // The key comes from the folder entity, not from the shown name. The user object must be
        // an SU06AOutputFolderSO.
        return ((SU06AOutputFolderSO) userObject).getFolder().getKey();
    }
    
    /**
     * Gets the name which will be shown in the resource panel.
     * @see #toString
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the localized name to show.
     * @return localized name
     * @see #getName
     */
    @Override
    public String toString() {
        // Returns the constructor argument unchanged, so a null name shows as null.
        return name;
    }
    
    /**
     * Returns the weight which controls the folder sorting of the resource
     * panel. The lower is the more to the top.
     */
    public int getWeight() {
        // Weight 4 places this folder above the error channel node, which has weight 5.
        return 4;
    }
    
}
