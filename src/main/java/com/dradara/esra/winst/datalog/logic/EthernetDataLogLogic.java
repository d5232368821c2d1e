/*
 * DataLogLogic for Ethernet connections. Every device query goes through the connection manager's
 * Ethernet connection, and the DLG and STE handlers are looked up afresh on each call. On first
 * use, the locations, syslog path and file system are fetched and stored in the base class fields,
 * with private flags marking them as loaded. The node number is read from the connection on every
 * call. It uses a buffer size of 508 with compression switched off.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.Cb12Drive;
import com.dradara.esra.service.fst.Cb12FileSystem;
import com.dradara.esra.service.fst.DriveInfo;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.esra.service.ste.SteHandlerV6;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;

import java.io.IOException;

public class EthernetDataLogLogic extends DataLogLogic {

    /**
     * The flags are only ever set to true here, so a stored value, even null, is returned on every
     * later call.
     */
    private boolean dlgLocationLoaded = false;
    private boolean initLocationLoaded = false;
    private boolean syslogPathLoaded = false;
    private boolean fileSystemInitialized = false;

    public EthernetDataLogLogic() {
        super();

        setBufferSize(508);
        setCompressionNeeded(false);
    }

    @Override
    public AbstractFileSystem getFileSystem() throws CommunicationException {
        // The connection state is checked on every call, including after the file system has been
        // stored.
        if (WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            throw new DisconnectedException();
        }
        if (!fileSystemInitialized) {
            // The file system is built once, on the Ethernet connection.
            FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
            Cb12FileSystem cfs = new Cb12FileSystem(fstHandler);
            setFileSystem(cfs);
            fileSystemInitialized = true;
        }
        return super.getFileSystem();
    }

    @Override
    public String getDlgLocation() throws CommunicationException {
        if (!dlgLocationLoaded) {
            setDlgLocation(DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).getDlgLocation());
            dlgLocationLoaded = true;
        }
        return super.getDlgLocation();
    }

    @Override
    public String getInitLocation() throws CommunicationException {
        if (!initLocationLoaded) {
            String dlgLocation = getDlgLocation();
            // getDlgLocation either loads the location or throws, so this check passes whenever it
            // returns. The INI path is then the location followed by "\DLGFILE.INI".
            if (dlgLocationLoaded) {
                setInitLocation(dlgLocation + "\\" + "DLGFILE.INI");
                initLocationLoaded = true;
            }
        }
        return super.getInitLocation();
    }

    @Override
    public boolean isIniExists() {
        // Until the INI location has been loaded, every call asks ConfigHandler again. After that,
        // the stored value is returned.
        if (!initLocationLoaded) {
            setIniExists(ConfigHandler.isIniFilePresent(this));
        }
        return super.isIniExists();
    }

    @Override
    public String getSyslogPath() throws CommunicationException {
        // The connection is fetched even when the stored path will be returned.
        EthernetConnection ec = WinstConnectionManager.getInstance().getEthernetConnection();
        if (!syslogPathLoaded) {
            if (SteHandler.getSteVersion(ec) >= 6 && SteHandler.get(ec) instanceof SteHandlerV6) {
                String syslogPath = ((SteHandlerV6) SteHandler.get(ec)).getSyslogInfo().getPath();
                // The path is cut at its last backslash, so "C:\LOG\SYS.TXT" becomes "C:\LOG".
                setSyslogPath(syslogPath == null ? null : syslogPath.substring(0, syslogPath.lastIndexOf("\\")));
            }
            // Set even when no path was read, so older handlers are not asked again and the stored
            // null is returned.
            syslogPathLoaded = true;
        }
        return super.getSyslogPath();
    }

    @Override
    public DriveInfo getDriveInfo(String path) throws CommunicationException {
        DriveInfo driveInfo = null;
        try {
            // Builds a new file system on each call. Returns null when the root of the DLG
            // location is not a Cb12Drive.
            String loc = getDlgLocation();
            FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
            Cb12FileSystem fileSystem = new Cb12FileSystem(fstHandler);
            IFile dlgRoot = fileSystem.getRoot(loc);
            if (dlgRoot instanceof Cb12Drive) {
                driveInfo = fstHandler.getDriveListInfo(((Cb12Drive) dlgRoot).getDescriptor());
            }
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
        return driveInfo;
    }

    @Override
    public DlgHandler.DLGStatus getDlgStatus() throws CommunicationException {
        // The DLG status is queried through a handler looked up for this call.
        return DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).checkDlgStatusTCH();
    }

    @Override
    public short getNodeNumber() {
        try {
            // The node number is refreshed on each call. If the connection throws, the exception
            // is ignored and the last stored value (initially 0) is returned.
            setNodeNumber(WinstConnectionManager.getInstance().getEthernetConnection().getNodeNumber());
        } catch (CommunicationException ex) {
        }
        return super.getNodeNumber();
    }
}
