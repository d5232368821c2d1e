/*
 * Lays out one component per option supplied by the mediator, in a single column. Builders are
 * registered per option class with addUIBuilder and must be in place before build. build clears
 * the panel and rebuilds it from the mediator's current options.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class SetupTabPanel extends JPanel {

    private ISetupUsedInterface mediator;

    static final String SETUP_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/setup/SetupTabResourceBundle";

    /**
     * Keyed by exact runtime class, so a subclass of a registered option class finds no builder.
     */
    private HashMap<Class, ISetupComponentBuilder> optionToBuilder = new HashMap<>();

    public SetupTabPanel(ISetupUsedInterface mediator) {
        this.mediator = mediator;
        initComponents();
    }

    public void addUIBuilder(Class c, ISetupComponentBuilder builder) {
        optionToBuilder.put(c, builder);
    }

    public void build() {
        // Clearing first lets build be called again without stacking duplicate rows.
        this.removeAll();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        for (Object o : mediator.getOptions()) {
            ISetupComponentBuilder builder = optionToBuilder.get(o.getClass());
            if (builder != null) {
                this.add(builder.build(mediator, o), gridBagConstraints);
                gridBagConstraints.gridy++;
            } else {
                // Unsupported options are logged and skipped without taking a row.
                Logger.getLogger(SetupTabPanel.class.getName()).log(Level.SEVERE, "Option is not supported: " + o.getClass());
            }
        }
        // A trailing empty panel takes all spare height and keeps the option rows at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.add(new JPanel(), gridBagConstraints);
    }

    private void initComponents() {
        this.setLayout(new GridBagLayout());

    }
}
