/*
 * Adds close handling to the measurement configuration panel opened by
 * EsraMeasurementConfigurationAction. After the superclass initializes the properties,
 * initProperties takes the first MeasurementExitAction known to the framework and registers a
 * close listener on the panel that saves settings through that action. It also hands the mediator
 * to the exit action. Without such an action the panel gets no listener.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.ui.display.EsraMeasurementConfigurationAction;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPListener;
import com.dradara.util.checker.Checker;

import java.util.Vector;

/**
 * Action: Configure measurement 
 * 
 *
 */
public class ST03AEsraMeasurementConfigurationAction extends 
		EsraMeasurementConfigurationAction {

	

	/**
	 * @param checker Checker
	 * @param mc MeasurementContainer
	 */
	public ST03AEsraMeasurementConfigurationAction(Checker checker,
			MeasurementContainer mc) {
		super(checker, mc);
	}

	

	@Override
	protected void initProperties(MeasurementProperties properties, MeasurementConfigurationPanelMediator mediator)
	{
	    // The superclass runs first, so the mediator's main view is set up before the listener is
	    // registered on it.
	    super.initProperties(properties,  mediator);

	    // register panel close listener.
        Vector existActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
        // fail safe
        if (existActions != null && !existActions.isEmpty()) {
            // Declared without final but not reassigned, so the anonymous listener can capture it.
            MeasurementExitAction mea = (MeasurementExitAction) existActions.get(0);
            mediator.getMcpMainView().registerCloseListener( new IMCPListener () {

                public void closeView() {
                    mea.saveSettings();
                }

                public void cancelView() {
                    // Cancelling also saves settings here, so both exits keep the current
                    // settings.
                    mea.saveSettings();
                }

				public void closeMeasurement() {
				}
            });
            // The exit action gets the mediator after the listener is attached.
            mea.setConfigurationPanelMediator(mediator);
        }

	}
}
