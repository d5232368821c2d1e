/*
 * Options-framework handler for the update-check flag kept by UpdateSt03aManager. It registers
 * itself with Option on construction and builds an UpdateSt03aOptionPanel seeded with the stored
 * flag. On apply it writes the panel's check box back through a new manager, then drops the panel
 * as reset does.
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.esra.winst.update.UpdateSt03aManager;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class UpdateSt03aOptionHandler implements IPropertyHandler {
    private UpdateSt03aOptionPanel panel = null;
    private boolean availableUpdate;

    public UpdateSt03aOptionHandler() {
    super();
        Option.addHandler(this);
    }

    @Override
    public JPanel createPanel(KeyListener keyListener) {
        // The key listener is not passed on. The flag is read only when the panel is first built,
        // so a cached panel keeps its state until apply or reset clears it.
        if (panel == null) {
            panel = new UpdateSt03aOptionPanel(new UpdateSt03aManager().isCheckForUpdateSt03a());
        }
        return panel;
    }

    @Override
    public String getTitle() {
        return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("ST03A_update");
    }

    @Override
    public String getComponentName() {
        return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("ST03A_update");
    }

    @Override
    public int getMode() {
        return 3;
    }

    @Override
    public void apply() {
        if (panel != null) {
            availableUpdate = panel.isCheckForUpdatesSelected();
            new UpdateSt03aManager().setAvailableUpdateSt03(availableUpdate);
        }
        panel = null;
    }

    @Override
    public void reset() {
        panel = null;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("ST03A_update");
    }
}
