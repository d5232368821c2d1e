package com.dradara.su06a.ui.mcp.resourcepanel.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorFolderSO;

/**
 * This class represents an SU06A Error folder tree node.
 * The error folder node has a folder entity for given key
 * This node doesn't have any name in MLS and it requires its own name
 */
public class SU06AErrorFolderTreeNode extends ResourcePanelTreeNode {
    
    /** Folder name is not written in MLS of error folder.
     */
    private final String name;
    /** Constructs a folder node for a folder object.
     * @param mediator mediates transfers between MCP and resource panel
     * @param userObject holds the folder object
     * @param name folder name which will be shown
     */
    public SU06AErrorFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {
        super(mediator, userObject, ResourcePanelTreeNode.TYPE.FOLDER);
        // The name is final; the shown text is fixed for the life of the node.
        this.name = name;
    }
    
    /** Returns the key, which identifies the conf element.
     * Key is needed to set the same selection after reload config.
     * @return the key, which identifies the object, must not be null
     */
    public String getKey() {
        // Unlike the other folder nodes, the key is taken from the SO itself, not from
        // getFolder(). The user object must be an SU06AErrorFolderSO.
        return ((SU06AErrorFolderSO) userObject).getKey();
    }
    
    /** Gets the name which will be shown in the resource panel.
     * @see #toString
     */
    public String getName() {
        return name;
    }
    
    /** Returns the localized name to show.
     * @return localized name
     */
    @Override
    public String toString() {
        // Returns the constructor argument unchanged, so a null name shows as null.
        return name;
    }
    
}
