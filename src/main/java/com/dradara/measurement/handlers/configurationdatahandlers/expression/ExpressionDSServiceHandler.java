package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.DSServiceHandlerException;
import com.dradara.measurement.service.IDSServiceHandler;
import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.expression.ExpressionMeasurementService;
import com.dradara.measurement.service.expression.ExpressionMeasurementServicePropertyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds at most one expression measurement service per connection, fed by the active measured
 * channels whose data source and channel are both expression types.
 */
public class ExpressionDSServiceHandler implements IDSServiceHandler {

    /**
     * Creates all the ServiceData of the Service containers.
     * 
     * @param conn the connection to create the data for
     * @param connection the actual connection implementation
     * @param serviceFactory the passed service factory
     * @param mcd the measurement configuration data
     * @param mcm the measured channel map
     * @param dh the data handler
     * @param frameIdHandler the frame id handler
     * @param sc the service container
     * @return list
     * @throws DSServiceHandlerException service handler exception
     */
    private List<ServiceData> createServiceData(
        final Connection conn,
        final IConnectionImpl connection,
        final IMeasurementServiceFactory serviceFactory,
        final MeasurementConfigurationData mcd,
        final MeasuredChannelMap mcm,
        final IDataHandler dh,
        final IFrameIdHandler frameIdHandler,
        final ServiceContainer sc)
        throws DSServiceHandlerException {
        
        List<ServiceData> result = new ArrayList<>();
        ExpressionMeasurementServicePropertyHandler emsph = createExpressionMeasurmentServicePropertyHandler(conn, mcd, dh, mcm);
        // With no expression channels the list stays empty, never null, so addServiceData always
        // receives a list.
        if (emsph != null) {
            // The cast assumes the factory returns an ExpressionMeasurementService for this
            // property handler; any other service type fails with ClassCastException.
            ExpressionMeasurementService expressionService = (ExpressionMeasurementService) 
                sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, connection, conn.getName(), emsph);
            ServiceDataDescriptor sdd = expressionService.getServiceDataDescriptor(frameIdHandler);
            ServiceData sd = new ServiceData();
            sd.setService(expressionService);
            sd.setServiceDataDescriptor(sdd);
            result.add(sd);
        }
        return result;
    }

    /**
     * Creates the expression measurement service property handler.
     * 
     * @param conn the connection to create the data for
     * @param mcd the measurement configuration data
     * @param dh the data handler
     * @param mcm the measured channel map
     * @return emsph
     * @throws DSServiceHandlerException service handler exception
     */
    private ExpressionMeasurementServicePropertyHandler createExpressionMeasurmentServicePropertyHandler(
        final Connection conn,
        final MeasurementConfigurationData mcd,
        final IDataHandler dh,
        final MeasuredChannelMap mcm)
        throws DSServiceHandlerException {
        
        ExpressionMeasurementServicePropertyHandler emsph = new ExpressionMeasurementServicePropertyHandler(dh);
        // A channel is added only when both its data source and its channel are expression types;
        // a match on just one of them is skipped.
        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (mc.getDataSource() instanceof ExpressionDataSource
                && mc.getChannel() instanceof ExpressionChannel) {
                emsph.addChannel(mc);
            }
        }
        // Returning null rather than an empty handler tells the caller that this connection needs
        // no expression service at all.
        if (emsph.getExpressionChannels().isEmpty()) {
            emsph = null;
        }
        return emsph;
    }

    /**
     * Creates the service data.
     * 
     * @param serviceFactory the passed service factory
     * @param mcd the measurement configuration data
     * @param mcm the measured channel map
     * @param dh the data handler
     * @param frameIdHandler the frame id handler
     * @param sc the service container
     * @param cc the connection container
     * @param mc the measurement container
     * @throws DSServiceHandlerException service handler exception
     */
    @Override
    public void createServiceData(
        final IMeasurementServiceFactory serviceFactory,
        final MeasurementConfigurationData mcd,
        final MeasuredChannelMap mcm,
        final IDataHandler dh,
        final IFrameIdHandler frameIdHandler,
        final ServiceContainer sc,
        final ConnectionContainer cc,
        final MeasurementContainer mc)
        throws DSServiceHandlerException {
        
        // Runs once per connection that owns a measured channel group, and looks up that
        // connection's implementation from cc each time.
        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            sc.addServiceData(createServiceData(conn, cc.getConnectionImpl(conn), serviceFactory, mcd, mcm, dh, frameIdHandler, sc));
        }
    }
}
