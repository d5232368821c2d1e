package com.dradara.esra.comm;

/**
 * Kind of link a device offers.
 */
public enum DEVICE_TYPE {
    NULL_DEVICE,
    CAN,
    ETHERNET,
    ETHERNET_USB,
    ETHERNET_FORCE_MODE,
    SERIAL,
    UNCONNECTED_SERIAL_DEVICE
}
