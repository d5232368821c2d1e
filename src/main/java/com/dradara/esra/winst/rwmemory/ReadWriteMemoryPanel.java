package com.dradara.esra.winst.rwmemory;

import javax.swing.JPanel;

/**
 * Base of the panels that show read or written memory in one number format. The panel shown last
 * is the active one; recorded memory is written in its format.
 */
public abstract class ReadWriteMemoryPanel extends JPanel {

    private static ReadWriteMemoryPanel activePanel = null;

    /**
     * @return the panel shown last, null before any was shown
     */
    public static ReadWriteMemoryPanel getActivePanel() {
        return activePanel;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        activePanel = this;
    }
}
