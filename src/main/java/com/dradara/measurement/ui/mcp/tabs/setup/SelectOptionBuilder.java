/*
 * Builds a panel titled with the option's title, an optional description line and one grouped
 * radio button per sub-option. Each radio change clears every sub-option, sets the changed one's
 * flag from the event and applies the whole object.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import com.dradara.measurement.ui.mcp.tabs.setup.data.Option;
import com.dradara.measurement.ui.mcp.tabs.setup.data.SelectOption;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectOptionBuilder implements ISetupComponentBuilder<SelectOption> {

    @Override
    public JComponent build(ISetupUsedInterface apply, final SelectOption setupObject) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(setupObject.getTitle()));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(10, 10, 0, 10);
        // A null or blank description adds no label.
        if (setupObject.getDescription() != null && !setupObject.getDescription().trim().isEmpty()) {
            JLabel descriptionLabel = new JLabel(setupObject.getDescription());

            panel.add(descriptionLabel, gbc);
            gbc.gridy++;
        }

        List<JRadioButton> rbList = new ArrayList<>();
        List<JRadioButton> lastSelected = new ArrayList<>();
        ButtonGroup gb = new ButtonGroup();

        int counter = 0;
        for (Option option : setupObject.getSubOptions()) {
            counter++;
            JRadioButton rb = new JRadioButton(option.getText(), option.isSelected());
            if (option.isSelected()) {
                lastSelected.clear();
                lastSelected.add(rb);
            }

            // This also runs on deselect. Switching radios first deselects the old one, which
            // clears all sub-options and applies with none selected, and then the new radio's
            // event applies again with it selected.
            rb.addItemListener(e -> {
                boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
                //deselect others
                for (Option o : setupObject.getSubOptions()) {
                    o.setSelected(false);
                }

                option.setSelected(isSelected);
                lastSelected.clear();
                lastSelected.add(rb);
                apply.apply(setupObject);
            });
            rbList.add(rb);
            gb.add(rb);
            gbc.gridx = 0;
            gbc.gridy++;
            // Only the last radio gets a bottom inset of 10, and earlier ones get 0.
            gbc.insets = new Insets(10, 40, counter == setupObject.getSubOptions().size() ? 10 : 0, 10);
            panel.add(rb, gbc);

        }

        return panel;
    }

}
