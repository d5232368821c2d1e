/*
 * Reads DCUv3 unit information through the DTO manager of the serial connection. It registers a
 * new listener, requests identification data and, if asked, program info, then polls once a second
 * until both parts are flagged or 30 seconds pass. Whatever the listener gathered, even partial,
 * goes to the transmitter; receiving nothing or a communication failure is reported as an error
 * through the return value. The listener is removed again in every case.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.comm.SerialConnection;
import com.dradara.dto.DtoManager;
import com.dradara.dto.dcuv3.message.identification.request.GetIdentificationData;
import com.dradara.dto.dcuv3.message.infoblock.request.RequestProgramInfo;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * DCUv3 unit information reader
 *
 */
public final class DcuV3UnitInformationReader extends AbstractUnitInformationListenerReader {
    private final SerialConnection serialConnection;
    private final boolean readProgramInfo;


    public DcuV3UnitInformationReader(SerialConnection serialConnection, IUnitInformationListener transmitter,
                                       boolean readProgramInfo) {
        super(transmitter);
        this.readProgramInfo = readProgramInfo;
        this.serialConnection = serialConnection;
    }

    @Override
    public boolean readUnitInfo() throws CommunicationException, BclException {
        boolean errorHappened = false;
        DcuV3UnitInfoMessageListener listener = new DcuV3UnitInfoMessageListener();
        DcuV3Connection dcuV3Connection = this.serialConnection.getDcuV3Connection();
        DtoManager manager = dcuV3Connection.getDtoManager();
        try {
            manager.addListener(listener);
            manager.send(new GetIdentificationData());
            if (this.readProgramInfo) {
                try {
                    // One second pause between the two requests; an interrupt only cuts the pause
                    // short.
                    Thread.sleep(1000l);
                } catch (InterruptedException ex) {
                }
                manager.send(new RequestProgramInfo());
            } else {
                // Marks program info as done up front, so the wait loop below waits for
                // identification data alone.
                listener.setProgramInfoRetrieved(true);
            }
            // wait to receive information for 30 seconds
            long timeOut = System.currentTimeMillis() + 30000l;
            // The loop ends when both flags are set or the deadline passes; running out of time is
            // not an error by itself.
            while (  (!(listener.isIdentificationInfoRetrieved() && listener.isProgramInfoRetrieved()))
                    && timeOut > System.currentTimeMillis()
                    ) {
                try {
                    Thread.sleep(1000l);
                } catch (InterruptedException ex) {
                }
            }

            // Non-null as soon as any response arrived, so a timed-out read with partial data
            // still counts as success.
            if (listener.getInfo() != null) {
                this.transmitter.addUnitInformation(listener.getInfo());
            } else {
                errorHappened = true;
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot read unit information.");
            }

        } catch (CommunicationException ex) {
            errorHappened = true;
        } finally {
            // Detaches the listener even after an exception, so later messages on the shared
            // manager no longer reach it.
            manager.removeListener(listener);
        }
        return errorHappened;
    }

    @Override
    public void stop() {
        // nothing to do
    }


}
