package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.MeasuredChannel;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the measured channel attached to an output channel by its short name, the same name the
 * attached channel editor offers; no attached channel shows as blank.
 */
public class AttachedChannelRenderer extends DefaultTableCellRenderer {

    private final SU06AMLSHelper helper;

    public AttachedChannelRenderer(SU06AMLSHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof MeasuredChannel ? helper.getShortName((MeasuredChannel) value) : "");
    }
}
