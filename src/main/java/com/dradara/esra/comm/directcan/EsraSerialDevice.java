package com.dradara.esra.comm.directcan;

import java.util.Map;

/**
 * An ES|RA 232 gateway on a serial port, which reaches the CAN bus of the units. The gateway comes
 * in three kinds, each with its own baud rate: HCM, RTC and the simple MMI.
 */
public class EsraSerialDevice extends CanBasedDevice {

    public enum CONNECTION_TYPE {
        HCM, RTC, SIMPLE_MMI
    }

    private final SerialPortInformation portInfo;

    private final SerialPort serialPort;

    private Map<String, Integer> baudrates;

    private CONNECTION_TYPE connectionType = CONNECTION_TYPE.HCM;

    public EsraSerialDevice(SerialPortInformation portInfo, SerialPort serialPort, Map<String, Integer> baudrates) {
        this.portInfo = portInfo;
        this.serialPort = serialPort;
        this.baudrates = baudrates;
    }

    /**
     * @param baudrates baud rate per gateway kind (hcmBaudrate, rtcbaudrate, simpleMMIbaudrate)
     */
    public void setBaudrate(Map<String, Integer> baudrates) {
        this.baudrates = baudrates;
    }

    /**
     * @return the kind of gateway
     */
    public CONNECTION_TYPE getConnecitonType() {
        return connectionType;
    }

    @Override
    protected String getDriverLibraryName() {
        return "SerialPort";
    }

    @Override
    public void close() {
        serialPort.close();
        super.close();
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return connectionType == CONNECTION_TYPE.RTC ? DEVICE_ID.MMI_RTC : DEVICE_ID.ESRA232;
    }

    @Override
    public String getDeviceName() {
        return "ES|RA 232 (" + portInfo + ")";
    }

    @Override
    public com.dradara.esra.comm.IDeviceCreator getCreator() {
        return new com.dradara.esra.comm.IDeviceCreator() {
            @Override
            public com.dradara.esra.comm.IDevice create() {
                return new EsraSerialDevice(portInfo, new SerialPort(), baudrates);
            }
        };
    }
}
