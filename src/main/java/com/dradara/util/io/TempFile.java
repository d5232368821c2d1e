package com.dradara.util.io;

import com.dradara.util.FinalizeTransmitter;
import com.dradara.util.IFinalize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A temporary file that is identifiable only through this instance, because the
 * equals- and hashCode-functions are overwritten.
 * The file is removed when it is finalized, and all created tmp-files are deleted
 * at JVM-exit-time.
 */
public class TempFile extends File implements IFinalize {
	
	/**
	 * equals-function is overwritten. Only the current existing instance is identifiable 
	 */
	private transient Object hashCodeObject = new Object();
	
	/**
	 * default: no own directory, the system temp directory is used
	 */
	private static String tempDir = null;
	
	/**
	 * Set by setTempPath and cleared by the next createTempFile, which creates the directory then;
	 * if that fails, the system temp directory is used instead.
	 */
	private static boolean tempDirToInitialize = false;
	
	/**
	 * Newest first, so a child directory is listed before its parent and finalize can delete both
	 * in one pass.
	 */
	private static List<File> dirsCreated = new ArrayList<File>();
	
	
	// -------------------------------------------------------------------------
	/**
	 * creates a new temp-file inside the given parent directory
	 */
	public TempFile(File parent, String child) {
		super(parent, child);
		
		init();
	}

	/**
	 * creates a new temp-file with the given pathname
	 */
	public TempFile(String pathname) {
		super(pathname);
		
		init();
	}

	
	// -------------------------------------------------------------------------
	/**
	 * creates a new temp-file inside the current temp directory tempDir
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException {
		if (TempFile.tempDirToInitialize) {
			File temp = new File(tempDir);
			if (!temp.exists()) {
				if (!TempFile.mkdirs(temp)) {
					// there are problems with the temp-directory
					// -> try to use the standard directory
					tempDir = null;
				}
			}
			TempFile.tempDirToInitialize = false;
		}
		File file = null;
		if (tempDir != null) {
			String textIndex = "";
			int index = 0;
			boolean exist = false;
			do {
				// No separator is added, so tempDir must end with one. For "a" and ".txt" the
				// names tried are a.txt, a0.txt, a1.txt and so on.
				file = new File(tempDir + prefix + textIndex + suffix);
				exist = file.exists();
				if (exist) {
					textIndex = Integer.toString(index++);
				}	
			} while (exist);
			file.createNewFile();
		} else {
			file = File.createTempFile(prefix, suffix);
		}
		file.deleteOnExit();
		// A new instance is returned, so it is the one registered for finalization and has its own
		// identity.
		return new TempFile(file.getPath());
	}
	
	
	// -------------------------------------------------------------------------
	private void init() {
		File parent = getParentFile();
		if (parent != null) {
			TempFile.mkdirs(parent);
		}
		// Deletion at exit is a fallback; the finalize listener removes the file earlier.
		deleteOnExit();
	
		FinalizeTransmitter.get().addListener(this);
	}
	
	private void deleteDirContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				deleteFileWithSubtree(file);
			}
		}
	}
	
	private void deleteFileWithSubtree(File file) {
		if (file.isDirectory()) {
			deleteDirContents(file);
		}
		file.delete();	
	}
	
	/**
	 * try to remove existing files.
	 */
	public void finalize() throws Throwable {
		// if the file exist, remove it
		if (exists()) {
			// A directory made through createTempDir is deleted with everything inside it.
			deleteFileWithSubtree(this);
		}
		// check created directories
		synchronized (TempFile.class) {
		List<File> dirsRemoved = new ArrayList<File>();
		for(File f : TempFile.dirsCreated) {
			// if the path exist, remove it 
			if (f.exists())	{
				if (!f.delete()) {
					// dont remove this dir from index of created dir
					// (use case: non-empty directory)
					continue;
				}
			}
			// Directories that no longer exist are dropped from the list as well.
			dirsRemoved.add(f);
		}
		// Removal happens in a second loop because removing inside the for-each would throw
		// ConcurrentModificationException.
		for(File f : dirsRemoved) {
			TempFile.dirsCreated.remove(f);
		}
		}
		super.finalize();
	}
	
	
	// -------------------------------------------------------------------------
	/**
	 * 
	 * the file hashcode is the same of this instance,
	 * only this instance can identify
	 * 
	 * @return integer hashcode
	 * 
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		return hashCodeObject.hashCode();
	}
	
	/**
	 * Equality follows hashCodeObject, so two TempFile instances for the same path normally
	 * differ.
	 */
	public boolean equals(Object obj) {
		if ((obj != null) && (obj instanceof File)) {
		 	return this.hashCode() == obj.hashCode();
		}
		return false;
	}
	
	/**
	 * 
	 * @param path - the directory for new temp-files
	 */
	public static void setTempPath(String path) {
		tempDir = path;
		TempFile.tempDirToInitialize = true;
	}
	
	/**
	 * get the current defined temp directory
	 */
	public static String getTempDir() {
		return tempDir;
	}

	/**
	 * handle an absolute Path to create, recursive
	 * @param f - the directory
	 * @return true, if the directory was newly created; false, if it already existed or could not be created
	 */
	private static synchronized boolean mkdirs(File f) {
		// Returns false for an existing directory, so callers must also check exists().
		if (f.exists()) {
			return false;
		}
		if (f.mkdir()) {
			// add the dir as first member of array
			// (children are deleted before their parents)
			TempFile.dirsCreated.add(0,f);
			return true;
		}
		// mkdir failed, probably because a parent is missing. The canonical form has a parent even
		// for relative paths, so the chain can be built upward.
		File canonFile = null;
		try {
			canonFile = f.getCanonicalFile();
		} catch (IOException e) {
			return false;
		}
		File parent = canonFile.getParentFile();
		if (parent != null && (TempFile.mkdirs(parent) || parent.exists()) && canonFile.mkdir()) {
			TempFile.dirsCreated.add(0, canonFile);
			return true;
		}
		return false;
	}
	
	/**
	 * creates the directory of the given temp-file, if it does not exist yet
	 * @param tempDir the directory to create
	 */
	public static void createTempDir(TempFile tempDir) {
		File f = new File(tempDir.getPath());
		if (!f.exists()) {
			TempFile.mkdirs(f);
			// Deletion at exit is only registered when this call made the directory.
			f.deleteOnExit();
		}
	}
	
}
