/*
 * Builds an options panel with a single check box, labelled from the options resource bundle and
 * preselected from the constructor argument. Callers read the user's choice back through
 * isCheckForUpdatesSelected.
 */
package com.dradara.brick.framework.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class UpdateSt03aOptionPanel extends JPanel {
    private JCheckBox jCheckBox;
    private JScrollPane jScrollPane1;
    private JTextPane jTextPane1;

    public UpdateSt03aOptionPanel(boolean defaultValue) {
        initComponents();
        jCheckBox.setSelected(defaultValue);
        // Gives the check box the panel's own font so both render alike.
        jCheckBox.setFont(getFont());
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jCheckBox = new JCheckBox();

        jScrollPane1.setViewportView(jTextPane1);

        setLayout(new GridBagLayout());

        // ResourceBundle.getBundle throws MissingResourceException if the bundle is missing, and
        // getString throws it if the "Check_for_updates" key is missing, so construction fails in
        // either case.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle");

        jCheckBox.setText(bundle.getString("Check_for_updates"));
        jCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });
        // The check box fills the single cell at column 0, row 0. With weightx 1 and fill BOTH it
        // stretches across the panel width, with 5-pixel margins on every side.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jCheckBox, gridBagConstraints);
    }

    private void onCheckBoxAction(ActionEvent evt) {

    }

    /**
     * Returns the live selection, so it includes any change the user makes after construction.
     */
    public boolean isCheckForUpdatesSelected() {
        return jCheckBox.isSelected();
    }
}
