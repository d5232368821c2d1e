package com.dradara.esra.winst.importfilterfile;

import com.dradara.data.Board;
import com.dradara.data.FilterFile;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Lists the boards of the project whose application can take a filter file. A filter file is
 * chosen per board; its channels can be shown or hidden before it is taken into the project.
 */
public class ImportFilterFilesPanel extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/WinstResourceBundle";

    static final int BOARD_COLUMN = 0;
    static final int FILTER_FILE_COLUMN = 1;

    private final ImportFilterFilesCreateAction action;
    private final List<SwConfigInfo> rows = new ArrayList<SwConfigInfo>();
    private final JTable table;

    public ImportFilterFilesPanel(ImportFilterFilesCreateAction action, JDialog dialog) {
        super(new BorderLayout());
        this.action = action;
        if (WinstServices.getProject() != null) {
            for (Board board : WinstServices.getProject().getBoards()) {
                if (board.getBSWConfig() != null && board.getBSWConfig().getApplicationFeature() != null) {
                    rows.add(new SwConfigInfo(board));
                }
            }
        }
        table = new JTable(new FilterFilesTableModel());
        table.getColumnModel().getColumn(FILTER_FILE_COLUMN).setCellEditor(new FilterFileCellEditor());
        add(new JScrollPane(table), BorderLayout.CENTER);

        JButton edit = new JButton(text("Edit"));
        edit.addActionListener(e -> editSelected(dialog));
        JButton ok = new JButton(text("OK"));
        ok.addActionListener(e -> {
            apply();
            this.action.saveAndCloseDialog();
        });
        JButton cancel = new JButton(text("Cancel"));
        cancel.addActionListener(e -> this.action.saveAndCloseDialog());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(edit);
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
    }

    private static String text(String key) {
        return KBResourceBundle.getBundle(BUNDLE).getString(key);
    }

    /**
     * @return the boards offered, with the filter files chosen for them
     */
    List<SwConfigInfo> getRows() {
        return rows;
    }

    /**
     * Reads the chosen filter file for the board of the row.
     *
     * @throws IOException if the file cannot be read
     */
    void chooseFilterFile(int row, File file) throws IOException {
        SwConfigInfo info = rows.get(row);
        FilterFile filterFile = new FilterFile(FilterFileHandler.getType(file.getName()));
        filterFile.setFile(file);
        filterFile.setFilePath(file.getPath());
        filterFile.setFilterName(file.getName());
        filterFile.setFilterFileDate(file.lastModified());
        FilterFileHandler.ContainerDataHolder holder = FilterFileHandler.readFilterFile(filterFile, info.getBoard().getAddressSizeInBits());
        filterFile.setChannels(holder.getChannels());
        info.setFilterFile(filterFile);
    }

    /**
     * Takes the chosen filter files into the applications of the boards.
     *
     * @return the number of boards whose filter file changed
     */
    int apply() {
        int changed = 0;
        for (SwConfigInfo info : rows) {
            if (info.isChanged()) {
                info.getApplicationFeature().setFilterFile(info.getFilterFile());
                changed++;
            }
        }
        if (changed > 0) {
            ProjectChangeController.getInstance().add(BUNDLE, "The_filter_files_have_been_changed.");
        }
        return changed;
    }

    /**
     * Shows the channels of the filter file of the selected row, where they can be made visible or
     * hidden.
     */
    private void editSelected(JDialog owner) {
        int row = table.getSelectedRow();
        if (row < 0 || rows.get(row).getFilterFile() == null) {
            return;
        }
        if (rows.get(row).getFilterFile().getChannels() == null) {
            // a filter file attached when the project was opened; its channels are read now
            try {
                FilterFileHandler.readFilterFile(rows.get(row).getFilterFile(), rows.get(row).getBoard().getAddressSizeInBits());
            } catch (IOException ex) {
                KBErrorDialog.showMessageDialog(text("Error"), ex.getMessage(), this, ex);
                return;
            }
        }
        final JDialog editDialog = new JDialog(owner, text("Import_Filter_File"), true);
        FilterTable filterTable = new FilterTable(rows.get(row).getFilterFile().getChannels());
        new FilterFileEditPanel(filterTable, e -> editDialog.dispose(), e -> editDialog.dispose(), editDialog,
                new Settings("ImportFilterFilesPanel"));
        editDialog.setLocationRelativeTo(owner);
        editDialog.setVisible(true);
    }

    private class FilterFilesTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == BOARD_COLUMN ? text("Board") : text("Filter_file");
        }

        @Override
        public Object getValueAt(int row, int column) {
            SwConfigInfo info = rows.get(row);
            if (column == BOARD_COLUMN) {
                return info.getBoard().getNodeNumber() + " " + info.getBoard().getName();
            }
            return info.getFilterFile() == null ? "" : info.getFilterFile().getFilterName();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == FILTER_FILE_COLUMN;
        }
    }

    /**
     * Edits the filter file of a row through the file chooser panel.
     */
    private class FilterFileCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final FileChooserTextFieldPanel chooser = new FileChooserTextFieldPanel();
        private int row = -1;

        FilterFileCellEditor() {
            chooser.addCellEditorListener(new CellEditorListener() {
                @Override
                public void editingStopped(ChangeEvent e) {
                    try {
                        chooseFilterFile(row, new File(chooser.getFilePath()));
                    } catch (IOException ex) {
                        KBErrorDialog.showMessageDialog(text("Error"), ex.getMessage(), ImportFilterFilesPanel.this, ex);
                    }
                    stopCellEditing();
                }

                @Override
                public void editingCanceled(ChangeEvent e) {
                    cancelCellEditing();
                }
            });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.row = row;
            chooser.setSwConfigInfo(rows.get(row));
            chooser.setFilePath(value == null ? "" : value.toString());
            return chooser;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            return true;
        }

        @Override
        public Object getCellEditorValue() {
            return chooser.getFilePath();
        }
    }
}
