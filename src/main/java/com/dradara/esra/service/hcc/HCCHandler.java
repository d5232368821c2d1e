/*
 * Carries out HCC file operations and switches bulk-upload (BUP) mode for one terminal, combining
 * the native HCC interface with the Ethernet connection that carries terminal messages. HCCFile
 * and HCCFileSystem call it to read, list and delete files. Every native result code passes
 * through checkResult, whose choice of exception depends on whether the connection is up and in
 * BUP mode. startBUP, stopBUP and closeBup change the connection's BUP flag and then poll the
 * connection state once a second against fixed timeouts. convertPath maps the logical drive
 * prefixes in logicalToPhysical to physical paths.
 */
package com.dradara.esra.service.hcc;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.hcc.data.FileFinder;
import com.dradara.hcc.jni.HCC;
import com.dradara.hcc.jni.HCCDisconnectedException;
import com.dradara.hcc.jni.HCCErrorException;
import com.dradara.hcc.jni.HCCException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.CancelablePleaseWaitDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.dradara.util.ILogView;

public class HCCHandler
{
    
    public static final int CLOSE_PHASE_START = 1;
    public static final int RESTART_PHASE_START = 2;
    public static final int CLOSE_PHASE_STOP = 3;
    public static final int RESTART_PHASE_STOP = 4;
    /**
     * Timeouts are in milliseconds and bound the once-per-second polling loops in startBUP and
     * stopBUP.
     */
    public static final long RECONNECT_TIMEOUT = 120 * 1000; //120 seconds, 2 minutes
    public static final long CB12A_CLOSE_TIMEOUT = 20 * 1000; //20 seconds
    public static final int MIN_BULK_MODE_IFID = 11;
    
    private final EthernetConnection ec;
    private final HCC hcc;
    
    /**
     * Keys are lower case and end in a colon, matching how convertPath rebuilds the prefix it
     * looks up.
     */
    private final static Map<String, String> logicalToPhysical = new HashMap<String, String>();
    
    static
    {
        logicalToPhysical.put("nb03:", "B:\\B\\0\\3");
        logicalToPhysical.put("nb0e:", "B:\\B\\0\\E");
        logicalToPhysical.put("nb13:", "B:\\B\\1\\3");
        logicalToPhysical.put("nb18:", "B:\\B\\1\\8");
        logicalToPhysical.put("rb0e:", "A:\\B\\0\\E");
        logicalToPhysical.put("rb13:", "A:\\B\\1\\3");
    }

    public HCCHandler(EthernetConnection ec, HCC hcc)
    {
        this.ec = ec;
        this.hcc = hcc;
    }

    /**
     * Creates a handler with no Ethernet connection, so getEthernetConnection returns null.
     */
    public HCCHandler(HCC hcc)
    {
        this.hcc = hcc;
        this.ec = null;
    }

    /**
     * Getting interface id count for the consult driver. If it is 11 or higher
     * then in bulk upload mode the CB is remaining to connected.
     *
     * @return Returns true if BUP supported.
     */
    public boolean isBUPSupported()
    {
        //getting interface id count
        boolean supported = false;
        TerminalMessage getBCLIFID = new TerminalMessage(ec.getNodeNumber(), (short) 0, (short) 0xFF);
        try
        {
            TerminalMessage answer = ec.sendTCHMessage(getBCLIFID, true);
            // A reply needs at least six values, because index 5 is read below; a shorter reply or
            // a communication error yields false.
            if (answer != null && answer.getData() != null && answer.getData().length > 5)
            {
                //check result and version
                short[] data = answer.getData();
                // The reply must start with a zero result followed by the letters B, C, L; index 5
                // then holds the interface id count, and a count of 11 or more passes.
                if (data[0] == 0 && data[1] == 'B' && data[2] == 'C' && data[3] == 'L')
                {
                    return data[5] >= MIN_BULK_MODE_IFID;
                }
            }
        }
        catch (CommunicationException ex)
        {
        }
        return supported;
    }
    
    public boolean startBUP(CancelablePleaseWaitDialog pwd)
    {
        boolean result = false;
        
        TerminalMessage startBUP = new TerminalMessage(ec.getNodeNumber(), (short) 0, (short) 0x60);
        try
        {
            // The BUP flag is set before the command is sent, so checkResult treats later errors
            // as BUP-mode errors once the link is back.
            ec.setBupMode(true);

            //send close command, but the terminal does not always answers at this
            //  point - in such case wait until connection is lost
            ec.sendTCHMessage(startBUP, false);
            
            ec.disconnect();
            pwd.setMessage(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Closing_connection"));
            
             //wait until connection is closed
            boolean connectionClosed = false;
            long startTime = System.currentTimeMillis();
            // Polls every second for up to 20 seconds until the connection leaves the established
            // state; an interrupt is ignored and polling continues.
            while (startTime + CB12A_CLOSE_TIMEOUT > System.currentTimeMillis())
            {
                if (ec.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
                else
                {
                    connectionClosed = true;
                    break;
                }
            }
            
            //reconnect again
            if (connectionClosed)
            {
                pwd.setMessage(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Restarting_CB12A"));
                boolean reconnected = false;
                startTime = System.currentTimeMillis();
                // After the close, polls for up to 120 seconds until the connection reports
                // established again; only that outcome makes the method return true.
                while (startTime + RECONNECT_TIMEOUT > System.currentTimeMillis())
                {
                    if (ec.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException ex)
                        {
                        }
                    }
                    else
                    {
                        reconnected = true;
                        break;
                    }
                }

                //if reconnected within the reconnect timeout
                if (reconnected)
                {
                    result = true;
                }
            }
            else
            {
                // This exception is caught just below and logged, so a connection that never
                // closes makes the method return false rather than throw.
                throw new CommunicationException("Cannot restart CB12A in bulk mode");
            }
        }
        catch (CommunicationException ex)
        {
            Logger.getLogger(HCCHandler.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }
    
    public void stopBUP(CancelablePleaseWaitDialog pwd) throws CommunicationException
    {
        // Does nothing unless the connection is both established and in BUP mode.
        if (ec.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED && ec.isBupMode())
        {
            closeBup();
            
            pwd.setMessage(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Closing_connection"));
            long startTime = System.currentTimeMillis();
            // closeBup has disconnected, so this loop sleeps while the connection is not
            // established and ends as soon as it is established again or 20 seconds pass; no
            // result is reported.
            while (startTime + CB12A_CLOSE_TIMEOUT > System.currentTimeMillis())
            {
                if (ec.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
                else
                {
                    break;
                }
            }
        }
    }
    
    public void closeBup() throws CommunicationException
    {
         if (ec.isBupMode())
         {
             // Clearing the flag before stopping HCC means any later checkResult failure is
             // reported as a disconnect rather than an HCC error code.
             ec.setBupMode(false);
             
             hcc.stop();
             
             //restart CB12A
             TerminalMessage resetMessage = new TerminalMessage(ec.getNodeNumber(), (short) 0, (short) 0x0);
             getEthernetConnection().sendTCHMessage(resetMessage, false);
             ec.disconnect();
         }
    }
    
    public String getFullPath(FileFinder fileFinder)
    {
        // The drive number is zero-based and added to 'A': drive 2, path "X" and name "f" give
        // "C:/X/f", using forward slashes unlike the backslash paths elsewhere.
        StringBuilder sb = new StringBuilder("" + (char)(65 + fileFinder.getFPDriveNum()));

        sb.append(":/").append(fileFinder.getFPPath()).append("/").append(fileFinder.getFileName());
        
        return sb.toString();
    }
	

    public byte[] readFile(String path, long fileSize) throws HCCException
    {
        long handle = -1;
        byte[] content = null;
        try
        {
            // open the file for reading
            handle = hcc.open(path, "r");
            // The open's error is read through getLastError rather than a return code; a failed
            // open throws here, and the handle is closed in finally only if it is not -1.
            checkResult(hcc.getLastError());

            // read from file
            content = hcc.read(1, (int) fileSize, handle);
            checkResult(hcc.getLastError());
        }
        finally
        {

            // close the file
            if (handle != -1)
            {

                int closeResult = hcc.close(handle);
                // A close failure is only logged, so it never hides the content or an exception
                // from the read.
                if (closeResult != 0)
                {
                    LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot close file  " + path + ", error code: " + closeResult);
                }
            }
        }
        return content;
    }

    public HCCFile findFirst(HCCFile file, String filter, FileFinder fileFinder) throws HCCException
    {
	// The filter is appended after a backslash: a directory "A:\D" with "*.*" searches "A:\D\*.*".
	// The caller's FileFinder is filled in here and later advanced by findNext.
	int result = hcc.findFirst(file.getPath() + "\\" + filter, fileFinder);
        // result 5 ends the search without a match
        if (result == 5)
        {
            return null;
        }
        checkResult(result);
        return new HCCFile(file, fileFinder);
    }

    public FileFinder findFile(String filePath) throws HCCException
    {
        FileFinder fileFinder = new FileFinder();
        // Reuses the search call with a full path to fetch one entry's attributes; any non-zero
        // result, including no match, throws.
        int result = hcc.findFirst(filePath, fileFinder);
        checkResult(result);
        return fileFinder;
    }

    public HCCFile findNext(HCCFile file, FileFinder fileFinder) throws HCCException
    {
       int result = hcc.findNext(fileFinder);
       // result 5 ends the search without a match
       if (result == 5)
        {
            return null;
        }
        checkResult(result);
        return new HCCFile(file, fileFinder);
    }

    public HCCFile mkFile(String path) throws HCCException
    {
        return new HCCFile(this, path);
    }

    public void deleteFile(HCCFile file) throws HCCException
    {
        int result;
        // Chooses the call from the object's directory flag, which may come from its path or
        // constructor rather than from the device.
        if (file.isDirectory())
        {
            result = hcc.removeDir(file.getPath());
        }
        else
        {
            result = hcc.delete(file.getPath());
        }
        
        checkResult(result);
    }
	
    public PathDescriptor convertPath(String originalPath)
    {
        // For "NB03:x" the prefix becomes "nb03:" and maps to the path starting "B:\B\0\3". The
        // converted path appends "x" with no separator added, and the drive number is 'B' minus
        // 'A', which is 1.
        String[] p = originalPath.split(":");
        String drive = logicalToPhysical.get(p[0].toLowerCase() + ":");
        // With no text after the colon, or with more than one colon, the converted path is just
        // the mapped drive path. An unknown prefix gives null.
        String convertedPath = p.length == 2 ? drive + p[1] : drive;
        return drive == null ? null : new PathDescriptor(drive.charAt(0) - 'A', convertedPath);
    }    

    /**
     * @return the ec
     */
    public EthernetConnection getEthernetConnection()
    {
        return ec;
    }

    private void checkResult(int lastError) throws HCCException
    {
        if (lastError != 0)
        {
            // A non-zero code becomes an HCCErrorException only while the link is up in BUP mode;
            // in every other state it is reported as HCCDisconnectedException.
            if (ec.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED && ec.isBupMode())
            {
                throw new HCCErrorException(lastError);
            }
            else
            {
               throw new HCCDisconnectedException();
            }
        }
    }
}
