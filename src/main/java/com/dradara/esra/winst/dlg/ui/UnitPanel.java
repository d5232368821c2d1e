package com.dradara.esra.winst.dlg.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Content panel to modify a unit.
 */
public class UnitPanel extends JPanel {
   
   private JLabel unitLabel;

   private JTextField unitTextField;

   /**
    * Creates new form UnitPanel.
    */
   public UnitPanel() {
      // initComponents must run first because init adds the listener to the text field created
      // there; reversed, init would hit a null field.
      initComponents();
      init();
   }

   /**
    * Initializes the panel by adding a "select all" focus listener to the
    * unit text field.
    */
   private void init() {
      SelectAllFocusListener focusListener = new SelectAllFocusListener();
      
      unitTextField.addFocusListener(focusListener);
      
   }   

   
   /**
    * Returns the Label of the unit.
    * 
    * @return The unit label.
    */
   public JLabel getUnitLabel() {
      return this.unitLabel;
   }
   
   /**
    * Get text field for the unit.
    * 
    * @return Unit text field.
    */
   public JTextField getUnitTextField() {
      return unitTextField;
   }

   /**
    * Selecting all text on focus lets typing replace the old unit in one step.
    */
   private class SelectAllFocusListener extends FocusAdapter {
      
      /**
       * Marks all text in case of a focused text field.
       * 
       * @param focusEvent
       *            The FocusEvent, which has a text field as source.
       */
      public void focusGained(FocusEvent focusEvent) {
         if (focusEvent.getSource() instanceof JTextField) {
            // Select the whole text of the text field.
            ((JTextField)focusEvent.getSource()).selectAll();
         }
      }   
   }
   
   /**
    * This method is called from within the constructor to initialize the form.
    */
   private void initComponents() {
      unitLabel = new javax.swing.JLabel();
      unitTextField = new javax.swing.JTextField();

      setLayout(new java.awt.GridBagLayout());

      unitLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Unit"));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      // Default RELATIVE constraints put the label and then the field side by side in one row, by
      // add order.
      add(unitLabel, gridBagConstraints);

      unitTextField.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(128),
          ResolutionHandler.calcSizeForResolution(20)));
      // Minimum and preferred size are equal, so the field keeps its width when GridBagLayout
      // falls back to minimum sizes.
      unitTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(128),
          ResolutionHandler.calcSizeForResolution(20)));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      add(unitTextField, gridBagConstraints);

   }
   
}
