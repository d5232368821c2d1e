package com.dradara.openproject.projectimporter;

import com.dradara.openproject.ImportException;
import com.dradara.project.IProjectOpenListener;

import java.io.File;

/**
 * Reader for converted project files whose HEX files could not be found; applications get no HEX
 * file.
 */
public class NotBaseLinedWithoutHexFileReader extends com.dradara.openproject.projectimporter.FileReader {
	/**
	 * @param prjFile java.io.File
	 * @param importStatus com.dradara.project.IProjectOpenListener
	 */
	public NotBaseLinedWithoutHexFileReader(File prjFile, IProjectOpenListener importStatus, String origFileName) throws ImportException{
		super(prjFile, importStatus, origFileName);
	}

	/**
	 * No HEX files are read for this kind of project file.
	 */
	protected void readHEXFiles(int numberOfHexFile) {
	}

}
