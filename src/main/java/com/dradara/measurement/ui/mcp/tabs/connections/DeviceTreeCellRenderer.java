/*
 * Draws each device tree row with the standard Swing tree look, then adjusts two kinds of leaf. A
 * leaf MarkedConnectionNode gets a checkmark or a problem icon depending on isDeviceFound. A leaf
 * ConnectionNode flagged as default is drawn disabled. The two icons are loaded once into static
 * fields and shared by every renderer instance.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The purpose of this class is to provide the tree in the dialog with icons
 * according to the status of the device.
 */
public class DeviceTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final Icon DEVICE_MATCHED = new ImageIcon(
            DeviceTreeCellRenderer.class
                    .getResource("/com/dradara/util/graphics/icons/checkmark.gif"));

    private static final Icon DEVICE_MISSING = new ImageIcon(
            DeviceTreeCellRenderer.class
                    .getResource("/com/dradara/util/graphics/icons/major_problem.gif"));

    IConnectionsTabUsedInterface mediator;

    public DeviceTreeCellRenderer(IConnectionsTabUsedInterface med) {
        mediator = med;
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree,
            final Object value, final boolean sel, final boolean expanded,
            final boolean leaf, final int row, final boolean hasFocus) {
    
        // The superclass sets this renderer's text, colours, enabled state and default icon on
        // every call, so an icon or disabled state left from the previous row is reset here.
        final Component treeCellRendererComponent = super
                .getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                        row, hasFocus);
        
    
        // Only leaves are checked, so a MarkedConnectionNode that has children keeps the normal
        // folder icon.
        if (leaf && value instanceof MarkedConnectionNode) {
    
            MarkedConnectionNode node = (MarkedConnectionNode) value;
    
            if (node.isDeviceFound())
                this.setIcon(DEVICE_MATCHED);
            else
                this.setIcon(DEVICE_MISSING);
        }
        // This check is separate from the one above, so a marked default leaf gets its status icon
        // and is also shown disabled.
        if(leaf && value instanceof ConnectionNode && ((ConnectionNode) value).isDefault()){
            // default nodes are shown disabled
            treeCellRendererComponent.setEnabled(false);
        }
    
        // Returns this, the same object the superclass returned, so the icon and enabled changes
        // above are what gets painted.
        return this;
    }

}
