/*
 * Collects exceptions as list entries, each paired with its printed stack trace, and shows them in
 * a dialog where picking an entry fills a read-only details area. addWarning appends to the list
 * model and to the details vector in step, so list index i always matches details index i.
 * showDialog wraps this panel in a new JDialog and shows it, on the event thread or through
 * invokeLater. The details visibility and the dialog size are read from Settings and written back
 * on close, and closing also empties the list and the details.
 */
package com.dradara.openproject;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

public class WarningDialog extends javax.swing.JPanel {

    /**
     * Store holding "DetailsVisibility" and "DialogSize"; read in the constructor and in show,
     * written in closeDialog.
     */
    private Settings settings;

    /**
     * Stack trace strings, one per list entry and in the same order as the errorsList model;
     * errorsListValueChanged relies on this alignment.
     */
    private java.util.Vector details = new java.util.Vector();

    /**
     * Dialog currently hosting this panel; null until show runs and again after destroy, and
     * closeDialog only saves settings and disposes while it is set.
     */
    private javax.swing.JDialog parent = null;

    /** Creates new form WarningDialog */
    public WarningDialog() {
        initComponents();
        settings = new Settings("OpenProject");
        // Defaults to false, so the details panel starts hidden when nothing has been saved.
        boolean isDetailsVisible = settings.getUserAndMachineSpecificValue("DetailsVisibility", false);
        // The stored value is cast to Dimension; 400x300 is used when no size has been saved.
        java.awt.Dimension dim = (java.awt.Dimension) settings.getUserAndMachineSpecificValue("DialogSize",
                new java.awt.Dimension(400, 300));
        // Collapsed reads "Details >>" and expanded reads "<< Details"; this replaces the plain
        // text set in initComponents.
        detailsButton.setText(!isDetailsVisible ?  KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Details")+" >>" : "<< "+KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Details"));
        detailsPanel.setVisible(isDetailsVisible);
        // The default JList model is replaced because addWarning and closeDialog cast the model to
        // DefaultComboBoxModel to add and remove entries.
        errorsList.setModel(new javax.swing.DefaultComboBoxModel());
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300,150));
        jScrollPane1.setSize(jScrollPane1.getPreferredSize());
        // The saved size goes to warningPanel here; show applies it to the dialog itself.
        warningPanel.setSize(dim);
    }

    /**
     * Lays out three rows: the warnings panel at row 0, the details panel at row 1 and the buttons
     * at row 2 anchored east; both panels have weight 1.0 and share any extra space.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        warningPanel = new JPanel();
        errorsLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        errorsList = new JList();
        detailsPanel = new JPanel();
        detailsLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        detailsTextArea = new JTextArea();
        buttonsPanel = new JPanel();
        okButton = new JButton();
        detailsButton = new JButton();

        setLayout(new java.awt.GridBagLayout());

        warningPanel.setLayout(new java.awt.GridBagLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"); // NOI18N
        errorsLabel.setText(bundle.getString("Warnings"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        warningPanel.add(errorsLabel, gridBagConstraints);

        // Single selection lets getSelectedIndex map to exactly one details entry.
        errorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        errorsList.setVisibleRowCount(5);
        errorsList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                errorsListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(errorsList);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        warningPanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(warningPanel, gridBagConstraints);

        detailsPanel.setLayout(new java.awt.GridBagLayout());

        detailsLabel.setText(bundle.getString("Details"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        detailsPanel.add(detailsLabel, gridBagConstraints);

        detailsTextArea.setEditable(false);
        detailsTextArea.setRows(14);
        jScrollPane2.setViewportView(detailsTextArea);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        detailsPanel.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(detailsPanel, gridBagConstraints);

        buttonsPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText(bundle.getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonsPanel.add(okButton, gridBagConstraints);

        detailsButton.setText(bundle.getString("Details"));
        detailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                detailsButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonsPanel.add(detailsButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(buttonsPanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {
        closeDialog();
    }

    /**
     * Before toggling, it fixes the details panel's preferred size. A hidden panel that was laid
     * out before (non-zero height) keeps its last height; otherwise the preferred height is used.
     * The width is taken from warningPanel. The current sizes of the list pane and warning panel
     * are then frozen as preferred, so pack changes the dialog only by the details panel's height.
     */
    private void detailsButtonActionPerformed(ActionEvent evt) {
        int height = 0;
        if (!detailsPanel.isVisible() && detailsPanel.getSize().height != 0) {
            height = detailsPanel.getSize().height;
        } else {
            height = detailsPanel.getPreferredSize().height;
        }
        detailsPanel.setSize(warningPanel.getSize().width, height);
        detailsPanel.setPreferredSize(detailsPanel.getSize());
        detailsPanel.setVisible(!detailsPanel.isVisible());
        // Visibility has already been flipped, so a now-hidden panel shows "Details >>".
        detailsButton.setText(!detailsPanel.isVisible() ?  KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Details")+" >>" : "<< "+KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Details"));
        jScrollPane1.setPreferredSize(jScrollPane1.getSize());
        // The details pane takes the list pane's width and keeps its own preferred height.
        jScrollPane2.setPreferredSize(new java.awt.Dimension(jScrollPane1.getSize().width,jScrollPane2.getPreferredSize().height));
        warningPanel.setPreferredSize(warningPanel.getSize());
        // Uses the dialog set by show; pack resizes it to the new preferred sizes.
        parent.pack();
    }

    /**
     * A cleared selection gives -1, which fails the range check, so the text area is left as it
     * is.
     */
    private void errorsListValueChanged(ListSelectionEvent evt) {
        int index = errorsList.getSelectedIndex();
        if (index >= 0 && index < details.size()) {
            detailsTextArea.setText((String) details.get(index));
        }
    }

    private void closeDialog() {
        // The details are cleared before the list, so selection events fired while the list
        // empties find no entry and change nothing.
        details.clear();
        ((javax.swing.DefaultComboBoxModel) errorsList.getModel()).removeAllElements();
        try {
            // The area is emptied directly because the selection handler never clears it; the
            // range 0..length is always valid, so the exception is not expected.
            detailsTextArea.getDocument().remove(0, detailsTextArea.getDocument().getLength());
        } catch (BadLocationException e) {
        }
        if (parent != null) {
            // Settings are saved only when a dialog exists, using its current size and the details
            // visibility.
            settings.setUserAndMachineSpecificValue("DetailsVisibility", detailsPanel.isVisible());
            settings.setUserAndMachineSpecificValue("DialogSize", parent.getSize());
            parent.setVisible(false);
            parent.dispose();
        }
    }

    /**
     * The list text is e.getMessage(), which can be null for an exception created without a
     * message.
     */
    public void addWarning(Exception e) {
        addWarning(e.getMessage(), e);
    }

    /**
     * Appends the message to the list and the full stack trace of e to details at the same index.
     * Only the first warning is selected automatically, so the details area shows something at
     * once and later warnings leave the selection alone.
     */
    public void addWarning(String message, Exception e) {
        ((javax.swing.DefaultComboBoxModel) errorsList.getModel()).addElement(message);
        java.io.StringWriter sw = new java.io.StringWriter();
        java.io.PrintWriter pw = new java.io.PrintWriter(sw);
        e.printStackTrace(pw);
        String stackTrace = sw.toString();
        details.add(stackTrace);
        if (details.size() == 1) {
            errorsList.setSelectedIndex(0);
        }
    }

    /**
     * A JDialog or JFrame parent becomes the owner of the new dialog; any other component gives a
     * dialog built with no owner.
     */
    public void showDialog(Component parent) {
        javax.swing.JDialog dialog = null;
        if (parent instanceof javax.swing.JDialog)
            dialog = new javax.swing.JDialog((javax.swing.JDialog) parent);
        else if (parent instanceof javax.swing.JFrame)
            dialog = new javax.swing.JDialog((javax.swing.JFrame) parent);
        else
            dialog = new javax.swing.JDialog();
        show(dialog, parent);
    }

    /**
     * Escape, the window close button and OK all end in closeDialog, so every way of closing saves
     * settings and clears the content.
     */
    private void show(final javax.swing.JDialog dialog, Component parent) {
        this.parent = dialog;
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog();
            }
        });
        dialog.getRootPane().registerKeyboardAction(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                closeDialog();
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Size is first set to the preferred size of the dialog with this panel inside, then
        // replaced by the saved size when one exists.
        java.awt.Dimension dim = (java.awt.Dimension) settings.getUserAndMachineSpecificValue("DialogSize", (Object) null);
        dialog.getContentPane().add(this);
        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Warnings"));
        dialog.setSize(dialog.getPreferredSize());
        if (dim != null)
            dialog.setSize(dim);
        // Centering only happens when the dialog has a parent window.
        if (dialog.getParent() != null) {
            dialog.setLocationRelativeTo(parent);
        }
        // Showing is done directly on the event thread; from any other thread it is deferred
        // through invokeLater.
        if (SwingUtilities.isEventDispatchThread())
            dialog.setVisible(true);
        else {
            Runnable runMe = new Runnable() {
                public void run() {
                    WarningDialog.this.parent.setVisible(true);
                }
            };
            SwingUtilities.invokeLater(runMe);
        }
    }

    /**
     * Hides and disposes the dialog without saving settings or clearing the list, unlike
     * closeDialog; parent is then null, so a later closeDialog skips the settings.
     */
    public void destroy() {
        if (parent != null) {
            parent.setVisible(false);
            parent.dispose();
            parent = null;
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton detailsButton;
    private javax.swing.JLabel detailsLabel;
    private javax.swing.JPanel detailsPanel;
    private javax.swing.JTextArea detailsTextArea;
    private javax.swing.JLabel errorsLabel;
    private javax.swing.JList errorsList;
    /**
     * Scroll pane holding errorsList.
     */
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Scroll pane holding detailsTextArea.
     */
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel warningPanel;
    // End of variables declaration//GEN-END:variables

}
