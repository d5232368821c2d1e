package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shown instead of a descriptor editor when the selected connection cannot be chosen; it only
 * displays a notice.
 */
public class EmptyConnectionPanel extends AbstractDescriptorPanel {

    public EmptyConnectionPanel(IConnectionDescriptor descriptor, String message) {
        super(descriptor);
        setLayout(new BorderLayout());
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(label, BorderLayout.NORTH);
    }
}
