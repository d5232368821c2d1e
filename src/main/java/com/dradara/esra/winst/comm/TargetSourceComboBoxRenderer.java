package com.dradara.esra.winst.comm;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the sources of the Ethernet target; the "from project" source is shown disabled while
 * the project offers no address.
 */
public class TargetSourceComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final boolean fromProjectEnabled;

    public TargetSourceComboBoxRenderer(boolean fromProjectEnabled) {
        this.fromProjectEnabled = fromProjectEnabled;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setEnabled(fromProjectEnabled || index != ST03AEthernetOptionDevicePanel.INDEX_FROM_PROJECT);
        return this;
    }
}
