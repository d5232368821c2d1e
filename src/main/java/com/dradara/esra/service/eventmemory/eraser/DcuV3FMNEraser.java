/*
 * Clears a DcuV3 board's diagnosis data after the user confirms a Swing dialog. It sends
 * ResetDiagnosisData through the connection's DtoManager, and a temporary listener stores the
 * matching response in a volatile field. erase polls that field until the response arrives or the
 * time runs out, and reports whether it arrived.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.comm.SerialConnection;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.diagnosis.request.ResetDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.response.ResponseOfResetDiagnosisData;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.util.KBResourceBundle;

import javax.swing.JOptionPane;

public class DcuV3FMNEraser extends FMNEraser {

    /**
     * Written by the listener callback and read by the polling loop, possibly on different
     * threads, so volatile keeps the write visible.
     */
    private volatile ResponseOfResetDiagnosisData responseOfResetDiagnosisData = null;

    public DcuV3FMNEraser(AbstractConnection connection, int nodeNumber, boolean erasable) {
        super(connection, nodeNumber, erasable);
    }

    @Override
    public boolean erase() throws EventMemoryException, TimeoutException, CommunicationException {
        if(erasable) {
            boolean ret = false;
            String message = KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Erase_DCUV3_Warning");
            // The confirm dialog blocks the calling thread until the user answers.
            int reply = JOptionPane.showConfirmDialog(null, message,
                    KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_events"), JOptionPane.YES_NO_OPTION);

            if (reply == JOptionPane.YES_OPTION) {
                // Cleared before each attempt so a response from an earlier call cannot count as
                // success.
                responseOfResetDiagnosisData = null;
                DtoMessageListener listener = new DtoMessageListener() {
                    @Override
                    public void onMessage(Dto dto) {
                        // Other DTOs are ignored, and errors passed to the listener are dropped,
                        // which leaves the loop to time out.
                        if (dto instanceof ResponseOfResetDiagnosisData) {
                            responseOfResetDiagnosisData = (ResponseOfResetDiagnosisData) dto;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                };

                DcuV3Connection dcuV3Connection = null;
                // A SerialConnection supplies its DcuV3 link; any other connection type stops with
                // CommunicationException before anything is sent.
                if (connection instanceof SerialConnection) {
                    dcuV3Connection = ((SerialConnection) connection).getDcuV3Connection();
                } else if (connection instanceof DcuV3Connection) {
                    dcuV3Connection = (DcuV3Connection) connection;
                } else {
                    throw new CommunicationException("Connection is not set correctly");
                }

                DtoManager manager = dcuV3Connection.getDtoManager();
                // The listener is registered before sending so that a fast response is not missed.
                manager.addListener(listener);
                manager.send(new ResetDiagnosisData());

                // Checks once a second for up to 10 seconds, so a response is noticed up to about
                // a second late and the wait can run a little past 10 seconds.
                long timeout = System.currentTimeMillis() + 10000;
                try {
                    while (System.currentTimeMillis() < timeout && responseOfResetDiagnosisData == null) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and stops waiting; the result then depends on
                    // whether the response had already arrived.
                    Thread.currentThread().interrupt();
                }
                // Removed after waiting so the manager no longer delivers messages to this
                // listener.
                manager.removeListener(listener);
                ret = responseOfResetDiagnosisData != null;
            }
            return ret;
        }
        return true;
    }
}
