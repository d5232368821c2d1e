package com.dradara.esra.comm.directcan;

/**
 * A Softing CAN adapter (USB, PCI card or CANpro USB), driven through Softing's CAN layer 2
 * driver.
 */
public class SoftingDevice extends CanBasedDevice {

    public enum SOFTING_TYPE {
        USB(10), PCI(0), CANPRO(15);

        private final int canType;

        SOFTING_TYPE(int canType) {
            this.canType = canType;
        }

        /** @return the CAN type number the connection settings use */
        public int getCanType() {
            return canType;
        }
    }

    public enum CAN_CHANNEL {
        CAN1, CAN2
    }

    /** Default baud rate in kBit/s. */
    public static final int DEFAULT_BAUDRATE = 250;

    private final SOFTING_TYPE type;

    private final CAN_CHANNEL channel;

    private long serialNumber;

    private int baudrate = DEFAULT_BAUDRATE;

    SoftingDevice(SOFTING_TYPE type, CAN_CHANNEL channel, long serialNumber) {
        this.type = type;
        this.channel = channel == null ? CAN_CHANNEL.CAN1 : channel;
        this.serialNumber = serialNumber;
    }

    /** @param baudrate in kBit/s */
    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    /** @param serialNumber the adapter to open; -1 for the first one found */
    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    protected String getDriverLibraryName() {
        return DriverLibraries.SOFTING;
    }

    @Override
    public DEVICE_ID getDeviceId() {
        switch (type) {
            case PCI:
                return DEVICE_ID.SOFTING_PCI;
            case CANPRO:
                return DEVICE_ID.SOFTING_CANPRO;
            default:
                return DEVICE_ID.SOFTING_USB;
        }
    }

    @Override
    public String getDeviceName() {
        return "Softing " + type + (type == SOFTING_TYPE.PCI ? " " + channel : "")
                + (serialNumber >= 0 ? " #" + serialNumber : "");
    }

    @Override
    public com.dradara.esra.comm.IDeviceCreator getCreator() {
        return new com.dradara.esra.comm.IDeviceCreator() {
            @Override
            public com.dradara.esra.comm.IDevice create() {
                SoftingDevice device = new SoftingDevice(type, channel, serialNumber);
                device.setBaudrate(baudrate);
                return device;
            }
        };
    }
}
