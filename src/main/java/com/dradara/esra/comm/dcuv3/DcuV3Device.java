package com.dradara.esra.comm.dcuv3;

import com.dradara.comm.message.CommMessage;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.dcu.DcuSerialDevice;
import com.dradara.esra.comm.directcan.SerialPort;
import com.dradara.esra.comm.directcan.SerialPortInformation;

/**
 * A DCU V3 on a serial port. Its frames carry DCU V3 messages, which go to the
 * {@link DcuV3Connection}.
 */
public class DcuV3Device extends DcuSerialDevice {

    private DcuV3Connection connection;

    public DcuV3Device(SerialPortInformation portInfo) {
        super(portInfo, new SerialPort());
    }

    void setConnection(DcuV3Connection connection) {
        this.connection = connection;
    }

    @Override
    protected void frameReceived(CommMessage message) {
        DcuV3Connection c = connection;
        if (c != null) {
            c.messageReceived(message);
        }
    }

    @Override
    public void createConnections() {
        EsraComm.get().getConnectionManager().addConnection(connection != null ? connection : DcuV3Connection.createConnection(this));
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return new DcuV3Device(portInfo);
            }
        };
    }

    @Override
    public String toString() {
        return "DCU V3 (" + portInfo + ")";
    }
}
