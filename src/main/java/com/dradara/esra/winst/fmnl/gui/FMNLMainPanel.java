package com.dradara.esra.winst.fmnl.gui;

import com.dradara.data.Board;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.service.fmnl.FMNLException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.fmnl.controll.FMNLBusinessLogic;
import com.dradara.esra.winst.fmnl.controll.IFMNLBusinessLogic;
import com.dradara.esra.winst.fmnl.controll.Mode;
import com.dradara.esra.winst.fmnl.data.FMNLDownload;
import com.dradara.esra.winst.fmnl.data.LogDataFilter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The fault management window: the downloaded or opened log files, the filter of the log entries
 * and the table of the entries that pass it.
 */
public class FMNLMainPanel extends JPanel implements IFMNLView {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final FMNLBusinessLogic logic;
    private final KBResourceBundle bundle = KBResourceBundle.getBundle(WindowHelper.BUNDLE);
    private final JLabel statusLabel = new JLabel(" ");
    private final HighLightedJTable logTable;
    private final FilesTableModel filesModel = new FilesTableModel();
    private final JTable filesTable = new JTable(filesModel);
    private final JTextField serviceField = new JTextField(6);
    private final JTextField causeField = new JTextField(6);
    private final JTextField sectionField = new JTextField(6);
    private final JTextField errorNumberField = new JTextField(6);
    private final JTextField fromField = new JTextField(14);
    private final JTextField toField = new JTextField(14);
    private final JComboBox<LogDataFilter> recentFilters = new JComboBox<LogDataFilter>();
    private final Set<JTextField> invalidItems = new HashSet<JTextField>();
    private IFMNLBusinessLogic.Order order = IFMNLBusinessLogic.Order.DESC;

    public FMNLMainPanel(FMNLBusinessLogic logic) {
        super(new BorderLayout());
        this.logic = logic;
        logTable = new HighLightedJTable(logic.getColumns());
        logTable.setModel(new FMNLTableModel(new ArrayList<ILogData>(), logic.getColumns()));
        logTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = logTable.columnAtPoint(e.getPoint());
                if (column >= 0) {
                    FMNLMainPanel.this.order = FMNLMainPanel.this.order == IFMNLBusinessLogic.Order.ASC
                            ? IFMNLBusinessLogic.Order.DESC : IFMNLBusinessLogic.Order.ASC;
                    FMNLMainPanel.this.logic.sortByColumn(column, FMNLMainPanel.this.order);
                }
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (logic.getMode() == Mode.ONLINE) {
            addButton(buttons, "New", e -> download());
        } else {
            addButton(buttons, "Open", e -> {
                File file = WindowHelper.chooseFile(true);
                if (file != null) {
                    openFile(file);
                }
            });
        }
        addButton(buttons, "Import", e -> importFile());
        addButton(buttons, "Save", e -> save());
        addButton(buttons, "Delete", e -> {
            this.logic.deleteFiles(filesTable.getSelectedRows());
            filesModel.fireTableDataChanged();
        });
        addButton(buttons, "Clear", e -> clear());

        JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addField(filter, "service_", serviceField, true);
        addField(filter, "cause_", causeField, true);
        addField(filter, "section_", sectionField, true);
        addField(filter, "error_number_", errorNumberField, true);
        addField(filter, "from_", fromField, false);
        addField(filter, "to_", toField, false);
        addButton(filter, "Filter", e -> applyFilter());
        filter.add(new JLabel(bundle.getString("Recent_filters_")));
        refreshRecentFilters();
        recentFilters.addActionListener(e -> {
            LogDataFilter selected = (LogDataFilter) recentFilters.getSelectedItem();
            if (selected != null && e.getActionCommand().equals("comboBoxChanged")) {
                showFilter(selected);
            }
        });
        filter.add(recentFilters);

        JPanel north = new JPanel(new BorderLayout());
        north.add(buttons, BorderLayout.NORTH);
        north.add(filter, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(filesTable), new JScrollPane(logTable));
        split.setResizeWeight(0.2);
        add(split, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
    }

    private void addButton(JPanel panel, String key, java.awt.event.ActionListener listener) {
        JButton button = new JButton(bundle.getString(key));
        button.addActionListener(listener);
        panel.add(button);
    }

    private void addField(JPanel panel, String key, JTextField field, boolean itemList) {
        panel.add(new JLabel(bundle.getString(key)));
        panel.add(field);
        if (itemList) {
            field.getDocument().addDocumentListener(new FMNLFilterItemDocumentListener(this, field, invalidItems));
        }
    }

    /**
     * Opens a fault management file and shows its logs.
     */
    public void openFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            logic.openData(in, file.getName());
        } catch (Exception e) {
            showError(e.getMessage(), e);
        }
        filesModel.fireTableDataChanged();
    }

    private void importFile() {
        File file = WindowHelper.chooseFile(true);
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                logic.importData(in, file.getName());
            } catch (Exception e) {
                showError(e.getMessage(), e);
            }
            filesModel.fireTableDataChanged();
        }
    }

    private void save() {
        final File file = WindowHelper.chooseFile(false);
        if (file == null) {
            return;
        }
        final List<Board> boards = logic.getMode() == Mode.ONLINE && WinstServices.getProject() != null
                ? WinstServices.getProject().getBoards() : new ArrayList<Board>();
        final DefaultProgressListener progress = getProgressListener();
        progress.startThread(new Thread(() -> {
            try {
                logic.saveData(file, boards, progress);
            } catch (Exception e) {
                progress.finishProgress();
                showError(e.getMessage(), e);
            }
        }));
    }

    /**
     * Downloads the log of the connected board; the progress dialog offers to abort.
     */
    private void download() {
        final AbortPredicateAction abort = new AbortPredicateAction(bundle.getString("Cancel"));
        final DefaultProgressListener progress = getProgressListener();
        progress.setActions(new Action[] { abort });
        progress.startThread(new Thread(() -> {
            logic.waitUntil(progress, abort);
            progress.finishProgress();
            javax.swing.SwingUtilities.invokeLater(() -> filesModel.fireTableDataChanged());
        }));
    }

    private void clear() {
        try {
            logic.clearData();
        } catch (FMNLException e) {
            showError(e.getMessage(), e);
        }
        filesModel.fireTableDataChanged();
    }

    /**
     * Filters the logs by the values of the filter fields.
     */
    void applyFilter() {
        if (!invalidItems.isEmpty()) {
            showStatus(bundle.getString("Please_correct_invalid_item"));
            return;
        }
        LogDataFilter filter = new LogDataFilter();
        filter.setServiceId(serviceField.getText().trim());
        filter.setCause(causeField.getText().trim());
        filter.setSection(sectionField.getText().trim());
        filter.setErrorNumber(errorNumberField.getText().trim());
        try {
            filter.setTimeFrom(parseDate(fromField.getText()));
            filter.setTimeTo(parseDate(toField.getText()));
        } catch (ParseException e) {
            showStatus(bundle.getString("Timerange_") + DATE_PATTERN);
            return;
        }
        if (!FMNLBusinessLogic.isValidDateRange(filter.getTimeFrom(), filter.getTimeTo())) {
            showStatus(bundle.getString("Timerange_") + bundle.getString("Lower_bound") + " < " + bundle.getString("Upper_bound"));
            return;
        }
        logic.addFilter(filter);
        refreshRecentFilters();
    }

    private static Date parseDate(String text) throws ParseException {
        return text.trim().isEmpty() ? null : new SimpleDateFormat(DATE_PATTERN).parse(text.trim());
    }

    private void refreshRecentFilters() {
        recentFilters.removeAllItems();
        for (LogDataFilter filter : logic.getFilters()) {
            recentFilters.addItem(filter);
        }
    }

    private void showFilter(LogDataFilter filter) {
        serviceField.setText(filter.getServiceId() == null ? "" : filter.getServiceId());
        causeField.setText(filter.getCause() == null ? "" : filter.getCause());
        sectionField.setText(filter.getSection() == null ? "" : filter.getSection());
        errorNumberField.setText(filter.getErrorNumber() == null ? "" : filter.getErrorNumber());
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        fromField.setText(filter.getTimeFrom() == null ? "" : format.format(filter.getTimeFrom()));
        toField.setText(filter.getTimeTo() == null ? "" : format.format(filter.getTimeTo()));
    }

    /**
     * Ends the work with the data, before the window closes.
     */
    public void close() {
        logic.closeData();
    }

    // IFMNLView methods //////////////////////////////////////////////////////

    @Override
    public void showStatus(String statusText) {
        statusLabel.setText(statusText);
    }

    @Override
    public void showLogData(List<ILogData> logData) {
        logTable.setModel(new FMNLTableModel(logData, logic.getColumns()));
        for (int i = 0; i < logic.getColumns().length; i++) {
            logTable.getColumnModel().getColumn(i).setPreferredWidth(logic.getColumns()[i].width);
        }
    }

    /**
     * Empties the filter fields once their filter has been applied; the filter stays among the
     * recent ones.
     */
    @Override
    public void clearLogData() {
        showFilter(new LogDataFilter());
    }

    /**
     * @return the position information of the board read over the connection, null if it
     *         cannot be read
     */
    @Override
    public PositionInfoDataContainer getPositionInfo(Board board) {
        AbstractTCHConnection connection = WinstConnectionManager.getInstance().getTchConnection();
        if (connection == null) {
            return null;
        }
        try {
            short node = (short) board.getNodeNumber();
            return BclService.getPositionInfo(connection, node, BclService.getBCLVersion(connection, node));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void showError(String msgText, Throwable error) {
        KBErrorDialog.showMessageDialog(bundle.getString("Error"), msgText == null ? String.valueOf(error) : msgText, this, error);
    }

    @Override
    public DefaultProgressListener getProgressListener() {
        return new DefaultProgressListener(this, WinstServices.getResourceBundle().getString("Fault_Management"));
    }

    /**
     * The opened and downloaded files: whether their logs are shown, their names and dates.
     */
    private class FilesTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return logic.getFiles().size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            return bundle.getString(new String[] {"Visible", "File", "Date"}[column]);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            FMNLDownload download = logic.getFiles().get(row);
            switch (column) {
                case 0:
                    return download.getVisible() == null || download.getVisible();
                case 1:
                    return download.getFile();
                default:
                    return new SimpleDateFormat(DATE_PATTERN).format(new Date(download.getDate()));
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column < 2;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                logic.setFilterEnabled(row, (Boolean) value);
            } else if (column == 1) {
                logic.renameFile(row, (String) value);
            }
        }
    }
}
