/*
 * Shows a non-resizable dialog with start and end date pickers and OK and Cancel buttons, then
 * reports the chosen range. The generated initComponents lays out the labels and buttons on a
 * GridBagLayout, and the constructor then places the two CalendarBean pickers in the right-hand
 * column. Callers preset the dates, show the dialog, check isCancelled and read the range back.
 * The getters re-parse each picker's text with the configured date format, stretch the end to the
 * last millisecond of its day, and leave a side unbounded when parsing fails. A main method opens
 * the dialog alone for trying it out.
 */
package com.dradara.esra.winst.datalog.configchooser.ui;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.fmnl.gui.CalendarBean;
import com.dradara.util.ui.ResolutionHandler;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.util.concurrent.TimeUnit;

/**
 * A modal dialog which lets the end-user define a dateRange.
 *
 */
public class DateRangeSelectorDialog extends javax.swing.JDialog {

    /**
     * OK sets this to false, and Cancel or the window's close button sets it to true; it stays
     * false if the dialog is disposed any other way.
     */
    private boolean cancelled;
    private CalendarBean toBean;
    private CalendarBean fromBean;
    private final javax.swing.JPanel fromDatePanel;
    private final javax.swing.JPanel toDatePanel;

    /**
     * Creates new form DateRangeSelectorDialog
     */
    public DateRangeSelectorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        // Must run first because it installs the GridBagLayout on the content pane, and the
        // constraint-based adds below rely on that layout.
        initComponents();

        // These calls also assign fromBean and toBean, which the date setters and getters use.
        fromDatePanel = createFromDatePanel();
        toDatePanel = createToDatePanel();

        // add start date calendar
        fromDatePanel.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(26)));
        // Preferred and minimum sizes are both 100 by 26 scaled by ResolutionHandler, so the
        // layout keeps the picker at least that large.
        fromDatePanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(26)));

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 1 of row 0 puts the start picker beside the From label. weightx gives this column
        // the spare width, and EAST keeps the picker at its right edge.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);

        getContentPane().add(fromDatePanel, gridBagConstraints);

        // add end date calendar
        toDatePanel.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(26)));
        toDatePanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(26)));

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 1 pairs the end picker with the To label, using the same width and anchoring as the
        // start picker.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);

        getContentPane().add(toDatePanel, gridBagConstraints);

        // Fixed scaled size of 250 by 140, which the user cannot change because the dialog is not
        // resizable.
        setSize(ResolutionHandler.calcSizeForResolution(250), ResolutionHandler.calcSizeForResolution(140));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Select_time_range")); // NOI18N
        setResizable(false);
        // Routes the title-bar close through onWindowClosing, so closing the window counts as a
        // cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("From")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // With the default RELATIVE grid position, this first component lands at column 0, row 0.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel1, gridBagConstraints);

        jLabel2.setText(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("To")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel2, gridBagConstraints);

        buttonPanel.setMinimumSize(new java.awt.Dimension(320, 64));
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Ok")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOkPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // OK takes all the spare width in the button row and is anchored EAST, so both buttons sit
        // together at the right.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cancel")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancelPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans both columns under the date rows. weighty hands all extra height to this row, and
        // SOUTH keeps the buttons at its bottom.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(buttonPanel, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Keeps a reference in fromBean and returns the same object as the panel to place, since a
     * CalendarBean is assignable to JPanel.
     */
    private javax.swing.JPanel createFromDatePanel() {
        fromBean = new CalendarBean();

        return fromBean;
    }

    private javax.swing.JPanel createToDatePanel() {
        toBean = new CalendarBean();

        return toBean;
    }

    private void onOkPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOkPressed
        // All three ways out dispose the dialog; when it is shown modally, the caller's
        // setVisible(true) returns afterwards, and isCancelled tells which way it ended.
        cancelled = false;
        this.dispose();
    }//GEN-LAST:event_onOkPressed

    private void onCancelPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onCancelPressed
        cancelled = true;
        this.dispose();
    }//GEN-LAST:event_onCancelPressed

    private void onWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_onWindowClosing
        cancelled = true;
        this.dispose();
    }//GEN-LAST:event_onWindowClosing

    /**
     * Sets the initial begin date of the daterange defined by the user
     */
    public void setFromDate(final long date) {
        // getFromDate does not hand this value back directly; it re-parses the text the picker
        // shows.
        fromBean.setDate(date);
    }

    /**
     * Sets the initial end date of the daterange defined by the user
     */
    public void setToDate(final long date) {
        toBean.setDate(date);
    }

    /**
     * Gets the begin date of the daterange defined by the user
     */
    public long getFromDate() {
        long date = 0; // fallback

        try {
            // Builds a new SimpleDateFormat from TimeFormatTransmitter.dateFormat on each call and
            // parses in the default time zone; the result is the parsed instant in milliseconds,
            // or 0 (the epoch) when parsing fails, leaving the range open at the start.
            date = new java.text.SimpleDateFormat(TimeFormatTransmitter.dateFormat).parse(fromBean.getDate()).getTime();
        } catch (java.text.ParseException exc) {
        }

        return date;
    }

    /**
     * Gets the end date of the daterange defined by the user
     *
     * @return long
     */
    public long getToDate() {
        // Long.MAX_VALUE on a parse failure leaves the range open at the end.
        long date = Long.MAX_VALUE; // fallback

        try {
            // Adding one day less 1 ms makes the end inclusive: a date that parses to midnight T
            // yields T + 86,400,000 - 1 = T + 86,399,999, the last millisecond before T plus one
            // day.
            date = new java.text.SimpleDateFormat(TimeFormatTransmitter.dateFormat).parse(toBean.getDate()).getTime() + TimeUnit.DAYS.toMillis(1) - 1;
        } catch (java.text.ParseException exc) {
        }

        return date;
    }

    /**
     * @return true if the dialog was cancelled or closed, false if OK was pressed.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * @param args the command line arguments
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.InstantiationException
     * @throws java.lang.IllegalAccessException
     * @throws javax.swing.UnsupportedLookAndFeelException
     */
    public static void main(String args[]) throws ClassNotFoundException, InstantiationException, IllegalAccessException, javax.swing.UnsupportedLookAndFeelException {
        // Set locale
        java.util.Locale.setDefault(new java.util.Locale("hu", "HU"));

        // Set Swing Look and Feel
        javax.swing.UIManager.setLookAndFeel(new WindowsLookAndFeel());

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(() -> {
            // Built on the event thread as a modal dialog with a throwaway JFrame as owner.
            DateRangeSelectorDialog dialog = new DateRangeSelectorDialog(new javax.swing.JFrame(), true);
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    // Ends the test run only on a title-bar close; OK and Cancel just dispose the
                    // dialog.
                    System.exit(0);
                }
            });
            // Because the dialog is modal, this call blocks until the dialog is disposed.
            dialog.setVisible(true);
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton okButton;
    // End of variables declaration//GEN-END:variables
}
