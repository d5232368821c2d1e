/*
 * Reads the HEX files listed in a project file that is not baselined and attaches each to the
 * application at the same position. readHEXFiles takes the i-th name and path from the
 * identification section, and findHexFiles resolves where the file really is. The result is loaded
 * into a HexAppFile set on application i. Each failure ends as an ImportException with a text from
 * the open-project resource bundle.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.HexAppFile;
import com.dradara.openproject.ImportException;
import com.dradara.project.IProjectOpenListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import com.dradara.util.ILogView;

public class NotBaseLinedFileReader extends com.dradara.openproject.projectimporter.FileReader {
	/**
	 * @param prjFile java.io.File
	 * @param importStatus com.dradara.project.IProjectOpenListener
	 */
	public NotBaseLinedFileReader(File prjFile, IProjectOpenListener importStatus, String origName) throws ImportException{
		super(prjFile, importStatus, origName);
	}
	
	protected void readHEXFiles(int numberOfHexFile) throws ImportException {
		BufferedReader hFR = null;
		try {
			ProjectFile prj = super.getProjectFile();
			
			// HEX entry i is paired with application i, so this relies on both lists having the
			// same order.
			for(int i = 0; i < numberOfHexFile; i++){
			 
				String hexFileName = (String)prj.getIdentificationSection().getHexFileNames().elementAt(i);
				String hexFilePath = (String)prj.getIdentificationSection().getAllHexPath().elementAt(i);
				Vector hexFile = new Vector();
				// findHexFiles returns only a path it found existing, or throws, so hexFilePath
				// becomes that resolved path, which the HexAppFile later reads.
				File foundHex = new File(findHexFiles( hexFilePath, hexFileName, origFileName));
				if(foundHex.exists() )
				  hexFilePath = foundHex.getPath();
				
				hFR = new BufferedReader(new InputStreamReader(new FileInputStream( foundHex), "ISO-8859-1"));
				
				String fileln = hFR.readLine();
				
				// Lines are collected up to end of file or the first empty line.
				while((fileln != null) && (fileln.length() != 0)){
					hexFile.addElement(fileln);
					fileln = hFR.readLine();
				}
				
				Application app = (Application)prj.getApplications().elementAt(i);
				// The HexAppFile is named after the found file up to its first '.', e.g.
				// "x.v2.hex" gives "x"; a name without '.' makes substring throw and ends in the
				// "not correct" message.
				HexAppFile hexAppFile = new HexAppFile(foundHex.getName().substring(0, foundHex.getName().indexOf(".")));
				hexAppFile.readApplicationFile(new VirtualFile(new File(hexFilePath)), true);
				app.setHexFile(hexAppFile);
				hFR.close();
			}
		
		} catch(FileNotFoundException e){
			throw new ImportException(
				(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
					.getString("HEX-files_couldn't_be_found."));
			
		} catch(IOException e){
			try{
				logView.println(ILogView.PROGRAMMER, "IO exception in Not base lined File reader!");
				if(hFR != null)
					hFR.close();
			}catch(IOException e1){}
			throw new ImportException((KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
				.getString("File_couldn't_be_read!"));
			
		} catch(Exception e){
			try{
				logView.println(ILogView.PROGRAMMER, e.getMessage() + " Exception in Not base lined File reader!");
				if(hFR != null)
					hFR.close();
			}catch(IOException e1){}
			// ImportExceptions, such as the not-found message from findHexFiles, pass on
			// unchanged; anything else becomes the generic "not correct" message.
			if(e instanceof ImportException)
				throw (ImportException)e;
			throw new ImportException( (KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
				.getString("This_projectfile_isn't_correct"));
			}
	}
	
	/**
	 * Lookup order: the stored path as is, then the HEX name inside a folder named after the
	 * project file up to the first '.' of its name, e.g. "C:\prj\a.prj" and "x.hex" give
	 * "C:\prj\a\x.hex".
	 */
	private String findHexFiles( String hexPath, String hexName, String fileName) throws ImportException {
		try {
		  if ( (new File( hexPath)).exists() ) {
		  	return hexPath;
		  }
		  
		  // An empty name is taken from the stored path after its last backslash, e.g.
		  // "C:\old\x.hex" gives "x.hex".
		  if ( hexName.length() < 1)
		  	hexName = hexPath.substring( hexPath.lastIndexOf("\\")+1);
		  	
		  if ( (new File( fileName.substring(0, fileName.indexOf(".", fileName.lastIndexOf("\\")+1))+"\\"+hexName)).exists() ) {
	  	  hexPath = fileName.substring(0, fileName.indexOf(".", fileName.lastIndexOf("\\")+1))+"\\"+hexName;
	  	  
	  	  return hexPath;
		  } else {
		  	throw new ImportException(
				(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
					.getString("HEX-files_couldn't_be_found.") + hexName);
		  }
		}
		catch ( ImportException iE) {
			throw new ImportException(iE.getMessage());
		}
		catch ( Exception ex) {
			throw new ImportException(
				(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle"))
					.getString("HEX-files_couldn't_be_found."));
		}
	}
}
