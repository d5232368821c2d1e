/*
 * Table for the filter import dialog. It routes column 4, the browse column, to one shared
 * BrowseRenderer that acts as both renderer and editor. It also binds Enter so that, with column 4
 * selected, Enter opens the same file chooser for the selected row.
 */
package com.dradara.esra.ui.mcp.filter;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class FilterFileImportTable extends AutoResizeTable {
    private BrowseRenderer browseButtonRenderer;
    private TableCellEditor browseButtonEditor;

    public FilterFileImportTable(final Component parent,
                                 final Map<Integer, Boolean> columnMinSizeData,
                                 final FilterFileView view) {
        super(parent, columnMinSizeData);
        this.browseButtonRenderer = new BrowseRenderer(view);
        this.browseButtonEditor = browseButtonRenderer;
        // Putting Enter into the ancestor-of-focused map replaces JTable's own Enter binding
        // there, which moves the selection to the next row.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "VK_ENTER");
        this.getActionMap().put("VK_ENTER", new EnterAction());
    }

    public TableCellEditor getCellEditor(int row, int column) {
        if (column == 4) {
            return browseButtonEditor;
        }
        return super.getCellEditor(row, column);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == 4) {
            return browseButtonRenderer;
        }

        return super.getCellRenderer(row, column);
    }

    private static class EnterAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            FilterFileImportTable table = (FilterFileImportTable) e.getSource();
            // Acts only when the browse column is selected. The renderer is fetched back through
            // getCellRenderer so the shared BrowseRenderer runs the dialog, without the modifier
            // check that the button listener applies.
            if (table.isColumnSelected(4)) {
                int actRow = table.getSelectedRow();
                TableCellRenderer renderer = table.getCellRenderer(actRow, 4);
                if (renderer instanceof BrowseRenderer) {
                    ((BrowseRenderer) renderer).
                        okJButtonActionPerformed(table,
                                                 (FilterFileImportTableModel)
                                                 table.getModel(),
                                                 actRow);
                }
            }
        }
    }
}
