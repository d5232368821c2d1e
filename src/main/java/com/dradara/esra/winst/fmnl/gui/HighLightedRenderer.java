/*
 * Renders a log table cell by taking the whole record the model put in it and picking the field
 * for the cell's column, right-aligned. All-ones values in the two user data columns are shown as
 * blank, timestamps and uptimes are formatted as text, and a record reporting isPreviousMissing is
 * painted red.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.fmnl.controll.DuringFormatFromBundle;
import com.dradara.esra.winst.fmnl.data.LogData;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class HighLightedRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

    private final LogDataColumn[] columns;
    /**
     * All-ones 16-bit value, 65535, that the USER_DATA column shows as blank.
     */
    private static final int UNSIGNED_SHORT_NULL = 0xFFFF;
    /**
     * All-ones 32-bit value, 4294967295, that the USERDATA column shows as blank.
     */
    private static final long UNSIGNED_INT_NULL = 0xFFFFFFFFL;

    public HighLightedRenderer(LogDataColumn[] columns) {
        this.columns = columns;
        this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object ret;
        // The column index given by JTable indexes columns directly, so the array order must match
        // the table's displayed column order.
        LogDataColumn col = this.columns[column];
        LogData data = (LogData) value;
        switch (col) {
            case SERVICE_ID:
                ret = data.getServiceId();
                break;
            case CAUSE:
                ret = data.getCause();
                break;
            case SECTION:
                ret = data.getSection();
                break;
            case ERROR_NUMBER:
                ret = data.getErrorNumber();
                break;
            case TEXT_ID:
                ret = data.getTextId();
                break;
            case USER_DATA:
                ret = toNullableInt(data.getUserData());
                break;
            case SEQUENCE:
                ret = data.getSequence();
                break;
            case USERDATA:
                ret = toNullableLong(data.getUserData2());
                break;
            case CALLER_ADDRESS:
                ret = data.getCallerAddr();
                break;
            case TIMESTAMP:
                // Raw seconds are scaled to milliseconds and shifted by a fixed offset: raw 60
                // gives 60000 + 883612800000 = 883612860000 ms, then formatted with
                // formatInProjectZone.
                Date timestamp = new Date((data.getTimestamp() * 1000L) + 883612800000L);
                ret = TimeFormatTransmitter.getInstance().formatInProjectZone(TimeFormatTransmitter.dateTimeSecondFormat, timestamp);
                break;
            case SYSTEM_UPTIME:
                // A new formatter is created for each uptime cell rendered.
                DuringFormatFromBundle df = new DuringFormatFromBundle();
                ret = df.formatDuration(data.getSystemUpTime());
                break;
            case INDEX:
                ret = data.getIndex();
                break;
            default:
                ret = null;
        }
        // The superclass sets the text, empty for null, and resets colours from the selection
        // state, so red must be applied after this call.
        Component component = super.getTableCellRendererComponent(table, ret, isSelected, hasFocus, row, column);
        if (data.isPreviousMissing()) {
            component.setForeground(Color.red);
        }
        return component;
    }

    /**
     * Boxes the value, or returns null for the sentinel so the superclass renders an empty cell.
     */
    private Object toNullableInt(int value) {
        return value == UNSIGNED_SHORT_NULL ? null : value;
    }

    private Object toNullableLong(long value) {
        return value == UNSIGNED_INT_NULL ? null : value;
    }
}
