package com.dradara.esra.comm.ui;

import javax.swing.JPanel;

/**
 * The settings panel of an {@link IOptionsDevice}.
 */
public abstract class AbstractPropertiesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Called before the panel is shown. */
    public void beforeDisplay() {
    }

    /** Stores what was entered. */
    public void storeOptions() {
    }
}
