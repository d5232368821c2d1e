package com.dradara.esra.winst.dlg.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Content panel to modify a transformation.
 */
public class TransformationPanel extends JPanel {
	
	
    private JTextField factorEditBox;

    private JLabel factorLabel;
    
    private JTextField offsetEditBox;

    private JLabel offsetLabel;
    
    private JCheckBox transformationCheckBox;
    
    /**
     * Inner panel holding the check box, the labels and both edit boxes in one row.
     */
    private JPanel transformationPanel;
    
    /**
     * Initializes the TransformationPanel and its components.
     */
    public TransformationPanel() {
        super();
        initComponents();
        init();
    }
    
    /**
     * Initializes the panel by adding "select all" focus listeners to the edit
     * boxes and a listener to the 'transformation' check box which enables
     * or disables the factor and offset controls.
     */
    private void init() {
        SelectAllFocusListener focusListener = new SelectAllFocusListener();
        
        factorEditBox.addFocusListener(focusListener);
        offsetEditBox.addFocusListener(focusListener);
        
        // Fires on any change of the check box model, not only selection, so the recomputation
        // must depend only on the current state. The fields are enabled only while the check box
        // is both selected and enabled.
        transformationCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // setEnabled on the check box also fires this listener.
                factorEditBox.setEnabled(transformationCheckBox.isSelected() && transformationCheckBox.isEnabled());
                factorLabel.setEnabled(transformationCheckBox.isSelected() && transformationCheckBox.isEnabled());
                offsetEditBox.setEnabled(transformationCheckBox.isSelected() && transformationCheckBox.isEnabled());
                offsetLabel.setEnabled(transformationCheckBox.isSelected() && transformationCheckBox.isEnabled());
            }            
        });
    }
    
    /**
     * Returns the text field holding the scale factor.
     * 
     * @return Text field for the scale factor.
     */
    public JTextField getFactorEditBox() {
        return factorEditBox;
    }
    
    /**
     * Returns the text field holding the offset value.
     * 
     * @return Text field for the offset.
     */
    public JTextField getOffsetEditBox() {
        return offsetEditBox;
    }
    
    /**
     * Enables the controls to manage transformations if enabled is true.
     * 
     * @param isEnabled
     *            true = the controls to manage transformations are enabled
     */
    public void setTransformationEnabled(boolean isEnabled) {
        transformationCheckBox.setEnabled(isEnabled);
        // Enabled fields need both the caller's flag and a selected check box, e.g. true with an
        // unchecked box leaves them disabled.
        isEnabled = isEnabled && transformationCheckBox.isSelected();
        factorEditBox.setEnabled(isEnabled);
        factorLabel.setEnabled(isEnabled);
        offsetEditBox.setEnabled(isEnabled);
        offsetLabel.setEnabled(isEnabled);
    }
    
    /**
     * Selects the "transformation" check box if isActive is true.
     * 
     * @param isActive
     *            if the "transformation" check box is selected.
     */
    public void setTransformation(boolean isActive) {
        // setSelected fires the change listener; the lines below apply the same rule, so the
        // fields stay disabled while the check box itself is disabled.
        transformationCheckBox.setSelected(isActive);
        isActive = isActive && transformationCheckBox.isEnabled();
        factorEditBox.setEnabled(isActive);
        factorLabel.setEnabled(isActive);
        offsetEditBox.setEnabled(isActive);
        offsetLabel.setEnabled(isActive);
    }
    
    /**
     * Returns the "transformation" check box.
     * 
     * @return the "transformation" check box.
     */
    public JCheckBox getTransformationCheckBox() {
        return transformationCheckBox;
    }
    
    /**
     * Sets the factor of the transformation.
     * 
     * @param factor
     *            factor of the transformation.
     */
    public void setFactor(double factor) {
        // Double.toString writes e.g. 1.0 for 1 and switches to exponent form outside [0.001,
        // 10^7), e.g. 1.0E-4.
        factorEditBox.setText(Double.toString(factor));
    }
    
    /**
     * Sets the offset of the transformation.
     * 
     * @param offset
     *            offset of the transformation.
     */
    public void setOffset(double offset) {
        offsetEditBox.setText(Double.toString(offset));
    }
    
    /**
     * Returns the factor of the transformation specified in this panel.
     * 
     * @return Factor of the transformation.
     * @throws NumberFormatException
     *             If the factor can not be converted in a number which can be
     *             interpreted.
     */
    public double getFactor() throws NumberFormatException {
        // The text is passed as entered; an unparsable text surfaces as NumberFormatException to
        // the caller.
        double factor = NumberUtils.parseDouble(factorEditBox.getText());
        
        return factor;
    }
    
    /**
     * Returns the offset of the transformation specified in this panel.
     * 
     * @return Offset of the transformation.
     * @throws NumberFormatException
     *             If the offset can not be converted in a number which can be
     *             interpreted.
     */
    public double getOffset() throws NumberFormatException {
        double offset = NumberUtils.parseDouble(offsetEditBox.getText());
        
        return offset;
    }
    
    /**
     * Selecting all text on focus lets typing replace the old value in one step.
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
     * Returns the Label of the factor.
     * 
     * @return factor label.
     */
    public JLabel getFactorLabel() {
        return this.factorLabel;
    }
    
    /**
     * Returns the Label of the offset.
     * 
     * @return offset label.
     */
    public JLabel getOffsetLabel() {
        return this.offsetLabel;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        transformationPanel = new javax.swing.JPanel();
        transformationCheckBox = new javax.swing.JCheckBox();
        factorLabel = new javax.swing.JLabel();
        offsetLabel = new javax.swing.JLabel();
        factorEditBox = new javax.swing.JTextField();
        offsetEditBox = new javax.swing.JTextField();

        setLayout(new java.awt.GridBagLayout());

        transformationPanel.setLayout(new java.awt.GridBagLayout());

        transformationCheckBox.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Transform"));
        // Default RELATIVE constraints place the check box at column 0 and the factor label at
        // column 1 by add order. The explicit columns 2 to 4 below rely on this order.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transformationPanel.add(transformationCheckBox, gridBagConstraints);

        factorLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Factor"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transformationPanel.add(factorLabel, gridBagConstraints);

        offsetLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Offset"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transformationPanel.add(offsetLabel, gridBagConstraints);

        factorEditBox.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(128), ResolutionHandler.calcSizeForResolution(20)));
        factorEditBox.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(64), ResolutionHandler.calcSizeForResolution(20)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transformationPanel.add(factorEditBox, gridBagConstraints);

        offsetEditBox.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(64), ResolutionHandler.calcSizeForResolution(20)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transformationPanel.add(offsetEditBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // Anchored west with weight 1.0, so the row stays left-aligned and extra width remains to
        // its right.
        add(transformationPanel, gridBagConstraints);

    }
    
}
