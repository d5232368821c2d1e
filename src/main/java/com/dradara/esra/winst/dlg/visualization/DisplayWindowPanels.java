package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanelFactory;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;

import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class creates display window panels.
 * To use special ones:<br>
 * implement a special DisplayWindowFactory that
 * creates special display window panels, e.g. ones that extend DisplayWindowPanel,
 * and install that factory by calling #setFactory(DisplayWindowFactory)
 */
public class DisplayWindowPanels
{
	/**
	 * Stays null until first use or setFactory. Access is not synchronized.
	 */
	private static DisplayWindowFactory factory = null;

	/**
	 * Lazily installs the default factory. After setFactory(null), the next call recreates it.
	 */
	private static DisplayWindowFactory getOrCreateFactory()
	{
		if (factory == null)
		{
			factory = new DlgDisplayWindowPanelFactory();
		}
		return factory;
	}

	/**
	 * Installs the given factory to create display window panels.
	 * If this method has not been called, a default factory is installed on first use.
	 * @param newFactory the factory to use
	 */
	public static void setFactory(DisplayWindowFactory newFactory)
	{
		factory = newFactory;
	}

	/**
	 * Creates a display window panel with the installed factory.
	 */
	public static DisplayWindowPanel createPanel(DisplayWindowProperties properties)
	{
		return getOrCreateFactory().createPanel(properties);
	}

	/**
	 * Creates a display window panel with the installed factory.
	 */
	public static DisplayWindowPanel createPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction, boolean addMenuToFrameWork)
	{
		return getOrCreateFactory().createPanel(properties, specialActions, closeAction, addMenuToFrameWork);
	}
}
