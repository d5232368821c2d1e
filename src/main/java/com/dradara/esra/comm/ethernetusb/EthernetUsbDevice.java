package com.dradara.esra.comm.ethernetusb;

import com.dradara.data.Address;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.ethernet.EthernetDevice;

/**
 * Ethernet over the USB service port of a unit: the unit appears as a network interface with a
 * fixed address. It is an {@link EthernetDevice} whose single connection goes to that address.
 */
public class EthernetUsbDevice extends EthernetDevice {

    /** Address of a unit on its USB service port; the property "ethernetusb.address" sets it. */
    public static final Address DEFAULT_USB_ADDRESS = new Address(System.getProperty("ethernetusb.address", "localhost"), false);

    private static EthernetUsbDevice instance;

    private Address usbAddress = DEFAULT_USB_ADDRESS;

    public static synchronized EthernetUsbDevice get() {
        if (instance == null) {
            instance = new EthernetUsbDevice();
        }
        return instance;
    }

    /**
     * Whether the given parameters are the ones in use, so the device need not be reopened.
     */
    public synchronized boolean testUsbProjectParams(Address usbAddress, int sourcePortMin, int sourcePortMax, int destPort,
            String projectKey) {
        return this.usbAddress.getAddressText().equals(usbAddress.getAddressText())
                && testProjectParams(sourcePortMin, sourcePortMax, destPort, projectKey);
    }

    /**
     * @throws IllegalArgumentException when a port is out of range or the source range is empty
     */
    public synchronized void setUsbProjectParams(Address usbAddress, int sourcePortMin, int sourcePortMax, int destPort,
            String projectKey) {
        setProjectParams(sourcePortMin, sourcePortMax, destPort, projectKey);
        this.usbAddress = usbAddress == null ? DEFAULT_USB_ADDRESS : usbAddress;
        setTarget(new Address(this.usbAddress.getAddressText()), destPort, "");
    }

    public synchronized void resetUsbProjectData() {
        resetProjectData();
        usbAddress = DEFAULT_USB_ADDRESS;
    }

    /**
     * Aims the single connection at the USB address before it is created.
     */
    @Override
    public void createConnections() {
        synchronized (this) {
            setTarget(new Address(usbAddress.getAddressText()), getProjectPort(), "");
        }
        super.createConnections();
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.ETHERNET_USB;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.ETHERNET_USB;
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return get();
            }
        };
    }

    @Override
    public String toString() {
        return "Ethernet USB (" + usbAddress.getAddressText() + ")";
    }
}
