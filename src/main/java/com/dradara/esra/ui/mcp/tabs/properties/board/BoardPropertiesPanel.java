package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
* A panel to show properties of boards.
*/
public class BoardPropertiesPanel extends AbstractPropertiesPanel {

    /** Reference to board properties mediator.
     */
    private IBoardProperties boardPropertiesMediator;
    /**
     * Columns with min size data. True means that the column will be at least as big as
     * the extended min size of the current column for that row. Ignored if the min size is not extended.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    /**
     * The table of boards.
     */
    private JTable boardTable;
    /**
     * A scroll pane for boardTable.
     */
    private JScrollPane jScrollPane1;
    /**
     * Construcot of the board properties panel. Appartently a panel for board table with parameters:
     * ACQUISITION_BOARD, APPLICATION_NAME, APPLICATION_STN, VERSION_NUMBER,CREATION_DATE,NETVARSCOPE,CYCLETIME.
     *
     * @param selectedObject the currently selected object.
     * @param boardPropertiesMediator a reference to board properties mediator to allow it to recieve informations from board.
     */
    @SuppressWarnings("nls")
    public BoardPropertiesPanel(Board selectedObject, IBoardProperties boardPropertiesMediator) {

        // Must be set before initComponents, which hands the mediator to the table.
        this.boardPropertiesMediator = boardPropertiesMediator;

        // Filled before initComponents because BoardPropertiesTable receives this map. Every
        // column except the application name is held to its extended min size.
        columnMinSizeData = new HashMap<Integer,Boolean>();

        columnMinSizeData.put(BoardPropertiesTableModel.BOARD_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.NODE_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.APP_NAME_COLUMN, false);
        columnMinSizeData.put(BoardPropertiesTableModel.APP_STN_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.APP_VERSION_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.APP_CREATION_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.SCOPE_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.IPS_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.CYCLE_TIME_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.CONFIGURED_CHANNELS_COLUMN, true);
        columnMinSizeData.put(BoardPropertiesTableModel.CONFIGURED_BYTES_COLUMN, true);

        // Order matters: initComponents creates boardTable, the model is set next, and columns are
        // hidden by model index once that model exists.
        initComponents();
        boardTable.setPreferredScrollableViewportSize(null);
        boardTable.setModel(new BoardPropertiesTableModel(boardPropertiesMediator.getBoards(), boardPropertiesMediator));
        hideColumn();
        ((AutoResizeTable) boardTable).resizeColumns();

        // Runs after the model is set, so the first row refers to the first board entry.
        selectRow();
        // White viewport, so the empty area below the rows matches the table.
        jScrollPane1.getViewport().setBackground(Color.white);
        // Columns stay in model index order, matching the fixed column constants.
        boardTable.getTableHeader().setReorderingAllowed(false);
    }
    /** hide the unnecessary columns in the board properties table.
     */
    private void hideColumn() {

        // hide the columns of the board or interface
        if(boardPropertiesMediator.isBoardFolder()) {
            // Per folder type: APPLICATION hides scope, and IPS unless mcp.allowIps is set. EVENT
            // hides cycle time, the configured counts and IPS. IO hides all of these plus scope.
            // Every folder then also hides STN, version and creation date.
            switch(boardPropertiesMediator.getFolderType()){
                case APPLICATION:
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.SCOPE_COLUMN);
                    if (!boardPropertiesMediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.allowIps")) {
                        ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.IPS_COLUMN);
                    }
                    break;

                case EVENT:
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CYCLE_TIME_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_CHANNELS_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_BYTES_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.IPS_COLUMN);
                    break;
                case IO:
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.SCOPE_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CYCLE_TIME_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_CHANNELS_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_BYTES_COLUMN);
                    ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.IPS_COLUMN);
                    break;

                // Other folder types hide no type-specific column, only the three application
                // columns below.
                default:
                    break;
            }
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.APP_STN_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.APP_VERSION_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.APP_CREATION_COLUMN);

        } else {
            // only if the selected object is no a folder
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.SCOPE_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CYCLE_TIME_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_CHANNELS_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.CONFIGURED_BYTES_COLUMN);
            ((AutoResizeTable)boardTable).addHiddenColumn(BoardPropertiesTableModel.IPS_COLUMN);
        }
    }

    /**
     * Returns the full path of the board.
     */
    public String getHeaderInfo() {
        return boardPropertiesMediator.getBoardFullPath();
    }

    /**
     * Always select only the first row.
     */
    private void selectRow() {
        boardTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One row at a time, starting with the first.
        boardTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * Generates the Scroll Pane and add it to layout.
     */
    private void initComponents() {                       
        jScrollPane1 = new JScrollPane();
        
        // Needs the mediator and columnMinSizeData to be set already.
        boardTable = new BoardPropertiesTable(this, boardPropertiesMediator, columnMinSizeData);

        setLayout(new GridBagLayout());

        jScrollPane1.setViewportView(boardTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Row 1, spanning two columns, filling all extra space, with a 10 pixel gap above.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(jScrollPane1, gridBagConstraints);
    }


    /** 
     * Returns the help id of the properties tab.
     */
    public String getHelpId() {
        // Fixed help id, the same for every board selection.
        return "mea_properties_tab";
    }
}
