package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.openproject.ImportException;
import com.dradara.openproject.ProjectConversionExeption;
import com.dradara.openproject.projectconverter.ProjectConverter;
import com.dradara.project.IProjectOpenListener;
import com.dradara.project.OpenProject;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.ProjectProperties;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.MlsString;
import com.dradara.util.StringConvert;
import com.dradara.util.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

/**
 * Class for opening a .prj project file.
 *
 */
public class OpenSTProject extends OpenProject {
	/**
	 * The projectfile extension.
	 */
	private final String EXTENSION = ".prj";
	
	/**
	 * The satus of the project open progress.
	 */
	private IProjectOpenListener status;
	
	/**
	 * Kinds of project file that pick the reader in open; these values differ from the converter's
	 * own status numbers.
	 */
	private static final int BASE_LINED_PROJECT_FILE						= 0; 
	private static final int NOT_BASE_LINED_WITH_HEX_FILES 					= 1; 
	private static final int NOT_BASE_LINED_WITHOUT_HEX_FILES 	 			= 2;
	private static final int CONVERTED_PROJECT_FILE 						= 3;
	
	


	/**
	 * Constructor.
	 */
	public OpenSTProject() {
        super();
		// Every instance registers itself as an opener with the file manager.
		ProjectFileManager.get().addProjectOpener(this);
	}

	//inherit doc
	public void setProjectStatusListener(IProjectOpenListener importStatus) {
		this.status = importStatus;
	}


	/**
	 * The status listener must be set via setProjectStatusListener before this is called.
	 */
	public Project open(VirtualFile virtualFile)throws ProjectException {
		File dataFile = null;
		int projectStatus = BASE_LINED_PROJECT_FILE;
		status.setStepCount(31);
		status.start();
		String projectVersion = null;

		// Ermmitle erstmal die Projektdaten
		try {
			// Receives the converted project; it is deleted once the project has been built or the import fails.
			dataFile = File.createTempFile("prji", null);
			status.next();
				
			ProjectConverter prjVersion = ProjectConverter.ConvertFindVersion( virtualFile.getPath(), dataFile.getPath());
			if ( prjVersion != null ) {
				if ( prjVersion.getFirtLine() != null )
					projectVersion = "PRJ "+StringConvert.clearString(prjVersion.getFirtLine(),"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijlkmnopqrstuvwxyz_0123456789 .");	
			}
			status.next();
			// map the converter's status to the kind of file reader to use
			if ( prjVersion != null )
			switch ( prjVersion.getProjectStatus()) {
				case 0:
					projectStatus = CONVERTED_PROJECT_FILE;
					prjVersion.ConvertFindSection();
					prjVersion.ConvertInFile();
					
					status.next();
					break;
				case 1:
					projectStatus = NOT_BASE_LINED_WITHOUT_HEX_FILES;
					prjVersion.ConvertFindSection();
					prjVersion.ConvertInFile();
					
					
					status.next();
					break;
				case 2:
				case 3:
					prjVersion.ConvertFindSection();
					prjVersion.ConvertInFile();
					
					status.next();
					
					try {
						// Used only as an existence check; the returned time is dropped and any
						// missing HEX file selects the reader without HEX files.
						getLatestHexDate(dataFile.getAbsolutePath(), virtualFile.getPath());
						projectStatus = NOT_BASE_LINED_WITH_HEX_FILES;
					} catch(ImportException iE){
						projectStatus = NOT_BASE_LINED_WITHOUT_HEX_FILES;
					}
					break;
				case 4:
					projectStatus = BASE_LINED_PROJECT_FILE;
					break;
			}
				
			
		} catch (ProjectConversionExeption pCE) {
			deleteTempFile(dataFile);
			throw new ProjectException(
				new ImportException(pCE.getMessage()));
		} catch (java.io.IOException ioe) {
			deleteTempFile(dataFile);
			
			throw new ProjectException(
				new ImportException(
					KBResourceBundle.getBundle(
						"com/dradara/openproject/OpenProjectResourceBundle")
						.getString(
						"Project_file_cannot_be_converted_automatically_because_the_temporary_file_cannot_be_created.")));
		} catch (java.lang.SecurityException se) {		
			deleteTempFile(dataFile);
			throw new ProjectException(
				new ImportException(
					KBResourceBundle.getBundle(
						"com/dradara/openproject/OpenProjectResourceBundle")
						.getString(
						"Project_file_cannot_be_converted_automatically_because_the_temporary_file_cannot_be_created.")));
		}
		
		//creates the project ...
		Project project = null;
		try {
			// ProjektIntialisierung
			FileReader flr = null;
			// Base-lined files are read from the original path, all other kinds from the converted
			// temporary file.
			switch(projectStatus){
				case BASE_LINED_PROJECT_FILE:
						// 0 - BaseLined Projektedatei   
						flr = new FileReader(new File(virtualFile.getPath()), status, virtualFile.getPath());
						break;
				case NOT_BASE_LINED_WITH_HEX_FILES:
						// 1 - NotBaseLined mit vorhandenen HEX-Files
						flr =  new NotBaseLinedFileReader(new File( dataFile.getPath()), status, virtualFile.getPath());
						break;
				case NOT_BASE_LINED_WITHOUT_HEX_FILES:
						// 2 - NotBaseLined ohne HEX-Files
						flr =  new NotBaseLinedWithoutHexFileReader(new File( dataFile.getPath()), status, virtualFile.getPath());
						break;
				case CONVERTED_PROJECT_FILE:
						// 3 - Converted NotBaseLined Projektdatei 
						flr = new FileReader(new File( dataFile.getPath()), status, virtualFile.getPath());
						break;
			
			}
		//send the read project data to the ProjectBuilder ...
		//the ProjectBuilder builds of the given project data the internal Project structure ...	
		ProjectBuilder builder = new ProjectBuilder(virtualFile.getName(), flr.getProjectFile(), status, ProjectFileManager.get());
		
		builder.buildProject();
		project = builder.getProject();
		// Schema version is "PRJ" followed by the cleaned first line, or just "PRJ" when there is
		// none.
		project.setSchemaVersion( ( projectVersion==null ? "PRJ" : projectVersion ));
		status.next();
		} catch(Exception e){
			// Any failure while reading or building ends the progress and is rethrown with its
			// message.
			deleteTempFile(dataFile);
			status.finish();
			throw new ProjectException(new ImportException(e.getMessage()));
		}
		if ( dataFile != null && dataFile.exists() )
			dataFile.delete();
		// Ermittle Applikationen mit identischen Namen und erzeughe eindeutige Applikationsnamen
		createUniqueApplicationName(project);		
		status.finish();
		ProjectProperties.checkProject(project);
		return project;
	}
	
	public String[] getFileExtensions() {
		return new String[] { EXTENSION };
	}

	private void deleteTempFile(File file) {
		if ( file != null && file.exists() )
			file.delete();
	}

	/**
	 * Returns the modification time of the newest HEX file listed in the
	 * identification section of the given project file.
	 * @param tempFileName the converted project file
	 * @param originalFile the original project file
	 * 
	 * @return modification time of the newest HEX file
	 * @throws ImportException if a HEX file is missing or the file can't be read
	 */
	private long getLatestHexDate(String tempFileName, String originalFile) throws ImportException{
		InputStreamReader fr = null;
		BufferedReader rf = null;
		
		try{
			fr = new InputStreamReader(new FileInputStream(tempFileName), "ISO-8859-1");
			rf = new BufferedReader( fr);
			
			String sectionName = rf.readLine();
			String hexfiles = new String();
			String hextemp = new String();
			Vector hexpath = new Vector();
			Vector hexnames = new Vector();
			
			// Skips to the identification section; reaching the end of file gives null and the
			// general catch reports an incorrect project file.
			while(sectionName.compareTo("[IDENTIFICATION]") != 0){
		 
				sectionName = rf.readLine();
			}
			
			for(int i = 0; i < 5; i++){// skip the five header entries of the section
			
				hextemp = rf.readLine();
			}
			int n = 0;
			hexfiles = rf.readLine();
			
			// Walks the groups in file order: names (m = 11), versions (m = 10), locations (m =
			// 9); n is the prefix length compared, and a line shorter than n throws.
			for(int m = 11; m > 8; m--){
			
				switch(m){
					
					case 9:	hextemp = "HexLocation";
							n = 11;
							break;
					case 10: hextemp = "HexFileVer";
							n = 10;
							break;
					case 11: hextemp = "HexFileName";
							n = 11;
							break;
				}
				
			
				while((hexfiles != null) && (hexfiles.length() > 0) &&
					 (hexfiles.substring(0, n).compareTo(hextemp) == 0)){
					
					if(((hexfiles.indexOf("=") + 1) != -1) && hextemp.compareTo("HexLocation") == 0)
					    hexpath.addElement(hexfiles.substring(hexfiles.indexOf("=")+1));
					
					if(((hexfiles.indexOf("=") + 1) != -1) && hextemp.compareTo("HexFileName") == 0)
					    hexnames.addElement(hexfiles.substring(hexfiles.indexOf("=")+1));
					
					hexfiles = rf.readLine();
				}
			}
			String[] hexFilesPath = new String[hexpath.size()];
			String[] hexFilesNames = new String[hexnames.size()];
			
			// Assumes at least as many names as locations; fewer names throw and end in the
			// general catch.
			for(int i = 0; i < hexpath.size(); i++){
				hexFilesPath[i] = (String)hexpath.elementAt(i);
				hexFilesNames[i] = (String)hexnames.elementAt(i);
			}
			rf.close();
			return findHexFiles(hexFilesPath, hexFilesNames, originalFile);
		
		} catch(ImportException e){
			try{
				rf.close();
			}catch(IOException e1){}
			throw new ImportException(e.getMessage());
		} catch(FileNotFoundException e){
			throw new ImportException(
				(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
					.getString("File_not_found"));
			
		} catch(IOException e){
			try{
				rf.close();
			}catch(IOException e1){}
			
			throw new ImportException((KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
				.getString("File_couldn't_be_read!"));
			
		} catch(Exception e){
			try{
				rf.close();
			}catch(IOException e1){}
			
			throw new ImportException( (KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
				.getString("This_projectfile_isn't_correct"));
			}
	}
	
	/**
	 * Checks the HexFiles in the given string arrays.
	 * @param hexPaths the paths of the HEX files
	 * @param hexNames the names of the HEX files
	 * @param fileName the original project file
	 * 
	 * @return time of the newest HEX-file
	 */
	private long findHexFiles(String[] hexPaths, String[] hexNames, String fileName) throws ImportException{
	
		
		// Returns the newest modification time; a file missing at both its path and the fallback
		// location throws, e.g. times 100 and 250 give 250.
		long lastUpdate = 0;
		boolean exist = false;
		File hexFile = null;
		
		for(int i = 0; i < hexPaths.length; i++){
		
			hexFile = new File(hexPaths[i]);
			
			if(hexFile.exists()){
			
				if(hexFile.lastModified() > lastUpdate)
					lastUpdate = hexFile.lastModified();
			} else {
		
				// Same fallback as the reader: empty name from the path after its last backslash,
				// looked up in the folder named after the project file up to the first '.' of its
				// name.
				if(hexNames[i].length() < 1)
					hexNames[i] = hexPaths[i].substring(hexPaths[i].lastIndexOf("\\") + 1);
				
				hexFile = new File(fileName.substring(0, fileName.indexOf(".", fileName.lastIndexOf("\\") + 1)) + "\\" + hexNames[i]);
				
				if(hexFile.exists()){
					
					if(hexFile.lastModified() > lastUpdate)
						lastUpdate = hexFile.lastModified();
				} else {
				
					throw new ImportException( (KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
						.getString("File_not_found"));
				}
			}
		}
		
		// An empty list, or only files with time 0, also counts as not found.
		if(lastUpdate == 0){
	    	
			throw new ImportException((KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
					.getString("File_not_found"));						
		}
	    
		return lastUpdate;
		
	}
	
	/**
	* @see Object#equals(Object)
	*/
	public boolean equals(Object obj) {
		// Compares class names, so any two instances of this class are equal; a null argument
		// throws.
		if(this.toString().compareTo(obj.toString()) == 0)
			return true;
		else
			return false;
	}
	/**
	* @see Object#toString
	*/
	public String toString() {
		return this.getClass().getName();
	}
 
	/**
	 * Ermittelt die Applikationen mit identischem Namen und
	 * erzeuge eindeutige Applikationsnamen 
	 * @param project - Project
	 */
	private void createUniqueApplicationName(Project p) {
	  // From the second application with a given name on, the board's node number is appended and
	  // written to the catalog info, e.g. "Brake" on node 3 becomes "Brake3".
	  if ( p != null) {
		HashMap appNames = new HashMap();
		Vector boards = p.getBoards();

		for ( int i=0; boards != null && i<boards.size(); i++) {
			BSWConfig bswConf = ((Board)boards.get(i)).getBSWConfig();
			if ( bswConf != null && bswConf.getApplicationFeature() != null ) {
				String name = bswConf.getApplicationFeature().getName();
				if ( name!=null ) {
					if ( appNames.containsKey(name)) {
						name = name + ((Board)boards.get(i)).getNodeNumber();
						CatalogInfo cat = ((Board)boards.get(i)).getBSWConfig().getApplicationFeature().getCatalogInfo();
						cat.setName(new MlsString(null, name));						
					}
					appNames.put( name, null);
				}
			}
		}
	  }
		
	}	

}
