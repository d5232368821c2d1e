/*
 * Shows a device as a status-bar label whose icon and tooltip come from one of three Status
 * values: connected, deactivated or disconnected. The status field picks the current one, and
 * activateUI and deactivateUI switch it. Each switch is pushed to every tracked label through
 * updateAll, which calls updateUIElement. A subclass must set status before the first
 * createUIElement, since newUIElement reads it.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.statusbarcomponents.KBJLabel;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public abstract class AbstractDeviceHandler extends AbstractStatusBarElementHandler<JLabel>
{
	/**
	 * Pairs an icon with a text looked up by key in the status-bar resource bundle, and keeps the
	 * key so refresh can look the text up again.
	 */
	protected static class Status
	{
		ImageIcon	icon;
		String		key;
		String		text;

		public ImageIcon getIcon()
		{
			return icon;
		}

		public String getText()
		{
			return text;
		}

		public Status(String iconPath, String key)
		{
			super();
			icon = ResolutionHandler.resizeIcon(new ImageIcon(KBResourceBundle.class.getResource(iconPath)));
			this.key = key;
			text = KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString(key);
		}

		public void refresh()
		{
			text = KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString(key);
		}
	}

	protected volatile boolean		activated	= true;

	protected Status				status;
	protected final Status			connected;
	protected final Status			deactivated;
	protected final Status			disconnected;

	public AbstractDeviceHandler(Status connected, Status deactivated, Status disconnected)
	{
		super();
		this.connected = connected;
		this.deactivated = deactivated;
		this.disconnected = disconnected;
	}

	@Override
	public void refreshAll()
	{
		connected.refresh();
		disconnected.refresh();
		deactivated.refresh();

		updateAll();
	}

	@Override
	protected JLabel newUIElement()
	{
		JLabel label = new KBJLabel();
		// The 16x16 base size is scaled for the screen resolution, so the label fits the resized
		// icons.
		label.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(16), ResolutionHandler.calcSizeForResolution(16)));
		label.setToolTipText(status.getText());
		label.setIcon(status.getIcon());
		return label;
	}

	protected void deactivateUI()
	{
		activated = false;
		status = deactivated;
		updateAll();
	}

	protected void activateUI()
	{
		activated = true;
		// Activation shows the disconnected status, not connected; connected appears only once
		// status is set to it.
		status = disconnected;
		updateAll();
	}

	@Override
	public void updateUIElement(JLabel e)
	{
		e.setIcon(status.getIcon());
		e.setToolTipText(status.getText());
	}
}
