/*
 * Turns configured measurement connections into live communication connections, and keeps the
 * connection entries of a measurement configuration model up to date. At measurement start,
 * initConnections calls createConnections, which picks a per-type builder from each descriptor's
 * "type" property. Each builder first reuses a matching live connection from the shared EsraComm
 * connection manager, and only otherwise builds a new one and flags it as newly created. Only
 * newly created connections are registered with the manager, and closeConnections later removes
 * and disconnects only those, so reused connections are left in place. The model-side methods keep
 * the connection list and the connection-to-channel-group map of MeasurementConfigurationData in
 * step, and run uniqueness and data source handler checks before changing a connection.
 */
package com.dradara.esra.handlers.connection;

import com.dradara.comm.ISerialDevice;
import com.dradara.comm.SerialConnection;
import com.dradara.comm.SerialDevice;
import com.dradara.data.Address;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dgh03.configurationdata.connection.DGH03Connection;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.ConnectionManager;
import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.Esra232HCMDevice;
import com.dradara.esra.comm.directcan.Esra232RTCDevice;
import com.dradara.esra.comm.directcan.Esra232SimpleDevice;
import com.dradara.esra.comm.directcan.IXXATDevice;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.directcan.SoftingDevice;
import com.dradara.esra.comm.directcan.SoftingDeviceFactory;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.kbcanusb.KBCANUSBDevice;
import com.dradara.esra.comm.kbcanusb.KBCANUSBPort;
import com.dradara.esra.comm.kbcanusb.ports.KBCANUSBFTDIPort;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.IxxatConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.KBCANUSBConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.SerialConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.SoftingConnectionDescriptor;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.service.framemeasurement.connection.ESRAConnectionImpl;
import com.dradara.esra.ui.mcp.tabs.connections.EthernetDeviceUIProvider;
import com.dradara.esra.ui.mcp.tabs.connections.IxxatConnectionDeviceUIProvider;
import com.dradara.esra.ui.mcp.tabs.connections.KBCANUSBConnectionDeviceUIProvider;
import com.dradara.esra.ui.mcp.tabs.connections.NoConnectionDeviceUIProvider;
import com.dradara.esra.ui.mcp.tabs.connections.SerialConnectionDeviceUIProvider;
import com.dradara.esra.ui.mcp.tabs.connections.SoftingConnectionDeviceUIProvider;
import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.VirtualConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionNameException;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.NotSupportedConnectionTypeException;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.handlers.connection.ConnectionCreationData;
import com.dradara.measurement.handlers.connection.IConnectionHandler;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;
import com.dradara.su06a.configurationdata.connection.SU06AConnection;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ConnectionHandler implements IConnectionHandler{
    
    /**
     * Maps each supported descriptor class to the UI provider that edits it. The LinkedHashMap
     * keeps the order in which the constructor puts the entries, so iteration yields the providers
     * in that order.
     */
    protected Map<
            Class<? extends IConnectionDescriptor>,
            AbstractDeviceUIProvider> builders = new LinkedHashMap<>();

    /**
     * Fills the map with six descriptor-to-provider pairs. The keys are classes, so a second put
     * for the same class would replace the earlier provider.
     */
    public ConnectionHandler() {
        builders.put(EthernetConnectionDescriptor.class, new EthernetDeviceUIProvider());
        builders.put(NoConnectionDescriptor.class, new NoConnectionDeviceUIProvider());
        builders.put(SoftingConnectionDescriptor.class, new SoftingConnectionDeviceUIProvider());
        builders.put(KBCANUSBConnectionDescriptor.class, new KBCANUSBConnectionDeviceUIProvider());
        builders.put(SerialConnectionDescriptor.class, new SerialConnectionDeviceUIProvider());
        builders.put(IxxatConnectionDescriptor.class, new IxxatConnectionDeviceUIProvider());
    }

    public Map<
            Class<? extends IConnectionDescriptor>,
            AbstractDeviceUIProvider> getBuilders() {
        // Returns the field itself rather than a copy, so changes made through the result affect
        // this handler.
        return builders;
    }

    /**
     * Unwraps the communication-layer connection stored for conn in the container. Gives null when
     * no implementation is stored or when it is not an ESRAConnectionImpl.
     */
    private AbstractConnection getAbstractConnection(ConnectionContainer cc, Connection conn) {
        IConnectionImpl ac = cc.getConnectionImpl(conn);
        if (ac instanceof ESRAConnectionImpl) {
            return ((ESRAConnectionImpl) ac).getAc();
        }
        return null;
    }

    /**
     * Builds live connections for each configured connection and its measured channel group,
     * registers the new ones, and only then checks DCU compatibility. When a check fails, the
     * connections created by this call are closed before the exception is thrown.
     */
    public ConnectionContainer initConnections(Map<Connection, MeasuredChannelGroup> connections) throws NotSupportedConnectionTypeException{
        // create the connections
        ConnectionContainer cc = createConnections(connections);

        // add the newly created connections to Esra communication handler
        for (Connection conn : cc.getConnectionLists()) {
            // Only connections flagged as created by this call are added. Reused ones were found
            // among the manager's own connections by getConnection, so they are already there.
            AbstractConnection ac = getAbstractConnection(cc, conn);
            if (ac != null && cc.isCreated(conn)) {
                EsraComm.get().getConnectionManager().addConnection(ac);
            }
        }
        
        // DCU data sources are only measured over the connection types they support
        for (Map.Entry<Connection,MeasuredChannelGroup> entry : connections.entrySet()){
        
            // These checks run after registration, so newly created connections are closed again
            // before the exception is thrown. A connection that resolved to null
            // fails both checks.
            if (entry.getValue().getDSActiveMeasuredChannel(DcuTchDataSource.class)){
                // For example, a group measuring DcuTchDataSource passes over a serial or Ethernet
                // connection. Over a CAN connection, isDcuTchConnections gives false and the
                // exception message names the connection.
                AbstractConnection ac = getAbstractConnection(cc, entry.getKey());
                if (!isDcuTchConnections(ac)) { closeConnections(cc); throw new NotSupportedConnectionTypeException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").
                        getString("Dcu_tch_measurement_exception", new Object[]{entry.getKey().getName()})); }
            }
            
            if (entry.getValue().getDSActiveMeasuredChannel(DcuV3DataSource.class)){
                // DCU V3 data is accepted only over a serial connection, so an Ethernet connection
                // that passes the DCU TCH check fails here.
                AbstractConnection ac = getAbstractConnection(cc, entry.getKey());
                if (!isDcuV3Connections(ac)) { closeConnections(cc); throw new NotSupportedConnectionTypeException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").
                        getString("Dcu_V3_measurement_exception", new Object[]{entry.getKey().getName()})); }
            }
        }
        
        // wake up connection supervisor
        ConnectionSupervisor.get().wakeUp();
        return cc;
    }

    /**
     * True for a serial or Ethernet connection. A null argument gives false, because instanceof is
     * false for null.
     */
    private boolean isDcuTchConnections(AbstractConnection conn) {
        boolean result = false;
        if (conn instanceof SerialConnection) result = true;
        else if (conn instanceof EthernetConnection) result = true;
        return result;
    }
    
    /**
     * Narrower than isDcuTchConnections: only a serial connection qualifies.
     */
    private boolean isDcuV3Connections(AbstractConnection conn) {
        boolean result = false;
        if (conn instanceof SerialConnection) result = true;
        return result;        
    }
    
    /**
     * Builds a connection implementation for each map entry without registering any of them.
     * Entries whose builder returns null are left out of the container: no descriptor, no "type"
     * property, or a virtual connection without a supported data source. The device map lives only
     * for this call, so Ethernet connections created together share one MeasurementEthernetDevice,
     * while a later call starts a new one.
     */
    public ConnectionContainer createConnections(Map<Connection, MeasuredChannelGroup> connections){
        // a map of device class to device instance. Connections using the same device class share the same device instance.
        HashMap<Class, IDevice> deviceClassToInstance = new HashMap<>();
        
        // container for the created connections
        ConnectionContainer cc = new ConnectionContainer();

        // assure Esra communication is initialized
        initEsraComm();

        for (Map.Entry<Connection, MeasuredChannelGroup> entry : connections.entrySet()){
            Connection conn = entry.getKey();
            ConnectionCreationData ccd = createConnection(conn, entry.getValue(), deviceClassToInstance);
            if (ccd != null){
                cc.addConnectionImpl(conn, ccd.getConnection(), ccd.isNewlyCreated());
            }
        }
        return cc;
    }
    
    /**
     * Undoes only what this handler created. Entries flagged as created and holding an
     * implementation are removed from the connection manager, disconnected and dropped from the
     * container, while reused connections are left untouched. A null container is ignored.
     */
    public void closeConnections(ConnectionContainer cc){
        if (cc != null){
            List<IConnectionImpl> connectionImplssToBeRemoved = new ArrayList<>();
            List<Connection> connectionsToBeRemoved = new ArrayList<>();
            
            // remove all connections (that were newly created) from Esra communication handler
            cc.getConnectionLists().forEach(c -> {
                // Both lists are filled first, so the container is not modified while its
                // connection list is being iterated.
                if (cc.isCreated(c) && cc.getConnectionImpl(c) != null){
                    connectionImplssToBeRemoved.add(cc.getConnectionImpl(c));
                    connectionsToBeRemoved.add(c);
                }
            });
            connectionsToBeRemoved.forEach(c -> {
                EsraComm.get().getConnectionManager().removeConnection(getAbstractConnection(cc, c));
            });
            
            // disconnect necessary connections
            connectionsToBeRemoved.forEach(c -> {
                try {
                    // A failed disconnect is ignored so that the remaining connections are still
                    // disconnected.
                    getAbstractConnection(cc, c).disconnect();
                } catch (CommunicationException e) {}
            });
            
            // remove connections
            connectionImplssToBeRemoved.forEach(c -> {
                // Implementations are dropped from the container last, because the two steps above
                // look up each AbstractConnection through the container.
                cc.removeConnectionImpl(c);
            });
        }
    }
    
    /**
     * Chooses the builder from the descriptor's "type" property. Without a descriptor, a property
     * map or a type, it returns null and createConnections skips the connection. "noConnection"
     * and any unknown type both yield a wrapper around NullConnection.get(), and this branch does
     * not call setNewlyCreated.
     */
    protected ConnectionCreationData createConnection(Connection conn, MeasuredChannelGroup mcg, HashMap<Class, IDevice> deviceClassToInstance) {
        IConnectionDescriptor descriptor = conn.getDescriptor();
        if (descriptor != null && descriptor.getProperties() != null && descriptor.getProperties().get("type") != null) {
            switch(descriptor.getProperties().get("type")) {
                case "ethernetConnection":
                    return createEthernetConnection(conn, mcg, descriptor, deviceClassToInstance);
                case "canConnection":
                    return createCANConnection(conn, descriptor);
                case "virtualConnection":
                    // The "virtualConnection" type requires the descriptor to be a
                    // VirtualConnectionDescriptor, since it is cast directly.
                    return createVirtualConnection(conn, mcg, (VirtualConnectionDescriptor)descriptor);
                case "serialConnection":
                    return createSerialConnection(conn, mcg, descriptor);
                case "noConnection":
                default:
                    ConnectionCreationData ccd = new ConnectionCreationData();
                    ccd.setConnection(new ESRAConnectionImpl(NullConnection.get()));
                    return ccd;
            }
        }
        return null;
    }

    /**
     * Scans the port list as it currently stands and returns the entry whose comm name equals the
     * descriptor's port name exactly, including case. Returns null if no port matches.
     */
    private SerialPortInformation getSpi(SerialConnectionDescriptor serialDescriptor ){
        for (SerialPortInformation pi : SerialDevice.getSerialPorts()) {
            if (serialDescriptor.getPort().equals(pi.getCommName())) {
                return pi;
            }
        }
        return null;
    }
    
    /**
     * Derives one rate per serial device kind from the single configured rate, each fitted to that
     * kind's supported list. Text that is not a number gives each kind its own default: 38400,
     * 115200 and 19200.
     */
    private static Map<String,Integer> createBaudrates(String baudrate){
        Map<String,Integer> baudRates = new HashMap<>();
        baudRates.put("hcmBaudrate", adjustBaudrate(Esra232HCMDevice.SUPPORTED_BAUD_RATES, baudrate, 38400));
        baudRates.put("rtcbaudrate", adjustBaudrate(Esra232RTCDevice.SUPPORTED_BAUD_RATES, baudrate, 115200));
        baudRates.put("simpleMMIbaudrate", adjustBaudrate(Esra232SimpleDevice.SUPPORTED_BAUD_RATES, baudrate, 19200));
        return baudRates;
    }

    /**
     * Walks the array from its end, so it relies on the supported rates being in ascending order.
     * With {9600, 19200, 38400} and "20000", i goes from 3 to 2 (38400 is too high) and then to 1
     * (19200 fits), so 19200 is used. With "1200" no entry fits, the loop stops at i = 0 and 9600
     * is used. A null or non-numeric text makes Integer.parseInt throw, and the default is
     * returned.
     */
    private static int adjustBaudrate(Integer[] supportedBaudrates, String baudrate, int defaultBaudrate) {
        int result;
        try{
            result = Integer.parseInt(baudrate);
            int i = supportedBaudrates.length;

            // highest supported rate not above the requested one, else the lowest supported rate
            while (i > 0) {
                i--;
                if (supportedBaudrates[i] <= result) {
                    break;
                }
            }
            result = supportedBaudrates[i];
        }catch(NumberFormatException e){
            result = defaultBaudrate;
        }
        return result;
    }

    /**
     * Only the first data source of the group that is an SU06A or DGH03 source decides the
     * connection. If neither is present the result stays null, and createConnections leaves this
     * connection out. A live connection of the matching class is reused before a new one is built.
     */
    protected ConnectionCreationData createVirtualConnection(Connection conn, MeasuredChannelGroup mcg, VirtualConnectionDescriptor descriptor) {
        ConnectionCreationData ccd = null;

        for (IDataSource ds : mcg.getDataSources()) {
            if (ds instanceof SU06ADataSource) {
                ccd = new ConnectionCreationData();

                ccd.setConnection(getConnection(o -> {
                    if (o != null && o instanceof SU06AConnection) {
                        return true;
                    }
                    return false;
                }));

                if (ccd.getConnection() == null) {
                    ccd.setConnection(new ESRAConnectionImpl(new SU06AConnection(true)));
                    // The flag makes initConnections register the new connection and lets
                    // closeConnections disconnect it later. The DGH03 branch below follows the
                    // same pattern.
                    ccd.setNewlyCreated(true);
                }
                break;
            }else if (ds instanceof DGH03DataSource) {
                ccd = new ConnectionCreationData();
                ccd.setConnection(getConnection(o -> {
                    if (o != null && o instanceof DGH03Connection) {
                        return true;
                    }
                    return false;
                }));

                if (ccd.getConnection() == null) {
                    ccd.setConnection(new ESRAConnectionImpl(new DGH03Connection(true)));
                    ccd.setNewlyCreated(true);
                }
                break;
            }
        }

        return ccd;
    }

    /**
     * Reuses a live serial connection whose device's port information is the very same object,
     * compared with ==, as the one found for the descriptor's port. If the port is not found,
     * reqSpi is null and only a device without port information would match.
     */
    protected ConnectionCreationData createSerialConnection(Connection conn, MeasuredChannelGroup mcg, IConnectionDescriptor descriptor) {
        ConnectionCreationData ccd = new ConnectionCreationData();
        SerialConnectionDescriptor serialDescriptor = (SerialConnectionDescriptor)descriptor;
        SerialPortInformation reqSpi = getSpi(serialDescriptor);

        ccd.setConnection(getConnection(o -> {
            if (o != null && o instanceof SerialConnection) {
                SerialConnection serialC = (SerialConnection)o;
                if (serialC.getDevice() instanceof ISerialDevice) {
                    ISerialDevice sd = (ISerialDevice)serialC.getDevice();
                    return sd.getPortInfo() == reqSpi;
                }
            }
            return false;
        }));

        if (ccd.getConnection() == null) {
            // The port list is rescanned before the second lookup, so a port missing from the
            // earlier list can still be found.
            SerialDevice.rescanPorts();
            SerialDevice device = new SerialDevice();

            SerialPortInformation spi = getSpi(serialDescriptor);

            // If the port is still not found, no connection is set, but the entry is still flagged
            // as newly created. The container then receives it with a null implementation, which
            // closeConnections passes over through its null check.
            if (spi != null) {
                device.setPortInfo(spi);
                device.setBaudrates(createBaudrates(serialDescriptor.getBaudrate()));
                SerialConnection ac = new SerialConnection(device);
                
                // The first channel whose data source is a project or DCU data source supplies the
                // validator; channels after it are not examined.
                for (MeasuredChannel x : mcg.getMeasuredChannels()){
                    IDataSource ds = x.getDataSource();
                    if (ds instanceof ProjectDataSource || ds instanceof DcuDataSource){
                        ac.setCommHWTypeValidator(new MeasurementCommHWTypeValidator(ds));
                        break;
                    }
                }
                ccd.setConnection(new ESRAConnectionImpl(ac));
            }
            ccd.setNewlyCreated(true);
        }
        return ccd;
    }

    /**
     * Only live connections on KB CAN USB devices are matched for reuse, by COM port name ignoring
     * case; live Softing or IXXAT connections are never matched. For example, a descriptor COM
     * port of 3 gives "COM3", which also matches a live port named "com3".
     */
    protected ConnectionCreationData createCANConnection(Connection conn, IConnectionDescriptor descriptor) {
        ConnectionCreationData ccd = new ConnectionCreationData();
        CanConnectionDescriptor canDescriptor = (CanConnectionDescriptor)descriptor;

        String comPort="COM" + canDescriptor.getComPort();

        ccd.setConnection(getConnection(o -> {
            if (o != null && o instanceof CANConnection) {
                CANConnection canC = (CANConnection)o;

                if (canC.getDevice() instanceof KBCANUSBDevice &&
                        ((KBCANUSBDevice)canC.getDevice()).getCanPort() instanceof KBCANUSBPort &&
                        (((KBCANUSBDevice)canC.getDevice()).getCanPort()).getPort() != null &&
                        comPort.equalsIgnoreCase((((KBCANUSBDevice)canC.getDevice()).getCanPort()).getPort().getCommName())) {
                    return true;
                }
            }
            return false;
        }));

        if (ccd.getConnection() == null) {
            // The CAN type is compared with == against the descriptor constants. A type matching
            // none of the branches leaves the connection null, while the entry is still flagged as
            // newly created.
            if (canDescriptor.getCanType() == CanConnectionDescriptor.KB_USB) {
                SerialDevice.rescanPorts();
                // Iterate KBCANUSB devices
                for (SerialPortInformation spi : SerialDevice.getSerialPorts()) {
                    if (spi.getCommName().equalsIgnoreCase("COM" + canDescriptor.getComPort())) {
                        // If no scanned port carries the requested name, the loop ends without
                        // setting a connection.
                        ccd.setConnection(new ESRAConnectionImpl(new CANConnection(new KBCANUSBDevice(spi, new KBCANUSBFTDIPort()))));
                        break;
                    }
                }
            } else if (canDescriptor.getCanType() == CanConnectionDescriptor.CANPRO || canDescriptor.getCanType() == CanConnectionDescriptor.USB) {
                SoftingDevice.SOFTING_TYPE softingType = (canDescriptor.getCanType()== CanConnectionDescriptor.CANPRO ? SoftingDevice.SOFTING_TYPE.CANPRO : SoftingDevice.SOFTING_TYPE.USB);
                SoftingDevice canProDevice = SoftingDeviceFactory.createSoftingDevice(softingType, null, -1L);
                // Every Softing device built here is given setBaudrate(250), whatever the
                // descriptor holds.
                canProDevice.setBaudrate(250);
                // The serial number text must parse as a decimal long. Otherwise Long.parseLong
                // throws NumberFormatException out of this method and out of createConnections.
                canProDevice.setSerialNumber(Long.parseLong(canDescriptor.getSerialNum()));
                ccd.setConnection(new ESRAConnectionImpl(new CANConnection(canProDevice)));
            }else if (canDescriptor.getCanType() == CanConnectionDescriptor.IXXAT) {
                // IXXAT devices are created directly from the descriptor's serial number text,
                // without parsing it.
                IXXATDevice ixxatDevice = IXXATDevice.create(canDescriptor.getSerialNum());
                ccd.setConnection(new ESRAConnectionImpl(new CANConnection(ixxatDevice)));
            }
            ccd.setNewlyCreated(true);
        }

        return ccd;
    }

    /**
     * Reuses a live Ethernet connection with the same address text, ignoring case, and the same
     * port number. Otherwise it builds a new one on the MeasurementEthernetDevice kept in
     * deviceClassToInstance. The first Ethernet connection of a createConnections call creates
     * that device, and later ones in the same call attach to it.
     */
    protected ConnectionCreationData createEthernetConnection(
            Connection conn,
            MeasuredChannelGroup mcg,
            IConnectionDescriptor descriptor,
            HashMap<Class, IDevice> deviceClassToInstance) {
        ConnectionCreationData ccd = new ConnectionCreationData();
        EthernetConnectionDescriptor ethDescriptor = (EthernetConnectionDescriptor)descriptor;

        ccd.setConnection(getConnection(o1 -> {
            if (o1 != null && o1 instanceof EthernetConnection) {
                EthernetConnection ec = (EthernetConnection)o1;
                if (createEthernetConnection_compareIPAddress(ec.getIpAddress(), ethDescriptor.getAddress()) &&
                        ec.getPort() == ethDescriptor.getPort()) {
                    return true;
                }
            }
            return false;
        }));

        if (ccd.getConnection() == null) {
            // The cast holds because this class only ever stores a MeasurementEthernetDevice under
            // this key, and does so just below.
            MeasurementEthernetDevice ed = (MeasurementEthernetDevice) deviceClassToInstance.get(MeasurementEthernetDevice.class);
            if (ed == null) {
                ed = new MeasurementEthernetDevice();
                deviceClassToInstance.put(MeasurementEthernetDevice.class, ed);
            }
            
            EthernetConnection ethernetConnection = new EthernetConnection(ed, ethDescriptor.getAddress(), ethDescriptor.getPort(), null);
            for (MeasuredChannel x : mcg.getMeasuredChannels()){
                IDataSource ds = x.getDataSource();
                if (ds instanceof ProjectDataSource || ds instanceof DcuDataSource){
                    ethernetConnection.setCommHWTypeValidator(new MeasurementCommHWTypeValidator(ds));
                    break;
                }
            }
            
            ed.addConnection(ethernetConnection);

            ccd.setConnection(new ESRAConnectionImpl(ethernetConnection));
            ccd.setNewlyCreated(true);
            return ccd;
        }

        return ccd;
    }

    /**
     * Treats two null addresses, or two addresses that both lack text, as equal. One null address
     * against a non-null one counts as different. Otherwise the texts are compared ignoring case,
     * so "Host" equals "host".
     */
    protected boolean createEthernetConnection_compareIPAddress(Address a1, Address a2) {
        if (a1 == null && a2 == null) return true;
        if ((a1 == null && a2 != null) || (a1 != null && a2 == null)) return false;
        if ((a1.getAddressText() == null && a2.getAddressText() != null) || (a1.getAddressText() != null && a2.getAddressText() == null)) return false;
        if (a1.getAddressText() == null) return true;
        return a1.getAddressText().equalsIgnoreCase(a2.getAddressText());
    }

    /**
     * Walks the manager's live connections in the order returned and wraps the first one the
     * predicate accepts in a new ESRAConnectionImpl. The raw Predicate hands each connection to
     * the lambdas as Object, which is why they test instanceof. A null result tells each builder
     * to create its own connection.
     */
    protected ESRAConnectionImpl getConnection(Predicate comp) {
        for (AbstractConnection liveConn : EsraComm.get().getConnectionManager().getAllConnections()) {
            if (comp.test(liveConn)) {
                return new ESRAConnectionImpl(liveConn);
            }
        }
        return null;
    }

    /**
     * Initializes the shared communication layer only when no connection manager exists yet; once
     * one exists, later calls do nothing.
     */
    protected void initEsraComm() {
        // Esra communication: initialize with a connection manager that skips its default initialization
        if (EsraComm.get().getConnectionManager() == null) {
            EsraComm.get().initEsraComm(new ConnectionManager() {
                protected void init() {}
            }, false, false);

            // restart connection supervisor without any live connections
            ConnectionSupervisor.get().stop();
            // Any connection present at this point is disconnected, and every Throwable is
            // ignored, so one failing connection stops neither the others nor the supervisor
            // restart.
            for (AbstractConnection liveConn : EsraComm.get().getConnectionManager().getAllConnections()) {
                try {
                    liveConn.disconnect();
                } catch (Throwable e) {}
            }
            // Clearing after disconnecting leaves the manager empty when the supervisor starts
            // again.
            EsraComm.get().getConnectionManager().clear();
            ConnectionSupervisor.get().start();
        }
    }

     /**
      * Calls initEsraComm first so the manager exists, then removes the connection from it before
      * disconnecting. Implementations other than ESRAConnectionImpl are ignored, and a failed
      * disconnect is swallowed.
      */
     public void disconnect(IConnectionImpl conn) {
        initEsraComm();

        if (conn instanceof ESRAConnectionImpl) {
            EsraComm.get().getConnectionManager().removeConnection(((ESRAConnectionImpl) conn).getAc());

            try {

                ((ESRAConnectionImpl) conn).getAc().disconnect();

            } catch (CommunicationException e) {}
        }
     }

    /**
     * checkUnique runs before anything changes, so duplicate name or type exceptions need no
     * rollback. The new name and descriptor are then applied, so the handler checks and the rename
     * below run against the updated connection. Both values are restored on a
     * MeasurementException, so a rejected update leaves the connection as it was.
     */
    public void updateConnection(
            MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc,
            Connection connection,
            String name,
            IConnectionDescriptor descriptor
    ) throws DuplicateConnectionNameException, DuplicateConnectionTypeException, MeasurementException {
        String oldName = connection.getName();
        IConnectionDescriptor oldDescriptor = connection.getDescriptor();

        // duplicate descriptors are only checked for an active connection
        checkUnique(mcd, connection, name, descriptor, connection.isActive());
        connection.setName(name);
        connection.setDescriptor(descriptor);

        try {
            DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();
            for (IDataSource ds : mcd.getDataSources()) {
                // Each channel group mapped to this connection is checked against every data
                // source it contains, using the channel handler for that data source's class. Data
                // sources without a channel handler are skipped.
                for (ChannelGroup chg : mcd.getConnectionToChannelGroups().get(connection)) {
                    IChannelHandler handler = dshc.getDataSourceHandler(ds.getClass()).getChannelHandler();
                    if (handler != null && chg.containsDataSource(ds)){
                        handler.checkAddConnectionToChg(chg, mcd, connection, ds);
                    }
                }
            }

            for (IDataSource ds : mcd.getDataSources()) {
                IChannelHandler handler = dshc.getDataSourceHandler(ds.getClass()).getChannelHandler();
                if (handler != null) {
                    // Each handler receives the old name alongside the connection, which at this
                    // point already carries the new name.
                    handler.applyConnectionRename(mcd, mcc, connection, oldName, ds);
                }
            }

        } catch (MeasurementException ex) {
            // in case there were any problems set back the old values
            connection.setName(oldName);
            connection.setDescriptor(oldDescriptor);

            throw ex;
        }
    }

    /**
     * Compares against every other connection of the model, using equals to recognise the
     * connection itself. A name clash always throws. A descriptor clash, judged by equal
     * descriptions, throws only when checkActiveDescriptors is set, the other connection is active
     * and the new descriptor is not a NoConnectionDescriptor. Any number of connections may
     * therefore use no connection, and the first conflict in list order decides which exception is
     * thrown.
     */
    protected void checkUnique(
            MeasurementConfigurationData mcd,
            Connection connection,
            String name,
            IConnectionDescriptor descriptor,
            boolean checkActiveDescriptors)
            throws DuplicateConnectionNameException, DuplicateConnectionTypeException {
        for (Connection conn : mcd.getConnections()) {
            if (!conn.equals(connection) && conn.getName().equals(name)) {
                throw new DuplicateConnectionNameException(name);
            } else if (!conn.equals(connection) && conn.isActive() &&
                    checkActiveDescriptors &&
                    conn.getDescriptor().getDescription().equals(descriptor.getDescription()) &&
                    !(descriptor instanceof NoConnectionDescriptor)) {
                throw new DuplicateConnectionTypeException(descriptor.getDescription());
            }
        }
    }

    /**
     * Only names are checked here; descriptor clashes are checked on activation, and on update of
     * an active connection. The new connection is registered as a measurement element and then
     * passed to addConnection, which also gives it an empty channel group list.
     */
    public Connection createConnection(MeasurementConfigurationData mcd, String name, IConnectionDescriptor descriptor)
            throws DuplicateConnectionNameException, DuplicateConnectionTypeException {
        for (Connection conn : mcd.getConnections()) {
            if (conn.getName().equals(name)) {
                throw new DuplicateConnectionNameException(name);
            }
        }

        Connection connection = new Connection(name, descriptor);
        mcd.registerMeasurementElement(connection);
        addConnection(mcd, connection);

        return connection;
    }

    public void removeConnection(
            MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc,
            Connection connection
    ) {
        // deactivate connection (removes its measured channel group)
        deactivateConnection(mcc.getChannelGroupHandler(), mcd, mcc, connection);

        // remove connection from the connection list of the model
        mcd.getConnections().remove(connection);
        mcd.getConnectionToChannelGroups().remove(connection);

        // remove connection from connection elements list of model
        mcd.removeElement(connection);
    }

    /**
     * Clears only the connection list and the connection-to-channel-group map. Unlike
     * removeConnection, it neither deactivates connections nor removes them from the model's
     * element list.
     */
    public void clearConnections(MeasurementConfigurationData mcd){
        mcd.getConnections().clear();
        mcd.getConnectionToChannelGroups().clear();
    }

    /**
     * Does nothing for a connection already in the list, so an existing channel group list is
     * never replaced by an empty one.
     */
    @Override
    public void addConnection(MeasurementConfigurationData mcd, Connection connection) {
        // add the connection to the list of the connections if not yet added
        if (!mcd.getConnections().contains(connection)) {
            mcd.getConnections().add(connection);
            mcd.getConnectionToChannelGroups().put(connection, new ArrayList<>());
        }
    }

    /**
     * Both checks run before setActive, so a rejected connection stays inactive. Descriptor
     * clashes are always checked here, whereas updateConnection checks them only for an active
     * connection. After activation, the measured channel group is added and the display connection
     * names are refreshed.
     */
    @Override
    public void activateConnection(
            ChannelGroupHandler chgHandler,
            MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc,
            Connection conn) throws DuplicateConnectionNameException, DuplicateConnectionTypeException, MeasurementException {
        checkUnique(mcd, conn, conn.getName(), conn.getDescriptor(), true);
        checkActivateConnection(mcd, conn, mcc.getDataSourceHandlerContainer());
        conn.setActive(true);

        chgHandler.addMeasuredChannelGroup(mcd, mcc, conn);
        mcc.getDisplayConfigurationHandler().updateConnectionNames(mcd);
    }

    /**
     * Reverses activateConnection: the measured channel group is removed before the connection is
     * marked inactive, and the display connection names are refreshed last. No uniqueness or
     * handler checks are made here.
     */
    public void deactivateConnection(
            ChannelGroupHandler chgHandler,
            MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc,
            Connection conn){
        chgHandler.removeMeasuredChannelGroup(mcd, mcc, conn);
        conn.setActive(false);
        mcc.getDisplayConfigurationHandler().updateConnectionNames(mcd);
    }

    /**
     * Each data source's channel handler can refuse activation by throwing MeasurementException,
     * and the first refusal ends the loop. Data sources whose handler has no channel handler are
     * skipped.
     */
    protected void checkActivateConnection(
            MeasurementConfigurationData mcd,
            Connection conn,
            DataSourceHandlerContainer dshc) throws MeasurementException {
        for (IDataSource ds : mcd.getDataSources()) {
            IChannelHandler handler = dshc.getDataSourceHandler(ds.getClass()).getChannelHandler();
            if (handler != null){
                handler.checkActivateConnection(mcd, conn);
            }
        }
    }
}
