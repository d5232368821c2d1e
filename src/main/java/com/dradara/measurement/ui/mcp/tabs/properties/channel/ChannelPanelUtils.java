/*
 * Asks the user to confirm removing a managed channel unless a stored setting says the warning was
 * switched off, and saves that setting when the user confirms with the do-not-show box ticked.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.channel;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.text.MessageFormat;

public class ChannelPanelUtils {

	private static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";

	public static boolean showConfirmationDialog(MeasurementConfigurationPanelMediator mcpMediator, IDSChannel channel){
		// When the setting is already true the dialog is skipped and the removal counts as
		// confirmed.
		boolean removedCheckbox = mcpMediator.getProperties().getSettings().get(REMOVE_MANAGED_CHANNEL_WARNING, false);
		if(!removedCheckbox){
			// The observer starts from the current setting, false here, and records whether the
			// do-not-show box ends up ticked.
			KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(removedCheckbox);
			KBJOptionPane.OptionButton removeMChOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Remove_managed_channel"), 1);
			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("No_option_name"), 4);
			int selectedID = mcpMediator.getMcpMainView().showWarningDialog(
					mcpMediator.getMcpMainView().getPanel(),
					MessageFormat.format(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Remove_<channel_name>_channel_warning"), channel.getName()),
					KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Warning"),
					new KBJOptionPane.OptionButton[]{removeMChOption, noOption},
					true,
					true, 
					KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Do_not_show_this_dialog_again."),
					obs
					);
			// Any result other than the remove button's option type cancels; the checkbox is saved
			// only on a confirmed removal, so ticking it and choosing No still shows the dialog
			// next time.
			if(selectedID != removeMChOption.getOptionType())
				return false;
			else if(obs.getSelection())
				mcpMediator.getProperties().getSettings().put(REMOVE_MANAGED_CHANNEL_WARNING, true);
		}
		return true;
	}

}
