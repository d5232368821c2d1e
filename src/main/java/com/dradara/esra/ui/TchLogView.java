/*
 * Writes log lines for destination 8 to one shared .tch file, each prefixed with a millisecond
 * time stamp. Instances register with the log transmitter when constructed, but nothing is written
 * until createLogFile has opened the static stream.
 */
package com.dradara.esra.ui;

import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TchLogView implements ILogView {

    /**
     * Shared by all instances; it stays null when no file was opened or opening failed, and then
     * println writes nothing.
     */
    private static PrintStream log = null;

    private final SimpleDateFormat sdf;

    /**
     * Constructor.
     */
    public TchLogView() {
        sdf = new SimpleDateFormat("[HH:mm:ss:SSS]");
        LogViewTransmitter.create().addListener(this);        
    }

    /**
     * Opens the file only on the first call with create true, naming it logPath plus .tch; later
     * calls keep the existing stream.
     */
    public static void createLogFile(boolean create, String logPath){
        if (log == null && create) {
            try {
                log = new PrintStream(new File(logPath+".tch"));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.util.ILogView#println(long, int,
     * java.lang.String)
     */
    public void println(final long timestamp, final int destination, final String logline) {
        if (log != null && (destination == 8)) {
            log.println(addLine(timestamp, logline, destination));
            log.flush();
        }
    }
    
    public void println(final long timestamp, final int destination, final String source, final String logline) {
        if (source.equals("TCH msg")) {
            println(timestamp, destination, logline);
        }
    }
    
    public String addLine(final long timestamp, final String line, final int type) {
        String ret = null;
        // A timestamp of 13:05:09.042 local time gives "[13:05:09:042]", then a space and the
        // line.
        ret = sdf.format(new Date(timestamp)) + ' ' + line;
        return ret;
    }
}
