/*
 * Table model for the channels tab: each row is a data-source channel, the first two columns are
 * action columns with no value, and the third shows the channel's original name under a path that
 * is shortened relative to the preselected object. Row actions are forwarded to the
 * IChannelsTabUsedInterface, with withSelection false for managed-only adds and true for adds that
 * also select for measurement. The preselection is set through selectedObjectChanged and read on
 * every getValueAt.
 */
package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ChannelsTableModel extends AbstractTableModel {

    /**
     * Only NAME_COLUMN returns a value; ADD_COLUMN and ADD_SELECTED_COLUMN always return null from
     * getValueAt.
     */
    public static final int ADD_COLUMN = 0;
    public static final int ADD_SELECTED_COLUMN = 1;
    public static final int NAME_COLUMN = 2;

    /**
     * The length of this array sets the column count; the two action columns have empty headers.
     */
    public String[] COLUMNS = {
        "",
        "",
        "<HTML><B>" + ChannelsTabResourceBundle.getString("Original_name") + "</B></HTML>"
    };

    /**
     * The list is held by reference, so clearChannels empties the caller's list, while setChannels
     * replaces the reference.
     */
    private List<IDSChannel> channels;
    private final IChannelsTabUsedInterface mediator;
    private ISelectedObject preselection = null;

    public ChannelsTableModel(List<IDSChannel> channels, IChannelsTabUsedInterface mediator) {
        this.channels = channels;
        this.mediator = mediator;
    }

    /**
     * Maps view row indexes to channels in the given order; an index outside the list throws.
     */
    private List<IDSChannel> getChannels(int[] rows) {
        List<IDSChannel> channelList = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            channelList.add(channels.get(rows[i]));
        }
        return channelList;
    }

    public void selectedObjectChanged(ISelectedObject iso, List<ISelectedObject> siblingsWithISO) {
        // The object is compared by reference and only stored; the sibling list is ignored.
        if (preselection != iso) {
            preselection = iso;
        }
    }

    public void clearChannels() {
        channels.clear();
        fireTableDataChanged();
    }

    public void setChannels(List<IDSChannel> channels) {
        this.channels = channels;
        fireTableDataChanged();
    }

    public void addSelectedChannel(int row) {
        mediator.ct_addChannelToManagedChannels(channels.get(row), true);
    }

    public void addManagedChannel(int[] rows) {
        mediator.ct_addChannelsToManagedChannels(getChannels(rows), false);
    }

    public void addSelectedChannel(int[] rows) {
        mediator.ct_addChannelsToManagedChannels(getChannels(rows), true);
    }

    public void addManagedChannel(int row) {
        mediator.ct_addChannelToManagedChannels(channels.get(row), false);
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
        // An out-of-range row yields null instead of throwing, which lets getColumnClass probe row
        // 0 of an empty table.
        if (rowIndex >= channels.size() || rowIndex < 0) {
            return null;
        }
        IDSChannel channel = channels.get(rowIndex);
        switch (columnIndex) {
            case NAME_COLUMN:
                return getOriginalChannelPathByPreselection(channel, preselection, mediator.getMLSHandler());
            default:
                return null;
        }
    }

    /**
     * Example: with a selected path of length 2 and a channel path [a,b,c,d] from the same data
     * source, the tail [c,d] is localized and d becomes the original name. An equal length keeps
     * only the last element. A shorter channel path, a null selection or path, or a different data
     * source uses the full localized path.
     */
    public static String getOriginalChannelPathByPreselection(IChannel channel, ISelectedObject iso, IMLSHandler mlsHandler) {
        String[] channelPath = channel.getPath();
        if (iso == null || iso.getPath() == null || !iso.getDataSource().equals(channel.getDataSource())) {
            channelPath = mlsHandler.getLocalizedPath(channel);
        } else {
            if (iso.getPath().length == channelPath.length) {
                channelPath = mlsHandler.getLocalizedPath(channel.getDataSource(), new String[]{channelPath[channelPath.length - 1]});
            } else if (channelPath.length > iso.getPath().length) {
                channelPath = mlsHandler
                    .getLocalizedPath(channel.getDataSource(), copyTail(channelPath, channelPath.length - iso.getPath().length));
            } else {
                channelPath = mlsHandler.getLocalizedPath(channel);
            }
        }

        // The last element is always overwritten with the original name, so the localized path
        // must have at least one element.
        channelPath[channelPath.length - 1] = channel.getOriginalName();

        return ChannelHandler.getPathAsString(channelPath);
    }

    private static String[] copyTail(String[] src, int length) {
        if (length > src.length) {
            throw new InvalidParameterException("Source length (" + src.length + ") is less than required length (" + length + ")");
        }
        String[] result = new String[length];
        // Example: src [a,b,c,d] with length 2 gives offset 2 and the result [c,d].
        int offset = src.length - length;
        for (int i = 0; i < length; i++) {
            result[i] = src[i + offset];
        }
        return result;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The class comes from row 0, so an empty table or a null cell reports Object.class; the
        // name column reports String when rows exist.
        Object o = getValueAt(0, columnIndex);
        if (o == null) {
            return Object.class;
        }
        return o.getClass();
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }


}
