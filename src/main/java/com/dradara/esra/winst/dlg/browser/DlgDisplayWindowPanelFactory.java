/*
 * Supplies DlgDisplayWindowPanel instances through the DisplayWindowFactory interface, handing
 * each overload's arguments unchanged to the matching panel constructor.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowFactory;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;

import java.util.Vector;

import javax.swing.AbstractAction;

public class DlgDisplayWindowPanelFactory implements DisplayWindowFactory
{

    @Override
    public DisplayWindowPanel createPanel(DisplayWindowProperties properties)
    {
        return new DlgDisplayWindowPanel(properties);
    }

    /**
     * specialActions, closeAction and the menu flag go straight to the panel; the factory itself
     * keeps no state between calls.
     */
    @Override
    public DisplayWindowPanel createPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction, boolean addMenuToFrameWork)
    {
        return new DlgDisplayWindowPanel(properties, specialActions, closeAction, addMenuToFrameWork);
    }
}
