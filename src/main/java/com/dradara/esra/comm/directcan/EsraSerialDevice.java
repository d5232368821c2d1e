package com.dradara.esra.comm.directcan;

import java.util.Map;

/**
 * An ES|RA 232 gateway on a serial port, which reaches the CAN bus of the units. The gateway comes
 * in three kinds, each with its own baud rate: HCM, RTC and the simple MMI.
 */
public class EsraSerialDevice extends CanBasedDevice {

    public enum CONNECTION_TYPE {
        HCM("hcmBaudrate", Esra232HCMDevice.SUPPORTED_BAUD_RATES),
        RTC("rtcbaudrate", Esra232RTCDevice.SUPPORTED_BAUD_RATES),
        SIMPLE_MMI("simpleMMIbaudrate", Esra232SimpleDevice.SUPPORTED_BAUD_RATES);

        private final String baudrateKey;
        private final Integer[] supportedBaudRates;

        CONNECTION_TYPE(String baudrateKey, Integer[] supportedBaudRates) {
            this.baudrateKey = baudrateKey;
            this.supportedBaudRates = supportedBaudRates;
        }

        public String getBaudrateKey() {
            return baudrateKey;
        }

        public Integer[] getSupportedBaudRates() {
            return supportedBaudRates;
        }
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
     * @param baudrates baud rate per gateway kind, keyed by {@link CONNECTION_TYPE#getBaudrateKey()}
     */
    public void setBaudrate(Map<String, Integer> baudrates) {
        this.baudrates = baudrates;
    }

    public int getBaudrate(CONNECTION_TYPE type) {
        Integer rate = baudrates == null ? null : baudrates.get(type.getBaudrateKey());
        return rate == null ? type.getSupportedBaudRates()[0] : rate;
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
