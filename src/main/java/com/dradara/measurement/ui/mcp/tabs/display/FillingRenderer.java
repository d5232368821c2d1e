/*
 * Shows a channel's filling flag as a check box in a plot properties table, or an empty panel
 * where no box applies. The same two components are reused for every cell. The box is enabled only
 * while the stored plot type is LOGICAL. setPlotType changes that for every cell painted
 * afterwards.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Filling Renderer.
 */
public class FillingRenderer implements TableCellRenderer {

    private JCheckBox checkBox = new JCheckBox();
    private JPanel noLabel = new JPanel();
    /**
     * Read on every paint, so changing it takes effect on the next repaint without installing a
     * new renderer.
     */
    private MeasurementPlot.PlotType type;

    /**
     * @param t plot type
     */
    public FillingRenderer(MeasurementPlot.PlotType t) {

        checkBox.setOpaque(true);
        checkBox.setBorder(new EmptyBorder(1, 1, 1, 1));
        checkBox.setText("");
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);

        this.type = t;
    }

    /**
     * @param t plot type
     */
    public void setPlotType(MeasurementPlot.PlotType t) {
        type = t;
    }

    /**
     * Get table cell renderer component.
     * @return Component
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // channel type 3 gets no filling check box
        if (!(value instanceof DisplayedChannel)
                || ((PlotPropertiesTableModel) table.getModel()).getDisplayedChannel(table.getRowSorter().convertRowIndexToModel(row)).getDisplayableChannel().getChannel().getChannelType() == 3) {
            // The channel-type test requires the table to have a row sorter and a
            // PlotPropertiesTableModel. The view row is converted to a model row before the
            // channel is read. Neither component reflects the selection state.
            return noLabel;
        } else {
            checkBox.setSelected(((DisplayedChannel) value).getFillingMode() == DisplayedChannel.FillingMode.FILL);
            checkBox.setEnabled(type == MeasurementPlot.PlotType.LOGICAL);
            return checkBox;
        }
    }
}
