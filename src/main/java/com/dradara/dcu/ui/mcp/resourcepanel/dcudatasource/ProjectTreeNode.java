package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

/**
 * Root folder node of a DCU data source, labelled and keyed with the name of the data source.
 */
public class ProjectTreeNode extends ResourcePanelTreeNode {

    private String name;

    public ProjectTreeNode(IResourcePanelUsedInterface mediator, DcuDataSourceSO userObject, String name) {
        super(mediator, userObject, TYPE.FOLDER);
        this.name = name;
    }

    /**
     * Follows a rename of the data source.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getKey() {
        return name;
    }
}
