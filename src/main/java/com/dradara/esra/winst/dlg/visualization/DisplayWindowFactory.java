/*
 * Factory contract for display window panels, built from window properties alone or with channels,
 * a title-change action and a main-window flag.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;

import java.util.Vector;

import javax.swing.AbstractAction;

public interface DisplayWindowFactory
{
    public DisplayWindowPanel createPanel(DisplayWindowProperties properties);
    public DisplayWindowPanel createPanel(DisplayWindowProperties properties, Vector channels, AbstractAction onTitleChanged, boolean isMainWindow);
}
