/*
 * Gathers content for a report in one map. It copies what SendReportTCHTransmitter returns,
 * suspending the transmitter just for that copy. It then adds the tail of the process's .out and
 * .err log files, each encrypted, under the keys "System.out" and "System.err". Only getContent is
 * implemented; gather, suspend and resume throw UnsupportedOperationException.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.crypto.Encryption;
import com.dradara.esra.winst.WinST;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.sendreport.ILogCollector;
import com.dradara.util.sendreport.SendReportTCHTransmitter;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class ProcessLogCollector implements ILogCollector {

    /**
     * Scratch buffer that is reassigned for each log file read.
     */
    private byte[] logBuffer;
    /**
     * The cap per log file is 512 * 1024 = 524288 bytes.
     */
    private static final int MAX_LOG_SIZE = 512 * 1024;

    @Override
    public void gather(ChunkedZipOutputStream out) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void suspend() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void resume() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, InputStream> getContent() {
        Map<String, InputStream> logs = new HashMap<>();
        SendReportTCHTransmitter.getInstance().suspend();
        logs.putAll(SendReportTCHTransmitter.getInstance().getContent());
        SendReportTCHTransmitter.getInstance().resume();
        try (RandomAccessFile outRaf = new RandomAccessFile(WinST.getLogFilePath() + ".out", "r")) {

            // A larger file is read from length minus the cap, so only its newest bytes are kept.
            // For example, a 600000-byte file is read from offset 75712.
            if (outRaf.length() > MAX_LOG_SIZE) {
                logBuffer = new byte[MAX_LOG_SIZE];
                outRaf.seek(outRaf.length() - MAX_LOG_SIZE);
                outRaf.read(logBuffer, 0, MAX_LOG_SIZE);
            } else {
                // The int cast is in range because the length here is at most MAX_LOG_SIZE.
                logBuffer = new byte[(int) outRaf.length()];
                outRaf.read(logBuffer);
            }
            KBByteArray byteArray = new KBByteArray(logBuffer);
            try (KBByteArrayInputStream is = new KBByteArrayInputStream(byteArray)) {
                KBByteArrayOutputStream os = new KBByteArrayOutputStream();
                // The encrypted output buffer is wrapped as a fresh input stream and stored under
                // "System.out".
                Encryption.encrypt(is, os, "EsraMeasurement");
                logs.put("System.out", new KBByteArrayInputStream(os.getBuffer()));
            }
        } catch (IOException ex) {
            //nothing to do, only not add logs to message
        }
        // The .err file gets the same steps. An I/O failure on either file only leaves out that
        // file's entry, and a failure on .out does not stop the .err read.
        try (RandomAccessFile errRaf = new RandomAccessFile(WinST.getLogFilePath() + ".err", "r")) {

            if (errRaf.length() > MAX_LOG_SIZE) {
                logBuffer = new byte[MAX_LOG_SIZE];
                errRaf.seek(errRaf.length() - MAX_LOG_SIZE);
                errRaf.read(logBuffer, 0, MAX_LOG_SIZE);
            } else {
                logBuffer = new byte[(int) errRaf.length()];
                errRaf.read(logBuffer);
            }
            KBByteArray byteArray = new KBByteArray(logBuffer);
            try (KBByteArrayInputStream is = new KBByteArrayInputStream(byteArray)) {
                KBByteArrayOutputStream os = new KBByteArrayOutputStream();
                Encryption.encrypt(is, os, "EsraMeasurement");
                logs.put("System.err", new KBByteArrayInputStream(os.getBuffer()));
            }
        } catch (IOException ex) {
            //nothing to do, only not add logs to message
        }

        return logs;
    }

}
