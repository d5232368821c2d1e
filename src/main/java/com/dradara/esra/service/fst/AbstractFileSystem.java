package com.dradara.esra.service.fst;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * Interface to define generic file system functions for UI
 *
 */
public abstract class AbstractFileSystem {

    /**
     * Relative names given to subclasses resolve against this directory.
     */
    IFile currentDir;

    /**
     * when true we have to execute the recursion interrupted
     */
    private volatile boolean interrupted = false;

    /**
     * Identifies the file access order
     * TRUE pre-order like in copy
     * FALSE post-order like in delete 
     */
    boolean preOrder = false;
    
    /**
     * @return the list of drives for the underlying filesystem
     */
    public abstract IDrive[] listRoots();

    /**
     * @return the separator used by the underlying filesystem for composing paths
     */
    public static String getSeparator() {
        // Static, so every subclass shares the backslash separator; paths carry a drive prefix
        // such as "C:" (see getDrive).
        return "\\";
    }

    /**
     *
     * @param filePath a complete file path (including the drive name)
     * @return an IFile instance referred to the specified path
     * @throws IOException if the file cannot be accessed
     */
    public abstract IFile mkFile(String filePath) throws IOException;

    /**
     *
     * @param parentDir the name of the parent directory
     * @param fileName the file name
     * @return an IFile referred to the specified file name in the parent directory
     * @throws IOException if the file cannot be accessed
     */
    public IFile mkFile(String parentDir, String fileName) throws IOException {
        // A separator is added only when parentDir lacks one, so "A:\" plus "x" gives "A:\x", not
        // "A:\\x".
        String delim = parentDir.endsWith(AbstractFileSystem.getSeparator()) ? "" : AbstractFileSystem.getSeparator();
        String filePath = parentDir + delim + fileName;
        return mkFile(filePath);
    }

    /**
     *
     * @param fileName the name of the directory
     * @return a new IFile corresponding to the specified directory name
     * @throws IOException if the directory exists
     */
    public abstract IFile mkDir(String fileName) throws IOException;

    /**
     *
     * @param parentPath a path containing a directory of the filesystem
     * @param folderName the name of a folder contained in the specified path
     * @return a new IFile corresponding to the specified directory name
     * @throws IOException if the directory exists
     */
    public IFile mkDir(String parentPath, String folderName) throws IOException {
        String delim = parentPath.endsWith(AbstractFileSystem.getSeparator()) ? "" : AbstractFileSystem.getSeparator();
        return mkDir(parentPath + delim + folderName);
    }

    /**
     *
     * @param dir a directory part of a path
     * @return the IDrive containing the specified path
     * @throws IOException if the file is not a file contained in a drive of this file system
     */
    public IFile getRoot(String dir) throws IOException {
        // A null dir falls through to the IOException, and a path without a colon makes getDrive
        // throw.
        if (dir != null) {
            String myDrive = getDrive(dir);
            for (IDrive f : listRoots()) {
                // Drives match on the text before the first colon, ignoring case: "c:\tmp" and
                // "C:\" both give "C".
                if (getDrive(f.getPath()).equals(myDrive)) {
                    return f;
                }
            }
        }
        throw new IOException("Drive not found: " + dir);
    }

    /**
     *
     * @param dir a directory part of a path
     * @return the name of the containing drive
     * @throws IOException if the file is not a file contained in a drive of this file system
     */
    private static String getDrive(String dir) throws IOException {
        // There must be at least one character before the first colon; a leading colon or no colon
        // throws.
        int n = dir.indexOf(":");
        if (n > 0) {
            // Locale.ENGLISH keeps upper-casing independent of the default locale, for example the
            // Turkish dotted i.
            return dir.substring(0, n).toUpperCase(Locale.ENGLISH);
        } else {
            throw new IOException("Invalid path: " + dir);
        }
    }

    /**
     *
     * @return the current directory of this filesystem
     */
    public IFile getCurrentDir() {
        return currentDir;
    }

    /**
     *
     * @param currentDir the directory to set as current
     */
    public void setCurrentDir(IFile currentDir) {
        this.currentDir = currentDir;
    }

    /**
     *
     * @param dir the root of the subtree
     * @param first the first entry of dir to start from, or null to start from the beginning
     * @return a vector containing all files and directories contained in dir
     * @throws IOException
     */
    private Vector<IFile> getSubTreeP(IFile dir, IFile first) throws IOException {
        // Files of dir come first, then each subdirectory with its own subtree, placed before or
        // after it according to preOrder.
        Vector<IFile> v = new Vector<IFile>();
        Vector<IFile> vd = new Vector<IFile>();
        if (dir.isDirectory()) {
            // findNext takes no path, so this listing must finish before any recursive findFirst
            // starts. Subdirectories are therefore held in vd and only walked after the loop.
            IFile f = first == null ? dir.findFirst("*.*") : first;
            for (; f != null; f = dir.findNext()) {
                // Interruption returns the partial list collected so far rather than throwing.
                if (interrupted) {
                    return v;
                }
                if (f.isDirectory()) {
                    vd.add(f);
                } else {
                    v.add(f);
                }
            }
        }
        for (IFile f: vd) {
            if (interrupted) {
                return v;
            }
            // Pre-order puts a directory before its contents, so a copy can create it first.
            // Post-order puts it after them, so a delete empties it first.
            if (preOrder) {
                v.add(f);
                v.addAll(getSubTreeP(f, null));
            } else {
                v.addAll(getSubTreeP(f, null));
                v.add(f);
            }
        }
        return v;
    }

    /**
     * Only sets the flag; a running getSubTree stops at its next check and returns a partial list.
     */
    public void interruptGetSubTree() {
        interrupted = true;
    }
    
    /**
     *
     * @param dir the root of the subtree
     * @param preOrder identifies how to sort the file
     * @param first the first entry of dir to start from, or null to start from the beginning
     * @return a vector containing all files and directories contained in dir
     * @throws IOException
     */
    public Vector<IFile> getSubTree(IFile dir, boolean preOrder, IFile first) throws IOException {
        // Clears any earlier interruption, so an interrupt issued before this call has no effect.
        interrupted = false;
        // Kept in the field that every recursive step reads.
        this.preOrder = preOrder;
        return getSubTreeP(dir, first);
    }
    
    /**
     * @return the type of this file system
     */
    public abstract String getFileSystemTypeDescription();
    
}
