package com.dradara.esra.comm;

import com.dradara.esra.comm.exception.DeviceFailureException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A communication device (adapter, port or simulator). It creates the connections that run over
 * it and registers them at the connection manager of {@link EsraComm}.
 */
public interface IDevice {

    /**
     * Identifies the hardware of a device; the icon shows it in the status bar.
     */
    enum DEVICE_ID {
        NO_DEVICE("/com/dradara/esra/comm/graphics/NoDevice.gif"),
        ETHERNET("/com/dradara/esra/comm/graphics/Ethernet.gif"),
        ETHERNET_USB("/com/dradara/esra/comm/graphics/EthernetUsb.gif"),
        ETHERNET_FORCE_MODE("/com/dradara/esra/comm/graphics/Ethernet.gif"),
        SOFTING_USB("/com/dradara/esra/comm/graphics/CAN.gif"),
        SOFTING_PCI("/com/dradara/esra/comm/graphics/CAN.gif"),
        SOFTING_CANPRO("/com/dradara/esra/comm/graphics/CAN.gif"),
        IXXAT("/com/dradara/esra/comm/graphics/CAN.gif"),
        VECTOR_XL("/com/dradara/esra/comm/graphics/CAN.gif"),
        KBCANUSB("/com/dradara/esra/comm/graphics/CAN.gif"),
        SYSTEC_USB("/com/dradara/esra/comm/graphics/CAN.gif"),
        ESRA232("/com/dradara/esra/comm/graphics/Serial.gif"),
        MMI_RTC("/com/dradara/esra/comm/graphics/Serial.gif"),
        DCU_SERIAL("/com/dradara/esra/comm/graphics/Serial.gif"),
        UNCONNECTED_SERIAL_DEVICE("/com/dradara/esra/comm/graphics/Serial.gif");

        private final String iconPath;

        private Icon icon;

        DEVICE_ID(String iconPath) {
            this.iconPath = iconPath;
        }

        public synchronized Icon getIcon() {
            if (icon == null) {
                icon = new ImageIcon(DEVICE_ID.class.getResource(iconPath));
            }
            return icon;
        }
    }

    /** Creates the connections of this device and adds them to the connection manager. */
    void createConnections();

    void initDevice() throws DeviceFailureException;

    boolean isInitialized();

    void close();

    DEVICE_ID getDeviceId();

    DEVICE_TYPE getDeviceType();

    /** @return false when the driver library of the device cannot be loaded */
    boolean isDriverAvailable();

    IDeviceCreator getCreator();
}
