package com.dradara.esra.winst.ui;

import com.dradara.brick.framework.LanguageSelectionPanel;
import com.dradara.esra.winst.WinST;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.Vector;

/**
 * Language selection of the options dialog. It offers the languages installed for
 * the program and stores the chosen one as the user's default locale, which the
 * program reads at start.
 */
public class WinSTLanguageSelectionPanel extends LanguageSelectionPanel
{
	private static final long serialVersionUID = 1L;

	public WinSTLanguageSelectionPanel(KeyListener listener)
	{
		super(listener);
	}

	@Override
	public void initLanguages()
	{
		Vector<Locale> installed = WinST.getLocales();
		if (installed == null || installed.isEmpty())
		{
			locales = new Locale[] { Locale.getDefault() };
		}
		else
		{
			locales = installed.toArray(new Locale[installed.size()]);
		}
	}

	/**
	 * Stores the locale whose display name was chosen and makes it the default.
	 */
	@Override
	public void onLanguageChanged(String language)
	{
		Locale locale = findLocale(language);
		if (locale != null && !locale.equals(Locale.getDefault()))
		{
			// Read back by WinST.initDefaultLocale as language_COUNTRY[_variant].
			RegistryHandler.writeToUserRegistry("", "DefaultLocale", locale.toString());
			Locale.setDefault(locale);
			WinstServices.reloadResourceBundle();
		}
	}

	/**
	 * A changed language takes effect only once the running services are closed.
	 */
	public boolean hasWarning()
	{
		Locale locale = findLocale(getLanguage());
		return locale != null && !locale.equals(Locale.getDefault());
	}

	private Locale findLocale(String displayName)
	{
		for (Locale locale : locales)
		{
			if (locale.getDisplayName().equals(displayName))
			{
				return locale;
			}
		}
		return null;
	}
}
