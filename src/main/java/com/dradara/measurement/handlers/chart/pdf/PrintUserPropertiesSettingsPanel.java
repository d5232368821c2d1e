/*
 * Shows an editing form for a PrintingUserProperties set inside a dialog. The constructor adds one
 * labelled text field per property; OK copies each field's text back into the matching property
 * object, and both OK and Cancel hide and dispose the dialog. Fields are linked to properties only
 * by their component name, which holds the property key. Edits change the passed-in property
 * objects in place, so the caller sees them once the dialog closes, while Cancel leaves them
 * untouched.
 */
package com.dradara.measurement.handlers.chart.pdf;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrintUserPropertiesSettingsPanel extends javax.swing.JPanel {

    /**
     * Dialog hosting this panel; both buttons close it through close().
     */
    private JDialog parent;
    private PrintingUserProperties pup;
    /**
     * One field per property, in row order; OK walks this list to write the values back.
     */
    private List<JTextField> propertyFields;

    

    /**
     * Creates new form PrintUserPropertiesSettingsPanel
     *
     * @param dialog
     * @param pup
     */
    public PrintUserPropertiesSettingsPanel(JDialog dialog, PrintingUserProperties pup) {
        this.parent = dialog;
        this.pup = pup;
        propertyFields = new ArrayList<>();
        // Must run before the loop, since it creates propertyPanel, which the rows are added to.
        initComponents();
        int row = 0;
        // Row order follows the iteration order of the properties map's key set; each property
        // takes one grid row, with its label in column 0 and its field in column 1, which takes
        // the extra width.
        for (String key : pup.getProperties().keySet()) {
            PrintingUserProperties.PrintingProperty property = pup.getProperties().get(key);
            JLabel label = new JLabel();
            label.setText(property.getDescription() + ":");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.insets = new Insets(8, 8, 0, 8);
            propertyPanel.add(label, gridBagConstraints);

            JTextField textField = new JTextField();
            // The key stored as the component name is the only link jButton1ActionPerformed uses
            // later to find the property.
            textField.setName(key);
            textField.setText(property.getValue());
            textField.setColumns(32);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row++;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.LINE_END;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(8, 8, 0, 8);
            propertyPanel.add(textField, gridBagConstraints);
            propertyFields.add(textField);
        }
    }

    private void close() {
        // Hides the dialog, then disposes it, releasing its window resources; the panel never
        // reopens it.
        this.parent.setVisible(false);
        this.parent.dispose();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        propertyPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        setName(""); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        // Labels come from this bundle's Properties, OK and Cancel keys; a missing key makes
        // getString throw MissingResourceException, and the panel cannot be built.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle");
        propertyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Properties"))); // NOI18N
        propertyPanel.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The property panel takes all extra space in both directions, so the button row keeps its
        // natural height.
        add(propertyPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        jButton1.setText(bundle.getString("OK")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 8);
        buttonPanel.add(jButton1, gridBagConstraints);

        jButton2.setText(bundle.getString("Cancel")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 8);
        buttonPanel.add(jButton2, gridBagConstraints);

        // The button row is placed at grid row 2 of the outer layout, beneath the property panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(buttonPanel, gridBagConstraints);
    }

    /**
     * Cancel closes without touching any property, so field edits are discarded.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        close();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        for (JTextField tf : propertyFields) {
            // Each field is matched to a property by its name; a null result skips that field
            // instead of failing, and the OK handler still closes the dialog.
            PrintingUserProperties.PrintingProperty pp = pup.findByKey(tf.getName());
            if (pp!=null) {
                pp.setValue(tf.getText());
            }
        }
        close();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    /**
     * Created in initComponents and then filled with label and field rows by the constructor.
     */
    private javax.swing.JPanel propertyPanel;
    // End of variables declaration//GEN-END:variables
}
