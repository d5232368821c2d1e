/*
 * Table model for board properties. Each row is a BoardTableData pairing a board with one sample
 * time, over eleven fixed columns whose headers come from two resource bundles. The constructor
 * gives a board one row per available sample time when the mediator reports it as EDLG and the
 * selection is a BoardSO in an APPLICATION folder. Every other board gets a single row with its
 * cycle time. getValueAt reads from the row data, the board and the project data source's channel
 * handler. setValueAt writes the scope to the board directly and forwards cycle-time and IPS
 * changes to the mediator, and isCellEditable allows edits only in those three columns.
 */
package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceChannelHandler;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.DateConverter;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Provide all the board parameters used by the measurement.
 * The parameters are used to build the table model.
 */
public class BoardPropertiesTableModel extends AbstractTableModel {

    /**
     * This bundle provides only the Scope and Cycle_time headers; all other headers come from
     * E_RESOURCEBUNDLE.
     */
    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String E_RESOURCEBUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";

    /**
     * Table rows; in this class they are filled only by the constructor.
     */
    private final List<BoardTableData> boardDatas = new ArrayList<BoardTableData>();

    /** Reference to the board properties mediator.
     */
    private IBoardProperties boardPropertiesMediator;


    /** Number of columns.
     */
    public static final int NUM_OF_COLUMNS = 11;
    /** Columns of board.
     */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Board_name"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Node_number"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Application_name"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Application_STN"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Application_version_number"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Application_creation_date"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Scope"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Cycle_time"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("IPS"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Configured_channels"),
        KBResourceBundle.getBundle(E_RESOURCEBUNDLE).getString("Configured_bytes")
    };

    /**
     * Table column indices.
     */
    public static final int BOARD_COLUMN = 0;
    public static final int NODE_COLUMN = 1;
    public static final int APP_NAME_COLUMN = 2;
    public static final int APP_STN_COLUMN = 3;
    public static final int APP_VERSION_COLUMN = 4;
    public static final int APP_CREATION_COLUMN = 5;
    public static final int SCOPE_COLUMN = 6;
    public static final int CYCLE_TIME_COLUMN = 7;
    public static final int IPS_COLUMN = 8;
    public static final int CONFIGURED_CHANNELS_COLUMN = 9;
    /**
     * The indices 0 to 10 must follow the order of COLUMNS and stay below NUM_OF_COLUMNS, because
     * getColumnName looks headers up in COLUMNS by index.
     */
    public static final int CONFIGURED_BYTES_COLUMN = 10;

    /**
     * Constructor. For EDLG boards selected in an application folder one row per
     * available sample time is added, for all other boards one row with the board's cycle time.
     * @param boards
     * @param boardMediator reference of the board properties mediator
     */
    public BoardPropertiesTableModel(List<Board> boards, IBoardProperties boardMediator) {
        boardPropertiesMediator = boardMediator;

        for (Board b : boards) {
            // An EDLG board with no available sample times adds no row at all.
            if(boardPropertiesMediator.isBoardEdlg(b) && boardMediator.getSelectedObject() instanceof BoardSO
                && ((BoardSO)boardMediator.getSelectedObject()).getFolder().getFolderType() == ProjectChannelType.APPLICATION) {

                for (SampleTimes sampleTime : b.getAvailableSampleTimes()) {
                    boardDatas.add(new BoardTableData(b,sampleTime));
                }
            } else {
                // Every other board gets exactly one row, carrying its current cycle time.
                boardDatas.add(new BoardTableData(b,b.getCycleTime()));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return boardDatas.size();
    }

    /**
     * @return the number of columns defined by {@link #NUM_OF_COLUMNS}
     */
    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Reporting Boolean lets JTable use its check-box renderer and editor for IPS. The other
        // columns fall back to the superclass class.
        if (columnIndex == IPS_COLUMN) {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        BoardTableData boardData = boardDatas.get(rowIndex);

        // Looked up before the switch on every call, although only the two configured columns use
        // it. The cast needs the project data source's channel handler to be a
        // ProjectDataSourceChannelHandler.
        ProjectDataSourceChannelHandler pdsch = (ProjectDataSourceChannelHandler) boardPropertiesMediator.getController()
                                                .getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
                                                .getChannelHandler();

        switch (columnIndex) {
            case BOARD_COLUMN:
                return boardData.getName();
            case NODE_COLUMN:
                return boardData.getNodeNumber();
            case APP_NAME_COLUMN:
                // A missing application name, STN, version or creation date is shown as " - ".
                return (boardData.getApplicationName() != null)? boardData.getApplicationName() : " - ";
            case APP_STN_COLUMN:
                return (boardData.getApplicationSTN() != null)? boardData.getApplicationSTN() : " - ";
            case APP_VERSION_COLUMN:
                return (boardData.getVersionNumber() != null)? boardData.getVersionNumber() : " - ";
            case APP_CREATION_COLUMN:
                return (boardData.getCreationDate() != null)? DateConverter.Date2uiDateFormat(boardData.getCreationDate()) : " - ";
            case SCOPE_COLUMN:
                // Slave event boards show an empty scope cell, and isCellEditable also blocks
                // editing them.
                return (!boardData.getBoard().isSlaveEventBoard())? boardData.getNetvarScope() : null;
            case CYCLE_TIME_COLUMN:
                // EDLG rows show the row's own sample time, one per available time. Other rows
                // show the board's original cycle time.
                return (boardPropertiesMediator.isBoardEdlg(boardData.getBoard()))? boardData.getCycleTime() :
                    boardData.getOriginalCycleTime();
            case IPS_COLUMN:
                // May be null when the board has no software config or IPS data.
                return isIPSSupported(boardData);
            case CONFIGURED_CHANNELS_COLUMN:
                // Shown as "configured/max", so 5 configured channels out of a maximum of 32
                // appear as "5/32".
                return pdsch.getConfiguredChannels(boardData.getBoard(), boardData.getCycleTime(),
                                                   boardPropertiesMediator.getSelectedObject().getChannelGroup(),
                                                   boardPropertiesMediator.getSelectedObject().getDataSource()) + "/" +
                                                   pdsch.getMaxConfiguredChannels(boardData.getBoard());
            // EDLG boards show only the count. For other boards, the null check runs before
            // unboxing, so a board without IPS data gets the 21 limit, and 12 bytes then reads
            // "12/21".
            case CONFIGURED_BYTES_COLUMN:
                // maximum bytes: 396 with IPS measurement, 21 otherwise
                return pdsch.getConfiguredBytes(boardData.getBoard(), boardData.getCycleTime(),
                                                boardPropertiesMediator.getSelectedObject().getChannelGroup(),
                                                boardPropertiesMediator.getSelectedObject().getDataSource())
                                                + ((boardPropertiesMediator.isBoardEdlg(boardData.getBoard()))? "" :
                                                    "/" + ((isIPSSupported(boardData) != null && isIPSSupported(boardData))?
                                                        396 : 21));
            default:
                return null;
        }
    }

    /**
     * @param boardData
     * @return whether IPS measurement is enabled for the board, or null if the board has no IPS data.
     */
    private Boolean isIPSSupported(BoardTableData boardData) {
        // Callers must check for null before unboxing the result.
        return (boardData.getBoard().getSwConfig() != null && boardData.getBoard().getSwConfig().getIpsData() != null) ?
            boardData.getBoard().getSwConfig().getIpsData().isIpsMeasurement() : null;
    }

    /**
     * Sets the Scope, CycleTime and IPS values, as they are the only ones editable.
     * The new cycle time and IPS value are sent to the properties mediator.
     *
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Scope is written straight to the board. Cycle time and IPS are forwarded only if the
        // value has the expected type, and edits to other columns are ignored.
        if (columnIndex == SCOPE_COLUMN) {
            Board board = boardDatas.get(rowIndex).getBoard();
            board.setNetvarScope((NetVar.NetVarScope)aValue);
        } else if (columnIndex == CYCLE_TIME_COLUMN && aValue instanceof SampleTimes) {
            Board board = boardDatas.get(rowIndex).getBoard();
            // The change applies to the whole board through the mediator, not only to this row's
            // sample time.
            boardPropertiesMediator.pp_setCycleTime(board, (SampleTimes) aValue);
        } else if (columnIndex == IPS_COLUMN && aValue instanceof Boolean) {
            boardPropertiesMediator.pp_setIpsMeasurement(boardDatas.get(rowIndex).getBoard(),(Boolean) aValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int column) {
        // column must lie between 0 and 10, or the array access throws.
        return COLUMNS[column];
    }

    /** Only Scope, Cycle time and IPS values are editable.
     *
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Mirrors getValueAt: scope unless the board is a slave event board, cycle time only for
        // non-EDLG boards, and IPS only when IPS data exists.
        switch (columnIndex) {
        case SCOPE_COLUMN :
            return (!boardDatas.get(rowIndex).getBoard().isSlaveEventBoard());
        case CYCLE_TIME_COLUMN :
            return (!boardPropertiesMediator.isBoardEdlg(boardDatas.get(rowIndex).getBoard()));
        case IPS_COLUMN :
            return boardDatas.get(rowIndex).getBoard().getSwConfig() != null
                && boardDatas.get(rowIndex).getBoard().getSwConfig().getIpsData() != null;
        default:
            return false;
        }
    }

    /**
     * Return the board of a specific row in table board node.
     * @param i row number
     * @return the selected board
     */
    public Board getBoard(int i) {
        // Several rows of one EDLG board return the same Board.
        return boardDatas.get(i).getBoard();
    }

}
