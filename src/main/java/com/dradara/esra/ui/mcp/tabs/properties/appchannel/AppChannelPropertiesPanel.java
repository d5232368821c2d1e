/*
 * Table panel for editing application channels, built on the shared channel-properties panel. It
 * supplies its own table and model, and it decides which columns are shown from boolean properties
 * read through the mediator. It can also add a row of common cycle-time choices once a board is
 * set. Edits made here are handed on to the mediator, and updateModel refreshes the table from it
 * afterwards.
 */
package com.dradara.esra.ui.mcp.tabs.properties.appchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class AppChannelPropertiesPanel extends AbstractChannelPropertiesPanel {
    
    /**
     * Board whose channels are listed; set through setBoard, which also decides whether the common
     * cycle-time chooser or the cycle-time column is shown.
     */
    private Board board;

    AppChannelPropertiesPanel(final AppChannelPropertiesView mediator) {
        super(mediator);
        // With deletion allowed, a "Delete" entry is placed in the table's action map; otherwise
        // index 10, the same value as DELETE_COLUMN, is hidden, so the delete buttons never show.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowChannelDeletion")) {
            table.getActionMap().put("Delete", new DeleteAction());
        } else {
            ((AutoResizeTable)table).addHiddenColumn(10);
        }
    }

    protected JTable createTable(final Map<Integer, Boolean> columnData) {
        return new AppChannelPropertiesTable(this, mediator, columnData);
    }

    protected AbstractTableModel createTableModel(final IChannelProperties mediator) {
        return new AppChannelPropertiesTableModel(mediator);
    }

    /**
     * The inherited processValueChanged flag is off only while the list is swapped, so code gated
     * on it skips this programmatic change. The model's setChannels fires no table event of its
     * own.
     */
    public void setChannels(final List<ApplicationChannel> channels) {
        processValueChanged = false;
        ((AppChannelPropertiesTableModel) table.getModel()).setChannels(channels);
        processValueChanged = true;
    }

    /**
     * Fills columnData with one flag per column index, which createTable hands to the table as its
     * column min-size data; only the two name columns get false.
     */
    protected void setColumnWidths() {
        columnData.put(AppChannelPropertiesTableModel.NAME_COLUMN, false);
        columnData.put(AppChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, false);
        columnData.put(AppChannelPropertiesTableModel.VISIBILITY_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.ADDRESS_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.TYPE_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.CYCLE_TIME_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.TRANSFORM_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.FACTOR_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.OFFSET_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.UNIT_COLUMN, true);
        columnData.put(AppChannelPropertiesTableModel.DELETE_COLUMN, true);
    }

    /**
     * Matches against column 0, the name. It stops at the first match and leaves the selection
     * untouched when no row matches. Reselecting and scrolling are skipped when that row is
     * already selected.
     */
    protected void selectRow(final String channelName) {
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0).equals(channelName)) {
                if (table.getSelectedRow() != i) {
                    table.getSelectionModel().setSelectionInterval(i, i);
                    table.scrollRectToVisible(new Rectangle(table.getCellRect(i, 0, true)));
                }
                break;
            }
        }
    }

    protected void hideColumn(final IChannelProperties mediator) {
        // Without allowProperties, only name, unit and delete stay visible. The original-name flag
        // in columnData is switched to true as well.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
            columnData.put(AppChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, true);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.VISIBILITY_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.ADDRESS_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.TYPE_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.CYCLE_TIME_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.TRANSFORM_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.FACTOR_COLUMN);
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.OFFSET_COLUMN);
        }
        // This can hide the visibility column a second time when allowProperties is also off; the
        // table receives the same index twice.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgTriggers")) {
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.VISIBILITY_COLUMN);
        }
        ((AutoResizeTable)table).resizeColumns();
    }

    protected boolean isExpectedChannelType(final IDSChannel selectedCh) {
        return selectedCh instanceof ApplicationChannel;
    }
    
    protected void updateModel(final IChannelProperties mediator) {
        ((AppChannelPropertiesTableModel)table.getModel()).updateModel(mediator);
            
    }

    private class DeleteAction extends AbstractAction {
        @Override
        public void actionPerformed(final ActionEvent e) {
            // getSelectedRow is -1 when nothing is selected; both bounds are checked before the
            // row index is used.
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
                ((AppChannelPropertiesTableModel)table.getModel()).removeManagedChannel(table.getSelectedRow());
            }
        }
    }

    public Board getBoard() {
        return board;
    }
    
    /**
     * The chooser is added only when the supportOwnBoardDlg property is on, the board is non-null
     * and its software config reports isEdlg; in every other case the per-channel cycle-time
     * column is hidden instead.
     */
    public void setBoard(final Board board) {
        this.board = board;
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.dlg.supportOwnBoardDlg") && 
            board != null && board.getSwConfig().isEdlg()) {
            final JPanel commonCycleTimePanel = new JPanel();
            commonCycleTimePanel.setLayout(new FlowLayout());
            commonCycleTimePanel.add(new JLabel(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("Set_common_cycle_time:")));
            // The board must offer at least one sample time, since iterator().next() throws
            // NoSuchElementException on an empty collection. The first time only seeds the button
            // text, which is replaced below.
            final KBComboButton boardCycleTimeChooser = new KBComboButton(board.getAvailableSampleTimes().iterator().next().toString());
            for (final SampleTimes st : board.getAvailableSampleTimes()) {
                // One action per sample time; each action captures its own st from the loop.
                final AbstractAction boardCycletimeAction = new AbstractAction() {
            
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // Collects the channel of every model row, not just the selected ones, so
                        // a choice applies one cycle time to the whole table.
                        final ArrayList<TransformedDSChannel> channels = new ArrayList<TransformedDSChannel>();
                        for (int i = 0; i < table.getModel().getRowCount(); i++) {
                            channels.add(((AppChannelPropertiesTableModel) table.getModel()).getChannel(i));
                        }
                        mediator.pp_setCycleTimeChannels(channels, st);
                        // Refires the model so all rows show the cycle times the mediator has just
                        // set.
                        updateModel(mediator);
                    }
                };
                
                boardCycletimeAction.putValue(Action.NAME, st.toString());
                boardCycleTimeChooser.addAction(boardCycletimeAction);
            }
            // With no default action, the button starts as an unselected prompt instead of
            // applying a time.
            boardCycleTimeChooser.setDefaultAction(null);
            boardCycleTimeChooser.setText(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("please_select"));
            commonCycleTimePanel.add(boardCycleTimeChooser);
            // Places the chooser in row 1, column 0 of the panel's grid bag, anchored top-left,
            // with 5 px on the left, 10 px on the bottom and 10 px on the right.
            final GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            gridBagConstraints.insets = new Insets(0, 5, 10, 10);
            add(commonCycleTimePanel, gridBagConstraints);
        } else {
            ((AutoResizeTable)table).addHiddenColumn(AppChannelPropertiesTableModel.CYCLE_TIME_COLUMN);
        }
    }

    public String getHelpId() {
        // Picks the DLG help page when DLG triggers are allowed, and the general variable page
        // otherwise.
        return mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgTriggers") ? "dlg_configuration_tab" :"meacha_esravariable";
    }
    

}
