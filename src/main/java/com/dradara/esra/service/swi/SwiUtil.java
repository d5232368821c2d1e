/*
 * Decides whether an application file of a given type can be downloaded over a connection. The
 * two-argument form matches the type against the connection kind, and for Kcf over Ethernet it
 * needs the version from SteHandler to be at least 7. The node form narrows that result on
 * Ethernet connections. There the target node must equal the connection's own node, and for Kcf
 * the version must be at least 10 and TCH command 0x45 must confirm the download. The path
 * overloads first map the path to a type with getByValue.
 */
package com.dradara.esra.service.swi;

import com.dradara.data.ApplicationFile;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraSerialDevice;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.ste.SteHandler;

public class SwiUtil {

    /**
     * Only narrows the base result: it never turns false into true, and types other than the two
     * cases keep the base result on Ethernet.
     */
    public static boolean canBeDownloaded(ApplicationFile.AppFileType type, AbstractConnection conn, short node) {
        boolean ret = canBeDownloaded(type, conn);
        if (ret && conn instanceof EthernetConnection) {
            EthernetConnection ec = (EthernetConnection) conn;
            switch (type) {
                case Binary_S_Record:
                    // An S-record goes over Ethernet only to the board the connection itself talks
                    // to.
                    ret = ec.getNodeNumber() == node;
                    break;
                case Kcf:
                    if (ec.getNodeNumber() == node) {

                        // If the version read fails it stays 0, so the check below fails. Version
                        // 9, for example, passes the base check (7 or more) but fails here.
                        int steVersion = 0;
                        try {
                            steVersion = SteHandler.getSteVersion(ec);
                        } catch (CommunicationException e) {
                        }

                        // The && short-circuits, so the TCH query is sent only when the version is
                        // at least 10.
                        ret = steVersion >= 10 && checkOwnBoardKcfDownloadByTCH(ec);
                    }
                    break;
            }
        }
        return ret;
    }

    public static boolean canBeDownloaded(ApplicationFile.AppFileType type, AbstractConnection conn) {
        // A null connection never allows a download.
        if (conn == null) {
            return false;
        }
        switch (type) {
            case Binary_S_Record:
                return conn instanceof EthernetConnection;
            case Kcf:
                // für CAN nicht serial
                if (conn instanceof CANConnection) {
                    // Kcf over CAN is allowed unless the device behind it is serial.
                    return !(conn.getDevice() instanceof EsraSerialDevice);
                } else if (conn instanceof EthernetConnection) {

                    int steVersion = 0;
                    try {
                        steVersion = SteHandler.getSteVersion((EthernetConnection) conn);
                    } catch (CommunicationException e) {
                    }

                    // A failed version read leaves 0 here, which gives false.
                    return steVersion >= 7;
                }
                // Kcf on a connection that is neither CAN nor Ethernet falls through to the final
                // TCH check.
                break;
            case Unknown:
                return false;
        }

        // Every type not decided above, including Kcf on other connection kinds, is allowed only
        // on TCH connections.
        return conn instanceof AbstractTCHConnection;
    }

    public static boolean canBeDownloaded(String path, AbstractConnection conn) {
        return canBeDownloaded(ApplicationFile.AppFileType.getByValue(path), conn);
    }

    public static boolean canBeDownloaded(String path, AbstractConnection conn, short node) {
        return canBeDownloaded(ApplicationFile.AppFileType.getByValue(path), conn, node);
    }

    /* checks if TCH command 0x45 returns this SW (own board info)
     * 	{ 0x01 0x00 0x45 } -> 0x00 for KCF
     */
    private static boolean checkOwnBoardKcfDownloadByTCH(EthernetConnection ec) {
        boolean ret = false;

        // send TerminalMessage cmd:0x45 with no data
        TerminalMessage msg = new TerminalMessage(ec.getNodeNumber(), (short) 0, (short) 0x45);
        try {
            msg = ec.sendTCHMessage(msg, true);

            // Accepted only when a reply came back with command id 0x45 and exactly one data byte
            // equal to 0. A null reply or a CommunicationException leaves false.
            ret = msg != null && msg.getCommandId() == 0x45 && msg.getData().length == 1
                    && msg.getData()[0] == 0;

        } catch (CommunicationException e) {
        }

        return ret;
    }
}
