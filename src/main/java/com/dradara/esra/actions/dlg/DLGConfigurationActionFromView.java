/*
 * Leaves the measurement view and returns to the configuration panel for the same measurement
 * container. The steps run in a fixed order. Settings of the visible chart windows are saved
 * first. Every window is then torn down and the container's window and chart group lists are
 * cleared. Finally a new configuration panel mediator is built, and the close listener passed in
 * at construction is registered on its main view before the panel is shown.
 */
package com.dradara.esra.actions.dlg;

import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementConfigurationAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPListener;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.util.checker.Checker;

import java.awt.event.ActionEvent;

public class DLGConfigurationActionFromView extends MeasurementConfigurationAction
{
	/** close listener */
	private IMCPListener closeAction;
	
	/**
	 * constructor
	 * @param mc measurement container
	 * @param closeAction close action listener
	 */
	public DLGConfigurationActionFromView(MeasurementContainer mc, IMCPListener closeAction) 
	{
		// The checker handed to the superclass always reports true, so no condition is checked
		// here.
		super(new Checker() 
		{
			@Override
			public boolean check()
			{
				return true;
			}
		}, mc);
		// Kept until actionPerformed, where it is registered on the newly created configuration
		// main view.
		this.closeAction = closeAction;
	}
	
	/**
	 * method from @see MeasurementConfigurationAction
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		//save window settings
		for(MeasurementFrameWindow window: mc.getChartDataContainer().getWindows())
		{
			// Saving is done in its own loop before closing because the closing loop hides each
			// window, after which isVisible would be false and its settings would be skipped.
			if(window.isVisible())
			{
				mc.getProperties().getMcc().getMcChartHandler().saveMFWindowSettings(window);
			}
		}				
		
		//close all windows
		for(MeasurementFrameWindow mfw: mc.getChartDataContainer().getWindows())
		{
			// A chart handler may have no error list dialog, so it is only hidden and disposed
			// when present.
			ErrorListDialog errorListDialog = mfw.getChartGroup().getChartHandler().getErrorListDialog();
			if(errorListDialog != null) 
			{
				errorListDialog.setVisible(false);
				errorListDialog.dispose();
			}
			// The communication checker thread is stopped for every window, visible or not.
			mfw.getChartGroup().getStatusBarManager().stopCommunicationCheckerThread();
			// Only visible windows are hidden and have their chart handler closed, but every
			// window is disposed below.
			if(mfw.isVisible())
			{
				mfw.setVisible(false); 
				mfw.getChartGroup().getChartHandler().close();
			}
			
			mfw.dispose();
			mfw = null;
		}
		
		// The window list is cleared only after the loop has finished iterating it.
		mc.getChartDataContainer().setWindows(null);
		
		// now close non modal frame windows
		if (measChannelListWindowHandler != null) 
		{
			// The inherited channel list handler is closed by calling its windowClosed with a null
			// event.
			measChannelListWindowHandler.windowClosed(null);
		}
								
		mc.getChartDataContainer().setChartGroupList(null);
		mc.getChartDataContainer().clearLastChartGroups();					
				
		// to configuration panel
		MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
		mediator.createViews();
		// The non-visible channels filter is switched off only when the project property is false.
		if(!mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.showNonVisibleChannels"))
		{
			mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, false);
		}
		// Registered before show so the listener is in place when the panel opens.
		mediator.getMcpMainView().registerCloseListener(closeAction);
		mediator.getMcpMainView().show(mc.getProperties(), true);
	}
}
