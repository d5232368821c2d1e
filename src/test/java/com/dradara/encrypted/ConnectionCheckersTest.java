package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.winst.comm.WinstConnectionManager;

import org.junit.Test;

/**
 * The connection-state and device-type checkers against the device selected in EsraComm and its
 * connection in the connection manager, as CompareConfigWithSystemAction combines them.
 */
public class ConnectionCheckersTest {

    /** A unit on the given link whose connection is established when connected. */
    private static class Unit implements IDevice {
        private final DEVICE_TYPE type;
        final AbstractConnection connection = new AbstractConnection(this) {
            @Override
            public void connect() {
                connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
            }

            @Override
            public void disconnect() {
                connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            }
        };

        Unit(DEVICE_TYPE type) {
            this.type = type;
        }

        public void createConnections() {
            WinstConnectionManager.getInstance().addConnection(connection);
        }

        public void initDevice() {
        }

        public boolean isInitialized() {
            return true;
        }

        public void close() {
        }

        public DEVICE_ID getDeviceId() {
            return DEVICE_ID.ETHERNET;
        }

        public DEVICE_TYPE getDeviceType() {
            return type;
        }

        public boolean isDriverAvailable() {
            return true;
        }

        public IDeviceCreator getCreator() {
            return null;
        }
    }

    @Test
    public void checkersFollowTheSelectedDeviceAndItsConnection() throws Exception {
        EsraComm.get().initEsraComm(WinstConnectionManager.getInstance(), false, true);
        ActionChecker onEthernet = new DeviceTypeChecker(new DEVICE_TYPE[]{DEVICE_TYPE.ETHERNET, DEVICE_TYPE.ETHERNET_USB});
        ActionChecker onCan = new DeviceTypeChecker(new DEVICE_TYPE[]{DEVICE_TYPE.CAN});
        ActionChecker connected = new ConnectionStateChecker();
        ActionChecker compareWithSystem = onEthernet.or(onCan).and(connected);

        Unit ethernetUnit = new Unit(DEVICE_TYPE.ETHERNET);
        EsraComm.get().setDeviceAndWait(ethernetUnit);
        assertTrue(onEthernet.check());
        assertFalse(onCan.check());
        assertTrue(connected.check());
        assertTrue(compareWithSystem.check());

        ethernetUnit.connection.disconnect();
        assertFalse(connected.check());
        assertFalse(compareWithSystem.check());
        assertEquals(connected.getCause(), compareWithSystem.getCause());

        EsraComm.get().setDeviceAndWait(new Unit(DEVICE_TYPE.UNCONNECTED_SERIAL_DEVICE));
        assertFalse(onEthernet.or(onCan).check());
        assertTrue(connected.check());
        assertFalse(compareWithSystem.check());
    }
}
