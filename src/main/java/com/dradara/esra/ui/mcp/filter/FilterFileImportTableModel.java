/*
 * Table model with one row per board of the view, showing name, node number, application name and
 * chosen filter-file path. Rows are read from view.getBoards() on every call, so row indexes are
 * positions in that list. Within this class, a file enters the map only through setFilterFile,
 * after it has been read and found to have channels. The dialog later takes the map as its result.
 */
package com.dradara.esra.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class FilterFileImportTableModel extends AbstractTableModel {

    private static final String RESOURCEBUNDLE =
        "com/dradara/esra/ui/mcp/filter/FilterResourceBundle";
    /**
     * Chosen file per board; lookup follows Board's equals and hashCode.
     */
    private Map<Board, FilterFile> boardFilterFileMap =
        new HashMap<Board, FilterFile>();
    private FilterFileView view;
    public static final int NUM_OF_COLUMNS = 5;

    /**
     * Headers in column order; the browse column has an empty header.
     */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Board"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Node"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("App"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Filter_file"), ""};

    public static final int BOARD_COLUMN = 0;
    public static final int NODE_COLUMN = 1;
    public static final int APP_COLUMN = 2;
    public static final int PATH_COLUMN = 3;
    public static final int BROWSE_COLUMN = 4;

    public FilterFileImportTableModel(final FilterFileView view) {
        this.view = view;
    }

    public int getRowCount() {
        return view.getBoards().size();
    }

    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Board board = view.getBoards().get(rowIndex);
        switch (columnIndex) {
        case BOARD_COLUMN:
            return board.getName();
        case NODE_COLUMN:
            return board.getNodeNumber();
        case APP_COLUMN:
            return board.getSwConfig().getApplicationName();
        case PATH_COLUMN:
            // Empty string for boards with no file yet. The browse column falls through to null,
            // as its cells are drawn by BrowseRenderer.
            return (boardFilterFileMap.isEmpty() ||
                    !boardFilterFileMap.containsKey(board)) ?
                "" : boardFilterFileMap.get(board).getFilePath();
        }
        return null;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public boolean
        isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == BROWSE_COLUMN) {
            return true;
        }
        return false;
    }

    /**
     * Reads the file with the row's board address size and keeps it only if it yields at least one
     * channel, replacing any earlier file for that board. Otherwise, or on an IOException, the
     * view shows an error and the map is unchanged.
     */
    void setFilterFile(int actRow, File file) {
        try {
            FilterFile filterFile =
                new FilterFile(FilterFileHandler.getType(file.getPath()));
            filterFile.setFile(file);
            if (!FilterFileHandler.readFilterFile(filterFile,
                                                  view.getBoards().get(actRow).
                                                  getAddressSize()).
                getChannels().isEmpty()) {
                boardFilterFileMap.put(view.getBoards().get(actRow),
                                       filterFile);
                fireTableRowsUpdated(actRow, actRow);
            } else {
                view.showError("Import is not possible because '" +
                               filterFile.getFilePath() +
                               "' is an invalid filter file.", false);
            }
        } catch (IOException ex) {
            view.showError(ex.getLocalizedMessage(), false);
        }
    }

    /**
     * Returns the map itself, not a copy.
     */
    Map<Board, FilterFile> getBoardFilterFileMap() {
        return boardFilterFileMap;
    }
}
