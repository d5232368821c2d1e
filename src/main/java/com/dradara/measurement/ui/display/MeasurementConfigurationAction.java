/*
 * Reopens the measurement configuration. It saves the settings of every open measurement window,
 * closes those windows and their chart resources, and resets the chart container. It then builds a
 * configuration panel mediator and shows its main view. The constructor reads the name, tooltip,
 * accelerator and mnemonic from the display resource bundle.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.MeasChannelListWindowHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class MeasurementConfigurationAction extends MeasurementAction {

	
	protected MeasurementContainer mc;
		
	/**
	 * Taken once in the constructor from the container's chart handler; actionPerformed tolerates
	 * null.
	 */
	protected MeasChannelListWindowHandler measChannelListWindowHandler = null;

	public MeasurementConfigurationAction(Checker checker, MeasurementContainer mc) {
		super(checker,
				0,
				"MeasurementAction.Start",
				// toolbar
		        true,
				// menu
		        true,
				// name
				KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Open_configuration"),
				ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(MeasurementStartAction.class.getResource("/toolbarButtonGraphics/general/Preferences16.gif"))));
		// hot key
		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("measurement_configuration_accelerator");
		this.putValue(javax.swing.Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
		// The mnemonic is the key code of the keystroke parsed from the bundle entry.
		int mnemonicKeyCode =  KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Configuration.Mnemonic")).getKeyCode();
		this.putValue(javax.swing.Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		// Description/tooltip

		this.putValue(javax.swing.Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Open_configuration"));
		
		// chart windows handling
		this.mc = mc;
		measChannelListWindowHandler = mc.getProperties().getMcc().getMcChartHandler().getMeasChannelListWindowHandler();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		
		// before closing windows save restore settings
			for (MeasurementFrameWindow window :  mc.getChartDataContainer().getWindows()) {
				// remember window settings:
				mc.getProperties().getMcc().getMcChartHandler().saveMFWindowSettings(window);
			}
		// close windows:
		for (MeasurementFrameWindow mfw : mc.getChartDataContainer().getWindows()) {
			// For each window: hide and dispose any error list dialog, stop the status bar's
			// communication checker thread, hide the window and close its chart handler.
			ErrorListDialog errorListDialog = mfw.getChartGroup().getChartHandler().getErrorListDialog();
			if (errorListDialog!=null) {
				errorListDialog.setVisible(false);
				errorListDialog.dispose();
			}
			mfw.getChartGroup().getStatusBarManager().stopCommunicationCheckerThread();
			mfw.setVisible(false);			
			mfw.getChartGroup().getChartHandler().close();
			
			mfw = null;
			
		}
		
		
		// Settings are saved in their own loop before any window closes, so every window's state
		// is captured before the list is dropped here.
		mc.getChartDataContainer().setWindows(null);
		
		// Notified with a null event, as if its window had closed.
		if (measChannelListWindowHandler != null)
			measChannelListWindowHandler.windowClosed(null);

		mc.getChartDataContainer().setChartGroupList(null);
		mc.getChartDataContainer().clearLastChartGroups();

		final MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
		mediator.createViews();
		// Hook for subclasses to adjust properties before the view appears; the base version does
		// nothing.
		initProperties(mc.getProperties(), mediator);
		
		// invokeLater defers showing to the event dispatch thread, after this handler returns.
		SwingUtilities.invokeLater(() -> mediator.getMcpMainView().show(mc.getProperties(),false));
	}
	protected void initProperties(MeasurementProperties properties, MeasurementConfigurationPanelMediator mediator) {
		
	}
}
