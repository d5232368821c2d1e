/*
 * Builds the TCH terminal message that starts an ESRA frame measurement for one node.
 * buildStartTerminalMessage first turns the sample time into a cycle-time id through
 * getCycleTimeId, which rejects address sizes the BSW generation cannot use. It then picks one of
 * four payload layouts: an Ethernet/IPS layout that also carries the PC's own IP address and two
 * ports, or a 16-, 24- or 32-bit layout that lists each channel's size and address bytes.
 * getCommandID picks the command code from the same property handler, and getLocalHostAddress with
 * getMask finds the local interface address on the ECU's subnet.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.mon.MONServiceFactory;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.NumberUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.Enumeration;

/**
 *
 * Builder class for creating ESRA measurement configuration TCH messages.
 *
 */
public class ESRAConfigurationBuilder {

    /**
     * Returns the first IPv4 address of a local interface whose network part, under that
     * interface's own prefix length, equals the network part of ip, in the order the platform
     * enumerates interfaces. An ECU at a.b.c.20 matches an interface at a.b.c.5 with prefix 24,
     * because both mask to a.b.c.0. Returns null when nothing matches.
     */
    private static InetAddress getLocalHostAddress(InetAddress ip) throws UnknownHostException, SocketException {
        int ipLong = NumberUtils.bytesToInt(ip.getAddress(), true);
        Enumeration e = NetworkInterface.getNetworkInterfaces();
        while (e.hasMoreElements()) {
            NetworkInterface n = (NetworkInterface) e.nextElement();
            for (InterfaceAddress i : n.getInterfaceAddresses()) {
                if (i.getAddress() instanceof Inet4Address) {
                    int iLong = NumberUtils.bytesToInt(i.getAddress().getAddress(), true);
                    int mask = getMask(i.getNetworkPrefixLength());
                    if ((iLong & mask) == (ipLong & mask)) {
                        return i.getAddress();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a netmask with the top len bits set: -1 shifted right arithmetically stays all ones,
     * and shifting left by 32 - len clears the low bits. For len 24 the offset is 8 and the result
     * is 0xFFFFFF00.
     */
    private static int getMask(int len) {
        int base = -1; // all 1
        int offset = 32 - len;
        return (base >> offset) << offset;
    }

    /**
     * Creates and returns the start measurement request message for an esra
     * measurement.
     *
     * @param bswGen the BSW generation from the ecu
     * @param property properties of the measurement
     * @param connection the TCHConnection object
     * @return a TerminalMessage for the start measurement request
     * @throws InvalidParameterException if the configuration data is invalid
     */
    public TerminalMessage buildStartTerminalMessage(BSWGeneration bswGen, ESRAMeasurmentServicePropertyHandler property, AbstractTCHConnection connection) throws InvalidParameterException {
        int numOfVariables = property.getChannels().size();

        // Runs before a layout is chosen, so an address size the BSW generation does not support
        // throws InvalidParameterException even on the Ethernet/IPS path.
        int configCycleTime = getCycleTimeId(property.getSampleTime(), bswGen, property.getAddressSize());
        int index = 0;
        short data[];
        // The Ethernet/IPS layout is used only for IPS, non-DCU nodes on an EthernetConnection
        // whose MON service interface id is 12 or higher. Because of short-circuit evaluation, the
        // id query runs only after the other three checks pass.
        if (property.isIPS() && !property.isDCU() && (connection instanceof EthernetConnection)
                && 12 <= MONServiceFactory.getMonServiceIfId(connection, (short) property.getNodeNumber())) {
            // 11 header shorts (version, cycle id, four IP bytes, two source-port and two
            // destination-port bytes, variable count) plus 5 per channel; 3 channels give 26.
            data = new short[11 + numOfVariables * 5];

            data[index++] = 1; // configuration version
            data[index++] = (short) configCycleTime; // frame frequency

            EthernetConnection ethConn = ((EthernetConnection) connection);
            byte[] destAddress;
            try {
                InetAddress localAddress = getLocalHostAddress(ethConn.getIpAddress().getAddress());
                // fall back to loopback when no interface shares the ECU's subnet
                destAddress = localAddress != null ? localAddress.getAddress() : new byte[]{127, 0, 0, 1};
            } catch (SocketException | UnknownHostException ex) {
                //ignore
                destAddress = new byte[]{127, 0, 0, 1};
            }
            data[index++] = (short) destAddress[3]; //EthernetIpAddress1
            data[index++] = (short) destAddress[2]; //EthernetIpAddress2
            data[index++] = (short) destAddress[1]; //EthernetIpAddress3
            data[index++] = (short) destAddress[0]; //EthernetIpAddress4

            // Each port is split into a low byte and then a high byte; 51005 gives 61, then 199
            // (199 * 256 + 61 = 51005).
            int srcPort = 51005;
            data[index++] = (short) (srcPort & 0xFF); //EthernetSourcePortLSB
            data[index++] = (short) (srcPort / 256); //EthernetSourcePortMSB
            int destPort = ethConn.getPort();
            data[index++] = (short) (destPort & 0xFF); //EthernetDestinationPortLSB
            data[index++] = (short) (destPort / 256); //EthernetDestinationPortMSB

            //measurement variables
            data[index++] = (short) property.getChannels().size();
            int c = 0;
            for (IESRAMeasurementChannel esraChannel : property.getChannels()) {
                data[index++] = (short) esraChannel.getServiceDataType().getSize();
                // NumberUtils.getShorts turns the 32-bit address into four shorts, which are
                // copied right after the size entry.
                short[] s32BitAddress = NumberUtils.getShorts(esraChannel.getAddress(), 4, false);
                System.arraycopy(s32BitAddress, 0, data, index, 4);
                index += 4;
            }
        } else if (property.getAddressSize() == 16) {
            // 16-bit layout: a header of version 2, cycle id and channel count, then three shorts
            // per channel.
            data = new short[3 + numOfVariables * 3];
            //header
            data[0] = (short) 2;
            data[1] = (short) configCycleTime; // measurement time
            data[2] = (short) numOfVariables; // number of variables

            for (int i = 0; i < numOfVariables; i++) {
                IESRAMeasurementChannel channel = property.getChannels().get(i);
                data[3 + i * 3] = (short) channel.getServiceDataType().getSize();
                // The low byte comes first, then the address shifted down by 8; 0x1234 gives 0x34,
                // 0x12. Only the low byte is masked.
                data[4 + i * 3] = (short) (channel.getAddress() & 0xff);
                data[5 + i * 3] = (short) (channel.getAddress() >> 8);
            }
        } else if (property.getAddressSize() == 24) {
            // 24-bit layout: four shorts per channel, with address bytes least significant first;
            // 0x123456 gives 0x56, 0x34, 0x12.
            data = new short[3 + numOfVariables * 4];
            //header
            data[0] = (short) 2;
            data[1] = (short) configCycleTime; // measurement time
            data[2] = (short) numOfVariables; // number of variables

            for (int i = 0; i < numOfVariables; i++) {
                IESRAMeasurementChannel channel = property.getChannels().get(i);
                data[3 + i * 4] = (short) channel.getServiceDataType().getSize();
                data[4 + i * 4] = (short) (channel.getAddress() & 0xff);
                data[5 + i * 4] = (short) ((channel.getAddress() >> 8) & 0xff);
                data[6 + i * 4] = (short) (channel.getAddress() >> 16);
            }
        } else {
            // Any other address size, 32 included, uses five shorts per channel with four address
            // bytes, least significant first.
            data = new short[3 + numOfVariables * 5];
            // The MON interface id is queried again here; version 6 is written only when it
            // returns 11, and every other case writes 2.
            if (property.isIPS() && !property.isDCU() && (connection instanceof EthernetConnection)) {
                int version = MONServiceFactory.getMonServiceIfId(connection, (short) property.getNodeNumber());
                if (11 == version) {
                    data[0] = (short) 6;
                } else {
                    data[0] = (short) 2;
                }
            } else {
                data[0] = (short) 2;
            }
            data[1] = (short) configCycleTime; // measurement time
            data[2] = (short) numOfVariables; // number of variables

            for (int i = 0; i < numOfVariables; i++) {
                IESRAMeasurementChannel channel = property.getChannels().get(i);
                data[3 + i * 5] = (short) channel.getServiceDataType().getSize();
                data[4 + i * 5] = (short) (channel.getAddress() & 0xff);
                data[5 + i * 5] = (short) ((channel.getAddress() >> 8) & 0xff);
                data[6 + i * 5] = (short) ((channel.getAddress() >> 16) & 0xff);
                data[7 + i * 5] = (short) (channel.getAddress() >> 24);
            }
        }
        return new TerminalMessage((short) property.getNodeNumber(), (short) 4, (short) getCommandID(property), data);
    }

    /**
     * Retrieves the cycle time ID for the measurement based on the sample time
     * and the address size.
     */
    protected int getCycleTimeId(SampleTimes sampleTimes, BSWGeneration bswGenVersion, int addressSizeInBits) throws InvalidParameterException {
        // The result stays -1 for a generation with no case in the switch. A null generation
        // throws NullPointerException when the switch evaluates it.
        int ret = -1;
        switch (bswGenVersion) {
            case BSW1GEN:
            case UNKNOWN:
                if (addressSizeInBits == 16) {
                    ret = sampleTimes.getMeasurementSliceID_16();
                } else if (addressSizeInBits == 24) {
                    ret = sampleTimes.getMeasurementSliceID_24_BSW1();
                } else {
                    throw new InvalidParameterException("Measurement cannot be configured for BSW1GEN with address size " + addressSizeInBits);
                }
                break;
            case BSW2GEN:
                if (addressSizeInBits == 24) {
                    ret = sampleTimes.getMeasurementSliceID_24_BSW2();
                } else {
                    throw new InvalidParameterException("Measurement cannot be configured for BSW2GEN with address size " + addressSizeInBits);
                }
                break;
            case BSW3GEN:
                if (addressSizeInBits == 32) {
                    ret = sampleTimes.getMeasurementSliceID_32();
                } else {
                    throw new InvalidParameterException("Measurement cannot be configured for BSW3GEN with address size " + addressSizeInBits);
                }
                break;
        }
        return ret;
    }

    /**
     * IPS takes priority over the address size, so an IPS node always gets 0x9E. Otherwise 32 bits
     * gives 0x21, 24 gives 0x20, and 16 or any other size gives 0x1E.
     */
    private int getCommandID(ESRAMeasurmentServicePropertyHandler propertyHandler) {
        int commandId = 0x1E;
        if (propertyHandler.isIPS()) {
            commandId = 0x9E;
        } else if (propertyHandler.getAddressSize() == 32) {
            commandId = 0x21;
        } else if (propertyHandler.getAddressSize() == 24) {
            commandId = 0x20;
        }
        return commandId;
    }

}
