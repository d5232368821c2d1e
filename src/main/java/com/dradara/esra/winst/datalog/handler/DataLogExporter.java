/*
 * Copies a data log file from the device file system into a FileManager's DATA folder and writes
 * it, with side files, to an EDLG archive at a given path. Both public methods run the same
 * sequence inside a FileManager transaction. They read the raw log bytes and store them under the
 * log's file name. They then scan those bytes for the first time frame to get a syslog index,
 * store the matching syslog entry if one can be read, and store the trigger channel name and time
 * as a properties file. Finally they pass the container and FileManager to
 * DataLogFileHandler.writeLog. The finally block always calls rollBack, whether the write
 * succeeded or threw.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.data.kcf.dlg.AbstractDLGFrame;
import com.dradara.data.kcf.dlg.DLGDataChunk;
import com.dradara.data.kcf.dlg.DLGTimeFrame;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.DLGDataFileContent;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.DataLogFileHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.service.ste.SteHandlerV6;
import com.dradara.esra.service.ste.SysCfgHelper;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.LogFileListener;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.FileManager.FOLDER_TYPE;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.progress.PhasedProgressAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DataLogExporter {

	/**
	 * Reads the syslog through LogInfoDatabase and reports progress to task at four checkpoints:
	 * 90%, 93%, 96% and 99% of the span from percentFrom to percentTo. Returns the last
	 * checkpoint, not percentTo, so the caller can finish the span.
	 */
	public static double exportLogWithProgress(String path, DataLogLogic eLogicHandler,
			MeasurementContainer measurementContainer, LogInfoDatabase logInfoDB,
			LogFileInfo fileInfo, LogFileListener task, double percentFrom, double percentTo,
			double currentPercent) throws IOException, CommunicationException {
		FileManager fm = measurementContainer.getProperties().getMcc().getFileManager();
		
		// Every createFile below happens after this call and before the rollBack in the finally
		// block.
		fm.beginTransaction();
		
		try {
			KBByteArray dataKCFByteArray = new KBByteArray();
			readFileInto(eLogicHandler,dataKCFByteArray, fileInfo);
			// Worked example: with percentFrom 20 and percentTo 60, this gives 20 + 40 * 0.9 = 56.
			double newPercent = percentFrom + (percentTo - percentFrom) * 0.9;
			
			// The int casts truncate, so a checkpoint of 55.9 is reported as 55.
			task.setPercent((int)currentPercent, (int)newPercent, 30000);
			currentPercent = newPercent;
			
			// Only the last path element is kept, so the device directory is not reproduced in the
			// DATA folder.
			String dataFilePath = new File(fileInfo.getFilePath()).getName();
			fm.createFile(FOLDER_TYPE.DATA, dataFilePath);
			
			try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, dataFilePath))) {
				out.write(dataKCFByteArray.getBytes());
				out.flush();
			}
			
			// Returns -1 when there is no time frame or the bytes cannot be parsed.
			int sysLogIndex = findTimeFrameIndex(dataKCFByteArray);
			newPercent = percentFrom + (percentTo - percentFrom) * 0.93;
			
			task.setPercent((int)currentPercent, (int)newPercent, 9000);
			currentPercent = newPercent;
			
			// An IOException from reading, checking or writing the syslog entry is swallowed. The
			// export then goes on without a SYSLOG_ENTRY file.
			try {
				// Both -1 and 0xffff skip the syslog lookup.
				if (sysLogIndex != -1 && sysLogIndex != 0xffff) {
					byte[] syslogInfoEntry = logInfoDB.readSyslogEntry(sysLogIndex, new ProgressAdapter());
					
					if(syslogInfoEntry!=null) {
						
						SysCfgHelper.checkSysLogEntry(syslogInfoEntry);
						
						fm.createFile(FOLDER_TYPE.DATA, DLGDataFileContent.SYSLOG_ENTRY.getName());
						try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, DLGDataFileContent.SYSLOG_ENTRY.getName()))) {
							out.write(syslogInfoEntry);
							out.flush();
						}
					}
				}
			} catch (IOException ex) {}

			// Holds the trigger channel name and the log time as text, serialised into the
			// TRIGGER_INFO file.
			Properties properties = new Properties();
			properties.setProperty(DLGDataFileContent.TRIGGER_NAME_ATTRIBTE.getName(),fileInfo.getTriggerChannel().getName());
			properties.setProperty(DLGDataFileContent.TIME_ATTRIBTE.getName(), Long.toString(fileInfo.getTime()));
			try(KBByteArrayOutputStream bOut = new KBByteArrayOutputStream()) {
				properties.store(bOut, "");
				
				newPercent = percentFrom + (percentTo - percentFrom) * 0.96;
				
				task.setPercent((int)currentPercent, (int)newPercent, 9000);
				currentPercent = newPercent;
				
				fm.createFile(FOLDER_TYPE.DATA, DLGDataFileContent.TRIGGER_INFO.getName());
				
				try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, DLGDataFileContent.TRIGGER_INFO.getName()))) {
					// Writes the stream's backing buffer, which holds exactly what
					// properties.store produced.
					out.write(bOut.getBuffer().getBytes());
					out.flush();	
				}
			}
			
			newPercent = percentFrom + (percentTo - percentFrom) * 0.99;
			
			task.setPercent((int)currentPercent, (int)newPercent, 9000);
			currentPercent = newPercent;
			
			// The handler gets an empty builder map.
			Map<Class, Object> interfaceToBuilder = new HashMap<>();
			DataLogFileHandler dHandler = new DataLogFileHandler(interfaceToBuilder);
			dHandler.writeLog(measurementContainer, ESRAFileTypes.EDLG, new File(path), new PhasedProgressAdapter(), fm);
			
		} finally {			
			// Runs on both success and failure, after writeLog has consumed the staged files.
			fm.rollBack();
		}
		// This is the 99% checkpoint computed above.
		return currentPercent;
	}
	
	/**
	 * Does the same export as exportLogWithProgress without progress reporting, and reads the
	 * syslog entry through steHandler from sysLogFile.
	 */
	public static void exportLog(String path, DataLogLogic eLogicHandler,
			MeasurementContainer measurementContainer, SteHandlerV6 steHandler,
			File sysLogFile, LogFileInfo fileInfo) throws IOException, CommunicationException {
		FileManager fm = measurementContainer.getProperties().getMcc().getFileManager();
		
		fm.beginTransaction();
		
		try{
			KBByteArray dataKCFByteArray = new KBByteArray();
			readFileInto(eLogicHandler,dataKCFByteArray, fileInfo);
			
			String dataFilePath = new File(fileInfo.getFilePath()).getName();
			fm.createFile(FOLDER_TYPE.DATA, dataFilePath);
			
			try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, dataFilePath))) {
				out.write(dataKCFByteArray.getBytes());
				out.flush();
			}
			
			int sysLogIndex = findTimeFrameIndex(dataKCFByteArray);
			
			try {
				if (sysLogIndex != -1 && sysLogIndex != 0xffff) {
					// Fetches the entry from the given syslog file instead of LogInfoDatabase.
					byte[] syslogInfoEntry = steHandler.getSyslogEntry(sysLogFile,sysLogIndex);
					
					if(syslogInfoEntry!=null) {
						
						SysCfgHelper.checkSysLogEntry(syslogInfoEntry);
						
						fm.createFile(FOLDER_TYPE.DATA, DLGDataFileContent.SYSLOG_ENTRY.getName());
						try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, DLGDataFileContent.SYSLOG_ENTRY.getName()))) {
							out.write(syslogInfoEntry);
							out.flush();
						}
					}
				}
			} catch (IOException ex) {}
			
			Properties properties = new Properties();
			properties.setProperty(DLGDataFileContent.TRIGGER_NAME_ATTRIBTE.getName(),fileInfo.getTriggerChannel().getName());
			properties.setProperty(DLGDataFileContent.TIME_ATTRIBTE.getName(), Long.toString(fileInfo.getTime()));
			
			try(KBByteArrayOutputStream bOut = new KBByteArrayOutputStream()) {
				properties.store(bOut, "");
				
				fm.createFile(FOLDER_TYPE.DATA, DLGDataFileContent.TRIGGER_INFO.getName());
				
				try (FileOutputStream out = new FileOutputStream(fm.getFile(FOLDER_TYPE.DATA, DLGDataFileContent.TRIGGER_INFO.getName()))) {
					out.write(bOut.getBuffer().getBytes());
					out.flush();	
				}
			}
			
			Map<Class, Object> interfaceToBuilder = new HashMap<>();
			DataLogFileHandler dHandler = new DataLogFileHandler(interfaceToBuilder);
			dHandler.writeLog(measurementContainer, ESRAFileTypes.EDLG, new File(path), new PhasedProgressAdapter(), fm);
			
		} finally {			
			fm.rollBack();
		}
	}
	
	/**
	 * Appends the whole device file to byteArray in blocks of up to 508 bytes, stopping once the
	 * bytes read reach the file size. The size is cast to int, so a file larger than
	 * Integer.MAX_VALUE bytes would wrap.
	 */
	private static void readFileInto(DataLogLogic eLogicHandler, KBByteArray byteArray, LogFileInfo fileInfo)
			throws IOException, CommunicationException {
		InputStream inputStream = null;
		try {
			IFile file = eLogicHandler.getFileSystem().mkFile(fileInfo.getFilePath());
			inputStream = file.createInputStream();
			
			// Example: for a 1200-byte file where each read fills the buffer, the loop appends
			// 508, 508 and then 184 bytes.
			int fileSize = (int)file.getFileSize();
			int totalRead = 0;

			byte[] dataContent = new byte[508];
			// If createInputStream returns null, nothing is appended and byteArray keeps its prior
			// contents.
			if (inputStream != null) {
				int readBytes;
				
				while (totalRead < fileSize) {
					// Only the returned count is appended, so a short final block does not copy
					// stale bytes from an earlier read.
					readBytes = IOUtils.readAll(inputStream, dataContent);
					
					byteArray.append(dataContent, 0, readBytes);
					
					totalRead += readBytes;
				}
			}
		} finally {
			// Closed in finally so the device stream is released even when mkFile or a read
			// throws.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
	
	/**
	 * Parses the bytes as a DLGDataChunk and returns the 16-bit index of the first TIME_FRAME.
	 * Returns -1 if there is none or parsing throws an IOException.
	 */
	private static int findTimeFrameIndex(KBByteArray byteArray) throws IOException {
		int index = -1;

		try {
			DLGDataChunk dataChunk = new DLGDataChunk();
			dataChunk.read(new KBByteArrayInputStream(byteArray));

			AbstractDLGFrame frame;
			// Stops as soon as an index is set, so later time frames are ignored.
			while (index == -1 && (frame = dataChunk.readNextFrame()) != null) {
				switch (frame.getType()) {
					case TIME_FRAME:
						index = ((DLGTimeFrame)frame).getU16Index();
						break;
				}
			}
		} catch (IOException ex) {
			//nothing to do here
		}

		return index;
	}
}
