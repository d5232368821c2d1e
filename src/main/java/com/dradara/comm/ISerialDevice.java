/*
 * Device contract extended with access to the serial port information in use.
 */
package com.dradara.comm;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.directcan.SerialPortInformation;

public interface ISerialDevice extends IDevice{

    SerialPortInformation getPortInfo();
}
