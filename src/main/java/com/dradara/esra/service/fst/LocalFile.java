/*
 * Adapts java.io.File to IFile so that local files can be used through the same interface as other
 * file systems. The constructor turns backslashes into the platform separator. The file size and
 * the directory flag are cached on first query, and refresh clears only the size. findFirst takes
 * a snapshot of the children that findNext then walks through, and mkDirs recurses through
 * getParentIFile so that missing ancestors are created from the top down.
 */
package com.dradara.esra.service.fst;

import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFile extends File implements IFile {
    
    /**
     * Paths joined with the file system's backslash separator name the same file on every platform.
     */
    public LocalFile(String name) {
        super(name.replace('\\', File.separatorChar));
    }
    
    public InputStream createInputStream() throws IOException {
        return new FileInputStream(this);
    }

    public OutputStream createOutputStream() throws IOException {
    	return new FileOutputStream(this);
    }
    
    /**
     * -1 means the size has not been measured yet. The length is kept until refresh.
     */
    private long fileSize = -1L;

    public long getFileSize() throws IOException {
    	System.nanoTime();
    	if (fileSize==-1L) {
    		fileSize = length();
    	}
    	return fileSize;
    }

    public void deleteFile() throws IOException {
        if (!delete()) {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Can't_delete!"));
        }
    }

    /**
     * Returns a ".." entry for the parent first, when there is one, then each child as a LocalFile
     * with an absolute path. A directory with a parent and three children gives four entries, and
     * an unreadable directory gives only the ".." entry.
     */
    public IFile[] listFiles(String filter) {
    	File[] childList = listFiles(new WildCardFilter(filter));
    	LocalFile[] result = null;
    	// listFiles returns null if this is not a readable directory
    	int count = childList != null ? childList.length : 0;
    	
    	String f = getParent();
    	LocalFile parent = null;
    	if (f!=null) {
    		// This entry is shown as ".." although its path is the real parent directory.
    		parent = new LocalFile(f) {
    			public String toString() {
    				return "..";
    			}
    		};
    		count++;
    	}
    	result = new LocalFile[count];
    	int j=0;
    	if (parent!=null) {
    		result[j++] = parent;
    	}
    	
    	for (int i=0; childList!=null && i<childList.length; i++) {
    		result[j++] = new LocalFile(childList[i].getAbsolutePath());
    	}
    	return result;
    }

	/**
	 * The recursion stops at the first existing ancestor. A missing path with no parent left
	 * throws instead.
	 */
	public void mkDirs() throws IOException {
		if (exists()) return;
		IFile p = getParentIFile();
		if (p!=null) {
			p.mkDirs();
			mkDir();
		} else {
			throw new IOException("Directory cannot be created");
		}
	}

	public void mkDir() throws IOException {
		if (!super.mkdir()) {
			throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle")
                    .getString("Error_creating_local_directory", new Object[]{getPath()}));
		}
	}

	private boolean busy;
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }
    
    public String toString() {
    	return getName();
    }
    
    /**
     * Snapshot and cursor shared by findFirst and findNext; each findFirst replaces both.
     */
    private File[] children;
    private int childrenIndex = -1;
    
	public IFile findFirst(String filter) throws IOException {
		if (!exists()) {
			throw new FileNotFoundException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("is_not_available", new Object[]{getPath()}));
		}
    	children = listFiles(new WildCardFilter(filter));
    	childrenIndex = -1;
    	// The pre-increment moves the cursor from -1 to 0, so an empty directory returns null.
    	if (children!=null && children.length>++childrenIndex) {
    		return new LocalFile(children[childrenIndex].getAbsolutePath());
    	}
    	return null;
	}

	public IFile findNext() throws IOException {
		if (children!=null && children.length>++childrenIndex) {
    		return new LocalFile(children[childrenIndex].getAbsolutePath());
    	}
		// After the last child the snapshot is dropped, so further findNext calls return null
		// until findFirst runs again.
		children = null;
		childrenIndex = -1;
		
    	return null;
	}
	
	public void refresh() {
		fileSize = -1L;
	}

	public boolean isReadonly() {
		return !canWrite();
	}

	
	private static class WildCardFilter implements FilenameFilter {
		String wildCard;

		WildCardFilter(String wildCard) {
			this.wildCard = wildCard;
		}

		public boolean accept(File dir, String name) {
			return true;
		}

	}
	
	/**
	 * -1 means unknown, 1 a directory and 0 not a directory; the value is kept for the life of
	 * this object.
	 */
	private int isDir=-1;
	public boolean isDirectory() {
		if (isDir==-1) {
			isDir = super.isDirectory()?1:0;
		}
		return isDir==1;
	}

	/**
	 * A root has no parent, so null is returned.
	 */
	public IFile getParentIFile() {
    	if (getParent()!=null) {
    		return new LocalFile(getParent()) {
    			public String toString() {
    				return "..";
    			}
    		};
    	} else {
    		return null;
    	}
	}

	

}
