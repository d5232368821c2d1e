/*
 * Folder node that groups application channels in the resource panel tree. Its label is localized
 * from the DCU data source bundle, while its key stays the fixed string Application_channels
 * whatever the locale.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class ApplicationFolderTreeNode extends ResourcePanelTreeNode {

    public ApplicationFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, TYPE.FOLDER);
    }

    @Override
    public String toString() {
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Application_channels");
    }

    @Override
    public String getKey() {
        return "Application_channels";
    }

}
