package com.dradara.esra.comm.kbcanusb.ports;

import com.dradara.esra.comm.kbcanusb.KBCANUSBPort;

/**
 * The port of a KB CAN USB adapter driven through the FTDI driver of its USB chip.
 */
public class KBCANUSBFTDIPort extends KBCANUSBPort {
}
