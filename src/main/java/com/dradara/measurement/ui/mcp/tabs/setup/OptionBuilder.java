/*
 * Builds one checkbox for an option. Options kept in local storage save each change to the
 * settings under the option name, and the others report it through apply.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import com.dradara.measurement.ui.mcp.tabs.setup.data.Option;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class OptionBuilder implements ISetupComponentBuilder<Option> {

    @Override
    public JComponent build(ISetupUsedInterface apply, Option setupObject) {
        JCheckBox checkBox = new JCheckBox(setupObject.getText());
        if (setupObject.isStoredInLocaleStorage()) {
            checkBox.addItemListener(e -> {
                setupObject.setSelected(checkBox.isSelected());
                apply.getSettings().put(setupObject.getName(), setupObject.isSelected());
            });
            // The stored value wins, with the option's own state as the default.
            setupObject.setSelected(apply.getSettings().get(setupObject.getName(), setupObject.isSelected()));
        } else {
            checkBox.addItemListener(e -> {
                setupObject.setSelected(checkBox.isSelected());
                apply.apply(setupObject);
            });
        }

        // The listeners are already attached, so a change of state here fires them once.
        checkBox.setSelected(setupObject.isSelected());
        return checkBox;
    }

}
