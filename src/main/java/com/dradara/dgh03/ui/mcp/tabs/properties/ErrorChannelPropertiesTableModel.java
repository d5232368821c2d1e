package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.util.KBResourceBundle;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ErrorChannelPropertiesTableModel extends AbstractTableModel {

    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    /**
     * This value must match the length of COLUMNS, and NAME_COLUMN must stay below it, since
     * getColumnName indexes COLUMNS directly.
     */
    public static final int NUM_OF_COLUMNS = 1;
    /**
     * Column names array.
     */
    public String[] COLUMNS = {
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Name")};
    public static final int NAME_COLUMN = 0;
    /**
     * List of error channels, for which information shall be presented.
     */
    private List<DGH03ErrorChannel> channels;
    private IErrorChannelProperties mediator;

    /**
     * Creates new instance.
     *
     * @param channels the list of error channels, for which information shall be presented
     * @param mediator the mediator object
     */
    public ErrorChannelPropertiesTableModel(List<DGH03ErrorChannel> channels,
                                            IErrorChannelProperties mediator) {
        // The list is kept by reference. The row order is its order, and getErrorChannel and the
        // panel's selectRow rely on that.
        this.channels = channels;
        this.mediator = mediator;
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DGH03ErrorChannel channel = channels.get(rowIndex);
        switch (columnIndex) {
            // name column
            case NAME_COLUMN:
                // Only the last localized path segment is shown, so a path of {"A", "B", "Err1"}
                // gives "Err1".
                String[] path = mediator.getMLSHandler().getLocalizedPath(channel);
                return path[path.length - 1];
        }
        // Any column other than NAME_COLUMN yields null.
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public String getColumnName(int column
    ) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Returns the error channel from the position <code>i</code>.
     *
     * @param i the position of the error channel
     * @return the error channel
     */
    public DGH03ErrorChannel getErrorChannel(int i) {
        return channels.get(i);
    }

    void updateModel(List<DGH03ErrorChannel> errorChannels,
                     ErrorChannelPropertiesView mediator) {
        channels = errorChannels;
        this.mediator = mediator;
        // JTable clears its selection on a full data change, which is why updatePanel calls
        // selectRow afterwards.
        fireTableDataChanged();
    }
}
