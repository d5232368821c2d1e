/*
 * Builds a bordered panel holding a master checkbox and one radio button per sub-option, all in a
 * single button group. Checking the box enables the radios and restores the last chosen one, and
 * unchecking it clears every option and disables them. A radio selection marks the whole object
 * selected with only its own option set. Both listeners push the changed object through
 * apply.apply.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import com.dradara.measurement.ui.mcp.tabs.setup.data.ComplexOption;
import com.dradara.measurement.ui.mcp.tabs.setup.data.Option;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ComplexOptionBuilder implements ISetupComponentBuilder<ComplexOption> {

    @Override
    public JComponent build(ISetupUsedInterface apply, final ComplexOption setupObject) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(""));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(10, 10, 0, 10);
        List<JRadioButton> rbList = new ArrayList<>();
        // Single-element holder for the most recently selected radio, needed because the lambdas
        // can only capture effectively final locals.
        List<JRadioButton> lastSelected = new ArrayList<>();
        ButtonGroup gb = new ButtonGroup();
        JCheckBox mainOption = new JCheckBox(setupObject.getText());
        mainOption.setSelected(setupObject.isSelected());
        mainOption.addItemListener(e -> {
            boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
            if (isSelected) {
                setupObject.setSelected(true);
                for (JRadioButton rb : rbList) {
                    rb.setEnabled(true);
                }
                // Falls back to the first radio when none has been selected yet.
                JRadioButton rb = lastSelected.isEmpty() ? rbList.get(0) : lastSelected.get(0);
                rb.setEnabled(true);
                // When this changes the radio's state it fires the radio's own listener, which
                // sets the option and applies, and the checkbox listener then applies once more.
                rb.setSelected(true);
            } else {
                setupObject.setSelected(false);
                for (Option option1 : setupObject.getOptions()) {
                    option1.setSelected(false);
                }
                gb.clearSelection();
                for (JRadioButton rb : rbList) {
                    rb.setEnabled(false);
                }
            }
            apply.apply(setupObject);
        });
        panel.add(mainOption, gbc);
        int counter = 0;
        for (Option option : setupObject.getOptions()) {
            counter++;
            JRadioButton rb = new JRadioButton(option.getText(), option.isSelected());
            // When several options start selected, the last one is remembered.
            if (option.isSelected()) {
                lastSelected.clear();
                lastSelected.add(rb);
            }

            rb.setEnabled(setupObject.isSelected());
            rb.addItemListener(e -> {
                boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
                if (isSelected) {
                    setupObject.setSelected(true);
                    //deselect others
                    for (Option o : setupObject.getOptions()) {
                        o.setSelected(false);
                    }
                    option.setSelected(isSelected);
                    lastSelected.clear();
                    lastSelected.add(rb);
                    apply.apply(setupObject);
                } else {
                    // In a button group the old radio is deselected before the new one is
                    // selected, so this false is overwritten by the new radio's branch right
                    // after.
                    setupObject.setSelected(false);
                }
            });
            rbList.add(rb);
            gb.add(rb);
            gbc.gridx = 0;
            gbc.gridy++;
            // Only the last radio gets a bottom inset: with three options, counter reaches 3 on
            // the third and the inset is 10, otherwise it is 0.
            gbc.insets = new Insets(10, 40, counter == setupObject.getOptions().size() ? 10 : 0, 10);
            panel.add(rb, gbc);

        }
        return panel;
    }

}
