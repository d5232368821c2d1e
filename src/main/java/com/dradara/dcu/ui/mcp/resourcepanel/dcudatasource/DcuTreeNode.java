/*
 * Folder node for one DCU in the resource panel tree. The label and key come from the DCU's full
 * name, read once in the constructor, so a later change to the name does not show. The sort weight
 * is the DCU node number, read again on every call.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class DcuTreeNode extends ResourcePanelTreeNode {

    private String name;

    public DcuTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, 1, TYPE.FOLDER);
        // The user object must be a DcuSO; any other type throws ClassCastException here.
        name = ((DcuSO) getSelectedObject()).getDcu().getFullName();
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public int getWeight() {
        return ((DcuSO) getSelectedObject()).getDcu().getNodeNumber();
    }

}
