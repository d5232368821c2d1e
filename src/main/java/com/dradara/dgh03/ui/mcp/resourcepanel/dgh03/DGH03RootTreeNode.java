/*
 * Top folder node of a DGH03 source in the resource tree, with a constant key and a label
 * localized from the DGH03DataSourceMLS bundle.
 */
package com.dradara.dgh03.ui.mcp.resourcepanel.dgh03;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class DGH03RootTreeNode extends ResourcePanelTreeNode {

    public DGH03RootTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, 2, ResourcePanelTreeNode.TYPE.FOLDER);
    }

    @Override
    public String getKey() {
        // Constant, so every DGH03 root node has the same key.
        return "DGH03";
    }

    @Override
    public String toString() {
        // Looks up the bundle on each call, so the label follows the bundle's current locale.
        return KBResourceBundle.getBundle(("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS")).getString("DGH03");
    }
}
