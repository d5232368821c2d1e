/*
 * Asks the user to confirm in a modal dialog showing a warning icon, a message and OK, Save and
 * Cancel buttons. The static confirm builds a dialog, shows it and blocks until it closes. Each
 * button handler, the window-closing handler and the Escape key listener write a code into the
 * static returnValue and then hide and dispose the dialog, after which confirm reads that field.
 * Because the result passes through a static field, it reflects whichever dialog closed last.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.UIManager;

public class ConfirmDialog extends javax.swing.JDialog {

    private static int returnValue;
    
    /** Creates new form ConfirmDialog */
    public ConfirmDialog(JDialog parent) {
        // Modal with the given parent, so setVisible(true) in confirm blocks until a handler hides
        // the dialog.
        super(parent, true);
        initComponents();
        // Enter in the dialog triggers OK, which returns 0.
        getRootPane().setDefaultButton(okButton);
        iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
        saveButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Save"));
        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
        
        // One Escape listener is shared by the three buttons and the dialog itself, so Escape
        // counts as a close (-1) wherever focus sits.
        EscapeKeyListener keyListener = new EscapeKeyListener(); 
        okButton.addKeyListener(keyListener);
        saveButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        this.addKeyListener(keyListener);
        
    }
    
    /**
     * Shows the <code>ConfirmDialog</code> in a modal window. Returns:<BR>
     * <UL>
     * <LI><b>0</b> on Ok button pressed
     * <LI><b>1</b> on Save button pressed
     * <LI><b>2</b> on Cancel button pressed
     * <LI><b>-1</b> on Close event
     * </UL>
     * @param parent determines position of the dialog in relation to owner frame
     * @param text displayed text in message area
     * @param title title of the message
     * @return <code>int</code> indicating button pressed
     */
    static public int confirm(JDialog parent, String text, String title) {
        // Starts from the OK code before a new dialog is shown.
        returnValue = 0;
        final ConfirmDialog dialog = new ConfirmDialog(parent);
        dialog.text.setText(text);
        dialog.setTitle(title);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // Blocks here until one of the handlers hides the dialog.
        dialog.setVisible(true);
        // Hiding and disposing again makes sure the window is released before the code is
        // returned, whichever path closed it.
        dialog.setVisible(false);
        dialog.dispose();
        return returnValue;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the layout: the icon at column 0, row 0; the message at column 1, row 0, taking
        // the spare space; and the button row below, spanning both columns.
        text = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        iconLabel = new javax.swing.JLabel();

        // Closing through the window frame maps to -1.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new java.awt.GridBagLayout());

        text.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text; confirm replaces it with the real message.
        text.setText("1");
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 5, 5, 10);
        getContentPane().add(text, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Button labels come from the measurement resource bundle; the constructor sets the same
        // keys again.
        okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOkPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(okButton, gridBagConstraints2);

        saveButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Save"));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSave(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(saveButton, gridBagConstraints4);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(cancelButton, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        // The button panel spans both grid columns, under the icon and the message.
        getContentPane().add(jPanel1, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.insets = new java.awt.Insets(10, 10, 5, 5);
        getContentPane().add(iconLabel, gridBagConstraints6);

        pack();
    }

    /**
     * Also reached from the Escape key, which passes null; the event argument is not read.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        returnValue = -1;
        hideAndDispose();
    }
    
    
    private void onCancel(java.awt.event.ActionEvent evt) {
        returnValue = 2;
        hideAndDispose();
    }

private void onSave(java.awt.event.ActionEvent evt) {
    returnValue = 1;
    hideAndDispose();
}

private void onOkPressed(java.awt.event.ActionEvent evt) {
    returnValue =  0;
    hideAndDispose();
}

/**
 * Hiding ends the modal wait in confirm, and dispose then frees the window's native resources.
 */
private void hideAndDispose() {
    setVisible(false);
    dispose();    
}
    
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel text;
    
    /**
     * Treats a released Escape key like closing the window.
     */
    class EscapeKeyListener extends KeyAdapter {
        @Override
		public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                onWindowClosing(null);
            }
        }
    }
    
}
