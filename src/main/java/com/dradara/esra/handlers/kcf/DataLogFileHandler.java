/*
 * Packs and unpacks data-logger configuration and log files. On write, an EDC configuration is
 * serialized into a memory buffer and wrapped by ConfigKCFWriter together with a SafeCan flag. An
 * EDLG is written straight to the target, and writeLog zips the CONFIG and DATA folder files. On
 * read, the type is chosen from the extension; configuration types are first unwrapped by
 * ConfigKCFReader into an inner zip plus a frame-address map, which is kept in the properties. The
 * zip is then unpacked, decrypted and parsed. Finally, the syslog entry from the DATA folder sets
 * the status of the first ProjectDataSource.
 */
package com.dradara.esra.handlers.kcf;

import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.DLGDataFileContent;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.esra.handlers.xml.MeasurementConfigurationXMLV2FileHandler;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.ste.SteHandlerV6;
import com.dradara.esra.service.ste.SysCfgHelper;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.FileManager.FOLDER_TYPE;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.xml.XMLResourceBundle;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * MeasurementConfigurationFileHandler client for esra fileTypes, handles packing/unpacking of file folder structure.
 */
public class DataLogFileHandler extends MeasurementConfigurationXMLV2FileHandler
{
   protected final static String DLG_CONFIG_FILE_NAME = "Configuration.xml"; //$NON-NLS-1$
   protected final static String EDC_FILE_NAME = "Configuration.dcc"; //$NON-NLS-1$

	public DataLogFileHandler(Map<Class,Object> interfaceToBuilder)
	{
		super(interfaceToBuilder);
	}
	
	/**
	 * Builds the whole upload container in memory and returns it. The progress listener is
	 * finished even if packing fails.
	 */
	public KBByteArrayOutputStream writeForUpload(MeasurementContainer mc, IProgressListener progressListener) throws IOException{
		KBByteArrayOutputStream result = new KBByteArrayOutputStream();
        try
        {
            KBByteArrayOutputStream kbbo = new KBByteArrayOutputStream();
            ConfigKCFWriter configKcfWriter = new ConfigKCFWriter();
            String comment = mc.getMcd().getComment();
            // The generated comment is in place only while the EDC payload is written. The finally
            // block restores the caller's comment, even if prepare or writeFile throws.
            mc.getMcd().setComment(new MeasurementConfigurationHandler().createComment(mc, false, false));
            try
            {
            configKcfWriter.prepare(mc);
            // Uses the container's own FileManager, unlike write, which receives one as a
            // parameter.
            writeFile(mc, ESRAFileTypes.EDC, kbbo, progressListener, mc.getProperties().getMcc().getFileManager());
            configKcfWriter.setSt03aConfig(kbbo.getBuffer(), hasSafeCan(mc));
            }
            finally
            {
            mc.getMcd().setComment(comment);
            }
            // Runs after the comment is restored, because the EDC bytes were already captured by
            // setSt03aConfig.
            configKcfWriter.write(result);
            kbbo.close();
        }
        finally
        {
            progressListener.finishProgress();
        }
        return result;
	}
	
	@Override
	public void write(MeasurementContainer mc,
			MeasurementFileType configType, File target,
			IProgressListener progressListener, FileManager fileManager)
			throws IOException {
		try{
			// Only EDC and EDLG produce output. Any other type writes nothing but still finishes
			// the progress listener.
			if(configType == ESRAFileTypes.EDC){
                KBByteArrayOutputStream kbbo = new KBByteArrayOutputStream();
                ConfigKCFWriter configKcfWriter = new ConfigKCFWriter();
                configKcfWriter.prepare(mc);
                // The CONFIG folder is removed before writeFile regenerates the payload that is
                // embedded next.
                fileManager.removeFolder(FOLDER_TYPE.CONFIG);
                writeFile(mc, configType, kbbo, progressListener, fileManager);
                configKcfWriter.setSt03aConfig(kbbo.getBuffer(), hasSafeCan(mc));
				try (FileOutputStream fous = new FileOutputStream(target)) {
                    configKcfWriter.write(fous);
				}
			}
			else if(configType == ESRAFileTypes.EDLG){
                // The EDLG branch has no KCF wrapper: writeFile streams directly into the target
                // file.
                fileManager.removeFolder(FOLDER_TYPE.CONFIG);
                writeFile(mc, configType, new FileOutputStream(target), progressListener, fileManager);
            }
		}
		finally{
			progressListener.finishProgress();
		}
	} 
	
	@Override
	protected void clearConfigFolderFiles(FileManager fileManager)
	{
		// Deletion happens only when the DATA folder holds no files. If DATA has even one file,
		// every CONFIG file is kept.
		boolean isConfig = fileManager.getFiles(FOLDER_TYPE.DATA).isEmpty();
		for (File file : fileManager.getFiles(FOLDER_TYPE.CONFIG))
		{
			// Files whose lowercase name starts with "triggerdb" survive the cleanup, so
			// "TriggerDB.bin" is kept.
			if (isConfig && !file.getName().toLowerCase().startsWith("triggerdb")){ //$NON-NLS-1$
				file.delete();
			}
		}
	}
	
	/**
	 * Zips CONFIG files first, then DATA files, into the target. Unlike write and read, it does
	 * not touch the progress listener.
	 */
	public void writeLog(MeasurementContainer mc, MeasurementFileType configType,
			File target, IProgressListener progressListener, FileManager fileManager) throws IOException
	{
		List<File> toPack = new ArrayList<>();

		toPack.addAll(fileManager.getFiles( FOLDER_TYPE.CONFIG));
		toPack.addAll(fileManager.getFiles(FOLDER_TYPE.DATA));
		write_packingFile(new FileOutputStream(target), fileManager, toPack);

	}
	
	private void write_packingFile(OutputStream os, FileManager fileManager, List<File> toPack) throws IOException
	{
		// Closing the ZipOutputStream also closes the target stream passed in.
		try(ZipOutputStream zipo = new ZipOutputStream(os))
		{
			// One 16 KiB buffer is reused for every file. A 40000-byte file is copied as 16384,
			// 16384 and 7232 bytes.
			byte[] readBuffer = new byte[16384];
			for (File file : toPack)
			{
				// Entry names come from FileManager. Two files mapping to the same name make
				// putNextEntry throw a ZipException.
				ZipEntry ze = new ZipEntry(fileManager.getZipEntryName(file.getAbsolutePath()));
				zipo.putNextEntry(ze);
				try (InputStream is = new FileInputStream(file))
				{
					int readBytes = -1;
					while ((readBytes = is.read(readBuffer)) != -1)
					{
						zipo.write(readBuffer, 0, readBytes);
					}
				}
				
				zipo.closeEntry();
			}
		}
	}
	
	@Override
	public void read(MeasurementContainer mc, File configFile,
			IProgressListener progressListener, FileManager fileManager)
			throws IOException {
		List<ProgressPhase> phases = new ArrayList<>();
		// Phase weights are 90/5/5, so unpacking dominates the reported progress.
		ProgressPhase unPackPhase = new ProgressPhase(0, XMLResourceBundle.getString("Unpacking_in_progress"), 90, false); //$NON-NLS-1$
		ProgressPhase decryptPhase = new ProgressPhase(1, XMLResourceBundle.getString("Decrypt_in_progress"), 5, false); //$NON-NLS-1$
		ProgressPhase parsePhase = new ProgressPhase(2, XMLResourceBundle.getString("Reading_in_progress"), 5, false); //$NON-NLS-1$
		
		phases.add(unPackPhase);
		phases.add(decryptPhase);
		phases.add(parsePhase);
		
		progressListener.setProgressPhases(phases);
		File dlgConfigFile = null;
		
		// Extensions are tested as DCC, EDLG, DLG in that order. A name matching none of them
		// falls back to EDC and is read as a KCF container.
		MeasurementFileType fileType = ESRAFileTypes.EDC;
		if(configFile.getName().toLowerCase().endsWith(ESRAFileTypes.DCC.getExtension())){
			fileType = ESRAFileTypes.DCC;
		}
		else if(configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EDLG.getExtension())){
			fileType = ESRAFileTypes.EDLG;
		}
		else if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.DLG.getExtension()))
		{
		   fileType = ESRAFileTypes.DLG;
		}
		
		if(isConfigType(fileType)){
			ConfigKCFReader kcfReader = new ConfigKCFReader();
			try (FileInputStream fis = new FileInputStream(configFile))
			{
			Map<Integer, List<Long>> frameIdToAddressList = new HashMap<Integer, List<Long>>();
			// The reader fills frameIdToAddressList while extracting the inner zip file. The map
			// is then stored on the properties, so those must be EsraDataLogProperties.
			dlgConfigFile = kcfReader.read(fis,frameIdToAddressList);
            ((EsraDataLogProperties) mc.getProperties()).setFrameIdToAddressList(frameIdToAddressList);
			}
		}
		else{
			// EDLG and DLG files are already plain zips and are unpacked as-is.
			dlgConfigFile = configFile; 
		}
		
		int size = 0;
		try
		{
			// Only the entry count is needed, for progress. If the file is not a valid zip, size
			// stays 0 and read_unpackFiles reports the actual error.
			ZipFile zf = new ZipFile(dlgConfigFile);
			size = zf.size();
			zf.close();
		}
		catch(IOException e)
		{
			//if ZipFile cannot handle the file just let the unpackFiles throw the exception.
		}
		
		try
		{
			try (FileInputStream fis = new FileInputStream(dlgConfigFile))
			{
			read_unpackFiles(fis,fileType, progressListener, unPackPhase.getPhaseId(), fileManager, size, mc);
			}
			// The three steps must run in order: unpack fills the FileManager folders that the
			// configuration reader and parser then use.
			InputStream configurationIS = read_readConfigurationFile(progressListener, decryptPhase.getPhaseId(), fileManager);
			read_parseConfigurationInputStream(mc, configurationIS, progressListener, parsePhase.getPhaseId(), fileManager, true);

			File sysCfgFile = fileManager.getFile(FOLDER_TYPE.DATA, DLGDataFileContent.SYSLOG_ENTRY.getName());
			// Assumes the parsed configuration has at least one ProjectDataSource; get(0) throws
			// otherwise.
			ProjectDataSource pds = mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
			if (sysCfgFile.exists())
			{
				// A syslog entry must be longer than one version-6 BCU record. If getRecordSize(6)
				// is N, a file of N bytes is CORRUPT and one of N+1 bytes is parsed.
				if (sysCfgFile.length() < BCUInfo.getRecordSize(6) + 1)
				{
					pds.setSysLogStatus(SysLogInfo.Status.CORRUPT);
				}
				else
				{
					InputStream in = new FileInputStream(sysCfgFile);
					try
					{
						readSysConfEntry(in, (int) sysCfgFile.length(), pds, ((EsraDataLogProperties)mc.getProperties()).getEEC().getEsraBoards());
					}
					catch (IOException ie)
					{
						// Only IOException marks the entry CORRUPT. Other exceptions from parsing
						// propagate to the caller.
						pds.setSysLogStatus(SysLogInfo.Status.CORRUPT);
					}
					finally
					{
						in.close();
					}
				}
			}
			else
			{
				pds.setSysLogStatus(SysLogInfo.Status.MISSING);
			}
			configurationIS.close();
		}
		finally
		{
			progressListener.finishProgress();
		}
	}

	/**
	 * Reads exactly size bytes, parses them into BCU records, and validates them. The board list
	 * is set only if both parsing and checking succeed.
	 */
	private static void readSysConfEntry(InputStream in, int size, ProjectDataSource pds,
			HashMap<String, String> esraBoards) throws IOException
	{
		byte[] buffer = new byte[size];

		IOUtils.readAll(in, buffer);
		LinkedList<BCUInfo> bcuInfos = SteHandlerV6.parseSyslogEntry(new KBByteArray(buffer), esraBoards);
		SysCfgHelper.checkParsedSysLogEntry(bcuInfos);
		pds.setSysLogBoardList(bcuInfos);
	}
	
	@Override
	public boolean isSupported(File configFile) {
		// Accepts only EDLG and EDC names. An EDC must also unwrap through ConfigKCFReader, with
		// no address map, to a non-null file; any IOException yields false.
		boolean result = false;
		if(isSupportedFileType(configFile)){
			if(isConfig(configFile)){
				FileInputStream fis = null;
				try{
					fis = new FileInputStream(configFile);
					result = new ConfigKCFReader().read(fis, null) != null;
				}
				catch(IOException e){
				}
				finally{
					if(fis != null){
						try {
							fis.close();
						} catch (IOException e) {
						}
					}
				}
			}
			else
				result = true;
		}
		return result;
	}
	
	public boolean isConfigType(MeasurementFileType fileType){
		// DCC counts as a configuration type here even though isSupported rejects DCC names.
		return fileType == ESRAFileTypes.EDC || fileType == ESRAFileTypes.DCC;
	}
	
	@Override
	public boolean isDataType(MeasurementFileType fileType){
		return fileType == ESRAFileTypes.EDLG;
	}

	public boolean isConfig(File configFile){
		return configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EDC.getExtension()) || configFile.getName().toLowerCase().endsWith(ESRAFileTypes.DCC.getExtension());
	}

	protected boolean isSupportedFileType(File configFile) {
		return (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EDLG.getExtension()) || configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EDC.getExtension()));
	}

	@Override
	protected List<File> getFilesToPack(MeasurementFileType configType, FileManager fileManager)
	{
		// Data types pack the DATA folder; configuration types pack DATASOURCE instead. Both
		// include CONFIG and OTHER.
		List<File> toPack = isDataType(configType) ? (fileManager.getFiles(FOLDER_TYPE.CONFIG, FOLDER_TYPE.DATA, FOLDER_TYPE.OTHER)) : 
			(fileManager.getFiles(FOLDER_TYPE.CONFIG, FOLDER_TYPE.DATASOURCE, FOLDER_TYPE.OTHER));
			
		return toPack;
	}
	
	protected boolean hasSafeCan(MeasurementContainer mc) throws IOException {
        // Delegates to the project data source's configuration handler, which must be a
        // ProjectDataSourceConfigurationHandler for the cast to succeed.
        return ((ProjectDataSourceConfigurationHandler)  mc.getProperties().getMcc().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler()).hasSafeCan(mc.getMcd().getDataSources(ProjectDataSource.class));
	}
}
