package com.dradara.esra.service.fst;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.NotSupportedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of IFile for CB-12 FST file system
 *
 */
public class Cb12File implements IFile {

    /**
     * getPath joins parentName and name. A root path ending in the separator is kept whole in
     * name, with no parent.
     */
    String name;
    String parentName;
    /**
     * -1 means not yet known; getFileSize fills it on first use and refresh resets it.
     */
    long fileSize = -1;
    boolean directory = false;
    private FstHandler fstHandler;
    private boolean busy;

    /**
     * The path is left unset here; Cb12Drive sets it through setPath.
     */
    public Cb12File(FstHandler fstHandler) {
        this.fstHandler = fstHandler;
    }

    /**
     * @param fstHandler a reference to CB-12
     * @param fullPath   full path of a file on the card: the fullPath must begin with a letter indicating the drive.
     */
    public Cb12File(FstHandler fstHandler, String fullPath) {
        this.fstHandler = fstHandler;
        setPath(fullPath);
    }

    /**
     * A path ending in the separator, such as "A:\", is a root: it is kept whole, has no parent
     * and is a directory. Otherwise it splits at the last separator: "A:\d\f" gives parent "A:\d"
     * and name "f".
     */
    protected void setPath(String fullPath) {
        if (fullPath.endsWith(Cb12FileSystem.getSeparator())) {
            name = fullPath;
            parentName = null;
            directory = true;
        } else {
            int n = fullPath.lastIndexOf(Cb12FileSystem.getSeparator());
            if (n >= 0) {
                parentName = fullPath.substring(0, n);
                name = fullPath.substring(n + 1);
            } else {
                parentName = null;
                name = fullPath;
            }
        }
    }

    /**
     * @param fstHandler a reference to CB-12
     * @param fullPath   full path of a file on the card: the fullPath must begin with a letter indicating the drive.
     * @param isDir      true if a directory
     */
    public Cb12File(FstHandler fstHandler, String fullPath, boolean isDir) {
        // Same split as setPath, but the directory flag always comes from isDir, even for a root
        // path.
        this.fstHandler = fstHandler;
        if (fullPath.endsWith(Cb12FileSystem.getSeparator())) {
            name = fullPath;
            parentName = null;
        } else {
            int n = fullPath.lastIndexOf(Cb12FileSystem.getSeparator());
            if (n >= 0) {
                parentName = fullPath.substring(0, n);
                name = fullPath.substring(n + 1);
            } else {
                parentName = null;
                name = fullPath;
            }
        }
        directory = isDir;
    }

    /**
     * @param dirItem    directory item from command "DIR"
     * @param fstCb12Obj the parent directory
     */
    public Cb12File(FstHandler.DirectoryItem dirItem, Cb12File fstCb12Obj) {
        // The parent's full path becomes parentName, so the child's path is that path, a separator
        // and the item name.
        this(fstCb12Obj.getFstHandler(), dirItem.getName(), fstCb12Obj.getPath(), dirItem.isDirectory());
        fileSize = dirItem.getSize();
    }

    public Cb12File(FstHandler fstHandler, String name, String parentName) {
        this.fstHandler = fstHandler;
        this.name = name;
        this.parentName = parentName;
    }

    public Cb12File(FstHandler fstHandler, String name, String parentName, boolean directory) {
        this.fstHandler = fstHandler;
        this.name = name;
        this.parentName = parentName;
        this.directory = directory;
    }

    /**
     * @return a reference to CB-12
     */
    public FstHandler getFstHandler() {
        return fstHandler;
    }

    /**
     * @param fstHandler a reference to CB-12
     */
    public void setFstHandler(FstHandler fstHandler) {
        this.fstHandler = fstHandler;
    }

    /**
     * @return an InputStream reading this file
     * @throws IOException if the file cannot be read
     */
    @Override
    public InputStream createInputStream() throws IOException {
        return new FstInputStream(fstHandler, this.getPath());
    }

    /**
     * @return an OutputStream writing this file
     * @throws IOException if the file cannot be opened for writing
     */
    @Override
    public OutputStream createOutputStream() throws IOException {
        return new FstOutputStream(fstHandler, getPath());
    }

    /**
     * @return the size of the file in bytes
     * @throws IOException what goes wrong
     */
    @Override
    public long getFileSize() throws IOException {
        // Directories report 0 without asking the device. Only files query the handler, and the
        // result is cached until refresh.
        if (fileSize == -1) {
            if (directory) {
                fileSize = 0L;
            } else {
                try {
                    fileSize = fstHandler.getFileSizeTCH(getPath());
                } catch (CommunicationException ex) {
                    throw new IOException(ex.getMessage());
                }
            }
        }
        return fileSize;
    }

    /**
     * @throws IOException if this file is a directory different from an empty directory
     */
    @Override
    public void deleteFile() throws IOException {
        try {
            if (isDirectory()) {
                fstHandler.rmDirTCH(getPath());
            } else {
                fstHandler.deleteFileTCH(getPath());
            }
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * create the folder including parent folders
     *
     * @throws IOException
     */
    @Override
    public void mkDirs() throws IOException {
        // Recurses up to the nearest existing ancestor, then creates each missing level from the
        // top down. A missing path with no parent, such as an unknown drive, fails.
        if (exists()) {
            return;
        }
        IFile parent = getParentIFile();
        if (parent != null) {
            parent.mkDirs();
            mkDir();
        } else {
            throw new IOException("Directory cannot be created");
        }
    }

    /**
     * create a dir for this path
     *
     * @throws IOException
     */
    @Override
    public void mkDir() throws IOException {
        try {
            fstHandler.mkDirTCH(getPath());
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * mark file as busy
     *
     * @param busy
     */
    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        // A separator is inserted only when parentName lacks one, so parent "A:\" and name "x"
        // give "A:\x".
        return parentName == null ? name : parentName + (parentName.endsWith(Cb12FileSystem.getSeparator()) ? "" : Cb12FileSystem.getSeparator()) + name;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * Return the first item in a directory that matches the given search pattern. The pattern can contain '*'
     * (0..n chars) and/or '?' (one char). 
     *
     * @param searchPattern - matching pattern, e.g. "*.DO"
     * @return the first item that matches the search pattern. null if no item found
     * @throws IOException
     */
    @Override
    public IFile findFirst(String searchPattern) throws IOException {
        try {
            String fileName = getPath();
            // The pattern is appended to this directory's path: "A:\d" with "*.*" becomes
            // "A:\d\*.*".
            String path = fileName + (fileName.endsWith(Cb12FileSystem.getSeparator()) ? "" : Cb12FileSystem.getSeparator());
            String fullPath = path + searchPattern;

            FstHandler.DirectoryItem di = fstHandler.findFirstTCH(fullPath);

            if (di == null) {
                return null;
            } else {
                return new Cb12File(di, this);
            }
        } catch (NotSupportedException ex) {
            throw new IOException(ex.getMessage());
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    @Override
    public IFile findNext() throws IOException {
        try {
            // findNextTCH takes no path, so it continues whatever search the handler last began
            // with findFirstTCH. Call it only right after findFirst on this file.
            FstHandler.DirectoryItem di = fstHandler.findNextTCH();

            if (di == null) {
                return null;
            } else {
                return new Cb12File(di, this);
            }
        } catch (NotSupportedException ex) {
            throw new IOException(ex.getMessage());
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    @Override
    public IFile getParentIFile() {
        if (parentName != null) {
            // The parent is always treated as a directory, and it shows ".." when listed.
            return new Cb12File(fstHandler, parentName, true) {
                @Override
                public String toString() {
                    return "..";
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        // Only the size is cached, so only the size is cleared; the directory flag is kept.
        fileSize = -1;
    }

    @Override
    public boolean exists() throws IOException {
        try {
            // A path with a separator is looked up on the device, which also updates the directory
            // flag. A bare drive name such as "A:" is matched against the roots by name plus
            // separator, ignoring case.
            if (getPath().contains(Cb12FileSystem.getSeparator())) {
                FstHandler.DirectoryItem di = fstHandler.findFirstTCH(getPath());      
                if (di != null) {
                    directory = di.isDirectory();
                    return true;
                }
            } else {
                Cb12FileSystem fst = new Cb12FileSystem(fstHandler);
                for (IFile f: fst.getRoots()) {
                    if (f.getPath().equalsIgnoreCase(getPath() + Cb12FileSystem.getSeparator())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (NotSupportedException ex) {
            throw new IOException(ex.getMessage());
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    @Override
    public boolean isReadonly() {
        return false;
    }

}
