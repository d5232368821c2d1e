/*
 * Shows a list of channels, each row holding a color, a formatted value and a unit, spread over
 * four tables laid side by side in a scroll pane. setChannels rebuilds all four models from
 * parallel lists of channels and data, dealing the channels round-robin across the tables.
 * updateChannelValue later rewrites one channel's value cell, throttled per channel through the
 * channelToTimes map of last-update times. Both methods are synchronized on the panel. The tables
 * are registered with the transmitter in the constructor and unregistered by close, and focus
 * requests go to the first table or, when the panel is hidden, to the parent GraphicPanel.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class ChannelListPanel extends JPanel {
    /**
     * Rows per table for the last channel list: the channel count divided by four, rounded up.
     * Both setChannels and computeHeight write it.
     */
    public int rowNumber = 0;

    private GraphicPanel parentGraphicPanel;

    DisplayTransmitter transmitter;

    DisplayProperties properties;

    /**
     * Maps each displayed channel to the time in milliseconds of its last accepted value update. A
     * zero entry lets the next update through at once.
     */
    HashMap channelToTimes = new HashMap();

    /**
     * The tables must exist before initComponents, which links and places them, and the models are
     * read only after it. Each table is registered both as a global key listener on the
     * transmitter's panel and as a transmitter listener. When properties is null, the throttle map
     * starts empty.
     */
    public ChannelListPanel(final GraphicPanel panel, DisplayTransmitter tr, DisplayProperties properties) {

        parentGraphicPanel = panel;
        this.transmitter = tr;
        this.properties = properties;
        table1 = new ChannelListTableStyle(this);
        table2 = new ChannelListTableStyle(this);
        table3 = new ChannelListTableStyle(this);
        table4 = new ChannelListTableStyle(this);
        tr.getPanel().addGlobalKeyListener(table1);
        tr.getPanel().addGlobalKeyListener(table2);
        tr.getPanel().addGlobalKeyListener(table3);
        tr.getPanel().addGlobalKeyListener(table4);
        initComponents();
        tModel1= ((DefaultTableModel) table1.getModel());
        tModel2= ((DefaultTableModel) table2.getModel());
        tModel3= ((DefaultTableModel) table3.getModel());
        tModel4= ((DefaultTableModel) table4.getModel());
        
        setFocusable(true);
        if (properties != null) {
            // Seeds every configured channel with time zero so its first update is never
            // throttled.
            for (int i = 0; i < properties.getChannels().size(); i++) {
                channelToTimes.put(properties.getChannels().get(i), new Long(0));
            }
        }
        transmitter.addListener(table1);
        transmitter.addListener(table2);
        transmitter.addListener(table3);
        transmitter.addListener(table4);
    }

    /**
     * Undoes the four transmitter registrations made in the constructor, so the transmitter stops
     * feeding these tables.
     */
    public void close() {
        transmitter.removeListener(table1);
        transmitter.removeListener(table2);
        transmitter.removeListener(table3);
        transmitter.removeListener(table4);
    }

    DisplayTransmitter getTransmitter() {
        return this.transmitter;
    }

    DisplayProperties getProperties() {
        return this.properties;
    }

    /**
     * True when the panel itself or any of its four tables holds keyboard focus.
     */
    public boolean hasAnyFocus() {
        return hasFocus() || table1.hasFocus() || table2.hasFocus() || table3.hasFocus() || table4.hasFocus();
    }

    /**
     * Computes the pixel height needed to show all rows: the channel count divided by four and
     * rounded up, times the first table's row height, plus two. For example, 6 channels give 2
     * rows, and with a row height of 16 the result is 34. It also overwrites rowNumber.
     */
    private int computeHeight(List channels) {
        if (channels.size() % 4 == 0)
            rowNumber = channels.size() / 4;
        else
            rowNumber = (channels.size() / 4) + 1;
        return rowNumber * table1.getRowHeight() + 2;
    }

    /**
     * Uses table1 for all four, since every table is built with the same constructor arguments.
     */
    public int getRowHeight() {
        return table1.getChannelRowHeight();

    }

    public GraphicPanel getCurvePanel() {
        return parentGraphicPanel;
    }

    public TimeCursorNavigator getScaling() {
        return parentGraphicPanel.getFindTriggerAction();
    }

    public MoveCurveAction getMoveCurveAction() {
        return parentGraphicPanel.getMoveCurveAction();
    }

    /**
     * Links the four tables in a ring for navigation and lays them out side by side in a scroll pane.
     */

    private void initComponents() {
        setLayout(new GridBagLayout());

        // table4's next link points back to table1 and table1's previous link to table4, so
        // navigation wraps in both directions.
        table1.setNextTable(table2);
        table1.setPreTable(table4);
        table2.setNextTable(table3);
        table2.setPreTable(table1);
        table3.setNextTable(table4);
        table3.setPreTable(table2);
        table4.setNextTable(table1);
        table4.setPreTable(table3);

        panelWithTables = new JPanel();
        jScrollPane1  = new JScrollPane();
        // With horizontal scrolling disabled, the four tables always share the visible width and
        // overflow only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        panelWithTables.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        panelWithTables.setLayout(new GridBagLayout());
        // Every table gets equal horizontal weight and horizontal fill, so spare width is split
        // evenly among the four.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelWithTables.add(table1, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelWithTables.add(table2, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelWithTables.add(table3, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelWithTables.add(table4, gridBagConstraints);
        
        jScrollPane1.setViewportView(panelWithTables);
        // A zero minimum size lets the enclosing layout shrink the list all the way.
        jScrollPane1.setMinimumSize(new Dimension(0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
       
    }

    private static long serialVersionUID = 0L;

    /**
     * Models of the four tables, cached after initComponents; setChannels clears and resizes them
     * directly.
     */
    private DefaultTableModel  tModel1;
    private DefaultTableModel  tModel2;
    private DefaultTableModel  tModel3;
    private DefaultTableModel  tModel4;
    private ChannelListTableStyle table1;

    private ChannelListTableStyle table2;

    private ChannelListTableStyle table3;

    private ChannelListTableStyle table4;
    private JPanel panelWithTables;
    private javax.swing.JScrollPane jScrollPane1;


    /**
     * Writes a fresh value into the row whose channel alias equals the given channel's alias. Rows
     * are scanned in order and, within a row, from table1 to table4, so with duplicate aliases
     * only the first hit is updated; a channel that is not shown is ignored. table1's row count
     * bounds the scan, which works because setChannels gives all four models the same count.
     */
    public synchronized void updateChannelValue(DisplayableChannel channel, Data data) {
        
        // throttle updates per channel to one every 200 ms
        Object time = channelToTimes.get(channel);
        // A channel with no entry is never throttled. Example: last update at 1000 ms and a call
        // at 1150 ms gives 150 < 200, so the call is dropped; a call at 1200 ms passes.
        if (time != null && (System.currentTimeMillis() - (Long) time) < 200)
            return;
        // The timestamp is stored before the lookup, so even a call for a channel that is not
        // shown starts a 200 ms window.
        channelToTimes.put(channel, new Long(System.currentTimeMillis()));
        String valueInString = formatValue(channel, data);
        String channelName = channel.getAlias();
        int currentRowNumber = table1.getModel().getRowCount();
        for (int i = 0; i < currentRowNumber; i++) {
            DisplayableChannel ch = table1.getChannelAt(i);
            if (ch != null) {
                String tableContent = ch.getAlias();
                if (tableContent.compareTo(channelName) == 0) {
                    table1.setValueAt((table1.createCellData(ch, valueInString)), i, 1);
                    Object unit = table1.getValueAt(i, 2);
                    // The unit cell is left untouched when it already holds an empty string or the
                    // channel has no unit. Otherwise, including when the cell is null, it receives
                    // the channel's unit. The same rule repeats for each table below.
                    if ((unit != null && unit.toString().length() == 0) || ch.getChannel().getUnit().length() == 0)
                        return;
                    table1.setValueAt(ch.getChannel().getUnit(), i, 2);
                    return;
                }
            }
             // No match in table1 at this row, so the same row of table2, then table3 and table4,
             // is tried.
             ch = table2.getChannelAt(i);
            if (ch != null) {
                String tableContent = ch.getAlias();
                if (tableContent.compareTo(channelName) == 0) {
                    table2.setValueAt( table2.createCellData(ch, valueInString), i, 1);
                     Object unit = table2.getValueAt(i, 2);
                     if ((unit != null && unit.toString().length() == 0) || ch.getChannel().getUnit().length() == 0)
                            return;
                   table2.setValueAt(ch.getChannel().getUnit(), i, 2);
                    return;
                }
            }
            ch = table3.getChannelAt(i);
            if (ch != null) {
                String tableContent = ch.getAlias();
                if (tableContent.compareTo(channelName) == 0) {
                    table3.setValueAt(
                    		table3.createCellData(ch, valueInString), i, 1);
                    Object unit = table3.getValueAt(i, 2);
                    if ((unit != null && unit.toString().length() == 0) || ch.getChannel().getUnit().length() == 0)
                           return;
                     table3.setValueAt(ch.getChannel().getUnit(), i, 2);
                    return;
                }
            }
            ch = table4.getChannelAt(i);
            if (ch != null) {
                String tableContent = ch.getAlias();
                if (tableContent.compareTo(channelName) == 0) {
                    table4.setValueAt((table4.createCellData(ch, valueInString)), i, 1);
                    Object unit = table4.getValueAt(i, 2);
                     if ((unit != null && unit.toString().length() == 0) || ch.getChannel().getUnit().length() == 0)
                            return;
                   table4.setValueAt(ch.getChannel().getUnit(), i, 2);
                    return;
                }
            }

        }

    }

    private String formatValue(DisplayableChannel channel, Data data) {
        return channel.formatValue(data);
    }

    /**
     * Rebuilds all four tables from displayableChannels and the parallel listData, which must hold
     * each channel's data at the same index. Channels are taken from the end of the list backwards
     * and dealt round-robin: step i goes to table i % 4, and a new row starts after every fourth.
     * For 6 channels, indices 5, 4, 3 and 2 fill row 0 of tables 1 to 4, and indices 1 and 0 fill
     * row 1 of tables 1 and 2.
     */
    public synchronized void setChannels(List displayableChannels, List listData, boolean adjustSize, boolean fromConfig) {


        // A new map resets the throttle and drops entries for channels no longer shown.
        channelToTimes = new HashMap();
        // Ceiling division, as in computeHeight: 6 channels give 6 / 4 + 1 = 2 rows per table.
        if (displayableChannels.size() % 4 == 0)
            this.rowNumber = displayableChannels.size() / 4;
        else
            this.rowNumber = (displayableChannels.size() / 4) + 1;
        table1.getHeight();

        // The old row count is kept so the divider logic below can tell whether the list grew.
        int oldRowNumber = table1.getModel().getRowCount();

            // Removing row 0 repeatedly empties every model. setRowCount then adds rowNumber blank
            // rows, so a table whose last row gets no channel keeps empty cells there.
            for (int k = 0; k < oldRowNumber; k++) {
                tModel1 .removeRow(0);
                tModel2 .removeRow(0);
                tModel3 .removeRow(0);
                tModel4 .removeRow(0);

            }
            tModel1 .setRowCount(rowNumber);
            tModel2 .setRowCount(rowNumber);
            tModel3 .setRowCount(rowNumber);
            tModel4 .setRowCount(rowNumber);

            // Unit columns restart at zero width, and each is widened to the widest unit text,
            // measured in pixels of that table's font, among the channels it will show.
            table1.setUnitColumnWidth(0);
            table2.setUnitColumnWidth(0);
            table3.setUnitColumnWidth(0);
            table4.setUnitColumnWidth(0);
            int unitLength=0;
            // Index of the last channel; size - i walks both lists in reverse.
            int size=displayableChannels.size()-1;
            for (int i = 0; i < displayableChannels.size(); i++) {
                channelToTimes.put(displayableChannels.get(i), new Long(0));
                switch (i % 4) {
                    case 0:
                        unitLength = table1.getFontMetrics(table1.getFont()).stringWidth(
                                ((DisplayableChannel) displayableChannels.get(size-i)).getChannel().getUnit());

                        if(table1.getScaledUnitWidth() < unitLength)
                        table1.setUnitColumnWidth(unitLength);
                        break;
                    case 1:
                        unitLength = table2.getFontMetrics(table2.getFont()).stringWidth(
                                ((DisplayableChannel) displayableChannels.get(size-i)).getChannel().getUnit());
                        if(table2.getScaledUnitWidth() < unitLength)
                            table2.setUnitColumnWidth(unitLength);
                        break;
                    case 2:
                        unitLength = table3.getFontMetrics(table3.getFont()).stringWidth(
                                ((DisplayableChannel) displayableChannels.get(size-i)).getChannel().getUnit());

                        if(table3.getScaledUnitWidth() < unitLength)
                            table3.setUnitColumnWidth(unitLength);
                        break;
                    case 3:
                        unitLength = table4.getFontMetrics(table4.getFont()).stringWidth(
                                ((DisplayableChannel) displayableChannels.get(size-i)).getChannel().getUnit());
                        if(table4.getScaledUnitWidth() < unitLength)
                            table4.setUnitColumnWidth(unitLength);
                        break;
                    default:break;
                }
            }
            // Row being filled in all four tables; it advances only after table4 receives its
            // channel.
            int rowCounter = 0;
            for (int i = 0; i < displayableChannels.size(); i++) {
            
                String valueInString = formatValue(((DisplayableChannel) displayableChannels.get(size-i)),
                        ((Data) listData.get(size-i)));
                DisplayableChannel channel = (DisplayableChannel) displayableChannels.get(size-i);
                switch (i % 4) {
                    case 0:
                        table1.setValueAt(channel.getColor(), rowCounter, 0);
                        table1.setValueAt(
                                table1.createCellData(channel, valueInString), rowCounter, 1);
                        // The unit is written only when the formatted value is non-empty, so a
                        // channel without data shows no unit.
                        if (valueInString != null && valueInString.length() != 0)
                            table1.setValueAt(channel.getChannel().getUnit(), rowCounter, 2);

                        break;
                    case 1:
                        table2.setValueAt(channel.getColor(), rowCounter, 0);
                        table2.setValueAt(
                                table2.createCellData(channel, valueInString), rowCounter, 1);
                        if (valueInString != null && valueInString.length() != 0)
                            table2.setValueAt(channel.getChannel().getUnit(), rowCounter, 2);
                        break;
                    case 2:
                        table3.setValueAt(channel.getColor(), rowCounter, 0);
                        table3.setValueAt(
                                table3.createCellData(channel, valueInString), rowCounter, 1);
                        if (valueInString != null && valueInString.length() != 0)
                            table3.setValueAt(channel.getChannel().getUnit(), rowCounter, 2);
                        break;
                    case 3:
                        table4.setValueAt(channel.getColor(), rowCounter, 0);
                        table4.setValueAt(
                                table4.createCellData(channel, valueInString), rowCounter, 1);
                        if (valueInString != null && valueInString.length() != 0) {
                            table4.setValueAt(channel.getChannel().getUnit(), rowCounter, 2);
                        }
                        rowCounter++;
                        break;
                        default:break;
                }

            }

        // Caps the panel at 600 pixels wide and the computed height, then moves the divider of the
        // enclosing split pane when the list is visible. properties must be non-null here whenever
        // the panel has a parent.
        if (adjustSize) {
            int newHeight = computeHeight(displayableChannels);
            setMaximumSize(new Dimension(600, newHeight));
            if (getParent() != null && ((properties.channelListVisibility))) {
                // The parent must be a GraphicPanel.mySplitPane, or this cast fails.
                int visibleSize = ((GraphicPanel.mySplitPane) getParent()).getDividerLocation();
                // When loading a configuration, a stored positive divider location replaces the
                // computed height.
                if (properties.dividerLocation > 0 && fromConfig) {
                    newHeight = properties.dividerLocation;
                }
                // The divider moves when restoring from configuration, when rows were added, or
                // when it currently sits below the needed height, so a shrinking list pulls it up.
                // Otherwise, a divider already at or above the needed height is kept.
                if (fromConfig || oldRowNumber < rowNumber || visibleSize > newHeight)
                    ((GraphicPanel.mySplitPane) ChannelListPanel.this.getParent()).setDividerLocation(newHeight);
            }
        }
    }

    /**
     * Routes to requestFocus so every focus request lands on the first table.
     */
    public void grabFocus() {
        requestFocus();
    }

    /**
     * When visible, focuses table1 and selects its first row if there is one. When hidden, passes
     * focus to the parent graphic panel so keyboard handling continues there.
     */
    public void requestFocus() {
        if (isVisible()) {
            table1.requestFocus();
            if (table1.getRowCount() > 0)
                table1.setRowSelectionInterval(0, 0);
        } else
            parentGraphicPanel.requestFocus();
    }

    GraphicPanel getParentGraphicPanel() {
        return parentGraphicPanel;
    }

    /**
     * Ignores temporary, delegates to requestFocus() and always reports success.
     */
    public boolean requestFocus(boolean temporary) {

        requestFocus();
        return true;
    }

}
