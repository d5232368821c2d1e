package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.ui.dnd.MeasuredChannelListDND;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the measured channels of a measurement (MeasChannelTableModel): the colour the channel
 * is drawn in and its name. Channels are dragged from it into the plots.
 */
public class MeasChannelTable extends JTable {

    private final MeasChannelTableColorRenderer colorRenderer = new MeasChannelTableColorRenderer();

    private final DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            setText(value instanceof IDisplayableChannel ? ((IDisplayableChannel) value).getName() : "");
        }
    };

    public MeasChannelTable(MeasurementContainer mc) {
        super();
        setTransferHandler(new MeasuredChannelListDND(mc, this));
    }

    /**
     * Sets the handler whose windows tell the colours of the channels.
     */
    public void setHandler(MeasChannelListWindowHandler handler) {
        colorRenderer.setHandler(handler);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return convertColumnIndexToModel(column) == MeasChannelTableModel.COLOR_COLUMN ? colorRenderer : nameRenderer;
    }
}
