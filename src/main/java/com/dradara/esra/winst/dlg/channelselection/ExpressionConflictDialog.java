/*
 * Asks the user how to settle a conflict between expressions, using five buttons, and reports the
 * choice as one of the int constants. showConflictDialog puts a new panel in a modal dialog, shows
 * it and blocks. Each button handler stores its constant in closeAction and hides the dialog,
 * which hands control back to showConflictDialog. That method then disposes the dialog and returns
 * the stored value.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class ExpressionConflictDialog extends javax.swing.JPanel {

   /**
    * Return codes of showConflictDialog; callers compare results against these values, so they
    * must stay distinct.
    */
   final static public int SKIP = 0;
   final static public int SKIP_ALL = 1;
   final static public int OVERWRITE = 2;
   final static public int OVERWRITE_ALL = 3;
   final static public int CANCEL = 4;

   /**
    * Remains CANCEL unless a button handler changes it.
    */
   private int closeAction = CANCEL;

  /**
   * The modal dialog hosting this panel; every button handler hides it.
   */
  private JDialog parent;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JLabel messageLabel;
  private javax.swing.JButton overwriteAllButton;
  private javax.swing.JButton overwriteButton;
  private javax.swing.JButton skipAllButton;
  private javax.swing.JButton skipButton;

   /**
    * Private, so instances exist only inside showConflictDialog; the message replaces the label's
    * initial text before the dialog is packed.
    */
   private ExpressionConflictDialog(JDialog parent, String message) {
      super();
      this.parent = parent;
      initComponents();
      messageLabel.setText(message);
   }

   /**
    * Blocks until a button hides the modal dialog, then returns the constant that button stored.
    */
   static final public int showConflictDialog(JDialog parent, String message) {
       JDialog dialog = new JDialog( parent, true);
       dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"));
       ExpressionConflictDialog panel = new ExpressionConflictDialog(dialog, message);
       dialog.getContentPane().add(panel);
       dialog.pack();
       // The title bar's close button has no effect, so the dialog is only closed through its
       // buttons.
       dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
       dialog.setLocationRelativeTo(parent);
       // On a modal dialog this call does not return until the dialog is hidden.
       dialog.setVisible(true);
       // dispose releases the window, while the panel object still holds closeAction for the
       // return below.
       dialog.dispose();
       dialog = null;
       return panel.closeAction;
   }

  /**
   * Places the message label above a nested button panel, both in one GridBagLayout column.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    this.messageLabel = new javax.swing.JLabel();
    this.buttonPanel = new javax.swing.JPanel();
    this.overwriteButton = new javax.swing.JButton();
    this.overwriteAllButton = new javax.swing.JButton();
    this.skipButton = new javax.swing.JButton();
    this.skipAllButton = new javax.swing.JButton();
    this.cancelButton = new javax.swing.JButton();
    GridBagConstraints gridBagConstraints;

    setLayout(new java.awt.GridBagLayout());

    // The constructor overwrites this text with the real message.
    this.messageLabel.setText("Test text Test textTest textTest textTest textTest textTest textTest textTest textTest text");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
    add(this.messageLabel, gridBagConstraints);

    this.buttonPanel.setLayout(new java.awt.GridBagLayout());

    // Button labels come from the measurement resource bundle, so their wording follows the
    // locale.
    this.overwriteButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("overwrite"));
    this.overwriteButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onOverwrite(evt);
      }
    });

    // weightx 1.0 on every button spreads extra width evenly across the button columns.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    buttonPanel.add(this.overwriteButton, gridBagConstraints);

    this.overwriteAllButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("overwrite_all"));
    this.overwriteAllButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onOverwriteAll(evt);
      }
    });

    // Overwrite-all, skip-all and cancel sit in row 1 of the button panel, at columns 0, 1 and 2.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
    buttonPanel.add(this.overwriteAllButton, gridBagConstraints);

    this.skipButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Skip"));
    this.skipButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onSkip(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    buttonPanel.add(this.skipButton, gridBagConstraints);

    this.skipAllButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("skip_all"));
    this.skipAllButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onSkipAll(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
    buttonPanel.add(this.skipAllButton, gridBagConstraints);

    this.cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
    this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onCancel(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
    buttonPanel.add(this.cancelButton, gridBagConstraints);

    // The button panel goes below the label and alone carries weighty, so it takes all extra
    // vertical space when the dialog is resized.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(this.buttonPanel, gridBagConstraints);

  }//GEN-END:initComponents

  /**
   * Every handler records its choice before hiding the parent, because hiding is what lets
   * showConflictDialog return and read closeAction.
   */
  private void onCancel(ActionEvent evt) {//GEN-FIRST:event_onCancel
      this.closeAction = CANCEL;
      parent.setVisible(false);
  }//GEN-LAST:event_onCancel

  private void onSkipAll(ActionEvent evt) {//GEN-FIRST:event_onSkipAll
       this.closeAction = SKIP_ALL;
      parent.setVisible(false);
  }//GEN-LAST:event_onSkipAll

  private void onSkip(ActionEvent evt) {//GEN-FIRST:event_onSkip
      this.closeAction = SKIP;
      parent.setVisible(false);
  }//GEN-LAST:event_onSkip

  private void onOverwriteAll(ActionEvent evt) {//GEN-FIRST:event_onOverwriteAll
      this.closeAction = OVERWRITE_ALL;
      parent.setVisible(false);
  }//GEN-LAST:event_onOverwriteAll

  private void onOverwrite(ActionEvent evt) {//GEN-FIRST:event_onOverwrite
      this.closeAction = OVERWRITE;
      parent.setVisible(false);
  }//GEN-LAST:event_onOverwrite

}
