package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * combined name and description fields used in numerous dialogues where objects get a name and a description
 */
public class NameAndDescriptionPanel extends JPanel
{

    /*
     * the constructor, it calls the initComponents function to create all the components
     */
    public NameAndDescriptionPanel()
    {
        // All child components exist once the constructor returns, so the setters and getters can
        // be used right away.
        initComponents();
    }

    /**
     * set the text for the name field
     * 
     * @param value
     *            the value of the name field
     */
    public void setNameFieldValue(String value)
    {
        // Same effect as setNameValue; both write the name text field.
        nameTextField.setText(value);
    }

    /**
     * set the text for the name field
     * 
     * @param value
     *            the value of the name field
     */
    public void setNameValue(String value)
    {
        nameTextField.setText(value);
    }

    /**
     * set the text for the description field
     * 
     * @param value
     *            the value of the description field
     */
    public void setDescriptionFieldValue(String value)
    {
        // Same effect as setDescriptionValue; both write the description text field.
        descriptionTextField.setText(value);
    }

    /**
     * set the text for the description field
     * 
     * @param value
     *            the value of the description field
     */
    public void setDescriptionValue(String value)
    {
        descriptionTextField.setText(value);
    }

    /**
     * get the text of the name field
     * 
     * @return the text of the name field
     */
    public String getNameValue()
    {
        return nameTextField.getText();
    }

    /**
     * get the text of the description field
     * 
     * @return the text of the description field
     */
    public String getDescriptionValue()
    {
        return descriptionTextField.getText();
    }

    /**
     * get the description field
     * 
     * @return the description field
     */
    public JTextField getDescriptionField()
    {
        return descriptionTextField;
    }

    /**
     * get the name field
     * 
     * @return the name field
     */
    public JTextField getNameField()
    {
        return nameTextField;
    }

    /**
     * activate or deactivate name and description fields
     * 
     * @param bEnabled
     *            true - enable text fields; false - disable text fields
     */
    public void setFieldsEnabled(boolean bEnabled)
    {
        // Only the text fields change state. The labels always stay enabled.
        nameTextField.setEnabled(bEnabled);
        descriptionTextField.setEnabled(bEnabled);
    }

    /**
     * Lays out one row: name label in column 0, name field in 1, description label in 2 and
     * description field in 3, each with a 5-pixel inset on every side. Only the fields have
     * weightx 1, so extra width is split evenly between them while the labels keep their preferred
     * width.
     */
    private void initComponents()
    {
        nameLabel = new JLabel();
        descriptionLabel = new JLabel();
        nameTextField = new JTextField();
        descriptionTextField = new JTextField();
        setLayout(new GridBagLayout());
        nameLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Name"));
        // gridx and gridy keep their RELATIVE defaults here; since this is the first component
        // added, the name label lands in column 0.
        GridBagConstraints cst = new GridBagConstraints();
        cst.fill = GridBagConstraints.HORIZONTAL;
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(5, 5, 5, 5);
        add(nameLabel, cst);
        descriptionLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
                "Description:"));
        cst = new GridBagConstraints();
        cst.gridx = 2;
        cst.gridy = 0;
        cst.fill = GridBagConstraints.HORIZONTAL;
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(5, 5, 5, 5);
        add(descriptionLabel, cst);
        // Resetting to null makes the layout use the field's computed preferred size.
        nameTextField.setPreferredSize(null);
        cst = new GridBagConstraints();
        cst.gridx = 1;
        cst.gridy = 0;
        cst.fill = GridBagConstraints.HORIZONTAL;
        cst.anchor = GridBagConstraints.WEST;
        cst.weightx = 1;
        cst.insets = new Insets(5, 5, 5, 5);
        add(nameTextField, cst);
        descriptionTextField.setPreferredSize(null);
        cst = new GridBagConstraints();
        cst.gridx = 3;
        cst.gridy = 0;
        cst.fill = GridBagConstraints.HORIZONTAL;
        cst.anchor = GridBagConstraints.WEST;
        cst.weightx = 1;
        cst.insets = new Insets(5, 5, 5, 5);
        add(descriptionTextField, cst);
    }


    private JLabel nameLabel;
    private JLabel descriptionLabel;
    private JTextField nameTextField;
    private JTextField descriptionTextField;


}
