/*
 * Turns the active measured channels of GTM data sources into service data for a measurement.
 * Every connection's measured channel group is scanned. Each active GTM channel is registered
 * twice with a GtmMeasurementServicePropertyHandler: once wrapped with its measured channel id and
 * once as a plain channel. If the property handler then reports itself activated, each service
 * from createService is paired with its frame descriptor in a ServiceData. The resulting list,
 * possibly empty, is added to the service container.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.esra.service.framemeasurement.properties.GtmMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.IGtmAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IGtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmChannelWrapper;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.DSServiceHandlerException;
import com.dradara.measurement.service.IDSServiceHandler;
import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.measurement.service.ServiceDataDescriptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GtmDSServiceHandler implements IDSServiceHandler {

    public void createServiceData(IMeasurementServiceFactory aServiceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler aFrameIdHandler, ServiceContainer aServiceContainer, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException {
        GtmMeasurementServicePropertyHandler sph = new GtmMeasurementServicePropertyHandler();
        GtmDataSource ds = mcd.getDataSources(GtmDataSource.class).get(0);
        // The data handler is given to the property handler before any channels are added.
        sph.setDataHandler(dh);

        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            for (MeasuredChannel measCH : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
                // Channels from other data source types in the same group are skipped.
                if (measCH.getDataSource() instanceof GtmDataSource) {
                    // The analog test runs first, so a channel matching both interfaces goes
                    // through the analog branch.
                    if (measCH.getChannel() instanceof IGtmAnalogChannel) {
                        // The wrapper pairs the channel with the id of its measured channel.
                        sph.addMeasuredChannel(new GtmChannelWrapper((IGtmAnalogChannel) measCH.getChannel(), measCH.getId()));
                        sph.addChannel((IGtmAnalogChannel) measCH.getChannel());
                    } else if (measCH.getChannel() instanceof IGtmChannel) {
                        sph.addMeasuredChannel(new GtmChannelWrapper((IGtmChannel) measCH.getChannel(),measCH.getId()));
                        sph.addChannel((IGtmChannel) measCH.getChannel());
                    }
                }

            }
        }

        List<ServiceData> sdList = new ArrayList<ServiceData>();

        if (sph.isActivated()) {
            List<IFrameMeasurementService> services = createService(aServiceFactory, sph);

            for (IFrameMeasurementService srv : services) {
                // The cast requires every returned service to extend AbstractMeasurementService;
                // any other implementation throws ClassCastException.
                AbstractMeasurementService service = (AbstractMeasurementService)srv;
                // The descriptor is computed with the frame id handler passed to
                // createServiceData.
                ServiceDataDescriptor sdd = srv.getServiceDataDescriptor(aFrameIdHandler);
                ServiceData sd = new ServiceData();
                sd.setService(service);
                sd.setServiceDataDescriptor(sdd);
                sdList.add(sd);
            }
        }

        // This runs even when the property handler is not activated, and then adds an empty list.
        aServiceContainer.addServiceData(sdList);
    }

    private List<IFrameMeasurementService> createService(IMeasurementServiceFactory aServiceFactory, GtmMeasurementServicePropertyHandler sph) throws DSServiceHandlerException {

        Set<IFrameMeasurementService> services = new HashSet<IFrameMeasurementService>();
        return new ArrayList<IFrameMeasurementService>(services);
    }

}
