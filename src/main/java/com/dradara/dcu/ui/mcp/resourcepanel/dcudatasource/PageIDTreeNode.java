/*
 * Folder node for one page id. The page id and page type are read from the DcuPageIdFolderSO user
 * object on every call. The localized label is formatted from the PageId_i pattern with the id as
 * its argument. The key joins a fixed prefix and the id, so page 5 gives PageId_5.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPageIdFolderSO;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class PageIDTreeNode extends ResourcePanelTreeNode {

    public PageIDTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, TYPE.FOLDER);
    }

    public int getPageId() {
        // The user object must be a DcuPageIdFolderSO, and toString and getKey both depend on this
        // cast.
        return ((DcuPageIdFolderSO) userObject).getPageId();
    }

    public PageType getPageType() {
        return ((DcuPageIdFolderSO) userObject).getPageType();
    }

    @Override
    public String toString() {
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("PageId_i", new Object[]{getPageId()});
    }

    @Override
    public String getKey() {
        return "PageId_" + getPageId();
    }

}
