package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogFolderSO;

/**
 * This class represents a SU06A analog folder tree node.
 * The analog folder node has a folder entity for given key
 * This node doesn't have any name in MLS and it requires its own name
 */
public class SU06AAnalogFolderTreeNode extends ResourcePanelTreeNode {
    
    /** Folder name is not written in MLS of analog folder.
     */
    private String name;
    
    /**
     * Constructs a folder node for a folder object.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject holds the folder object
     * @param name folder name which will be shown
     */
    public SU06AAnalogFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {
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
        // The key comes from the folder entity, not from the name passed in, so the restored
        // selection does not depend on the display text. The user object must be an
        // SU06AAnalogFolderSO or the cast throws.
        return ((SU06AAnalogFolderSO) userObject).getFolder().getKey();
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
    
}
