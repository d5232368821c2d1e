/*
 * Folder node that groups error channels. It returns the fixed key Error_channels, and the same
 * text is the lookup key for its localized label in the DCU data source bundle.
 */
package com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class ErrorChannelsTreeNode extends ResourcePanelTreeNode {

    private static final String ERROR_CHANNELS = "Error_channels";

    /**
     * Passed to the superclass constructor in the same argument position where DcuTreeNode passes
     * 1.
     */
    private static final int MAX_NODE_NUMBER = 31;

    public ErrorChannelsTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
        super(mediator, userObject, MAX_NODE_NUMBER, TYPE.FOLDER);
    }

    @Override
    public String getKey() {
        return ERROR_CHANNELS;
    }

    @Override
    public String toString() {
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(ERROR_CHANNELS);
    }

}
