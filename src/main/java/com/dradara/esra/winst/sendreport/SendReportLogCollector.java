package com.dradara.esra.winst.sendreport;

import com.dradara.crypto.Encryption;
import com.dradara.esra.winst.WinST;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.sendreport.ILogCollector;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;

/**
 * Puts the newest part of the program's output and error logs of this run into the error report,
 * encrypted.
 */
public class SendReportLogCollector implements ILogCollector {

    /**
     * Upper bound per log: a longer log is cut to its newest 512 KiB.
     */
    private static final int MAX_LOG_SIZE = 512 * 1024;

    private static SendReportLogCollector instance = null;

    private SendReportLogCollector() {
    }

    public static synchronized SendReportLogCollector getInstance() {
        if (instance == null) {
            instance = new SendReportLogCollector();
        }
        return instance;
    }

    @Override
    public void gather(ChunkedZipOutputStream cz) {
        for (Map.Entry<String, InputStream> entry : getContent().entrySet()) {
            try {
                cz.addEntry(new ZipEntry(entry.getKey()), entry.getValue());
            } catch (IOException e) {
                // the entry is left out of the report
            }
        }
    }

    /**
     * The log files are read only while a report is gathered, so there is nothing to hold back.
     */
    @Override
    public void suspend() {
    }

    @Override
    public void resume() {
    }

    /**
     * @return the encrypted logs by entry name; a log that is missing or unreadable is left out
     */
    @Override
    public Map<String, InputStream> getContent() {
        Map<String, InputStream> logs = new HashMap<String, InputStream>();
        addLog(logs, "System.out", WinST.getLogFilePath() + ".out");
        addLog(logs, "System.err", WinST.getLogFilePath() + ".err");
        return logs;
    }

    private static void addLog(Map<String, InputStream> logs, String entryName, String path) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            byte[] buffer = new byte[(int) Math.min(raf.length(), MAX_LOG_SIZE)];
            raf.seek(raf.length() - buffer.length);
            raf.readFully(buffer);
            try (KBByteArrayInputStream is = new KBByteArrayInputStream(new KBByteArray(buffer))) {
                KBByteArrayOutputStream os = new KBByteArrayOutputStream();
                Encryption.encrypt(is, os, "EsraMeasurement");
                logs.put(entryName, new KBByteArrayInputStream(os.getBuffer()));
            }
        } catch (IOException e) {
            // the log is left out of the report
        }
    }
}
