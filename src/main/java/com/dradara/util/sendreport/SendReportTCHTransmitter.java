/*
 * Buffers timestamped log lines in memory and hands them, encrypted, to the report zip as the
 * entry TCH.log. Callers reach the single instance through getInstance and write with the println
 * overloads, which all end in the timestamp form. gather, or getContent, later joins the buffered
 * lines with newlines, encrypts the bytes and adds them as one entry. suspend and resume toggle a
 * static flag that makes println drop lines in between.
 */
package com.dradara.util.sendreport;

import com.dradara.crypto.Encryption;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;

public class SendReportTCHTransmitter implements ILogCollector {
	
	private static boolean suspended = false; 
	/**
	 * Static, so all lines share one buffer; created with MAX_LOG_LINES (1000) as its argument.
	 */
	private static CircularList<String> logList = new CircularList<String>(MAX_LOG_LINES);
	/**
	 * Formats a time such as 14:05:09.042 as "[14:05:09:042]", which is prefixed to each stored
	 * line.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("[HH:mm:ss:SSS]");

	private SendReportTCHTransmitter() {
	}

	/**
	 * Bill Pugh Solution for singleton pattern
	 */
	private static class SendReportTCHTransmitterHolder {
		private final static SendReportTCHTransmitter INSTANCE = new SendReportTCHTransmitter();
	}

	public static SendReportTCHTransmitter getInstance() {
		return SendReportTCHTransmitterHolder.INSTANCE;
	}

	public void println(int destination, String logline) {
		println(System.currentTimeMillis(), destination, logline);
	}

	public void println(int destination, String source, String logline) {
		println(System.currentTimeMillis(), destination, logline);
	}
	
	public void println(long timestamp, int destination, String logline) {
		// While suspended the line is discarded, not queued for later.
		if (!suspended) {
			logList.add(sdf.format(new Date(timestamp)) + " " + logline);
		}
	}
	
	public void println(long timestamp, int destination, String source, String logline) {
		println(timestamp, destination, logline);
	}


	 /**
     * {@inheritDoc}
     */
    @Override
	public void gather(ChunkedZipOutputStream cz) {
		if (logList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			// Copies the lines into an array first and joins from that copy.
			String[] elements = logList.toArray(new String[0]);
			for (String logLine : elements) {
				sb.append(logLine).append("\n");
			}
			ZipEntry ze = new ZipEntry("TCH.log");
            KBByteArrayInputStream is;
            // Encodes with the platform default charset and encrypts through Encryption.encrypt;
            // an IOException leaves the zip without a TCH.log entry.
            try {
				is = new KBByteArrayInputStream(new KBByteArray(sb.toString().getBytes()));
			    KBByteArrayOutputStream out = new KBByteArrayOutputStream();
				Encryption.encrypt(is, out, "ENCRYPTION_PASSWORD");
				is.close();
				is = new KBByteArrayInputStream(out.getBuffer());
			    cz.addEntry(ze, is);
			} catch (IOException e) {
			}
		}
	
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void suspend() {
		suspended = true;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void resume() {
		suspended = false;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Map<String, InputStream> getContent() {
		Map<String, InputStream> content = new HashMap<String, InputStream>(); 
		// Returns an empty map when no lines are buffered or when encryption fails.
		if (logList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			String[] elements = logList.toArray(new String[0]);
			for (String logLine : elements) {
				sb.append(logLine).append("\n");
			}
			KBByteArrayInputStream is;
			try {
				is = new KBByteArrayInputStream(new KBByteArray(sb.toString().getBytes()));
				KBByteArrayOutputStream out = new KBByteArrayOutputStream();
				Encryption.encrypt(is, out, "ENCRYPTION_PASSWORD");
				is.close();
				is = new KBByteArrayInputStream(out.getBuffer());
				content.put("TCH.log", is);
			} catch (IOException e) {
			}
		}
		return content;
	}
	
}
