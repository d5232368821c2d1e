/*
 * Plain panel that shows one label in its top-left corner, with 10-pixel margins. A filler panel
 * below the label takes all the extra space, so the label stays pinned to that corner at any size.
 * DisplayTabPanel shows this panel in place of its display view and sets the message through
 * getLabel.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import javax.swing.JLabel;

public class DisplayTabTextPanel extends javax.swing.JPanel {

  /**
   * Creates new form DisplayTabTextPanel
   */
  public DisplayTabTextPanel() {
    initComponents();
  }

  /**
   * Returns the live label, so callers change the shown text on it directly.
   */
  public JLabel getLabel() {
    return label;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
        label = new javax.swing.JLabel();
        fillerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        // Placeholder text; callers replace it before the panel is shown.
        label.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(label, gridBagConstraints);

        javax.swing.GroupLayout fillerPanelLayout = new javax.swing.GroupLayout(fillerPanel);
        fillerPanel.setLayout(fillerPanelLayout);
        // The filler prefers 400 by 266 pixels but can grow up to Short.MAX_VALUE, so it absorbs
        // the remaining width and height.
        fillerPanelLayout.setHorizontalGroup(
            fillerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        fillerPanelLayout.setVerticalGroup(
            fillerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 266, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fillerPanel, gridBagConstraints);
    }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel fillerPanel;
  private javax.swing.JLabel label;
  // End of variables declaration//GEN-END:variables
}
