/*
 * Manual check of a DCU V3 link: it creates a DcuV3Device without port information, registers its
 * connections, attaches a listener that prints every received Dto, sends one ResetDiagnosisData
 * request and then waits four seconds for answers.
 */
package com.dradara;

import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.diagnosis.request.ResetDiagnosisData;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.dcuv3.DcuV3Device;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DcuTest {

    public void run() {
        try {
            DcuV3Device d = new DcuV3Device(null);
            d.createConnections();
            // Assumes the first connection held by the connection manager is a DcuV3Connection;
            // otherwise the cast or the list access fails and the catch below logs the exception.
            DtoManager dtoManager = ((DcuV3Connection) EsraComm.get().getConnectionManager().getAllConnections().get(0)).getDtoManager();
            dtoManager.addListener(new DtoMessageListener() {

                public void onMessage(Dto message) {
                    System.out.println(message);
                }

                public void onError(Exception ex) {
                }

            });

            ResetDiagnosisData r = new ResetDiagnosisData();
            dtoManager.send(r);
            Thread.sleep(4000);
        } catch (Exception ex) {
            Logger.getLogger(DcuTest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String[] args) {
        DcuTest app = new DcuTest();
        app.run();
    }

}
