/*
 * Contract for a setup step that receives the measurement container, channel map, frame data
 * handler, query factory, service container and frame database in one init call.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.IQueryFactory;

public interface IServiceSetup {
	public void init(MeasurementContainer meascont, MeasuredChannelMap mcMap, 
			FrameDataHandler fdh, IQueryFactory qf,
			ServiceContainer serviceContainer, MeasurementFrameDB frameDB);

}
