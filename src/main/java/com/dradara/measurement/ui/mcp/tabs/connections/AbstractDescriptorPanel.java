/*
 * Base Swing panel that keeps the connection descriptor it edits and, optionally, the view owning
 * the OK button.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import javax.swing.JPanel;

public abstract class AbstractDescriptorPanel extends JPanel {

    protected final IOkButtonView buttonView;
    protected final IConnectionDescriptor descriptor;

    /**
     * Leaves buttonView null, so subclass code reading it must handle a missing view.
     */
    public AbstractDescriptorPanel(IConnectionDescriptor descriptor) {
        this.buttonView = null;
        this.descriptor = descriptor;
    }

    public AbstractDescriptorPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
        this.buttonView = buttonView;
        this.descriptor = descriptor;
    }
}
