/*
 * Shows measurement errors in a non-modal, ownerless dialog. A three-column table lists time,
 * message and connection, and a detail panel, hidden at first, shows the selected error's stack
 * trace. Errors arrive through addError and the inner table model keeps them newest first, capped
 * at 500 entries. Model changes are handed to KBSwingExecutor. The table refreshes at once only
 * while the dialog is showing, and otherwise on the next setVisible(true). Row heights are
 * computed from the rendered cells once per error and cached on the ErrorData, so later refreshes
 * reuse them.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.chart.ui.IErrorListener;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * ErrorListDialog shows the list of errors and its details of a measurement.
 * 
 */
public final class ErrorListDialog extends JDialog implements IErrorListener {

    /**
     * The only store of errors; row selection and row-height updates index its list directly.
     */
    private final ErrorListTableModel model;
    /**
     * Wraps messages in the message column so the renderer breaks long text at a fixed width,
     * which is why row heights are computed per row.
     */
    public static final String HTMLOPEN = "<html><p style=\"width:200px; word-warp:break-word\">";
    public static final String HTMLCLOSE = "</p></html>";
    private final KBResourceBundle kbBundle;
    private static final String ERRORLIST_BUNDLE
            = "com/dradara/measurement/handlers/chart/ErrorListResourceBundle";
    /**
     * Cap on kept errors; once the list grows past it, the oldest entry is dropped.
     */
    private static final int ERRORS_COUNT_LIMIT = 500;

    private MeasurementProperties measurementProperties;

    /*
     ***************************************************************************
     **  Constructor
     ***************************************************************************
     */
    public ErrorListDialog(MeasurementProperties measurementProperties) {
        // Null owner and false modality: the dialog has no parent frame and does not block other
        // windows.
        super((Frame) null, "Error list", false);
        this.measurementProperties = measurementProperties;
        model = new ErrorListTableModel();
        kbBundle = KBResourceBundle.getBundle(ERRORLIST_BUNDLE);

        // initComponents must run first, because init registers listeners on components it creates
        // and hides one of them.
        initComponents();
        init();
    }

    /*
     ***************************************************************************
     **  init() method
     ***************************************************************************
     */
    private void init() {
        setIconImage(new ImageIcon(ErrorListDialog.class
                .getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());

        // The fixed 600x450 size replaces the size pack chose in initComponents; the preferred
        // size is set too, so later pack calls keep it.
        final Dimension size = new Dimension(600, 450);
        setSize(size);
        setPreferredSize(size);

        scrollPane.getViewport()
                .setBackground(Color.WHITE);

        final ListSelectionModel selectionModel = errorTable.getSelectionModel();
        selectionModel.addListSelectionListener(e -> errorListSelectionChanged());

        // Details start hidden, and detailButton toggles them.
        detailPanel.setVisible(false);

        // Escape on the focused OK button closes the dialog, in addition to the window-wide
        // bindings below.
        okButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    ErrorListDialog.this.setVisible(false);
                }
            }
        });

        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ErrorListDialog.this.setVisible(false);
            }
        };

        // Space and Escape close the dialog from anywhere in the focused window; Enter triggers OK
        // because it is the default button.
        getRootPane().registerKeyboardAction(actionListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().registerKeyboardAction(actionListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        getRootPane().setDefaultButton(okButton);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        
        // per column: whether it should be kept at its minimal size
        Map<Integer, Boolean> columnMinSizeData = new HashMap<>();
        // Column indices match getValueAt: 0 time, 1 message, 2 connection; only the message
        // column is marked true.
        columnMinSizeData.put(0, false);
        columnMinSizeData.put(1, true);
        columnMinSizeData.put(2, false);
        errorTable = new AutoResizeTable(this, columnMinSizeData);
        
        detailPanel = new JPanel();
        detailLabel = new JLabel();
        textScrollPane = new JScrollPane();
        detailTA = new JTextArea();
        okButton = new JButton();
        detailButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        errorTable.setModel(model);
        errorTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Users cannot drag column widths; widths are left to AutoResizeTable, which updateContent
        // asks to resize.
        errorTable.getTableHeader()
                .setResizingAllowed(false);
        // Single selection ties the detail text to exactly one error.
        errorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        errorTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        scrollPane.setViewportView(errorTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The table spans both button columns and takes all extra space.
        getContentPane().add(scrollPane, gridBagConstraints);

        detailPanel.setLayout(new GridBagLayout());

        detailLabel.setText(kbBundle.getString("Details"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        detailPanel.add(detailLabel, gridBagConstraints);

        detailTA.setFont(new Font("Tahoma", Font.PLAIN, 11));
        textScrollPane.setViewportView(detailTA);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        detailPanel.add(textScrollPane, gridBagConstraints);

        // With no gridx the panel is placed relatively in row 1, below the table; once visible it
        // shares the vertical space with the table through weighty.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(detailPanel, gridBagConstraints);

        okButton.setText(kbBundle.getString("Ok"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints);

        detailButton.setText(kbBundle.getString("Details"));
        detailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                detailButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(detailButton, gridBagConstraints);

        pack();
    }

    private void detailButtonActionPerformed(ActionEvent evt) {
        // Setting the preferred size to the current size before pack keeps the window from
        // resizing when the panel appears or disappears; the table and the details share the
        // existing height instead.
        setPreferredSize(getSize());
        detailPanel.setVisible(!detailPanel.isVisible());
        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private void errorListSelectionChanged() {
        int selected = errorTable.getSelectedRow();
        // Guards the -1 reported when the selection is cleared; with no valid row the previous
        // detail text stays.
        if (selected >= 0 && selected < model.getRowCount()) {
            // The row index maps straight to the model list, with the newest error at 0.
            Throwable throwable = model.errors.get(selected).getThrowable();
            // An error without a throwable blanks the detail area rather than keeping the previous
            // trace.
            if (throwable != null) {
                detailTA.setText(getStackTrace(throwable));
            } else {
                detailTA.setText("");
            }
        }
    }

    @Override
    public void addError(ErrorData errorData) {
        // The model change and the refresh run in the same executor task, so the list is only
        // modified inside these tasks.
        KBSwingExecutor.execute(() -> {
            model.addErrorData(errorData);
            // While the dialog is hidden only the list changes; setVisible(true) later refreshes
            // the table and row heights in one pass.
            if (this.isVisible()) {
                updateContent();
            }
        });
    }

    public void clear() {
        // Unlike addError, clear refreshes even when the dialog is hidden.
        KBSwingExecutor.execute(() -> {
            model.clear();
            updateContent();
        });
    }

    /**
     * Order matters: the table must see the new row count before row heights are set for each row,
     * and columns are resized last.
     */
    private void updateContent() {
        model.fireTableDataChanged();
        updateRowHeights();
        ((AutoResizeTable) errorTable).resizeColumns();
    }

    @Override
    public void setVisible(boolean b) {
        // Refreshing before showing makes errors added while the dialog was hidden appear in the
        // table.
        if (b) {
            updateContent();
        }
        super.setVisible(b);
    }

    private void updateRowHeights() {
        for (int row = 0; row < errorTable.getRowCount(); row++) {
            ErrorData ed = model.getErrorData(row);
            int rowHeight = errorTable.getRowHeight();
            // A negative cached height means it has not been computed yet. Example: with a row
            // height of 16 and a wrapped message rendering at 48 pixels, the row gets 48, which is
            // stored on the ErrorData and reused on later refreshes.
            if (ed.getPreferredHeighToBeDisplayed() < 0) {
                // jTable.getRowHeight is the default height. All row's height should have at
                // least this default height
                // Default size is fixed for a given look and feel. Changing this would require
                // to use other
                // TableCellRenderer

                for (int column = 0; column < model.getColumnCount(); column++) {
                    Component comp = errorTable.prepareRenderer(errorTable.getCellRenderer(row, column), row, column);
                    rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
                }

                // Caching on the error object keeps the height with its entry when new errors
                // shift the rows down.
                ed.setPreferredHeighToBeDisplayed(rowHeight);
            } else {
                rowHeight = ed.getPreferredHeighToBeDisplayed();
            }

            errorTable.setRowHeight(row, rowHeight);
        }
    }

    // Variables declaration - do not modify
    private JButton detailButton;
    private JLabel detailLabel;
    private JPanel detailPanel;
    private JTextArea detailTA;
    private JTable errorTable;
    private JButton okButton;
    private JScrollPane scrollPane;
    private JScrollPane textScrollPane;
    // End of variables declaration

    public static String getStackTrace(Throwable throwable) {
        // Captures the full printStackTrace output, causes included, as one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    private class ErrorListTableModel extends AbstractTableModel {

        private final List<ErrorData> errors = new ArrayList<>();
        private final KBResourceBundle kbBundle = KBResourceBundle.getBundle(ERRORLIST_BUNDLE);

        public ErrorListTableModel() {
        }

        @Override
        public int getColumnCount() {
            // Three columns; getValueAt and getColumnName use the same meaning for each index.
            return 3;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public int getRowCount() {
            return errors.size();
        }

        public void addErrorData(ErrorData ed) {
            // Inserting at the front makes the newest error row 0. Example: with 500 stored, the
            // 501st add raises the size to 501 and the last, oldest entry is removed, leaving 500.
            errors.add(0, ed);
            if (ERRORS_COUNT_LIMIT < errors.size()) {
                errors.remove(errors.size() - 1);
            }
        }

        public ErrorData getErrorData(int index) {
            return errors.get(index);
        }

        public void clear() {
            errors.clear();
        }

        @Override
        public String getValueAt(int row, int column) {
            switch (column) {
                // Formats the error's timestamp as absolute time from year down to seconds, in the
                // measurement's time zone.
                case 0: // display time
                    return measurementProperties.getMcc().getDateFormatter().
                            formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, measurementProperties.getTimeZone(), errors.get(row).getTimestamp().getTime());
                case 1: // display message
                    return HTMLOPEN + errors.get(row).getMessage() + HTMLCLOSE;
                // Any index other than 0 and 1 lands here and returns the connection identifier.
                default: // display connection identifier
                    return errors.get(row).getConnectionIdentifier();
            }
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: // display time
                    return kbBundle.getString("Time");
                case 1: // display message
                    return kbBundle.getString("Message");
                default: // display connection identifier
                    return kbBundle.getString("Connection");
            }
        }
    }
}
