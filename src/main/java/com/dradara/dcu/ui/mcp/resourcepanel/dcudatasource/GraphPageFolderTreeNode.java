/*
 * Folder node for graph pages in the resource panel tree. Its key is the fixed string GRAPH_PAGE,
 * and the same text is the key for its localized label in the DCU data source bundle.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class GraphPageFolderTreeNode extends ResourcePanelTreeNode {

    public GraphPageFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, TYPE.FOLDER);
    }

    @Override
    public String toString() {
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("GRAPH_PAGE");
    }

    @Override
    public String getKey() {
        return "GRAPH_PAGE";
    }

}
