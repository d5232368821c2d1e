package com.dradara.data;

import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;

/**
 * Class to check the validity of Application files.
 */
public class CheckApplicationFile {
	/**
	 * Check the validity of the Application file given by 'fileString'
	 */
	public static boolean isValidAppFile(String fileString) throws IOException {
		// The type is detected from the path; a read failure comes back as IOException, not as
		// false.
		ApplicationFile appFile = ApplicationFile.createAppFile(ApplicationFile.getType(fileString), "name");
		appFile.readApplicationFile(new VirtualFile(new File(fileString)), true);
		return appFile.isValid();
	}

	/**
	 * Check the validity of the Application file given by 'fileString'
	 */
	public static boolean isValidAppFile(String fileString, boolean isDcu) throws IOException {
		// Same as above, but type detection also receives the isDcu flag.
		ApplicationFile appFile = ApplicationFile.createAppFile(ApplicationFile.getType(fileString, isDcu), "name");
		appFile.readApplicationFile(new VirtualFile(new File(fileString)), true);
		return appFile.isValid();
	}
	
	/**
	 * Check the validity of the Application file 
	 */
	public static boolean isValidAppFile(ApplicationFile appFile) throws IOException {
		// Reads nothing; reports the validity already recorded on the given file.
		return appFile.isValid();
	}

}
