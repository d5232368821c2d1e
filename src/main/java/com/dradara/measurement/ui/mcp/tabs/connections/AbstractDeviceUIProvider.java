/*
 * Abstract per-device-type provider for the connections tab: it builds the editing panel and the
 * tree node for a descriptor, reports whether OK may be enabled and runs the OK action with that
 * panel and descriptor.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;

import java.util.List;

public abstract class AbstractDeviceUIProvider {
    protected static final String TYPE = "type";

    public abstract AbstractDescriptorPanel createPanel(IOkButtonView view, IConnectionDescriptor descriptor);

    public abstract ConnectionNode createNode(IConnectionDescriptor descriptor, List<Connection> list);

    public abstract boolean isOkButtonEnabled();

    public abstract void okAction(AbstractDescriptorPanel descriptorPanel, IConnectionDescriptor descriptor);
}
