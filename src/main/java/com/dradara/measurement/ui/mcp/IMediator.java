/*
 * Gives views the measurement configuration data and its controller;
 * MeasurementConfigurationPanelMediator implements it.
 */
package com.dradara.measurement.ui.mcp;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;

public interface IMediator {

    public MeasurementConfigurationData getConfiguration();

    public MeasurementConfigurationController getController();

}
