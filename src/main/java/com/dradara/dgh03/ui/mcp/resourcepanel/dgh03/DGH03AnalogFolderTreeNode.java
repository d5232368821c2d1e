/*
 * Tree folder node for the analog channels of a DGH03 source, shown under a fixed label.
 */
package com.dradara.dgh03.ui.mcp.resourcepanel.dgh03;

import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogFolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class DGH03AnalogFolderTreeNode extends ResourcePanelTreeNode {

    /**
     * Set once in the constructor and used for both getName and toString.
     */
    private String name;

    public DGH03AnalogFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {
        super(mediator, userObject, 1, ResourcePanelTreeNode.TYPE.FOLDER);
        this.name = name;
    }

    @Override
    public String getKey() {
        // Requires a DGH03AnalogFolderSO user object; any other type fails with a
        // ClassCastException.
        return ((DGH03AnalogFolderSO) userObject).getFolder().getKey();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
