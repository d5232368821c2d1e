/*
 * Turns a list of channels into a three-column Swing table model. Column 0 holds a Boolean check
 * flag for each row, and every other column returns the channel object itself, so the renderers
 * pick out the color or the name. The flags sit in an array sized once in the constructor, so the
 * channel list must not change length afterwards. The constructor starts every flag at false.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.ui.ChartHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Custom table model for shows the channels on the drawn plot.
 */
public class CCDChannelsTableModel extends AbstractTableModel {

    /**
     * The first two headers are blank; the third is read from the resource bundle under the key
     * "Name".
     */
    final String[] COLUMNS = {
        " ",
        " ", 
        KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Name")
    };
    // Constants
    public static final int SELECTED_COLUMN = 0;
    public static final int COLOR_COLUMN = 1;
    public static final int NAME_COLUMN = 2;
    // Members
    private List<ChartChannelData> channels = new ArrayList<>();
    /**
     * Parallel to channels, one flag per row.
     */
    private Boolean[] selected;

    public CCDChannelsTableModel(List<ChartChannelData> channels, ChartHandler ch) {
        this.channels = channels;
        // getRowCount reads channels, so the list must be assigned before this line.
        selected = new Boolean[ getRowCount() ];
        checkAll(false);
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == SELECTED_COLUMN) {
            return selected[rowIndex];
        }

        // Columns 1 and 2 both return the whole ChartChannelData, not a string.
        return this.channels.get(rowIndex);
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // A non-Boolean value is not stored, and a Boolean sent to any column writes the check
        // flag; the update event fires for the given cell either way.
        if (aValue instanceof Boolean) {
            this.selected[rowIndex] = ((Boolean) aValue);
        }

        fireTableCellUpdated(rowIndex, columnIndex);
    }
    
    /**
     * Goes through setValueAt so that each row fires its own cell-updated event.
     */
    void checkAll(boolean value ){
         for(int i=0; i< getRowCount(); i++){
             setValueAt( (value ? Boolean.TRUE : Boolean.FALSE ), i, SELECTED_COLUMN);
         }
    }
}
