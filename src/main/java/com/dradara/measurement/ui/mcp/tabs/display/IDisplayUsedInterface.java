/*
 * Services the display tab needs from its owner, on top of the inherited import handler methods.
 * They add and remove windows, check that every window has a name and a channel, and report an
 * active connection. They also give access to the mediator and import a view.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.importdata.IImportViewHandlerUI;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;

public interface IDisplayUsedInterface extends IImportViewHandlerUI {

	void pp_addWindow();
	void pp_removeWindow(MeasurementWindow window);
	int showWarningDialog( Component parent, Object message, String title, KBJOptionPane.OptionButton[] buttons, boolean showCheck, boolean enableCheck, String checkBoxMsg, KBJOptionPane.SelectionObserver selectionObserver );
	void refreshWindowAdvancedOptionsPanel();
	boolean allWindowsHaveName();
	boolean allWindowsHaveChannel();
	boolean hasActiveConnection();
	MeasurementConfigurationPanelMediator getMediator();
	void importView();
}
