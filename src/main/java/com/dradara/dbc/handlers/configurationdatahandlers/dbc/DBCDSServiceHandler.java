/*
 * Builds measurement services for DBC sniffed-variable channels, one connection at a time. The
 * public createServiceData walks every connection that is a key of the configuration's measured
 * channel groups. For each one, the private overload first collects that connection's active DBC
 * channels into a NetvarMeasurementServicePropertyHandler. It then asks the service container's
 * measurement service manager to register a service for that handler, and pairs each service with
 * its ServiceDataDescriptor in a ServiceData. Results are pushed into the ServiceContainer
 * connection by connection, so an exception on one connection leaves the earlier connections' data
 * already added.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBCDSServiceHandler implements IDSServiceHandler
{

    /**
     * Returns an empty list when the property handler reports itself not activated, because
     * createService then registers nothing; otherwise the list holds one ServiceData per created
     * service.
     */
    private List<ServiceData> createServiceData(Connection conn, IConnectionImpl connection,
            IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc) throws DSServiceHandlerException
    {
        List<ServiceData> result = new ArrayList<ServiceData>();



        // The property handler must be fully filled before createService runs, since its
        // isActivated state decides whether any service is registered at all.
        NetvarMeasurementServicePropertyHandler sph = createNetvarMeasurementServicePropertyHandler(
                conn, mcd, dh, mcm);

        List<IFrameMeasurementService> services = createService(conn, connection, serviceFactory, sph, sc);

        for (IFrameMeasurementService srv : services)
        {
            // The cast throws ClassCastException if the manager hands back a service that is not
            // an AbstractMeasurementService.
            AbstractMeasurementService service = (AbstractMeasurementService) srv;
            // The descriptor is built with the frame-id handler passed in, so every service on
            // every connection describes its frames through that same handler.
            ServiceDataDescriptor sdd = srv.getServiceDataDescriptor(frameIdHandler);
            ServiceData sd = new ServiceData();
            sd.setService(service);
            sd.setServiceDataDescriptor(sdd);
            result.add(sd);
        }
        return result;
    }
    //------------------------------------------------------------------------------------
    private NetvarMeasurementServicePropertyHandler createNetvarMeasurementServicePropertyHandler(
            Connection conn,
            MeasurementConfigurationData mcd, IDataHandler dh, MeasuredChannelMap mcm) throws DSServiceHandlerException
    {
        NetvarMeasurementServicePropertyHandler nmsph = new NetvarMeasurementServicePropertyHandler();

        // Only active channels of this connection's group are considered; inactive channels
        // contribute no variable.
        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels())
        {

            // Both checks are needed: a channel is added only when its data source is a
            // DBCDataSource and the channel itself is a DBCSniffedVariableChannel, and any other
            // combination is skipped silently.
            if (mc.getDataSource() instanceof DBCDataSource && mc.getChannel() instanceof DBCSniffedVariableChannel)
            {
                final DBCSniffedVariableChannel sch = (DBCSniffedVariableChannel) mc.getChannel();
                nmsph.addVariable(createISniffedVariableChannel(sch, mc.getId()));
                // Registers the net variable under its node number with an id from
                // CanID.create(node, scope, netVarID); the last argument is true only for sizes
                // above 8, so a size of 12 passes true and a size of 8 passes false.
                nmsph.addNV(sch.getNodeNumber(), CanID.create(sch.getNodeNumber(), sch.getScopeID(), sch.getNetVarID()).intValue(), sch.getNetVarSize(), sch.getNetVarSize() > 8);
            }
        }

        // The data handler is attached once, after the loop has added all variables.
        nmsph.setDataHandler(dh);

        return nmsph;
    }
    //------------------------------------------------------------------------------------
    private ISniffedVariableChannel createISniffedVariableChannel(DBCSniffedVariableChannel svc, int measedChannelID)
    {
        // The wrapper copies the channel's own fields and carries the measured channel id; it
        // takes getCanID() directly rather than the id that addNV computes from node, scope and
        // net-variable id.
        return new WrappedDBCSniffedVariableChannel(
                svc.getNodeNumber(),
                svc.getScopeID(),
                svc.getCanID(),
                svc.isSigned(),
                svc.getSizeBit(),
                svc.getStartBit(),
                svc.getNetVarSize(),
                measedChannelID,
                svc.isIntelFormat());
    }
    //------------------------------------------------------------------------------------
    private List<IFrameMeasurementService> createService(Connection conn,
            IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, NetvarMeasurementServicePropertyHandler sph, ServiceContainer sc) throws DSServiceHandlerException
    {
        // A set collects the services, and since at most one is added, the returned list holds
        // zero or one element.
        Set<IFrameMeasurementService> services = new HashSet<IFrameMeasurementService>();

        // When the handler is not activated nothing is registered and an empty list comes back,
        // which is not treated as an error.
        if (sph.isActivated())
        {
            IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().
                    addMeasurementService(serviceFactory, connection, conn.getName(), sph);
            if (ams != null)
            {
                services.add(ams);
            } else
            {
                // A null from the manager means no service could be created for this connection;
                // the localized message names the handler description and the connection.
                throw new DSServiceHandlerException(KBResourceBundle.getBundle(
                        "com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").
                        getString("Measurement_is_not_supported_<device>on_<connection>",
                        new Object[]
                        {
                            sph.getDescription(), conn.getName()
                        }));
            }
        }

        return new ArrayList<IFrameMeasurementService>(services);
    }
    //------------------------------------------------------------------------------------
    @Override
    public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException
    {

        for (Connection conn : mcd.getMeasuredChannelGroups().keySet())
        {
            // The connection implementation is looked up from the ConnectionContainer for each
            // connection before its services are built.
            sc.addServiceData(createServiceData(conn, cc.getConnectionImpl(conn),
                    serviceFactory, mcd, mcm, dh, frameIdHandler, sc));
        }
    }
    //------------------------------------------------------------------------------------
}
