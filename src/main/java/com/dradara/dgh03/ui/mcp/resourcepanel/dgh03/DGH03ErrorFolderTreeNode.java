/*
 * Tree folder node that groups a DGH03 source's error channel under a fixed label.
 */
package com.dradara.dgh03.ui.mcp.resourcepanel.dgh03;

import com.dradara.dgh03.configurationdata.datasource.so.DGH03ErrorFolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class DGH03ErrorFolderTreeNode extends ResourcePanelTreeNode {

    private final String name;

    public DGH03ErrorFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {

        super(mediator, userObject, 3, ResourcePanelTreeNode.TYPE.FOLDER);

        this.name = name;
    }

    @Override
    public String getKey() {
        // Unlike the analog and digital folder nodes, the key comes straight from the selected
        // object rather than from a folder.
        return ((DGH03ErrorFolderSO) userObject).getKey();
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
