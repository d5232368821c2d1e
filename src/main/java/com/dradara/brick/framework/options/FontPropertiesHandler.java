/*
 * Puts the font settings page into the options tree and supplies its panel. The constructor
 * registers the handler with Option, and its mode places it under the user-interface node.
 * createPanel builds one FontPropertiesPanel and reuses it until apply or reset discards it.
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * Property handler, creates the FontPropertiesPanel (the <code>Control</code> which
 * which is shown on the right hand side of the Options Dialog window), if the
 * related tree node is activated.
 */
public class FontPropertiesHandler implements IPropertyHandler
{
	private FontPropertiesPanel fontPanel = null;

	public FontPropertiesHandler()
	{
		// Option.addHandler first removes any leaf whose toString text matches this handler's, so
		// a second instance replaces the first entry instead of adding a duplicate.
		Option.addHandler(this);
	}

	@Override
	public void reset()
	{
		fontPanel = null;
	}

	@Override
	public String getComponentName()
	{
		return KBResourceBundle.getBundle(
			"com/dradara/brick/framework/options/OptionsResourceBundle").getString("Font_settings");
	}

	@Override
	public int getMode()
	{
		return 2;
	}

	@Override
	public JPanel createPanel(KeyListener listener)
	{
		// The listener only takes effect when the panel is first built. Later calls return the
		// cached panel and ignore their argument.
		if (fontPanel == null)
			fontPanel = new FontPropertiesPanel(listener);
		return fontPanel;
	}

	@Override
	public String getTitle()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString(
			"Font_size");
	}

	@Override
	public void apply()
	{
		if (fontPanel != null)
			fontPanel.saveSettings();
		// Dropping the panel makes the next createPanel build a fresh one that reloads the stored
		// font index.
		fontPanel = null;
	}

	@Override
	public String toString()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString(
			"Font");
	}

	@Override
	public void refreshContent()
	{
	}

	@Override
	public void close()
	{
	}
}
