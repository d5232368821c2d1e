/*
 * Turns the active DCU v3 channels of a measurement configuration into registered measurement
 * services, one connection at a time. The public createServiceData visits each connection key of
 * the measured channel groups. For each connection it groups that connection's active DcuV3Channel
 * entries by their Dcu board into one DcuV3MeasurementServiceProperty per board. It then registers
 * each property with the service container's manager and pairs each resulting service with its
 * frame descriptor in a ServiceData. The handler keeps no fields, so calls do not affect each
 * other.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.esra.service.framemeasurement.properties.DcuV3MeasurementServiceProperty;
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

public class DcuV3DSServiceHandler implements IDSServiceHandler {

    /**
     * Runs the three stages for one connection: build properties, register services, wrap
     * services. The result holds one ServiceData for each distinct service that createService
     * returns, in that list's order.
     */
    private List<ServiceData> createServiceData(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc) throws DSServiceHandlerException {
        List<ServiceData> result = new ArrayList<>();
        List<DcuV3MeasurementServiceProperty> sphList = createDcuV3MeasurementServiceProperty(conn, mcd, dh, mcm);
        List<IFrameMeasurementService> services = createService(conn, connection, serviceFactory, sphList, sc);
        for (IFrameMeasurementService srv : services) {
            // Every service the manager returns must extend AbstractMeasurementService, because
            // ServiceData stores that type; any other implementation stops here with a
            // ClassCastException.
            AbstractMeasurementService service = (AbstractMeasurementService) srv;
            // The shared frameIdHandler is passed in, so frame ids in every descriptor come from
            // the same handler.
            ServiceDataDescriptor sdd = srv.getServiceDataDescriptor(frameIdHandler);
            ServiceData sd = new ServiceData();
            sd.setService(service);
            sd.setServiceDataDescriptor(sdd);
            result.add(sd);
        }
        return result;
    }

    /**
     * Only channels whose data source is a DcuV3DataSource are grouped; all others in the group
     * are ignored. Example: channels A and B on board X and C on board Y give two properties, one
     * holding A and B and one holding C. Because the maps are HashMaps, the order of properties
     * follows hash iteration, not configuration order.
     */
    private List<DcuV3MeasurementServiceProperty> createDcuV3MeasurementServiceProperty(Connection conn, MeasurementConfigurationData mcd, IDataHandler dh, MeasuredChannelMap mcm) throws DSServiceHandlerException {
        List<DcuV3MeasurementServiceProperty> sphList = new ArrayList<DcuV3MeasurementServiceProperty>();
        HashMap<Dcu, List<MeasuredChannel>> nodeToChannels = new HashMap<Dcu, List<MeasuredChannel>>();
        HashMap<Dcu, MeasuredChannel> nodeToErrorChannel = new HashMap<Dcu, MeasuredChannel>();

        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (mc.getDataSource() instanceof DcuV3DataSource) {
                if (mc.getChannel() instanceof DcuV3Channel) {
                    Dcu board = ((DcuV3Channel) mc.getChannel()).getDcu();
                    List<MeasuredChannel> channels = nodeToChannels.get(board);
                    if (channels == null) {
                        channels = new ArrayList<MeasuredChannel>();
                        nodeToChannels.put(board, channels);
                    }
                    channels.add(mc);
                } else if (mc.getChannel() instanceof ErrorChannel) {
                    Dcu board = ((ErrorChannel) mc.getChannel()).getDcu();
                    nodeToErrorChannel.put(board, mc);
                }
            }
        }
        // Each property receives the same data handler dh. A board that has only an error channel
        // gets no property.
        for (Dcu dcu : nodeToChannels.keySet()) {
            DcuV3MeasurementServiceProperty property = new DcuV3MeasurementServiceProperty();
            for (MeasuredChannel mc : nodeToChannels.get(dcu)) {
                property.addChannel(createIDCUV3Channel(mc, mcm));
            }
            property.setDataHandler(dh);
            sphList.add(property);
        }
        return sphList;
    }

    private DCUV3ChannelWrapper createIDCUV3Channel(MeasuredChannel mc, MeasuredChannelMap mcm) {
        // The cast holds because only DcuV3Channel entries were put into nodeToChannels; the ID
        // comes from the measured channel map.
        return new DCUV3ChannelWrapper((DcuV3Channel) mc.getChannel(), mcm.getID(mc));
    }

    private List<IFrameMeasurementService> createService(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, List<DcuV3MeasurementServiceProperty> sphList, ServiceContainer sc) throws DSServiceHandlerException {

        // The set collapses duplicates: if the manager returns the same service for two boards,
        // that service appears once in the result, and the order then follows hash iteration.
        Set<IFrameMeasurementService> services = new HashSet<IFrameMeasurementService>();
        for (DcuV3MeasurementServiceProperty sph : sphList) {
            IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, connection, conn.getName(), sph);
            // A null from the manager means the property cannot be measured on this connection;
            // the whole call aborts with a localized message naming the property description and
            // the connection.
            if (ams == null) {
                throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Measurement_is_not_supported_0_on_1", new Object[]{sph.getDescription(), conn.getName()}));
            }
            services.add(ams);
        }
        return new ArrayList<>(services);
    }

    @Override
    public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException {
        // Each connection's implementation is looked up in cc, and its service data is added to sc
        // before the next connection is processed.
        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            sc.addServiceData(createServiceData(conn, cc.getConnectionImpl(conn), serviceFactory, mcd, mcm, dh, frameIdHandler, sc));
        }
    }
}
