package com.dradara.esra.winst.dlg.browser;

import javax.swing.JPanel;

/**
 * Implemented by objects that accept a JPanel handed over to them.
 */
public interface PanelReceiver
{

    /**
     * Passes a JPanel to this object.
     * @param panel JPanel
     */
    public void acceptPanel(JPanel panel);
}
