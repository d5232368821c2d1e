/*
 * Local disk file system built on LocalFile. The constructor makes current the nearest existing
 * directory at or above initialPath. It falls back to getRoot, and if anything throws, to the
 * first system root. mkFile and mkDir treat a name with a separator as a full path and resolve any
 * other name against the current directory.
 */
package com.dradara.esra.service.fst;

import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalFileSystem extends AbstractFileSystem {

	public LocalFileSystem(String initialPath) {
		IFile f = new LocalFile(initialPath);
		try {
			// With initialPath C:\a\b\c.txt and only C:\a present, the loop stops at C:\a. Past a
			// root, getParentIFile gives null and the loop ends.
			while (f!=null && (!f.exists() || !f.isDirectory())) {
				f = f.getParentIFile();
			}
			if (f!=null) {
				setCurrentDir(f);
			} else {
				setCurrentDir(getRoot(initialPath));
			}
		} catch (Exception e) {
			setCurrentDir(listRoots()[0]);
		}
	}
	
	@Override
	public IFile mkFile(String name) throws IOException {
		// A name containing a separator (the file system's or the platform's) is taken as a full
		// path; otherwise it is resolved against the current directory.
		if (name.contains(getSeparator()) || name.contains(File.separator)) {
			return new LocalFile(name);
		} else {
			return mkFile(getCurrentDir().getPath(), name);
		}
	}

	@Override
	public IFile mkDir(String name) throws IOException {
		if (name.contains(getSeparator()) || name.contains(File.separator)) {
			LocalFile lf = new LocalFile(name);
			// A full path must not exist yet. File.mkdir creates only the last level, so its
			// parent must already exist.
			if (lf.exists()) {
				throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle")
                        .getString("File_already_exists", new Object[]{name}));
			}
			lf.mkDir();
			return lf;
		} else {
			return mkDir(getCurrentDir().getPath(), name);
		}
	}

	@Override
	public IDrive[] listRoots() {
		File[] roots = File.listRoots();
		IDrive[] ret = new IDrive[roots.length];
		for (int i=0; i<roots.length; i++) {
			// Each system root is wrapped as an IDrive with an empty type description.
			class LocalFileDrive extends LocalFile implements IDrive {

				LocalFileDrive(String name) {
					super(name);
				}
				
				public String getDriveTypeDescription() {
					return "";
				}
			};
			ret[i] = new LocalFileDrive(roots[i].getPath());
		}
		return ret;
	}

	public static void main(String[] args) {
		LocalFileSystem f = new LocalFileSystem("C:\\fstTest");
		// Exercises mkFile with ten thousand names and logs each IOException.
		for (int i=0; i<10000; i++) {
			try {
				f.mkFile("xxx_"+i+".porno");
			} catch (IOException ex) {
				Logger.getLogger(LocalFileSystem.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	@Override
	public String getFileSystemTypeDescription() {
		return " (PC) ";
	}

}
