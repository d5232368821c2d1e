/*
 * DataLogLogic for connections that are not Ethernet. Every device query goes through the TCH
 * connection and the node number of the project's first board with the DLG feature. On first use,
 * the locations, syslog path and file system are fetched and stored in the base class fields.
 * Private flags mark them as loaded, and later calls return the stored values. It uses a buffer
 * size of 60 with compression switched on.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.data.Board;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;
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
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;

import java.io.IOException;
import java.util.List;

public class Cb12DataLogLogic extends DataLogLogic {

    /**
     * The flags are only ever set to true here, so a stored value, even null, is returned on every
     * later call.
     */
    private boolean dlgLocationLoaded = false;
    private boolean initLocationLoaded = false;
    private boolean syslogPathLoaded = false;
    private boolean fileSystemInitialized = false;
    /**
     * The handler is kept together with the device it was created for, so a change of device on
     * the TCH connection can be detected.
     */
    private DlgHandler dlgHandler = null;
    private IDevice dlgDevice = null;

    public Cb12DataLogLogic() {
        super();

        setBufferSize(60);
        setCompressionNeeded(true);
    }

    private DlgHandler getDlgHandler() throws CommunicationException {
        AbstractConnection ac = WinstConnectionManager.getInstance().getTchConnection();
        // A new handler is made when there is none yet or when the connection now reports a
        // different device.
        if (dlgHandler == null || (ac != null && ac.getDevice() != dlgDevice)) {
            dlgHandler = DlgHandler.create(
                    WinstConnectionManager.getInstance().getTchConnection(), getNodeNumber());
                    dlgDevice = ac.getDevice();
        }
        // DlgHandler.create may return null. The caller then gets a CommunicationException instead
        // of a null handler.
        if (dlgHandler == null) {
            throw new CommunicationException();
        }
        return dlgHandler;
    }

    @Override
    public AbstractFileSystem getFileSystem() throws CommunicationException {
        // The connection state is checked on every call, including after the file system has been
        // stored.
        if (WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            throw new DisconnectedException();
        }
        if (!fileSystemInitialized) {
            // The file system is built once, with the node number current at that moment.
            FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getTchConnection(), getNodeNumber());
            Cb12FileSystem cfs = new Cb12FileSystem(fstHandler);
            setFileSystem(cfs);
            fileSystemInitialized = true;
        }
        return super.getFileSystem();
    }

    @Override
    public short getNodeNumber() {
        // Uses the node number of the project's first board with the DLG feature. Without a
        // project or such a board, the last stored value (initially 0) is returned.
        Project p = WinstServices.getProject();
        if (p != null) {
            List<Board> boardsWithDLGFeature = p.getBoardsWithDLGFeature();
            if (boardsWithDLGFeature != null && !boardsWithDLGFeature.isEmpty()) {
                setNodeNumber((short)boardsWithDLGFeature.get(0).getNodeNumber());
            }
        }
        return super.getNodeNumber();
    }

    @Override
    public String getDlgLocation() throws CommunicationException {
        if (!dlgLocationLoaded) {
            setDlgLocation(getDlgHandler().getDlgLocation());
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
        if (!syslogPathLoaded) {
            SteHandler sh = SteHandler.create(WinstConnectionManager.getInstance().getTchConnection(), getNodeNumber());            
            // A syslog path is read only from a version 6 or later handler of type SteHandlerV6.
            // The path is cut at its last backslash, so "C:\LOG\SYS.TXT" becomes "C:\LOG".
            if (sh.getVersion() >= 6 && sh instanceof SteHandlerV6) {
                String syslogPath = sh.getSyslogInfo().getPath();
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
        // Builds a new file system on each call instead of reusing the stored one. Returns null
        // when the root of the DLG location is not a Cb12Drive.
        DriveInfo driveInfo = null;
        try {
            String loc = getDlgLocation();
            FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getTchConnection(), getNodeNumber());
            Cb12FileSystem fileSystem = new Cb12FileSystem(fstHandler);
            IFile dlgRoot = fileSystem.getRoot(loc);
            if (dlgRoot instanceof Cb12Drive) {
                driveInfo = fstHandler.getDriveListInfo(((Cb12Drive) dlgRoot).getDescriptor());
            }
        } catch (IOException ex) {
            // Passes I/O failures on as a CommunicationException with the same message.
            throw new CommunicationException(ex.getMessage());
        }
        return driveInfo;
    }

    @Override
    public DlgHandler.DLGStatus getDlgStatus() throws CommunicationException {
        return getDlgHandler().checkDlgStatusTCH();
    }

}
