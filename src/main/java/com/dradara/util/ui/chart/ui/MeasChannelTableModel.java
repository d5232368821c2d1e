/*
 * A read-only two-column table model over a snapshot of the container's displayable channels taken
 * at construction. Each cell of a row returns the channel object itself, and the colour renderer
 * and the name comparator both work from that object.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MeasChannelTableModel extends AbstractTableModel {

        private List<IDisplayableChannel> measuredChannels;
        MeasurementContainer mc;
        static final String DISPLAY_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
        public static final int NUM_OF_COLUMNS = 2;
        /**
         * The colour column has an empty header; the name header is looked up from the resource
         * bundle when the model is built.
         */
        public String COLUMNS[] = {"", KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("Name")};

        public static final int COLOR_COLUMN = 0;
        public static final int NAME_COLUMN = 1;

        public MeasChannelTableModel(MeasurementContainer mc) {
            this.mc = mc;
            // Copied into a new list, so later changes to the container's channel map do not
            // change the rows.
            measuredChannels = new ArrayList<IDisplayableChannel>(mc.getDisplayableChannelMap().getChannels());
        }

        /**
         * Edits are dropped, so the model stays read-only.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        }

        public int getRowCount() {
            return measuredChannels.size();
        }

        public int getColumnCount() {
            return  NUM_OF_COLUMNS;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The column index is ignored; both columns hold the channel for the row.
            return measuredChannels.get(rowIndex);
        }


}
