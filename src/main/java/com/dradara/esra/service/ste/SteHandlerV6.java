/*
 * Fetches and reads a node's system log: getSyslogInfo asks the node for the log path and current
 * entry index, getSysLog downloads that file into a temporary file, and the static helpers read
 * one entry from it. The file holds a version byte, a two-byte index bound, then entries that each
 * start with a board-count byte; seekToIndex skips to an entry and the other readers take its
 * fixed-size board records.
 */
package com.dradara.esra.service.ste;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.util.IProgressListener;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import javax.imageio.IIOException;
import com.dradara.util.ILogView;

public class SteHandlerV6 extends SteHandlerV4 
{

	public static final int SYSLOG_ENTRY_SIZE = 7502;
	/**
	 * Size of one board record, stepping both reads and skips.
	 */
	public static final int SYSLOG_BOARD_ENTRY_SIZE = BCUInfo.getRecordSize(6);
	/**
	 * Width of one position-info text field.
	 */
	public static final int SYSLOG_POSITION_INFO_ENTRY_SIZE = 20;
	public SteHandlerV6(AbstractTCHConnection conn, short nodeNo, int steVersion) {
		super(conn, nodeNo, steVersion);
	}
	
	@Override
	public SysLogInfo getSyslogInfo() throws CommunicationException {
		SysLogInfo result = null;
		TerminalMessage request = new TerminalMessage(this.nodeNumber,STE_SERVICE_ID, GET_SYSTEM_LOG_FILE_LOCATION);
		TerminalMessage response = this.connection.sendTCHMessage(request, true);
		
		short[] data = response.getData();
		
		// The reply must echo the command and hold at least four shorts; status data[0] is 0 for
		// success, 1 for info the node cannot give, and anything else is rejected.
		if( response.getCommandId() == GET_SYSTEM_LOG_FILE_LOCATION && data.length >= 4 ) {
			switch( data[0] ) {
			case 1:
				throw new CommunicationException(this.getBundle().getString("SysCFG_log_info_cannot_be_retrieved"));
			case 0:
				result = new SysLogInfo();
				
				int index = NumberUtils.shortsToInt(data, 1, 2);
				result.setIndex(index);
				
				// The path runs from data[3] up to but not including the last short, each short
				// narrowed to a byte: 10 shorts give six path bytes.
				byte[] bSysLogLocation = new byte[data.length - 4];
				for( int ii = 3; ii < data.length - 1; ++ii ) {
					bSysLogLocation[ii - 3] = (byte)data[ii];
				}
				
				result.setPath(new String(bSysLogLocation));
				break;
			default:
				throw new ProtocolViolationException(this.getBundle().getString("Invalid_TCH_response") + "(" + data[0] + ")");
			}
		} else {
			throw new ProtocolViolationException(this.getBundle().getString("Invalid_TCH_response"));
		}
		
		return result;
	}

	@Override
	public File getSysLog(SysLogInfo info, IProgressListener progressListener) throws IOException {
		File result = TempFile.createTempFile("syslog", "st03a");
		progressListener.setMainActivity(this.getBundle().getString("Downloading_syslog"));
		progressListener.setPercent(0);
		progressListener.startProgress();
		FileOutputStream oStream = null;
		InputStream iStream = null;
		
		try{
			try {
				Cb12File syslogFile;
				try {
					syslogFile = new Cb12File(FstHandler.get(this.connection, this.nodeNumber), info.getPath());
				} catch (CommunicationException ex) {
					throw new IIOException(ex.getMessage(), ex);
				}
				oStream = new FileOutputStream(result);
				iStream = syslogFile.createInputStream(); 
				int fileSize = (int) syslogFile.getFileSize();
				// Size -1 or index 0xffff means the log is missing or corrupt.
				if (fileSize == -1 || info.getIndex() == 0xffff) {
					throw new IOException(this.getBundle().getString("Syslog_file_cannot_be_found_or_corrupt"));
				}
				int rBytes;
				byte[] buffer = new byte[508];
				// Copies 508-byte chunks, the last one shortened; for a 1000-byte file the
				// listener gets 0 to 50 percent, then 50 to 100.
				for( int ii = 0; ii < syslogFile.getFileSize(); ii += buffer.length ) {
					progressListener.setPercent(((int)(100.0 * (ii/(double)fileSize))), 
                            (int)(100.0 * ((ii+Math.min(508, fileSize - ii))/(double)fileSize)), 1000);
					rBytes = IOUtils.readAll(iStream, buffer, 0, Math.min(buffer.length, fileSize - ii));
					oStream.write(buffer, 0, rBytes);
				}
				// Nulled so the finally block skips a second close.
				iStream.close();
				iStream = null;
			} catch (IOException ex) {
				LogViewTransmitter.create().println(ILogView.CUSTOMER, ex.getLocalizedMessage());
				result = null;
			}
		} finally{
			try{
				if(iStream != null){
					iStream.close();
				}
			}catch(IOException ex){
			}
			try{
				if(oStream != null){					
					oStream.close();				
				}				
			}catch(IOException ex){
			}			
		}
		return result;
	}
	
	/**
	 * Positions the stream on the count byte of entry index, rejecting an index above the bound. A
	 * skipped entry is its count byte, its board records and four more bytes; count 0xff means no
	 * boards, and in file version 1 such an entry uses up two indices. E.g. past one 3-board entry
	 * the skip is 3 * SYSLOG_BOARD_ENTRY_SIZE + 4.
	 */
	private static void seekToIndex(FileInputStream iStream, int index) throws IOException {
		int version = iStream.read();
		byte[] ab = new byte[2];
		iStream.read(ab);
		int actIndex = NumberUtils.bytesToInt(ab, true);
		
		if(index > actIndex) {
			throw new IOException("Index is out of bounds");
		}
		
		for (int i = 0; i < index; ++i) {
			int numOfBoards = iStream.read();
			if(numOfBoards == -1) {
				throw new IOException("Index is out of bounds");
			}
			
			if(numOfBoards == 0xff) {
				iStream.skip(2+2);
				if(version == 1) {
					// in version 1 an empty entry also consumes the next index
					i++;
				}
			}
			else {
				iStream.skip(numOfBoards*SYSLOG_BOARD_ENTRY_SIZE+2+2);
			}
		}
	}

	/**
	 * Returns the entry's boards unvalidated, or null for an empty entry; a truncated board record
	 * throws.
	 */
	public static LinkedList<BCUInfo> parseSyslog(File syslog, int index, HashMap<String, String> esraCatalogMap) throws IOException {
		LinkedList<BCUInfo> result = new LinkedList<BCUInfo>();

		FileInputStream iStream = new FileInputStream(syslog);
		try {
			seekToIndex(iStream, index);
			
			byte[] bciInfo = new byte[SYSLOG_BOARD_ENTRY_SIZE];
			int readBytes;
			int numOfBoards = iStream.read() & 0x0ff;
			if(numOfBoards == 0xff) {
				return null;
			}
			for(int ii = 0; ii < numOfBoards; ++ii) {
				readBytes = IOUtils.readAll(iStream, bciInfo, 0, SYSLOG_BOARD_ENTRY_SIZE);
				if(readBytes != SYSLOG_BOARD_ENTRY_SIZE) {
					throw new IOException();
				} else {
					BCUInfo info = new BCUInfo((bciInfo[0] & 0xff));
					info.parseData(bciInfo, 6, esraCatalogMap);
					result.add(info);
				}
			}
			
			return result;
		} finally {
			iStream.close();
		}
	}

//	@throws IOException if syslog entry is corrupted
	public static LinkedList<BCUInfo> parseSyslogEntry(KBByteArray bcuInfoEntry, HashMap<String, String> esraCatalogMap) throws IOException
	{
		// Input is a count byte followed by board records from offset 1, as getSyslogEntry
		// returns; each board must pass SysCfgHelper.checkBCUinfo.
		LinkedList<BCUInfo> result = new LinkedList<BCUInfo>();

		int numOfBoards = bcuInfoEntry.getByte(0) & 0x0ff;
		if(numOfBoards == 0xff) {
			return null;
		}
		for(int ii = 0; ii < numOfBoards; ++ii) {
			byte[] bciInfo = bcuInfoEntry.getBytes(1 + ii * SYSLOG_BOARD_ENTRY_SIZE, SYSLOG_BOARD_ENTRY_SIZE);
			
			BCUInfo info = new BCUInfo((bciInfo[0] & 0xff));
			info.parseData(bciInfo, 6, esraCatalogMap);
			
			// validate each parsed board entry
			SysCfgHelper.checkBCUinfo(info);
			
			result.add(info);
		}
		
		return result;
	}

	/**
	 * @return whole BCUInfo array from syslog entry or null at the end of non-parsable-syslog-entry
	 */
	public byte[] getSyslogEntry(File syslog, int index) throws IOException {
		// Only counts 1 to 31 are returned; others, or a file ending early, give null. The count
		// byte stays in front, so 2 boards give 1 + 2 * SYSLOG_BOARD_ENTRY_SIZE bytes.
		FileInputStream iStream = new FileInputStream(syslog);
		try {
			seekToIndex(iStream, index);
			
			int numOfBoards = iStream.read() & 0x0ff;
			if(numOfBoards != 0xff && numOfBoards != 0 && numOfBoards <= 31) {
				byte[] result = new byte[1 + numOfBoards*SYSLOG_BOARD_ENTRY_SIZE];
				result[0] = (byte)numOfBoards;
				
				if(IOUtils.readAll(iStream, result, 1, result.length - 1) != result.length - 1) {
					return null;
				}
				return result;
			} else {
				return null;
			}
		} finally {
			iStream.close();
		}
	}
}
