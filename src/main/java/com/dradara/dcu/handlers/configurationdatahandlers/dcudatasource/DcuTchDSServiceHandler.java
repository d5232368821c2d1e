package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.measurement.comm.IConnectionImpl;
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
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds measurement services for the application channels of DCU TCH data sources: per
 * connection, one TCH service property per DCU with measured channels, read at the DCU's cycle
 * time, with the DCU's measured error channel.
 */
public class DcuTchDSServiceHandler implements IDSServiceHandler {

    private List<ServiceData> createServiceData(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc) throws DSServiceHandlerException {
        List<ServiceData> result = new ArrayList<>();
        for (IFrameMeasurementService srv : createService(conn, connection, serviceFactory, createServiceProperties(conn, mcd, dh, mcm), sc)) {
            ServiceData sd = new ServiceData();
            sd.setService((AbstractMeasurementService) srv);
            sd.setServiceDataDescriptor(srv.getServiceDataDescriptor(frameIdHandler));
            result.add(sd);
        }
        return result;
    }

    /**
     * Only active channels of DCU TCH data sources are grouped by DCU. A DCU with only an error
     * channel gets no property; of several error channels of a DCU the last one counts.
     */
    private List<ESRAMeasurmentServicePropertyHandler> createServiceProperties(Connection conn, MeasurementConfigurationData mcd, IDataHandler dh, MeasuredChannelMap mcm) throws DSServiceHandlerException {
        HashMap<Dcu, List<MeasuredChannel>> dcuToChannels = new HashMap<>();
        HashMap<Dcu, MeasuredChannel> dcuToErrorChannel = new HashMap<>();
        for (MeasuredChannel measCh : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (measCh.getDataSource() instanceof DcuTchDataSource) {
                if (measCh.getChannel() instanceof DcuTchChannel) {
                    dcuToChannels.computeIfAbsent(((DcuTchChannel) measCh.getChannel()).getDcu(), d -> new ArrayList<>()).add(measCh);
                } else if (measCh.getChannel() instanceof ErrorChannel) {
                    dcuToErrorChannel.put(((ErrorChannel) measCh.getChannel()).getDcu(), measCh);
                }
            }
        }

        List<ESRAMeasurmentServicePropertyHandler> sphList = new ArrayList<>();
        for (Dcu dcu : dcuToChannels.keySet()) {
            ESRAMeasurmentServicePropertyHandler property = new ESRAMeasurmentServicePropertyHandler(dcu.getNodeNumber(), dcu.getName(),
                    dcu.getSwConfig().getApplicationName(), dcu.getAddressSize(), dcu.getSwConfig().getGeneration(),
                    new DCUMeasurementChannelErrorChannelWrapper(mcm.getID(dcuToErrorChannel.get(dcu))), true);
            property.setSampleTime(dcu.getCycleTime());
            for (MeasuredChannel mc : dcuToChannels.get(dcu)) {
                try {
                    property.addChannel(new DCUMeasurementChannelApplicationChannelWrapper((DcuTchChannel) mc.getChannel(), dcu.getCycleTime(), mcm.getID(mc)));
                } catch (MeasurementServicePropertyHandlerException ex) {
                    throw new DSServiceHandlerException(ex.getMessage());
                }
            }
            property.setDataHandler(dh);
            sphList.add(property);
        }
        return sphList;
    }

    /**
     * A service the manager returns for several properties is registered once. Without a service
     * for a property the connection cannot measure that DCU, and the whole call fails.
     */
    private List<IFrameMeasurementService> createService(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, List<ESRAMeasurmentServicePropertyHandler> sphList, ServiceContainer sc) throws DSServiceHandlerException {
        Set<IFrameMeasurementService> services = new HashSet<>();
        for (ESRAMeasurmentServicePropertyHandler sph : sphList) {
            IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, connection, conn.getName(), sph);
            if (ams == null) {
                throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Measurement_is_not_supported_0_on_1", new Object[]{sph.getDescription(), conn.getName()}));
            }
            services.add(ams);
        }
        return new ArrayList<>(services);
    }

    @Override
    public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException {
        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            sc.addServiceData(createServiceData(conn, cc.getConnectionImpl(conn), serviceFactory, mcd, mcm, dh, frameIdHandler, sc));
        }
    }
}
