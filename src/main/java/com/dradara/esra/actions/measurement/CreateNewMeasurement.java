package com.dradara.esra.actions.measurement;

import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationException;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBSwingExecutor;

/**
 * create a new measurement configuration, open the configuration
 * panel
 */
public class CreateNewMeasurement extends AbstractMeasurementAction
{
	/** mediator */
	private MeasurementConfigurationPanelMediator mediator;
	
	/**
	 * closes the current measurement, creates a new configuration and opens
	 * the configuration panel
	 * @param mProperties the measurement properties
	 * @param mc the measurement container
	 */
	public void doAction(MeasurementProperties mProperties, final MeasurementContainer mc) 
	{
		// The controller is built before closing, because the close step is taken from it.
		final MeasurementConfigurationController mcc = createMeasurementConfigurationController(mProperties.getMeasPath());
		
		//close configuration window
		KBSwingExecutor.executeWithWait(() -> mcc.getCloseMeasurement().close_SwingThreadRequired(mc, true));
		MeasurementConfigurationData mcd;
		try {
			//create a new measurement config data
			mcd = mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mProperties, mcc);
			mc.setMcd(mcd);				
			mc.setProperties(mProperties);
			mProperties.setMcc(mcc);								
			//open configuration	mediator				
			mediator = new MeasurementConfigurationPanelMediator(mc);
			mediator.createViews() ;
			// Non-visible channels are hidden unless the projectds.showNonVisibleChannels property
			// is true, as in the other actions.
			if(!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.showNonVisibleChannels"))
			{
				mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, false);
			}
			mediator.getMcpMainView().show(mProperties, true);
		} catch (ConfigurationException e) {
			KBSwingExecutor.executeWithWait(() -> KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), e.getMessage(), null, e, true));
		}
		
	}
	
}
