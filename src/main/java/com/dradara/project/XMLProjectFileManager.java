/*
 * Keeps the list of entries read from a compact project archive and writes them back into it
 * through a ProjectFileManager. Opening follows a fixed order: startOpening snapshots and empties
 * the list, open adds each entry, and then either opened or canceledOpening ends it. opened copies
 * application, filter and data set contents from the matching entries into the Project's BSW
 * configurations. save does the reverse: it adds those contents and an optional custom-elements
 * XML, serializes the project as "V<schema>.project", and carries newer-schema entries forward
 * under a "_" prefix. It also stores XSL-converted copies of the project for older schema
 * versions.
 */
package com.dradara.project;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.ApplicationFile;
import com.dradara.data.BSWConfig;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Event;
import com.dradara.data.FilterFile;
import com.dradara.data.Hcm2Feature;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.data.S3bAppFile;
import com.dradara.data.STS3bDataSetFile;
import com.dradara.data.Version;
import com.dradara.data.XMLHandler.XMLUpdater;
import com.dradara.data.XMLHandler.XMLWriter;
import com.dradara.data.XMLHandler.XMLWriterException;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import com.dradara.util.ILogView;

/**
 * The <i>XMLProjectFileManager</i> manages the entire project's subfiles. These
 * subfiles can be application files (*.Hex or *.S3B), and the files for the filter tables
 * (*.EFLT).
 */
public class XMLProjectFileManager implements IFileManager {
	/** the files handled by this manager */
	private List<VirtualFile> files = new ArrayList<VirtualFile>();
	/**
	 * Copy of the file list taken by startOpening, which canceledOpening restores. opened and
	 * clear set it to null.
	 */
	private List<VirtualFile> oldFiles = new ArrayList<VirtualFile>();
	private static XMLProjectFileManager myObject = null;
	/**
	 * Versions read from the schema handlers in the constructor. While schemaVersion is null, save
	 * writes nothing and the project-file lookups return null.
	 */
	private VersionInfo schemaVersion = null;
	private VersionInfo customSchemaVersion = null;
	/**
	 * Name prefix of custom project elements entries; a merging copy of one carries an extra
	 * leading "_".
	 */
	private static final String CUSTOM_FILE_PREFIX = "cpe_";	//custom project elements file
	/**
	 * Used by the private helpers and by converterProjTo. save uses its own parameter of the same
	 * name, so those helpers can write into a different manager than the one save was given.
	 */
	private ProjectFileManager projectFileManager = null;
	
	/**
	 * When true, opened and save return at once, so this instance only collects the opened
	 * entries.
	 */
	private boolean local = false;
	
	/**
	 * To create a new XMLProjectFileManager.
	 */
	public XMLProjectFileManager(boolean local, ProjectFileManager projectFileManager) {
		this.local = local;
		this.projectFileManager = projectFileManager;
		try {
			// An IOException from either handler leaves both versions null. An
			// IllegalArgumentException is only printed, so schemaVersion may already be set while
			// customSchemaVersion stays null.
			schemaVersion = new VersionInfo(new SchemaHandler().getVersion());
			customSchemaVersion = new VersionInfo(new CustomSchemaHandler().getVersion());
		}
		catch (IOException e) {
			schemaVersion = null;
			customSchemaVersion = null;
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a local instance on the shared ProjectFileManager; local instances never read feature
	 * contents or save.
	 */
	public static XMLProjectFileManager createLocalXMLProjectFileManager() {
		return new XMLProjectFileManager(true, ProjectFileManager.get());
	}
	
	@Override
	public void clear() {
		// Setting oldFiles to null means a later canceledOpening falls back to an empty list
		// instead of an older snapshot.
		setFiles(new ArrayList<VirtualFile>());
		oldFiles = null;
	}

	@Override
	public void saved() {
		
	}
	
	@Override
	public void open(VirtualFile file) {
		// Adds to whatever list is current; between startOpening and opened, that is the fresh
		// list startOpening created.
		getFiles().add(file);	
	}

	/**
	 * @return the file with the last version of the project file entry
	 */
	public VirtualFile getCurrentProjectFile() {
		// The ".project" entry whose version matches the main schema, or else the newest one that
		// can be parsed.
		return getCurrentProjectFile("",schemaVersion, "project");
	}
	
	/**
	 * @return the file with the last version of the custom project elements file of the project
	 */
	public VirtualFile getCustomFile() {
		return getCurrentProjectFile(CUSTOM_FILE_PREFIX, customSchemaVersion, "xml");
	}

	/**
	 * Looks at entries whose lower-cased path ends with fileExtension and whose name starts with
	 * prefix. An entry whose version equals sVersion is returned at once. Otherwise the newest
	 * parsed version wins. For example, with entries V1, V3 and V2 and no exact match, V1 is taken
	 * first, then V3 replaces it, and V2 is ignored.
	 */
	public VirtualFile getCurrentProjectFile(String prefix, VersionInfo sVersion, String fileExtension) {
		VirtualFile currentProjectFile = null;
		VersionInfo currVersion = null;
		try {
			if (getFiles() != null && sVersion != null) {
				for (VirtualFile file : getFiles()) {
					if (file.getPath().toLowerCase(Locale.ENGLISH).endsWith(fileExtension)) {
						if (file.getName().startsWith(prefix)) {	//we have a file with the respective prefix (custom, etc)
							// Every occurrence of prefix in the path is removed before the
							// extension is stripped, so the rest must parse as a VersionInfo.
							String fileName = ProjectFileManager.getFileNameWithoutExtension(file.getPath().replace(prefix, ""));
							try {
								int t = sVersion.compareTo(new VersionInfo(fileName));
								if (t ==0) {
									// we have a file with SAME version than the schema
									currentProjectFile = file;
									// An exact schema match ends the search, whatever newer
									// entries follow it.
									return currentProjectFile;
								}
								else if (currVersion != null) {	//we have stored a file version
									// A negative result means this entry is newer than the best
									// one kept so far, so it replaces it.
									int diff = currVersion.compareTo(new VersionInfo(fileName));
									// diff < 0	=> file version  > CURRENT STORED version
									if (diff < 0) {
										currentProjectFile = file;
										currVersion = new VersionInfo(fileName);
									}
								}
								else if (t < 1000000) {
									currentProjectFile = file;
									currVersion = new VersionInfo(fileName);
								}
							}
							catch( IllegalArgumentException e) {
								
							}
						}
					}
				}
			}
		}
		catch (IllegalArgumentException e) {
			
		}
		// Null when there are no files, when sVersion is null, or when no entry matched and
		// parsed.
		return currentProjectFile;
	}

	/**
	 * @return The file who will be used for merging
	 */
	public VirtualFile getFileForMerging() {
		// The "_" merging copy of a ".project" entry whose version is closest to, and not newer
		// than, the main schema.
		return getFileForMerging("", schemaVersion, "project");
	}
	
	/**
	 * @return the custom project elements file entry which will be used for merging
	 */
	public VirtualFile getCustomFileForMerging() {
		// Same search for "_cpe_" custom elements entries, measured against customSchemaVersion.
		return getFileForMerging(CUSTOM_FILE_PREFIX, customSchemaVersion, "xml");
	}
	
	/**
	 * @param prefix name prefix for the file
	 * @return The file who will be used for merging(and is merging file)
	 */
	public VirtualFile getFileForMerging(String prefix, VersionInfo schVersion, String fileExtension) {
		VirtualFile mergeFile = null;
		// The search only accepts differences below this starting bound, so an entry whose
		// difference is 10000 or more is never chosen.
		int minVersionDifference = 10000;
		if(getFiles() != null) {
			for (VirtualFile file : getFiles()) {
				if (file.getPath().toLowerCase(Locale.ENGLISH).endsWith(fileExtension)) {
					// Only merging entries count here, meaning names that start with "_" followed
					// by the prefix.
					if (file.getName().startsWith("_"+prefix)) {
						String fileName = ProjectFileManager.getFileNameWithoutExtension(file.getPath().replace(prefix, ""));
						try {
							// schVersion is dereferenced without a null check. Entries whose name
							// does not parse are printed and skipped.
							int currentVersionDifference =  schVersion.compareTo(new VersionInfo(fileName.substring(1))); // Remove the "_" character from the begining of the file name;
							if (currentVersionDifference >= 0) { // Distance to Version of merging file must be smaler or equal than current file  
								// Differences of zero or more mean the entry is not newer than the
								// schema. The strict "<" keeps the first entry when two are
								// equally close.
								if(currentVersionDifference < minVersionDifference) 
								{
									mergeFile = file;
									minVersionDifference = currentVersionDifference;
								}
							}
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return mergeFile;	
	}

	/**
	 * @return projectFile version info 
	 */
	public static VersionInfo getVersionInfo(VirtualFile projectFile) {
		VersionInfo info = null;
		// Returns null for anything that isn't a ".project" entry. Unlike the lookup methods, this
		// does not catch an IllegalArgumentException from VersionInfo.
		if (projectFile != null && projectFile.getPath().toLowerCase(Locale.ENGLISH).endsWith("project")) {
			String fileName = ProjectFileManager.getFileNameWithoutExtension(projectFile.getPath());
			info = new VersionInfo(fileName);
		}
		return info;
	}
	
	@Override
	public void opened(Project project) {
		// Local mode and an empty or null list skip everything, including the release of the
		// oldFiles snapshot at the end.
		if (getFiles() == null || getFiles().isEmpty() || local) {
			return;
		}

		List<BSWConfig> bswConfigs = project.getBSWConfigs();
		for (BSWConfig bswConfig : bswConfigs) {
			ApplicationFeature appFeature = bswConfig.getApplicationFeature();
			Hcm2Feature hcm2Feature = bswConfig.getHcm2Feature();
			if (appFeature != null) {
				ApplicationFile hexFile = appFeature.getApplicationFile();
				FilterFile filterFile = appFeature.getFilterFile();

				if (hexFile != null) {
					for (VirtualFile vf : getFiles()) {
						// An application entry is found by its catalog name plus the file type's
						// extension. After a read fails, the loop goes on to any later entry with
						// the same name.
						if (vf.getName().equals(appFeature.getCatalogInfo().getName() + hexFile.getType().getExtension())) {
							try {
								hexFile.readApplicationFile(vf, true);
								break;
							}
							catch (IOException e) {
							}
						}
					}
				}

				if (filterFile != null) {
					// The filter table is looked up on disk in the project directory under the
					// catalog name, and it is deleted when the JVM exits. If it is missing, the
					// feature's filter file is removed.
					TempFile file = new TempFile(projectFileManager.getDir() + File.separator + appFeature.getCatalogInfo().getName() + ".EFLT");
					file.deleteOnExit();
					if (file.exists()) {
						filterFile.setFile(file);
						String applicationName = appFeature.getApplicationName();
						// On load the filter name is the application name, while save sets it to
						// the catalog name.
						filterFile.setFilterName(applicationName);
						filterFile.setIsInPRZ(true);
					}
					else {
						appFeature.setFilterFile(null);
					}
				}
			}

			if (hcm2Feature != null && (hcm2Feature.getDataSetFile() != null)) {
				ApplicationFile datasetFile = hcm2Feature.getDataSetFile().getApplicationFile();
				// Without an application file there is nothing to read; continue skips only the
				// data set part of this configuration.
				if (datasetFile == null) {
					continue;
				}

				// Chooses how entries are matched: from 1.03.31 on by exact file name, and before
				// that also by a name ending in the catalog name.
				boolean v38SchemaOrNewer = isV38SchemaOrNewer(project);
				for (VirtualFile vf : getFiles()) {
					// V38 or newer
					if (v38SchemaOrNewer && vf.getName().equals(datasetFile.getFileName() + datasetFile.getType().getExtension())) {
						try {
							datasetFile.readApplicationFile(vf, true);
						}
						catch (IOException ie) {
							LogViewTransmitter.create().println(ILogView.CUSTOMER, "Invalid dataset file: " + datasetFile.getFileName() + "!");
							hcm2Feature.setDataSetFile(null);
						}
						// The first matching entry ends the search whether or not reading it
						// succeeded. On failure the feature's data set is dropped.
						break;
					}
					// prior V38
					S3bAppFile s3bFile;
					if (!v38SchemaOrNewer && (
							vf.getName().endsWith(hcm2Feature.getDataSetCatalogInfo().getName() + datasetFile.getType().getExtension())
							|| vf.getName().equals(datasetFile.getFileName() + datasetFile.getType().getExtension()))) {
						// Older schemas need the file's own header info, read by findAndReadInfo,
						// to rebuild the data set version and catalog info.
						try {
							s3bFile = (S3bAppFile)datasetFile;
							datasetFile.readApplicationFile(vf, true);
							datasetFile.findAndReadInfo();
							// A merged data set keeps only its metadata in the feature and its
							// file is dropped, and save never writes merged data sets back.
							if (s3bFile.getS3bFileType() == S3bAppFile.S3bFileType.MERGED) {
								hcm2Feature.setDataSetVersion(new Version(s3bFile.getMergedDatasetVersion(), s3bFile.getMergedDatasetCreationDate()));
								hcm2Feature.setDataSetCatalogInfo(new CatalogInfo(
										new MlsString(null, s3bFile.getMergedDatasetName()),
										new MlsString(null, s3bFile.getMergedDatasetStnNumber()),
										new MlsString(null, s3bFile.getDescription())));
								hcm2Feature.setDataSetFile(null);
							}
							else {
								// For a plain data set the catalog name is kept. The version, STN
								// number and description come from the file, and the file is
								// renamed to that catalog name.
								String name = hcm2Feature.getDataSetCatalogInfo().getName();
								hcm2Feature.setDataSetVersion(new Version(datasetFile.getVersion(), datasetFile.getCreationDate()));
								hcm2Feature.setDataSetCatalogInfo(new CatalogInfo(new MlsString(null, name), new MlsString(null, datasetFile.getStnNumber()), new MlsString(null, datasetFile.getDescription())));
								datasetFile.setFileName(name);
							}
						}
						catch (IOException | ProjectException ie) {
							LogViewTransmitter.create().println(ILogView.CUSTOMER, "Invalid dataset file: " + datasetFile.getFileName() + "!");	
							hcm2Feature.setDataSetFile(null);
						}
						break;
					}
				}
			}
		}
		// Opening is complete, so the snapshot from startOpening is released; a cancel after this
		// leaves an empty file list.
		oldFiles = null;
	}

	@Override
	public String[] getSupportedFiles() {
		// Lower-case extensions of the entries this manager claims in an archive.
		return new String[]{"hex", "s3b", "kcf", "gz", "project", "eflt", "xml"};
	}

	@Override	
	public void save(String name, Project project, String comment, ProjectFileManager projectFileManager) throws IOException {
		// Nothing at all is added when the schema version couldn't be read or the manager is
		// local.
		if (schemaVersion == null || local) {
			return;
		}

		List<BSWConfig> bswConfigs = project.getBSWConfigs();
		for (BSWConfig bswConfig : bswConfigs) {
			ApplicationFeature appFeature = bswConfig.getApplicationFeature();
			if (appFeature != null) {
				String fileName = appFeature.getCatalogInfo().getName() ;
				ApplicationFile file = appFeature.getApplicationFile();
				if (file != null && file.getContent() != null) {
					// Only features that hold loaded content are written; features without content
					// add no entry.
					addApplicationFileToProject(appFeature);			
				}

				if (appFeature.getFilterFile() != null && (appFeature.getFilterFile().getChannels() != null || appFeature.getFilterFile().getFile() != null)) {
					appFeature.getFilterFile().setFilterName(fileName);					
					// The unique name comes from the catalog name with slashes and a hex extension
					// removed, then ".EFLT" is put back. opened looks for the table under the
					// catalog name.
					String uniqueName = ProjectFileManager.getFileNameWithoutExtension(projectFileManager.createUniqueFileName(createName(fileName)+".EFLT"));
					// The table encoding depends on the board's address width, so each feature
					// must have a BSW config with a base board.
					FilterFileHandler.ADDRESS_MODE addressMode = FilterFileHandler.getAddressMode(appFeature.getBSWConfig().getBaseBoard().getAddressSizeInBits());
					projectFileManager.addFileAs(uniqueName+".EFLT", FilterFileHandler.createFile(appFeature.getFilterFile(), addressMode));

				}
				else {
					LogViewTransmitter.create().println(ILogView.DEVELOPER, "No filter file found: " + fileName);
				}
			}

			// HCM2
			Hcm2Feature hcmFeature = bswConfig.getHcm2Feature();
			if (hcmFeature != null) {
				STS3bDataSetFile file = hcmFeature.getDataSetFile();
				boolean isMergedDataSet = 
					(file != null) 
					&& (((file.getApplicationFile()) instanceof S3bAppFile)
						&& (((S3bAppFile)(file.getApplicationFile())).getS3bFileType() == S3bAppFile.S3bFileType.MERGED));
				
				// Merged data sets are skipped because opened rebuilds them from metadata alone.
				if (file != null && file.getApplicationFile() != null && file.getApplicationFile().getContent() != null && !isMergedDataSet ) {
					addDataSetFileToProject(hcmFeature);			
				}	
			}
		}
		
		//add the project elements file
		if (customSchemaVersion != null && hasCustomProjectElements(project)) {
			try {
				// Built from the same "cpe_" prefix, so getCustomFile can find this entry by
				// customSchemaVersion on the next open.
				String projectElementsFile =  "cpe_" + "V" + customSchemaVersion + "." + "xml";
				File peFile = new File(projectFileManager.getDir()+File.separator+projectElementsFile);
				CustomProjectElementsHandler.get().writeProjectElements(project, peFile);	
				projectFileManager.addFileAs(projectElementsFile, peFile);
			} catch (XMLWriterException ex) {
				throw new IOException(ex.getMessage());
			}
		}
		
		// The main project entry, named after the running schema version.
		String projectName = "V" + schemaVersion + "." + "project";
		String projectPath = projectFileManager.getDir()+projectName;
		ByteArrayOutputStream projectOutputStream = new ByteArrayOutputStream();
		
		Element element = project.getProjectElement();
		try {
			SchemaHandler schemaHandler = new SchemaHandler();
			// A project that kept its loaded DOM element is updated in place through XMLUpdater;
			// otherwise a fresh document is written.
			if( element != null ){
				XMLUpdater updater = new XMLUpdater(element, Project.ProjectType.COMPACT_PROJECT, schemaHandler);
				updater.updateDOMTree(project);
				updater.writeXML(projectOutputStream, true, null);
			}
			else{
				XMLWriter wr = new XMLWriter(project, Project.ProjectType.COMPACT_PROJECT, schemaHandler);
				wr.writeXML(projectOutputStream, true);
			}
				
		} catch (XMLWriterException e) 
		{
			throw new IOException(e.getMessage());
		}
		finally{
			if( projectOutputStream != null ) projectOutputStream.close();
		}
			
		// Kept in memory so it can be both the source for the converted copies and the entry added
		// last.
		VirtualFile currentProjectFile = new VirtualFile(projectPath, projectName, projectOutputStream.toByteArray());
				
		if(getFiles() != null) {
			for (VirtualFile file : getFiles()) {
				// A name that doesn't parse as a version skips only that file; files after it are
				// still re-added.
				try {
					// Only entries newer than the running schema are carried forward, renamed with
					// a leading "_" so they become merging entries. Equal or older ones are not
					// re-added here.
					if (file.getPath().toLowerCase(Locale.ENGLISH).endsWith("project")) {
						String fileName = ProjectFileManager.getFileNameWithoutExtension (file.getPath());
						// A leading "_" is stripped first, so a carried entry never gets a second
						// "_".
						if (fileName.startsWith("_") && fileName.length() > 1) {		//already been merging file
							fileName = fileName.substring(1, fileName.length());
						}
						if(schemaVersion.compareTo(new VersionInfo(fileName)) < 0) {
							projectFileManager.addFileAs("_"+fileName + "." +"project", new KBByteArrayInputStream(new KBByteArray(file.getBuff())), true);
						}
					}
					else if (file.getPath().toLowerCase(Locale.ENGLISH).endsWith("xml")) {
						// Any ".xml" entry counts here, and all "cpe_" occurrences are removed
						// before parsing. It is re-added from its path on disk, not from its
						// in-memory buffer.
						String fileName = ProjectFileManager.getFileNameWithoutExtension(file.getPath().replace(CUSTOM_FILE_PREFIX, ""));
						if (fileName.startsWith("_") && fileName.length() > 1) {		//already been merging file
							fileName = fileName.substring(1, fileName.length());
						}
						if(customSchemaVersion.compareTo(new VersionInfo(fileName)) < 0) {
							projectFileManager.addFileAs("_"+CUSTOM_FILE_PREFIX+fileName + "." +"xml", new File(file.getPath()));
						}						
					} 
				}
				catch (IllegalArgumentException e) {
				}
				
			}
		}
		
		try {
			if( !project.hasI3hu()){
				// Also store the project converted to older schema versions
				VirtualFile vf = converterProjTo(currentProjectFile, "V1.03.35" , true);	
				// vf, the V1.03.35 copy, is the source for the V1.03.09 and V1.2.xx conversions,
				// while the other V1.03.xx copies come from the current file. Each step needs the
				// project to lack the feature that the target version can't hold.
				if ((project.getCustomerID() != null) && (!project.getCustomerID().isEmpty())) {
					converterProjTo(currentProjectFile, "V1.03.34" , true);	
				}	
				if(!project.hasDummyBoard() && !project.hasMasterEventSection()) { 
						
						converterProjTo(currentProjectFile, "V1.03.33" , true);	
						converterProjTo(currentProjectFile, "V1.03.31" , true);				
						converterProjTo(currentProjectFile, "V1.03.30" , true);
						converterProjTo(currentProjectFile, "V1.03.27" , true);
				
						converterProjTo(currentProjectFile, "V1.03.21" , true);
					if(!project.hasHCM2Feature()){	
						if (project.getHardwareType() == ProjectHwType.ESRA_HW || project.getHardwareType() == ProjectHwType.NO_HW )
						{
							if(!project.hasExtNV()) {
								converterProjTo(vf, "V1.03.09", false);
								if (!project.expectSTNChecking() && (!project.hasBSW3GEN()) && !project.hasmoreLogsConfiguredThan2GENAllowed()) {
									if(!project.hasCB12A()){
										converterProjTo(vf, "V1.2.00", false);
										converterProjTo(vf, "V1.2.05", false);
										converterProjTo(vf, "V1.2.12", false);
									}										
									converterProjTo(vf, "V1.2.20", false);
									converterProjTo(vf, "V1.2.25", false);
									converterProjTo(vf, "V1.2.26", false);
									converterProjTo(vf, "V1.2.27", false);						
								}
							}
						}	
						else
						{	
							converterProjTo(vf, "V1.03.09", false);
							// Other hardware types get V1.03.09, plus V1.2.27 unless the hardware
							// is DCU V3.
							if(project.getHardwareType() != ProjectHwType.DCU_V3_HW) {
								converterProjTo(vf, "V1.2.27", false);
							}
						}
					}
				}
			}	
		} catch (TransformerConfigurationException e) {
			// A transform, writer or digest error ends the remaining conversions, and save still
			// adds the current project entry. An IOException such as a missing stylesheet is not
			// caught and leaves save before that entry is added.
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (XMLWriterException e) {
			e.printStackTrace();
		} catch (InvalidDigestException e) {
			e.printStackTrace();
		}
		
		// Added last, after all other entries and converted copies.
		projectFileManager.addFileAs(currentProjectFile.getName(), new KBByteArrayInputStream(new KBByteArray(currentProjectFile.getBuff())), true);
	}
	
	/**
	 * Adds the application file stored in the given ApplicationFeature to the
	 * project. The file is named after the catalog name; if that is
	 * <code>null</code> the file name or the name of the application file is used.
	 * 
	 * @param appFeature
	 *            the ApplicationFeature
	 * @throws IOException
	 */
	private void addApplicationFileToProject(ApplicationFeature appFeature) throws IOException {
		ApplicationFile file = appFeature.getApplicationFile();
		String fileName = null;
		// The name comes from the catalog name plus the type's extension. Failing that, the
		// application file's own file name is used as it is; as a last resort, its name plus the
		// extension.
		if (appFeature.getCatalogInfo().getName() != null) {
			fileName = ProjectFileManager.getFileName(appFeature.getCatalogInfo().getName()) + appFeature.getApplicationFile().getType().getExtension();
		}
		else if (appFeature.getApplicationFile().getFileName() != null) {
			fileName = ProjectFileManager.getFileName(appFeature.getApplicationFile().getFileName());
		}
		else {
			fileName = ProjectFileManager.getFileName(appFeature.getApplicationFile().getName()) + appFeature.getApplicationFile().getType().getExtension();
		}

		String uniqueName = projectFileManager.createUniqueFileName(fileName);
		// If the name had to be made unique, the catalog name is changed to match. Otherwise
		// opened would look for "<catalog name><extension>" and miss the stored entry. STN number
		// and description are kept.
		if (!uniqueName.equalsIgnoreCase(fileName)) {
			appFeature.setCatalogInfo(new CatalogInfo(new MlsString(null, ProjectFileManager.getFileNameWithoutExtension(uniqueName)),
					new MlsString(null,appFeature.getCatalogInfo().getSTNNumber()), new MlsString(null,appFeature.getCatalogInfo().getDescription()))); //!!update the file name
		}
		if (file != null) {
			projectFileManager.addFileAs(uniqueName, file.getInputStream(), true);
		}
		else {
			LogViewTransmitter.create().println(ILogView.DEVELOPER, "No application file found: " + fileName);
		}
	}
	
	/**
	 * Adds the data set file of the given HCM2 feature to the project. The
	 * file is named after the data set catalog name; if that is
	 * <code>null</code> the file name of the data set file is used.
	 * 
	 * @param hcm2feature
	 *            the HCM2 feature holding the data set file
	 * @throws IOException
	 */
	private void addDataSetFileToProject(Hcm2Feature hcm2feature) throws IOException {
		ApplicationFile file = hcm2feature.getDataSetFile().getApplicationFile();
		String fileName = null;
		
		// The Binary S-Record extension is used whatever the file's actual type. fileName stays
		// null if neither name is set.
		if (hcm2feature.getDataSetCatalogInfo().getName() != null){
			fileName = ProjectFileManager.getFileName(hcm2feature.getDataSetCatalogInfo().getName()) + ApplicationFile.AppFileType.Binary_S_Record.getExtension();
		}else if (hcm2feature.getDataSetFile() != null && hcm2feature.getDataSetFile().getApplicationFile() != null && hcm2feature.getDataSetFile().getApplicationFile().getFileName() != null){
			fileName = ProjectFileManager.getFileName(hcm2feature.getDataSetFile().getApplicationFile().getFileName() + ApplicationFile.AppFileType.Binary_S_Record.getExtension());
		}
		
		String uniqueName = projectFileManager.createUniqueFileName(fileName);
		
		file.setFileName(uniqueName.contains(File.separator)? uniqueName.substring(0, uniqueName.lastIndexOf(File.separator)): uniqueName);
		
		if (file != null) {
			projectFileManager.addFileAs(uniqueName, file.getInputStream(), true);
		}
		else {
			LogViewTransmitter.create().println(ILogView.DEVELOPER, "No application file found: " + fileName);
		}
	}
	
	private VirtualFile converterProjTo(VirtualFile projectFileToBeConverted, String version, boolean needReturnValue) throws IOException, TransformerException, InvalidDigestException, XMLWriterException {
		// The stylesheet is read from "<systemxsd.dir>/<version>.xsl"; an unset property gives the
		// literal path prefix "null".
		FileInputStream xslStream = new FileInputStream(getStyleSheetLocation() + File.separator + version + ".xsl");
		Source xslSource = new StreamSource( xslStream);
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer;		
		try {
			transformer   = tFactory.newTransformer (xslSource);
		}
		finally {
			// The stream is closed once the Transformer is built, whether or not building it
			// succeeded.
			xslStream.close();
		}
		KBByteArrayOutputStream kb_baos = new KBByteArrayOutputStream();		
		// The source buffer passes through DigestManager.readDigest before the transform; a digest
		// problem raises InvalidDigestException.
		transformer.transform(new StreamSource(DigestManager.readDigest(new KBByteArray(projectFileToBeConverted.getBuff()), false)),	new StreamResult(kb_baos));
		String digest = XMLWriter.countDigest(new KBByteArrayInputStream(kb_baos.getBuffer()));
		// The stored copy is the digest computed over the transformed XML, then CRLF, then the XML
		// bytes.
		digest = digest + "\r\n";
		
		KBByteArray byteArray = new KBByteArray();
		byteArray.append(digest.getBytes());		
		// The buffer size is cast to int, so the converted document has to fit in an int-sized
		// range.
		byteArray.append(kb_baos.getBuffer().getBytes(0, (int)kb_baos.getBuffer().getSize()));	
		// Stored as "<version>.project", replacing any earlier entry of that name.
		projectFileManager.addFileAs(version + "." + "project", new KBByteArrayInputStream(byteArray), true);
		VirtualFile vf =null;
		// Only needed when the result is the source for further conversions; the returned file's
		// path and name are the bare version string.
		if (needReturnValue) vf = new VirtualFile(version, version, byteArray.getBytes());		
		return vf;
	}

	@Override
	public void canceledOpening() {
		// Restores the snapshot from startOpening, or an empty list after opened or clear has
		// released it.
		setFiles(oldFiles != null ? oldFiles : new ArrayList<VirtualFile>());
	}

	@Override
	public void startOpening() {
		// The snapshot is a separate copy, so entries added by open during loading never reach it.
		oldFiles = new ArrayList<VirtualFile>(getFiles());
		setFiles(new ArrayList<VirtualFile>());
	}
	
	public static String getStyleSheetLocation() {
		// Null when the property is unset.
		return System.getProperty("systemxsd.dir");
	}
	
	private static String createName(String fileName){

		// Removes all slashes and backslashes, so "a\b.hex" becomes "ab.hex". The ending is then
		// compared in lower case with the hex type's extension, and that extension is stripped if
		// it matches.
		String temp = fileName.replace('\\', '/');
		temp = temp.replace("/", "");
		if ((temp != null) && (temp.toLowerCase(Locale.ENGLISH).endsWith(ApplicationFile.AppFileType.HexFile.getExtension()))) {
			temp = ProjectFileManager.getFileNameWithoutExtension(temp);
		}

		return temp;
	}

	public List<VirtualFile> getFiles() {
		// Returns the live list, which open and the lookups use directly.
		return files;
	}

	public void setFiles(List<VirtualFile> files) {
		// Stores the given list itself, not a copy.
		this.files = files;
	}	
	
	/**
	 * @param project to be checked
	 * @return true if the project has custom signal groups or events with comments
	 */
	private boolean hasCustomProjectElements(Project project) {
		// Checks IO channel groups, then PD groups, then event comments, and stops at the first
		// hit.
		boolean ret = false;
		for(BoardSignalGroup bsg : project.getIOChannelGroups()) {
			if(bsg.isCustomSignalGroup()) {
				ret = true;
				break;
			}
		}
		if(!ret) {
			for(BoardSignalGroup bsg : project.getPDGroups()) {
				if(bsg.isCustomSignalGroup()) {
					ret = true;
					break;
				}
			}				
		}
		if(!ret) {
			for(BSWConfig bswConfig : project.getBSWConfigs()){
				List<Event> pEvents = bswConfig.getEvents();
				if(pEvents  != null){
					for(Event pEvent : pEvents){
						if(pEvent.getComment() != null && pEvent.getComment().length() > 0){
							return true;
						}
					}
				}				
			}
		}
		return ret;
	}
	
	private boolean isV38SchemaOrNewer(Project project) {
		boolean ret = false;
		String projectSchemaVersion;
		String initialV38Schema = "1.03.31";
		
		// The schema the project was first loaded with counts ahead of its current one.
		projectSchemaVersion = (project.getOriginalSchemaVersion() != null) 
							? project.getOriginalSchemaVersion()
							: project.getSchemaVersion();
		if (projectSchemaVersion != null) {
			// For example "1.03.30" against "1.03.31" gives -1, so the project is treated as older
			// than V38.
			if (versionCompare(projectSchemaVersion, initialV38Schema) >= 0){
				ret = true;				
			}
		}
		return ret;
	}
	
	public static int versionCompare(String str1, String str2){
        // Splits on dots and compares the first differing parts as integers. For example "1.03.31"
        // against "1.03.4" gives 31 against 4, which returns 1.
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        //set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length  && vals1[i].equals(vals2[i])) {
          i++;
        }
        //compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) { 
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else { //the strings are equal or one string is a substring of the other
            // When one version is a prefix of the other, the longer one is greater: "1.03" against
            // "1.03.0" gives -1.
            return Integer.signum(vals1.length - vals2.length);
        }
    }
}
