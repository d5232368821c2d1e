/*
 * Adds a language-selection page to the options dialog. The constructor registers a new handler
 * with Option. The handler builds a WinSTLanguageSelectionPanel on first use, applies the chosen
 * language from it and then drops it. The panel is created on the first createPanel call and
 * reused until apply or reset clears it, so the next createPanel builds a fresh one. The title,
 * component name and toString all return the outer class's localized "Language_settings" text.
 */
package com.dradara.esra.winst.view;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.brick.framework.IPropertyWarningHandler;
import com.dradara.brick.framework.options.Option;
import com.dradara.esra.winst.ui.WinSTLanguageSelectionPanel;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/*
 * Allows the user to switch language.
 */
public class LanguageSettingsPlugIn {
	
	/**
	 * Inner class that handles calls from the property dialog.
	 */
	private class LanguageSettingsHandler implements IPropertyHandler, IPropertyWarningHandler {
		private WinSTLanguageSelectionPanel languagePanel = null;
		
		@Override
		public JPanel createPanel(KeyListener listener) {
			// An existing panel is reused, so the listener passed on later calls is ignored until
			// apply or reset drops the panel.
			if(languagePanel == null) {
				languagePanel = new WinSTLanguageSelectionPanel(listener);
			}
			return languagePanel;
		}
		
		@Override
		public String getTitle() {
			return getName();
		}
		
		@Override
		public void apply() {
			/* Changes the language. */
			if(languagePanel != null) {
				// Clearing the panel after the change makes the next createPanel build a new one
				// that reflects the current state.
				languagePanel.changeLanguage();
				languagePanel = null;
			}
		}
		
		@Override
		public int getMode() {
			/* Button mode of the property dialog for this handler. */
			return 2;
		}
		
		@Override
		public String getComponentName() {
			return getName();
		}
		
		@Override
		public String toString() {
			return getName();
		}
		
		/**
		 * Drops the current panel.
		 */
		@Override
		public void reset() {
			languagePanel = null;
		}
		
		@Override
		public void refreshContent() {
		}
		
		@Override
		public void close() {
			/* This method does nothing especially. */
		}

		@Override
		public boolean hasWarning() {
			// Without a panel nothing has been chosen, so no warning is reported.
			if (languagePanel != null) {
				return languagePanel.hasWarning();
			} else {
				return false;
			}
		}
	}

	public LanguageSettingsPlugIn() {
		// Each construction registers one more handler, so building this plug-in twice adds two
		// entries.
		Option.addHandler(createPropertyHandler());
	}

	public void create() {
	}

	public IPropertyHandler createPropertyHandler() {
		return new LanguageSettingsHandler();
	}

	public String getName() {
		return KBResourceBundle
			.getBundle("com/dradara/esra/winst/WinstResourceBundle")
			.getString("Language_settings");
	}
}
