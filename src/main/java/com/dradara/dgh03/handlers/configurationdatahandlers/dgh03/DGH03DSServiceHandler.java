/*
 * Turns the DGH03 channels chosen for measurement into a single frame measurement service.
 * createServiceData collects the active measured channels of DGH03 data sources into a
 * DGH03MeasurementServicePropertyHandler, finds the connection that carries a DGH03 data source,
 * and has createService register a "DGH03" service on it with the container's measurement service
 * manager. The created service is paired with its frame descriptor in a ServiceData and added to
 * the temporary service container.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03ChannelWrapper;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.esra.service.framemeasurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03AnalogChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03DigitalChannel;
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
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DGH03DSServiceHandler implements IDSServiceHandler{

    @Override
    public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer tempSC, ConnectionContainer connectionContainer, MeasurementContainer tempMC) throws DSServiceHandlerException {
        DGH03MeasurementServicePropertyHandler sph=new DGH03MeasurementServicePropertyHandler();
        // Precondition: the configuration holds at least one DGH03DataSource, because get(0)
        // throws on an empty list; only that first source's sample time is used.
        DGH03DataSource ds=mcd.getDataSources(DGH03DataSource.class).get(0);
        sph.setDataHandler(dh);
        sph.setSampleTime(ds.getSampleTime());
        // Every connection's measured channel group is walked, so DGH03 channels are gathered
        // wherever they sit; channels of other data sources are skipped.
        for (Connection conn:mcd.getMeasuredChannelGroups().keySet()){
            for (MeasuredChannel measCH:mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()){
                if (measCH.getDataSource() instanceof DGH03DataSource){
                    // The error channel is tested first and is only set as the error channel,
                    // never added as a measured channel. The wrapper's boolean is true only for
                    // analog channels and false for error and digital channels; channels matching
                    // none of the three types are ignored.
                    if (measCH.getChannel() instanceof DGH03ErrorChannel){
                        sph.setErrorChannel(new DGH03ChannelWrapper(measCH.getId(), measCH.getChannel().getId(), false));
                    }else if (measCH.getChannel() instanceof IDGH03AnalogChannel){
                        sph.addMeasuredChannel(new DGH03ChannelWrapper(measCH.getId(), measCH.getChannel().getId(), true));
                        sph.addChannel((IDGH03AnalogChannel)measCH.getChannel());
                    }else if (measCH.getChannel() instanceof IDGH03DigitalChannel){
                        sph.addMeasuredChannel(new DGH03ChannelWrapper(measCH.getId(), measCH.getChannel().getId(), false));
                        sph.addChannel((IDGH03DigitalChannel)measCH.getChannel());
                    }
                }
            }
        }
        List<ServiceData> sdList=new ArrayList<ServiceData>();
        // A service is built only when the property handler reports itself activated; otherwise an
        // empty list is still passed to addServiceData below.
        if (sph.isActivated()){
            Connection connection = null;
            // The last connection whose group contains a DGH03DataSource wins; if no group does,
            // connection stays null and null is passed to getConnectionImpl.
            for (Map.Entry<Connection,MeasuredChannelGroup> entry:mcd.getMeasuredChannelGroups().entrySet()){
                for (IDataSource mds:entry.getValue().getDataSources()){
                    if (mds instanceof DGH03DataSource){
                        connection = entry.getKey();
                    }
                }
            }
            List<IFrameMeasurementService> services=createService(serviceFactory, sph,connectionContainer.getConnectionImpl(connection),tempSC);
            for (IFrameMeasurementService srv:services){
                // The cast requires every service returned by createService to extend
                // AbstractMeasurementService.
                AbstractMeasurementService service = (AbstractMeasurementService)srv;
                ServiceDataDescriptor sdd=srv.getServiceDataDescriptor(frameIdHandler);
                ServiceData sd=new ServiceData();
                sd.setService(service);
                sd.setServiceDataDescriptor(sdd);
                sdList.add(sd);
            }
        }
        tempSC.addServiceData(sdList);
    }
    /**
     * Registers one service under the name "DGH03" with the given property handler and connection.
     * A null result from the manager means the connection cannot run this measurement; it becomes
     * a DSServiceHandlerException whose localized message is filled with the handler's description
     * and "DGH03". The returned list therefore holds exactly one service.
     */
    private List<IFrameMeasurementService> createService(IMeasurementServiceFactory serviceFactory, DGH03MeasurementServicePropertyHandler sph,IConnectionImpl ac, ServiceContainer sc) throws DSServiceHandlerException{
        Set<IFrameMeasurementService> services=new HashSet<IFrameMeasurementService>();
        IFrameMeasurementService ams = (IFrameMeasurementService)sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, ac, "DGH03", sph);
        if (ams == null) {
            throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString("Measurement_is_not_supported_<device>on_<connection>", new Object[]{sph.getDescription(), "DGH03"}));
        }
        services.add(ams);
        return new ArrayList<IFrameMeasurementService>(services);
    }

}
