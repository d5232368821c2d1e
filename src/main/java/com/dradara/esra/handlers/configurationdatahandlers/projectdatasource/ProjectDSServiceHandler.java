/*
 * Builds the measurement services for each connection's active channels that come from a project
 * data source. The public createServiceData walks every connection and hands it to the private
 * overload, which sorts that connection's channels. Application channels are grouped by board into
 * one ESRA property handler per board, with the board's error channel attached. Sniffed, IO and
 * event channels all feed a single netvar property handler, which is built only when at least one
 * such channel is active. createService registers each handler with the measurement service
 * manager, and each resulting service is paired with its frame descriptor in a ServiceData.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.dbc.handlers.configurationdatahandlers.dbc.WrappedDBCSniffedVariableChannel;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.DSServiceHandlerException;
import com.dradara.measurement.service.IDSServiceHandler;
import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IMeasurementServiceFactory;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ServiceContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ProjectDSServiceHandler implements IDSServiceHandler {

    /**
     * Net variable ID that is combined with a board's node number and netvar scope to form the CAN
     * ID on which every event channel of that board is read.
     */
    private static final int EVENT_NETVAR_ID = 26;

    public ProjectDSServiceHandler() {

    }

    /**
     * Returns one ServiceData per distinct service registered for conn. Any
     * DSServiceHandlerException from building or registering a handler aborts the whole
     * connection, so no partial list is returned.
     */
    private List<ServiceData> createServiceData(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc) throws DSServiceHandlerException {

        List<ServiceData> result = new ArrayList<>();
        List<ESRAMeasurmentServicePropertyHandler> sphList = createESRAMeasurmentServicePropertyHandler(conn, mcd, dh, mcm);

        NetvarMeasurementServicePropertyHandler nmsph = null;
        boolean hasSv = false;
        // The scan stops at the first sniffed, IO or event channel. If none is active, nmsph stays
        // null and createService registers no netvar service.
        for (MeasuredChannel measCh : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            IDSChannel dsCh = measCh.getChannel();
            if (dsCh instanceof SniffedChannel || dsCh instanceof IOChannel || dsCh instanceof EventChannel) {
                hasSv = true;
                break;
            }
        }
        if (hasSv) {
            nmsph = createNetvarMeasurementServicePropertyHandler(conn, mcd, dh, mcm);
        }
        List<IFrameMeasurementService> services = createService(conn, connection, serviceFactory, sphList, nmsph, sc);

        for (IFrameMeasurementService srv : services) {
            // The cast requires every service returned by the manager to extend
            // AbstractMeasurementService; any other implementation throws ClassCastException here.
            AbstractMeasurementService service = (AbstractMeasurementService) srv;
            ServiceDataDescriptor sdd = srv.getServiceDataDescriptor(frameIdHandler);
            ServiceData sd = new ServiceData();
            sd.setService(service);
            sd.setServiceDataDescriptor(sdd);
            result.add(sd);
        }
        return result;
    }

    /**
     * Fills one handler in three passes, so all sniffed variables are added first, then all IO
     * variables, then all event variables. The data handler is set only after all of them are in
     * place.
     */
    private NetvarMeasurementServicePropertyHandler createNetvarMeasurementServicePropertyHandler(Connection conn, MeasurementConfigurationData mcd, IDataHandler dh, MeasuredChannelMap mcm) throws DSServiceHandlerException {

        NetvarMeasurementServicePropertyHandler nmsph = new NetvarMeasurementServicePropertyHandler();

        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (mc.getDataSource() instanceof ProjectDataSource && mc.getChannel() instanceof SniffedChannel) {
                SniffedChannel sch = (SniffedChannel) mc.getChannel();
                nmsph.addVariable(createISniffedVariableChannel(sch, mc.getId()));

                // Searches the source's netvar definitions for the channel's netvar ID, only to
                // learn whether it is extended. If no definition matches, the variable is still
                // added but no addNV call is made for it.
                for (NetVar nv : ((ProjectDataSource) sch.getDataSource()).getSvNetVars()) {
                    if (nv.getNetVarID() == sch.getNetVarID()) {
                        // The CAN ID is rebuilt from the same node, scope and netvar ID that the
                        // variable wrapper uses, so the variable and its registered netvar line
                        // up.
                        nmsph.addNV(sch.getNodeNumber(), CanID.create(sch.getNodeNumber(), sch.getScopeID(), sch.getNetVarID()).intValue(), sch.getNetVarSize(),
                                nv.getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR);

                        break;
                    }
                }
            }
        }

        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (mc.getDataSource() instanceof ProjectDataSource && mc.getChannel() instanceof IOChannel) {
                IOChannel ioCh = (IOChannel) mc.getChannel();
                nmsph.addVariable(createISniffedVariableChannel(ioCh, mc.getId()));

                // IO channels get no definition lookup; the extended flag is inferred from size
                // alone, so a size of 8 gives false and a size of 12 gives true.
                nmsph.addNV(ioCh.getNodeNumber(), CanID.create(ioCh.getNodeNumber(), ioCh.getScopeID(), ioCh.getNetVarID()).intValue(), ioCh.getNetVarSize(), ioCh.getNetVarSize() > 8);
            }
        }

        for (MeasuredChannel mc : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (mc.getDataSource() instanceof ProjectDataSource && mc.getChannel() instanceof EventChannel) {
                EventChannel ec = (EventChannel) mc.getChannel();
                // The event is read from the netvar of the master board found by the channel's
                // master node number, not from a node of the channel itself.
                Board b = getBoard(ec.getMasterNodeNumber(), (ProjectDataSource) ec.getDataSource());
                CanID canId = CanID.create(b.getNodeNumber(), b.getNetvarScope().getId(), EVENT_NETVAR_ID);
                nmsph.addVariable(createISniffedVariableChannel(b, canId, ec, mc.getId()));
                // The event netvar is always registered as extended and uses the board's netvar
                // size rather than a size taken from the channel.
                nmsph.addNV(b.getNodeNumber(), canId.intValue(), b.getNetVarSize(), true);
            }
        }

        nmsph.setDataHandler(dh);
        return nmsph;
    }

    private ISniffedVariableChannel createISniffedVariableChannel(SniffedChannel svc, int measedChannelID) {
        return new WrappedDBCSniffedVariableChannel(svc.getNodeNumber(),
                svc.getScopeID(), CanID.create(svc.getNodeNumber(),
                        svc.getScopeID(), svc.getNetVarID()).intValue(),
                svc.isSigned(), svc.getSizeBit(), svc.getStartBit(),
                svc.getNetVarSize(), measedChannelID);
    }

    private ISniffedVariableChannel createISniffedVariableChannel(IOChannel ioc, int measedChannelID) {
        return new WrappedDBCSniffedVariableChannel(ioc.getNodeNumber(),
                ioc.getScopeID(), CanID.create(ioc.getNodeNumber(),
                        ioc.getScopeID(), ioc.getNetVarID()).intValue(),
                ioc.isSigned(), ioc.getSizeBit(), ioc.getStartBit(),
                ioc.getNetVarSize(), measedChannelID);
    }

    /**
     * Each event is decoded as one unsigned bit of the board's event netvar, read as a BOOLEAN.
     * The event index is the start bit, so index 5 reads bit 5 with a length of 1.
     */
    private ISniffedVariableChannel createISniffedVariableChannel(Board b, CanID canId, EventChannel ec, int measedChannelID) {
        return new WrappedDBCSniffedVariableChannel(b.getNodeNumber(),
                b.getNetvarScope().getId(), canId.intValue(),
                false, 1, ec.getEventIndex(),
                b.getNetVarSize(), measedChannelID, IParserInfo.RawValueType.BOOLEAN);

    }

    private Board getBoard(int nodeNumer, ProjectDataSource pds) {

        return pds.getBoardByNodeNumber(nodeNumer);
    }

    /**
     * Returns one handler per board that has at least one active application channel. A board with
     * only an error channel gets no handler.
     */
    private List<ESRAMeasurmentServicePropertyHandler> createESRAMeasurmentServicePropertyHandler(Connection conn, MeasurementConfigurationData mcd, IDataHandler dh, MeasuredChannelMap mcm) throws DSServiceHandlerException {
        List<ESRAMeasurmentServicePropertyHandler> sphList = new ArrayList<>();
        // Both maps are keyed by Board and rely on its equals and hashCode. Because keySet order
        // is unspecified, the order of the returned handlers is unspecified too.
        HashMap<Board, List<MeasuredChannel>> nodeToChannels = new HashMap<>();
        HashMap<Board, MeasuredChannel> nodeToErrorChannel = new HashMap<>();
        for (MeasuredChannel measCh : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
            if (measCh.getDataSource() instanceof ProjectDataSource) {
                if (measCh.getChannel() instanceof ApplicationChannel) {
                    Board board = ((ApplicationChannel) measCh.getChannel()).getBoard();
                    List<MeasuredChannel> channels = nodeToChannels.get(board);
                    if (channels == null) {
                        channels = new ArrayList<>();
                        nodeToChannels.put(board, channels);

                    }
                    channels.add(measCh);

                } else if (measCh.getChannel() instanceof ErrorChannel) {
                    Board board = ((ErrorChannel) measCh.getChannel()).getBoard();
                    // A later error channel on the same board replaces an earlier one, so only the
                    // last error channel seen per board is used.
                    nodeToErrorChannel.put(board, measCh);
                }
            }
        }

        for (Board board : nodeToChannels.keySet()) {
            ESRAMeasurmentServicePropertyHandler property = new ESRAMeasurmentServicePropertyHandler(board.getNodeNumber(), board.getName(), board.getSwConfig().getApplicationName(),
                    board.getAddressSize(), board.getSwConfig().getGeneration(),
                    createIMeasurementESRAErrorChannel(nodeToErrorChannel.get(board), mcm), false);
            // IPS stays disallowed, as the constructor passes false, unless the software
            // configuration has IPS data that reports an IPS measurement.
            if (board.getSwConfig().getIpsData() != null && board.getSwConfig().getIpsData().isIpsMeasurement()) {
                property.changeIPSAllowed(true);
            }

            // The board cycle time serves both as the handler's sample time and as the cycle time
            // of each channel wrapper built in createIESRAMeasurementChannel.
            property.setSampleTime(board.getCycleTime());

            for (MeasuredChannel mc : nodeToChannels.get(board)) {
                try {
                    property.addChannel(createIESRAMeasurementChannel(mc, board, mcm));
                } catch (MeasurementServicePropertyHandlerException ex) {
                    // Only the message is carried over, and the first channel that fails stops
                    // handler creation for all boards.
                    throw new DSServiceHandlerException(ex.getMessage());

                }
            }

            property.setDataHandler(dh);
            sphList.add(property);
        }

        return sphList;
    }

    private IESRAMeasurementChannel createIESRAMeasurementChannel(MeasuredChannel mc, Board board, MeasuredChannelMap mcm) {
        return new ESRAMeasurementChannelApplicationChannelWrapper((ApplicationChannel) mc.getChannel(), board.getCycleTime(), mcm.getID(mc));
    }

    private IMeasurementChannel createIMeasurementESRAErrorChannel(MeasuredChannel mc, MeasuredChannelMap mcm) {
        return new ESRAMeasurementChannelErrorChannelWrapper(mcm.getID(mc));

    }

    /**
     * The Set collapses duplicates if the manager returns the same service for several handlers.
     * Because of that, the returned list follows HashSet order, not the order of sphList.
     */
    private List<IFrameMeasurementService> createService(Connection conn, IConnectionImpl connection, IMeasurementServiceFactory serviceFactory, List<ESRAMeasurmentServicePropertyHandler> sphList, NetvarMeasurementServicePropertyHandler nmsph, ServiceContainer sc) throws DSServiceHandlerException {
        Set<IFrameMeasurementService> services = new HashSet<>();
        for (ESRAMeasurmentServicePropertyHandler sph : sphList) {
            IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, connection, conn.getName(), sph);
            // A null result means the service type is not supported on this connection. The error
            // text is taken from the localized bundle, with the handler description and connection
            // name as parameters.
            if (ams == null) {
                throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                        .getString("Measurement_is_not_supported_0_on_1", new Object[]{sph.getDescription(), conn.getName()}));
            }
            services.add(ams);
        }
        if (nmsph != null) {
            IFrameMeasurementService ams = (IFrameMeasurementService) sc.getMeasurementServiceManager().addMeasurementService(serviceFactory, connection, conn.getName(), nmsph);
            if (ams == null) {
                throw new DSServiceHandlerException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                        .getString("Measurement_is_not_supported_0_on_1", new Object[]{nmsph.getDescription(), conn.getName()}));
            }
            services.add(ams);
        }
        return new ArrayList<>(services);
    }

    @Override
    public void createServiceData(IMeasurementServiceFactory serviceFactory, MeasurementConfigurationData mcd, MeasuredChannelMap mcm, IDataHandler dh, IFrameIdHandler frameIdHandler, ServiceContainer sc, ConnectionContainer cc, MeasurementContainer mc) throws DSServiceHandlerException {
        // Each connection in the configuration adds its own batch of ServiceData, built with the
        // connection implementation that cc holds for it.
        for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
            sc.addServiceData(createServiceData(conn, cc.getConnectionImpl(conn), serviceFactory, mcd, mcm, dh, frameIdHandler, sc));
        }
    }
}
