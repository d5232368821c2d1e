/*
 * Supplies the "..." button in the browse column, acting as both cell renderer and cell editor. It
 * keeps two buttons: one painted for every row, and one that is live while a cell is being edited.
 * Clicking the live button, or pressing Enter in the table, opens a file chooser built from the
 * view's data source containers. A chosen file goes to the table model for that row, and
 * afterwards a row clamped to the row count is selected again.
 */
package com.dradara.dcu.ui.mcp.filter;

import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.util.standarddialog.KBFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class BrowseRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * Live button returned while a cell is edited; it is the only button that gets a listener.
     */
    private JButton browseButton = setIconWithoutBorder();
    /**
     * Painted for every non-edited cell; it has no listener, so it only draws.
     */
    private JButton rendererBrowseButton = setIconWithoutBorder();
    /**
     * actRow, model and table are set only in getTableCellEditorComponent, so the button listener
     * relies on an edit having started on a row first.
     */
    private int actRow;
    private DcuFilterFileImportTableModel model;
    private JTable table;
    private DcuFilterFileView view;

    public BrowseRenderer(final DcuFilterFileView v) {
        view = v;
        browseButton.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Events whose modifier mask is zero are dropped, so the dialog opens only for
                    // events that carry some modifier bits.
                    if (e.getModifiers() == 0) {
                        return;
                    }
                    // Editing ends before the modal chooser opens. The value handed back is null,
                    // and the model keeps the inherited no-op setValueAt, so nothing is written
                    // here.
                    stopCellEditing();
                    
                    File file = showDialogPanelForFilterFile(v);
                    if (file != null) {
                        model.setFilterFile(actRow, file);
                    }
                    // Reselects the same row, clamped to the last row: with 3 rows and actRow 5,
                    // row 2 is selected. No selection is set when the table is empty.
                    if (model.getRowCount() > 0) {
                        actRow = actRow < model.getRowCount() ? actRow : model.getRowCount() - 1;
                        table.getSelectionModel().setSelectionInterval(actRow, actRow);
                    }
                    return;
                }
            }
        );
    }

    private File showDialogPanelForFilterFile(DcuFilterFileView v) {
        KBFileChooser fileChooser = v.createOpenFileDialog();
        // Each container adds one filter for its description and extensions, plus one comment
        // reader per extension; the all-supported filter is added after the loop.
        for (SupportDataSourceFileContainer container : v.getSupportDataSourceFileContainers()) {
            fileChooser.addFilter(container.getFileDescription(), container.getFileExtension());
            for (String extension : container.getFileExtension()) {
                fileChooser.addCommentReader(container.getCommentReader(extension), extension);
            }
        }
        fileChooser.addAllSupportedFilters();
        
        // Callers check for null and then leave the row unchanged.
        return fileChooser.showDialogForFile();
    }
    
    
    @Override
    public Object getCellEditorValue() {
        return null;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row,
        final int column) {

        if (isSelected) {
            rendererBrowseButton.setBackground(table.getSelectionBackground());
        }
        else {
            rendererBrowseButton.setBackground(table.getBackground());
        }
        return rendererBrowseButton;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
        final boolean isSelected, final int row, final int column) {

        actRow = row;
        model = (DcuFilterFileImportTableModel) table.getModel();
        this.table = table;

        if (isSelected) {
            browseButton.setBackground(table.getSelectionForeground());
        }
        else {
            browseButton.setBackground(table.getSelectionBackground());
        }
        return browseButton;
    }

    private JButton setIconWithoutBorder() {
        return new JButton("...");
    }

    /**
     * Entry point for the Enter key. Table, model and row come in as arguments because the fields
     * above may still be unset if no edit has started.
     */
    void okJButtonActionPerformed(final DcuFilterFileImportTable cDcuFilterFileImportTable,
        final DcuFilterFileImportTableModel model, final int actRow) {

        stopCellEditing();

        File file = showDialogPanelForFilterFile(view);
        if (file != null) {
            model.setFilterFile(actRow, file);
        }
        if (model.getRowCount() > 0) {
            int row = actRow < model.getRowCount() ? actRow : model.getRowCount() - 1;
            cDcuFilterFileImportTable.getSelectionModel().setSelectionInterval(row, row);
        }
        return;
    }

}
