/*
 * Turns an SU06A measurement configuration into registered measurement service data.
 * createServiceData fills one input and one output property handler from the first SU06A data
 * source and from every active measured channel whose data source is an SU06A one. It then builds
 * the output data provider. Only when at least one handler is activated does it look up the SU06A
 * connection and call createService to register a frame measurement service. The resulting service
 * data list, which may be empty, is handed to the service container in every case.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.properties.SU06AInputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.SU06AOutputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.SU06APropertyHandlerWrapper;
import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ARelayOutputChannel;
import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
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
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAcceleratorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ARelayOutputChannel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SU06ADSServiceHandler implements IDSServiceHandler{
    
      
    /**
     * Registers an SU06A frame measurement service through the container's measurement service
     * manager, giving it the connection implementation and a wrapper that holds only the activated
     * handlers. The set-then-list step returns a list with exactly one service; otherwise the
     * method throws.
     */
    private List<IFrameMeasurementService> createService(IMeasurementServiceFactory serviceFactory, SU06AInputMeasurementServicePropertyHandler inputSph, SU06AOutputMeasurementServicePropertyHandler outputSph, IConnectionImpl ac, ServiceContainer sc) throws DSServiceHandlerException 
    {
        Set<IFrameMeasurementService> services = new HashSet<>();
        
        // binding the activated property handlers to the service
        SU06APropertyHandlerWrapper phWrapper = new SU06APropertyHandlerWrapper(inputSph.isActivated() ? inputSph : null, outputSph.isActivated() ? outputSph : null);
        // The manager's result is cast to IFrameMeasurementService, so a manager returning another
        // service type fails here with a ClassCastException.
        IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, ac, "SU06A",  phWrapper);
        // A null result means the manager added no service for this factory and connection. It is
        // reported as a localized message with "SU06A" as the device parameter.
        if (ams == null) {
            throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString("Measurement_is_not_supported_on_<device>", new Object[] {"SU06A"}));
        }
        services.add(ams);
        return new ArrayList<>(services);
    }

        /**
         * Both handlers are filled completely before the data provider and the service are
         * created. The provider takes the output handler's channel list, and the service binds the
         * handlers as they stand at that moment.
         */
        @Override
        public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException {
        SU06AInputMeasurementServicePropertyHandler inputSph = new SU06AInputMeasurementServicePropertyHandler();
        SU06AOutputMeasurementServicePropertyHandler outputSph = new SU06AOutputMeasurementServicePropertyHandler();
        
        // Only the first SU06A data source supplies the folder ranges, comparison level and sample
        // time. If mcd holds no SU06A data source, get(0) throws on the empty result.
        SU06ADataSource ds = mcd.getDataSources(SU06ADataSource.class).get(0);
        for (int folderID : ds.getAnalogGroups().keySet()) {
            // Full scale is 15 for an IR_15V folder and 150 for any other range. For example,
            // folder 1 at IR_15V and folder 2 at another range give 15 and 150.
            inputSph.setAnalogFullScale(folderID, ds.getAnalogGroups().get(folderID).getInputRange() == SU06AAnalogFolder.InputRange.IR_15V ? 15 : 150);
        }
        inputSph.setComparisonLevel(ds.getDigitalFolder().getComparisonLevel().getComparisonLevel());
        // The same data handler is given to both property handlers.
        inputSph.setDataHandler(dh);
        outputSph.setDataHandler(dh);
        inputSph.setSampleTime(ds.getSampleTime());
        
        // Channels are routed by runtime type. Each branch ends with continue, so the first
        // matching check wins, and a channel matching none of the five types is ignored.
        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            for (MeasuredChannel measCh : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
                if (measCh.getDataSource() instanceof SU06ADataSource) {
                    // The error channel is shared: one wrapper, carrying the measured-channel id,
                    // goes to both the input and the output handler.
                    if (measCh.getChannel() instanceof SU06AErrorChannel) {
                        SU06AErrorChannelWrapper errorWrapper = new SU06AErrorChannelWrapper((SU06AErrorChannel) measCh.getChannel(), measCh.getId());
                        inputSph.setErrorChannel(errorWrapper);
                        outputSph.setErrorChannel(errorWrapper);
                        continue;
                    }
                    // Analog channels are registered twice on the input handler: once wrapped with
                    // their measured-channel id, and once as the bare channel.
                    if (measCh.getChannel() instanceof ISU06AAnalogChannel) {
                        inputSph.addMeasuredChannel(new SU06AChannelWrapper((ISU06AAnalogChannel) measCh.getChannel(), measCh.getId()));
                        inputSph.addChannel((ISU06AAnalogChannel) measCh.getChannel());
                        // Among the analog channels, only accelerator channels supply the input
                        // handler's filter configuration.
                        if (measCh.getChannel() instanceof SU06AAcceleratorChannel) {
                            inputSph.setFilterConfiguration(((SU06AAcceleratorChannel) measCh.getChannel()).getAnalogFilter());
                        }
                        continue;
                    }
                    if (measCh.getChannel() instanceof ISU06ADigitalChannel) {
                        inputSph.addMeasuredChannel(new SU06AChannelWrapper((ISU06ADigitalChannel) measCh.getChannel(), measCh.getId()));
                        inputSph.addChannel((ISU06ADigitalChannel) measCh.getChannel());
                        continue;
                    }
                    // Output channels go to the output handler with the flag true. Relay output
                    // channels are tested before plain output channels.
                    if (measCh.getChannel() instanceof SU06ARelayOutputChannel) {
                        outputSph.setRelayOutPutChannel(
                                new SU06ARelayOutputChannelWrapper((ISU06ARelayOutputChannel) measCh.getChannel(), measCh.getId()), true);
                        continue;
                    }
                    if (measCh.getChannel() instanceof SU06AOutputChannel) {
                        outputSph.setAnalogOutPutChannel(
                                new SU06AAnalogOutputChannelWrapper((ISU06AOutputChannel) measCh.getChannel(), measCh.getId()), true);
                        continue;
                    }

                }
            }
        }
        // The provider is built after the routing loop so that the output handler's output channel
        // list already contains the routed analog output channels.
        SU06ADataProvider suadp = new SU06ADataProvider(mc.getChartDataContainer().getDdh(), outputSph.getOutputChannels());
        outputSph.setDataProvider(suadp);
        List<ServiceData> sdList = new ArrayList<>();
        // With both handlers deactivated, no service and no connection lookup happen, and sdList
        // stays empty.
        if (inputSph.isActivated() || outputSph.isActivated()) {
            // The connection is the key of the last channel group, in map iteration order, that
            // holds an SU06A data source. If no group holds one, null is passed to
            // getConnectionImpl.
            Connection connection = null;
            for (Map.Entry<Connection, MeasuredChannelGroup> entry : mcd.getMeasuredChannelGroups().entrySet())
                for (IDataSource mds : entry.getValue().getDataSources())
                    if (mds instanceof SU06ADataSource) {
                        connection = entry.getKey();
                    }
            List<IFrameMeasurementService> services = createService(serviceFactory, inputSph, outputSph, cc.getConnectionImpl(connection), sc);
                for(IFrameMeasurementService srv : services) {
                    // Each returned service must extend AbstractMeasurementService for this cast
                    // to succeed. Its descriptor is requested with the frame id handler passed in
                    // by the caller.
                    AbstractMeasurementService service = (AbstractMeasurementService) srv;
                    ServiceDataDescriptor sdd = srv.getServiceDataDescriptor(frameIdHandler);
                    ServiceData sd = new ServiceData();
                    sd.setService(service);
                    sd.setServiceDataDescriptor(sdd);
                    sdList.add(sd);
                }
        }
        // This is reached on both paths, so the container always receives a list, possibly an
        // empty one.
        sc.addServiceData(sdList);
    }

}
