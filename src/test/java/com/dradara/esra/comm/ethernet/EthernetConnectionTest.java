package com.dradara.esra.comm.ethernet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.data.Address;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Request and answer over UDP with a unit played by a socket of this test: the answer of the
 * outstanding request is matched, other traffic is not, and a missing answer times out.
 */
public class EthernetConnectionTest {

    private DatagramSocket unit;
    private EthernetDevice device;
    private EthernetConnection connection;
    private final List<Integer> states = new ArrayList<Integer>();
    private final IConnectionStateListener stateListener = new IConnectionStateListener() {
        @Override
        public void stateChanged(int newState, AbstractConnection c) {
            if (c == connection) {
                states.add(newState);
            }
        }
    };

    @Before
    public void startUnit() throws Exception {
        unit = new DatagramSocket();
        unit.setSoTimeout(3000);
        device = new EthernetDevice();
        device.setProjectParams(52110, 52130, unit.getLocalPort(), null);
        connection = new EthernetConnection(device, new Address("localhost"), unit.getLocalPort(), "unit");
        AbstractConnection.addConnectionStateListener(stateListener);
    }

    @After
    public void stopUnit() {
        AbstractConnection.removeConnectionStateListener(stateListener);
        connection.disconnect();
        device.close();
        unit.close();
    }

    /** Receives one request and sends the given answers (hex bytes after the frame kind). */
    private Thread answer(final byte[]... answers) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
                    unit.receive(request);
                    for (byte[] answer : answers) {
                        unit.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                    }
                } catch (Exception e) {
                    // the test fails on the missing answer
                }
            }
        };
        thread.start();
        return thread;
    }

    private static byte[] frame(int... bytes) {
        byte[] frame = new byte[bytes.length + 1];
        frame[0] = EthernetConnection.FRAME_TCH;
        for (int i = 0; i < bytes.length; i++) {
            frame[i + 1] = (byte) bytes[i];
        }
        return frame;
    }

    @Test
    public void connectsMatchesTheAnswerAndTimesOut() throws Exception {
        try {
            connection.sendTCHMessage(new TerminalMessage((short) 7, (short) 3, (short) 1), true);
            fail("not connected yet");
        } catch (DisconnectedException expected) {
        }

        answer(frame(7, 0, 0xFF, 0, 'B', 'C', 'L'));
        connection.connect();
        assertEquals(AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED, connection.getConnectionState());
        assertEquals(7, connection.getNodeNumber());
        assertEquals(Arrays.asList(IConnectionStateListener.CONNECTED), states);

        // an answer of another service is not taken for the one of the request
        answer(frame(7, 4, 1, 9), frame(7, 3, 1, 0, 0x2A));
        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short) 7, (short) 3, (short) 1), true);
        assertEquals(3, answer.getServiceId());
        assertArrayEquals(new short[] { 0, 0x2A }, answer.getData());

        answer(frame(7, 4, 1, 9));
        try {
            connection.sendTCHMessage(new TerminalMessage((short) 7, (short) 3, (short) 2), true, 200, null);
            fail("no answer of service 3");
        } catch (TimeoutException expected) {
        }
        assertEquals(null, connection.sendTCHMessage(new TerminalMessage((short) 7, (short) 3, (short) 2), true, 200, null, false));

        connection.disconnect();
        assertEquals(Arrays.asList(IConnectionStateListener.CONNECTED, IConnectionStateListener.DISCONNECTED), states);
    }

    @Test
    public void noUnitMeansNoDeviceFound() {
        try {
            connection.connect();
            fail("nobody answers");
        } catch (TimeoutException expected) {
        }
        assertEquals(AbstractConnection.CONNECTION_STATE.NO_DEVICE_FOUND, connection.getConnectionState());
    }

    /** The address texts of the Ethernet settings and connections: "address[:port]". */
    @Test
    public void addressTextMayNameAPort() {
        assertTrue(AddressValidator.isValidAddress("192.168.0.110:51002"));
        assertTrue(AddressValidator.isValidAddress("unit-5"));
        for (String wrong : new String[] { "192.168.0.110:", "192.168.0.110:0", "192.168.0.110:65536", "192.168.0.110:51002 ", "192.168.0.256:51002", ":51002" }) {
            assertFalse(wrong, AddressValidator.isValidAddress(wrong));
        }
    }
}
