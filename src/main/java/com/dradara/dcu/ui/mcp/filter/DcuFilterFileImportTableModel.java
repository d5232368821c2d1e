/*
 * Table model with one row per DCU in the view's current list. Each row shows the application
 * name, the path of any filter file chosen for that DCU, and an empty browse column. Chosen files
 * are kept in a map keyed by DCU. setFilterFile reads and checks a file before storing it, and
 * getBoardFilterFileMap hands the map to the panel on OK.
 */
package com.dradara.dcu.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

// This table model is used for table DcuFilterFileImportTable.
public class DcuFilterFileImportTableModel extends AbstractTableModel {
    private static final String RESOURCEBUNDLE = "com/dradara/dcu/ui/mcp/filter/FilterResourceBundle";
    /**
     * Holds an entry only for DCUs whose file passed the channel check; a later valid choice for
     * the same DCU replaces the earlier one.
     */
    private Map<Dcu, FilterFile> boardFilterFileMap;
    private DcuFilterFileView view;
    public static final int NUM_OF_COLUMNS = 3;
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("App"),
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Filter_file"),
        ""
    };
    public static final int APP_COLUMN = 0;
    public static final int PATH_COLUMN = 1;
    public static final int BROWSE_COLUMN = 2;
    
    public DcuFilterFileImportTableModel(DcuFilterFileView v) {
        boardFilterFileMap = new HashMap<>();
        this.view = v;
    }

    @Override
    public int getRowCount() {
        // Read from the view on each call, so row indexes are positions in view.getDcus().
        return view.getDcus().size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Dcu dcu = view.getDcus().get(rowIndex);
        switch (columnIndex) {
            case APP_COLUMN:
                return dcu.getSwConfig().getApplicationName();
            case PATH_COLUMN:
                // Rows without an entry show an empty path.
                if (boardFilterFileMap.isEmpty() || !boardFilterFileMap.containsKey(dcu)) {
                    return "";
                }
                else {
                    return boardFilterFileMap.get(dcu).getFilePath();
                }
            // The browse column has no value; its button comes from the renderer.
            default: return null;
        }
    }

    @Override
    public String getColumnName(final int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Only the browse column is editable, which lets the table start the button editor there
        // and nowhere else.
        if (columnIndex == BROWSE_COLUMN) {
            return true;
        }
        return false;
    }
    void setFilterFile(final int actRow, final File file) {
        try {
            // The file type is taken from the path, and the file is then read using the address
            // size of the row's DCU.
            FilterFile filterFile = new FilterFile(FilterFileHandler.getType(file.getPath()));
            filterFile.setFile(file);
            
            FilterFileHandler.ContainerDataHolder f = FilterFileHandler.readFilterFile(filterFile, view.getDcus().get(actRow).getAddressSize());
            // A file that yields no channels is rejected with an error, and any earlier choice for
            // the row stays in place.
            if (!f.getChannels().isEmpty()) {
                boardFilterFileMap.put(view.getDcus().get(actRow), filterFile);
                // Only that row is repainted so its new path shows.
                this.fireTableRowsUpdated(actRow, actRow);
            } else {
                String mess = "Import is not possible because '" + filterFile.getFilePath() + "' is an invalid filter file.";
                view.showError(mess, false);
            }
        } catch (IOException ex) {
            // Read failures are reported through the view, and the map is left unchanged.
            view.showError(ex.getLocalizedMessage(), false);
        }
    }

    Map<Dcu, FilterFile> getBoardFilterFileMap() {
        // Returns the field itself, so later changes to the model show up in the returned map.
        return boardFilterFileMap;
    }
}
