package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.channelselection.DlgChannelSelectionPanel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Configures the DLG tool with the user preferences for the
 * logging setup.
 *
 */
public class ConfigurationAction extends AbstractAction
{
	/**
	 * Parent of the selection panel. It stays null unless setWindow is called before the action
	 * fires.
	 */
	protected Window window = null;
	/** Trigger id which is assigned to this action */
	protected int triggerId;
	/** Id that stands for the global log settings i.e. the case
	    of not bein assigned to a specific trigger */
	protected static final int NO_TRIGGER_ID = -100;

	/**
	 * Constructor taking no arguments, just setting up
	 * all tool tips.
	 */
	public ConfigurationAction()
	{
		this(NO_TRIGGER_ID);
	}

	/**
	 * Constructor taking a trigger id.
	 */
	public ConfigurationAction(int triggerId)
	{
		this.triggerId = triggerId;
		// set name

		putValue( Action.NAME,
				KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").
						getString("Configuration")
		);

		// set icon

		putValue( Action.SMALL_ICON,
				ResolutionHandler.resizeIcon(new ImageIcon(
						getClass().getResource("/toolbarButtonGraphics/general/Preferences16.gif")
					)
				)
		);
		// set tool tip
		putValue( Action.SHORT_DESCRIPTION,
					KBResourceBundle.getBundle(
						"com/dradara/esra/winst/measurement/MeasurementResourceBundle").
							getString("Configuration")
		);
	}

	public void actionPerformed(ActionEvent e)
	{
		//Open Panel

		AbstractAction closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				// For the global settings nothing is stored here.
				if (triggerId != NO_TRIGGER_ID)
					DlgConfigHelper.getConfiguration().setConfiguration(triggerId,
						MeasurementTransmitter.getInstance().getConfiguration());

			}
		};

		new DlgChannelSelectionPanel(window,closeAction);
	}

	/**
	 * Sets the parent window of the dlg channel selection panel
	 */
	public void setWindow(Window w)
	{
		window = w;
	}
}
