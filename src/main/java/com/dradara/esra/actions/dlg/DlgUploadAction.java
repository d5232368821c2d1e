package com.dradara.esra.actions.dlg;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.awt.Component;

/**
 * a class to manage upload actions
 */
public class DlgUploadAction 
{
	/** the action to use */
	private UploadAbstractAction action;
	
	/**
	 * constructor 
	 * @param action the action to use
	 */
	public DlgUploadAction(UploadAbstractAction action)
	{
		this.action = action;
	}
	
	/**
	 * returns the action name
	 * @return the action name
	 */
	public String getName()
	{
		return action.getValue("Name").toString();
	}
	
	/**
	 * do the dlg upload action.
	 * @param mediator the MeasurementConfigurationPanelMediator
	 * @param parentOfProgressBar parent component of progress bar
	 */
	public void doAction(MeasurementConfigurationPanelMediator mediator, Component parentOfProgressBar)
	{
		action.setParent(parentOfProgressBar);
		// The parent is set first so the progress bar has an owner, but the action only runs when
		// checkChanging returns true.
		if(mediator.getTabsView().checkChanging())
		{
			action.actionPerformed(null);
		}
	}
}
