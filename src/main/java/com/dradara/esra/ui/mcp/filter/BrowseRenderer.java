/*
 * Supplies the "..." button in the filter table's browse column, both for painting and as the live
 * cell editor. A press of the button, or a call to okJButtonActionPerformed from the Enter key,
 * stops the edit and shows a file chooser built from the view's data-source containers. A chosen
 * file goes to the model for the edited row. The listener uses the row, model and table stored by
 * getTableCellEditorComponent, so that call must come first.
 */
package com.dradara.esra.ui.mcp.filter;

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

class BrowseRenderer extends AbstractCellEditor
    implements TableCellRenderer, TableCellEditor {

    /**
     * Live editor button; the renderer gets its own instance, so painting other cells never
     * changes the button being clicked.
     */
    private JButton browseButton = setIconWithoutBorder();
    private JButton rendererBrowseButton = setIconWithoutBorder();
    /**
     * Row, model and table of the cell last handed to the editor; set in
     * getTableCellEditorComponent and read by the button listener.
     */
    private int actRow;
    private FilterFileImportTableModel model;
    private JTable table;
    private FilterFileView view;

    public BrowseRenderer(final FilterFileView view) {
        this.view = view;
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Acts only when the event carries modifier flags; an event with none is ignored.
                if (e.getModifiers() != 0) {
                    // Ends editing before the modal dialog opens, so the cell falls back to the
                    // renderer button.
                    stopCellEditing();
                    File file = showDialogPanelForFilterFile(view);
                    if (file != null) {
                        model.setFilterFile(actRow, file);
                    }
                    // Reselects the edited row, clamped to the last row: with 3 rows and actRow 5
                    // it selects row 2; with no rows nothing is selected.
                    if (model.getRowCount() > 0) {
                        actRow = actRow < model.getRowCount() ?
                            actRow : model.getRowCount() - 1;
                        table.getSelectionModel().
                            setSelectionInterval(actRow, actRow);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh chooser on each call: one filter per container with its description and
     * extensions, a comment reader for each extension, then a combined filter. Callers treat a
     * null result as no choice.
     */
    private File showDialogPanelForFilterFile(FilterFileView view) {
        KBFileChooser std = view.createOpenFileDialog();
        for (SupportDataSourceFileContainer container :
                 view.getSupportDataSourceFileContainers()) {
            std.addFilter(container.getFileDescription(),
                          container.getFileExtension());
            for (String fileExtension : container.getFileExtension()) {
                std.addCommentReader(container.getCommentReader(fileExtension),
                                     fileExtension);
            }
        }
        std.addAllSupportedFilters();
        return std.showDialogForFile();
    }

    /**
     * Null because the file reaches the model through setFilterFile, not through the edit value;
     * the model keeps AbstractTableModel's empty setValueAt.
     */
    public Object getCellEditorValue() {
        return null;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
        if (isSelected) {
            rendererBrowseButton.
                setBackground(table.getSelectionBackground());
        } else {
            rendererBrowseButton.
                setBackground(table.getBackground());
        }
        return rendererBrowseButton;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
        actRow = row;
        model = (FilterFileImportTableModel) table.getModel();
        this.table = table;
        if (isSelected) {
            browseButton.setBackground(table.getSelectionForeground());
        } else {
            browseButton.setBackground(table.getSelectionBackground());
        }
        return browseButton;
    }


    private JButton setIconWithoutBorder() {
        return new JButton("...");
    }

    /**
     * Same steps as the button listener, but for a given table, model and row, so EnterAction can
     * run them without an editing session. The clamp changes only the local actRow.
     */
    void okJButtonActionPerformed(FilterFileImportTable table,
                                  FilterFileImportTableModel model,
                                  int actRow) {
        stopCellEditing();
        File file = showDialogPanelForFilterFile(view);
        if (file != null) {
            model.setFilterFile(actRow, file);
        }
        if (model.getRowCount() > 0) {
            actRow = actRow < model.getRowCount() ?
                actRow : model.getRowCount() - 1;
            table.getSelectionModel().
                setSelectionInterval(actRow, actRow);
        }
    }

}
