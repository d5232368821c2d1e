/*
 * Dialog content that lists access-level passwords in an editable table and hands the edited list
 * back to a PasswordChangeView. The view supplies the initial list and receives the save and
 * cancel requests, while the table model wraps that list. A custom JTable routes column 0 to a
 * check box editor and renderer and column 2 to a password cell. OK saves through the view, while
 * Cancel and the Escape key both call view.cancel().
 */
package com.dradara.esra.winst.licensing;

import com.dradara.licensing.password.AccessLevelPassword;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.bind.JAXBException;

public class PasswordChangeUIPanel extends javax.swing.JPanel {

    private final String BUNDLE = "com/dradara/esra/winst/licensing/LicensingResourceBundle";
    private final PasswordChangeView view;
    private final AccessLevelPasswordTableModel model;
    private final PasswordCell passwordCell;
    private final CheckBoxRendererEditor checkBoxRendererEditor;
    private int editRow;

    /**
     * The model and the shared editors must exist before initComponents, because createTable's
     * overrides and table.setModel use them. init() must follow it, since it sizes columns of the
     * table built there.
     */
    public PasswordChangeUIPanel(PasswordChangeView view) {
        this.view = view;
        model = new AccessLevelPasswordTableModel(loadAccessLevels(view));
        passwordCell = new PasswordCell();
        checkBoxRendererEditor = new CheckBoxRendererEditor();
        initComponents();
        init();
        // Registered for the whole focused window, so Escape cancels from anywhere in the dialog
        // unless the focused component handles the key first.
        registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancelClick(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW);
    }

    private void init() {
        scrollPane.getViewport().setBackground(Color.WHITE);
        table.setRowHeight(ResolutionHandler.calcSizeForResolution(22));
        // Columns 0 and 2 are pinned to 40 and 200 pixels, unscaled unlike the row height; the
        // model therefore needs at least three columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(40);
        table.getColumnModel().getColumn(0).setMaxWidth(40);
        table.getColumnModel().getColumn(0).setMinWidth(40);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setMaxWidth(200);
        table.getColumnModel().getColumn(2).setMinWidth(200);
        // Makes the table stop editing when focus moves away, so a password still being typed
        // reaches the model before OK reads it.
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();
        table = createTable();
        okBT = new javax.swing.JButton();
        cancelBT = new javax.swing.JButton();
        panelFiller = new javax.swing.JPanel();

        setPreferredSize(new java.awt.Dimension(400, 250));
        setLayout(new java.awt.GridBagLayout());

        table.setModel(model);
        scrollPane.setViewportView(table);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans all three grid columns; in the row below, the filler in column 0 takes
        // all spare width and pushes OK and Cancel to the right.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(scrollPane, gridBagConstraints);

        okBT.setText(KBResourceBundle.getBundle(BUNDLE).getString("OK"));
        okBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOkClick(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(okBT, gridBagConstraints);

        cancelBT.setText(KBResourceBundle.getBundle(BUNDLE).getString("Cancel"));
        cancelBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancelClick(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(cancelBT, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(panelFiller, gridBagConstraints);

    }

    private void onOkClick(java.awt.event.ActionEvent evt) {
        try {
            // Only an IOException is handled here, by showing a localized error message; this
            // method itself does not close the dialog.
            view.saveAccessLevels(model.getAccessLevelPasswords());
        } catch (IOException ex) {
            KBJOptionPane.showMessageDialog(getParent(), KBResourceBundle.getBundle(BUNDLE).getString("Access_level_save_error"),
                    KBResourceBundle.getBundle(BUNDLE).getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void onCancelClick(java.awt.event.ActionEvent evt) {
        view.cancel();
    }

    /**
     * A failed load, whether I/O or JAXB, is not reported; the table simply starts empty.
     */
    private List<AccessLevelPassword> loadAccessLevels(PasswordChangeView view) {
        List<AccessLevelPassword> accessLevels;
        try {
            accessLevels = view.getAccessLevels();
        } catch (IOException | JAXBException ex) {
            accessLevels = new ArrayList<>();
        }
        return accessLevels;
    }

    /**
     * Overridable factory; the overrides below rely on model, passwordCell and
     * checkBoxRendererEditor already being set.
     */
    protected JTable createTable() {
        return new JTable() {

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                editRow = row;
                TableCellEditor editor;
                // Column 0 edits through the check box component and column 2 through the password
                // cell; any other column falls back to the table's default editor for its class.
                switch (column) {
                    case 0:
                        editor = checkBoxRendererEditor;
                        break;
                    case 2:
                        editor = passwordCell;
                        break;
                    default:
                        editor = super.getCellEditor(row, column);
                        break;
                }
                return editor;
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer renderer;
                switch (column) {
                    case 0:
                        renderer = checkBoxRendererEditor;
                        break;
                    case 2:
                        // The single renderer is shared by all rows, so its enabled state is reset
                        // before each row is painted; rows whose password has not been changed
                        // show the mask as disabled.
                        passwordCell.setEnabled(model.getAccessLevelPasswords().get(row).isPasswordChanged());
                        renderer = passwordCell;
                        break;
                    default:
                        renderer = super.getCellRenderer(row, column);
                        break;
                }
                return renderer;
            }

            @Override
            public void changeSelection(int row, int column, boolean toggle, boolean extend) {
                // After the normal selection change, the chosen cell goes straight into editing
                // and its editor takes focus, so typing lands in the cell without a double click.
                super.changeSelection(row, column, toggle, extend);
                if (editCellAt(row, column)) {
                    Component editor = getEditorComponent();
                    editor.requestFocusInWindow();
                }
            }
        };
    }

    private javax.swing.JButton cancelBT;
    private javax.swing.JButton okBT;
    private javax.swing.JPanel panelFiller;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable table;
}
