/*
 * A JTable that routes the browse column to one BrowseRenderer serving as both renderer and
 * editor, while other columns use the inherited lookup. Enter is rebound so that, when the browse
 * column is selected, it opens the file chooser for the selected row.
 */
package com.dradara.dcu.ui.mcp.filter;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DcuFilterFileImportTable extends AutoResizeTable {
    
    private BrowseRenderer browseButtonRenderer;
	private TableCellEditor browseButtonEditor;


    public DcuFilterFileImportTable(final Component parent, final Map<Integer, Boolean> columnMinSizeData,
        final DcuFilterFileView v) {

        super(parent, columnMinSizeData);

        browseButtonRenderer = new BrowseRenderer(v);
        // Same object as the renderer, so painting and editing share the row, model and table
        // fields it holds.
        browseButtonEditor = browseButtonRenderer;
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Bound in the ancestor map, so this replaces the table's own Enter handling while focus
        // is in the table or its editor.
        getInputMap(
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "VK_ENTER");
        getActionMap().put("VK_ENTER", new EnterAction());
    }
      
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (column == DcuFilterFileImportTableModel.BROWSE_COLUMN) {
            return browseButtonEditor;
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        if (column == DcuFilterFileImportTableModel.BROWSE_COLUMN) {
            // cancel editing before the renderer takes over
            if (isEditing()
                && getEditingColumn() == DcuFilterFileImportTableModel.BROWSE_COLUMN) {

                // Cancelling notifies the table as an editor listener, which drops the live button
                // so the plain one is painted.
                browseButtonRenderer.cancelCellEditing();
            }

            return browseButtonRenderer;
        }
        return super.getCellRenderer(row, column);
    }
    
    private static class EnterAction extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
            final DcuFilterFileImportTable cDcuFilterFileImportTable
                    = (DcuFilterFileImportTable) e.getSource();

            // Acts only when the browse column is among the selected columns; otherwise this
            // action does nothing.
            if (cDcuFilterFileImportTable
                .isColumnSelected(DcuFilterFileImportTableModel.BROWSE_COLUMN)) {
                final int actRow = cDcuFilterFileImportTable.getSelectedRow();
                // Column 2 is BROWSE_COLUMN, so this returns the shared BrowseRenderer and also
                // cancels any browse edit in progress.
                final TableCellRenderer editor = cDcuFilterFileImportTable.getCellRenderer(actRow, 2);
                if (editor instanceof BrowseRenderer) {
                    ((BrowseRenderer) editor).okJButtonActionPerformed(cDcuFilterFileImportTable,
                              (DcuFilterFileImportTableModel) cDcuFilterFileImportTable.getModel(), actRow);

                }
            }
        }
    }

}
