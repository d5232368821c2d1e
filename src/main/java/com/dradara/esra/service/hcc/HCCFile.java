/*
 * Represents one file or directory on a remote HCC drive for the generic file-tree interface and
 * sends every device call through a shared HCCHandler. The path is held as a parent path plus a
 * name, and the two are joined with a backslash when needed. Size and read-only flags are fetched
 * lazily through a single-entry lookup, with a file size of -1 marking them as not yet loaded.
 * File contents are read once and then cached. Directory listing needs findFirst before findNext,
 * because the finder that findFirst creates is the cursor findNext continues.
 */
package com.dradara.esra.service.hcc;

import com.dradara.esra.service.fst.IFile;
import com.dradara.hcc.data.FileFinder;
import com.dradara.hcc.jni.HCCException;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HCCFile implements IFile
{
    /**
     * Bit masks tested against FileFinder.getAttribute(); for example an attribute of 0x11 has
     * both bits set and means a read-only directory.
     */
    private static final int F_ATTR_READONLY = 1 << 0;              //0x01
    private static final int F_ATTR_DIR = 1 << 4;                   //0x10

    private final HCCHandler hccHandler;

    /**
     * Whole-file bytes cached by the first createInputStream call; later streams read from this
     * same buffer.
     */
    private KBByteArray content = null;
    private String name;
    private String parentName;
    private boolean directory = false;
    private boolean readOnly = false;
    /**
     * -1 means the attributes have not been loaded yet; setAttributes replaces it with 0 for
     * directories or the reported size for files.
     */
    private long fileSize = -1;

    /**
     * Search cursor shared between findFirst and findNext; it is null until findFirst has run.
     */
    private FileFinder lastFileFinder;

    public HCCFile(HCCHandler hccHandler)
    {
        this.hccHandler = hccHandler;
    }

    public HCCFile(HCCHandler hccHandler, String path)
    {
        this.hccHandler = hccHandler;
        setPath(path);
        // This repeats the trailing-backslash test setPath already made, so the flag is true
        // exactly when the path ends in a backslash.
        this.directory = path.endsWith("\\");
    }
    
    public HCCFile(HCCHandler hccHandler, String path, boolean directory)
    {
        this.hccHandler = hccHandler;
        setPath(path);
        // The explicit flag is applied after setPath, so it wins even when setPath marked a
        // trailing-backslash path as a directory.
        this.directory = directory;
    }

    private void setPath(String path)
    {
        // A path such as "A:\" is kept whole as the name with no parent. "A:\D\f" splits at the
        // last backslash into parent "A:\D" and name "f", and "f" alone has no parent.
        if (path.endsWith("\\"))
        {
            this.name = path;
            this.parentName = null;
            this.directory = true;
        }
        else
        {
            int i = path.lastIndexOf("\\");
            if (i >= 0)
            {
                this.parentName = path.substring(0, i);
                this.name = path.substring(i + 1);
            }
            else
            {
                this.parentName = null;
                this.name = path;
            }
        }

    }

    public HCCFile(HCCFile parent, FileFinder fileFinder)
    {
        // The name comes from the search entry and the parent path from the listed directory, and
        // bit 0x10 gives the directory flag. setAttributes then fills in the size and read-only
        // flag, so no extra lookup is needed later.
        this(parent.hccHandler, fileFinder.getFileName(), parent.getPath(), (fileFinder.getAttribute() & F_ATTR_DIR) > 0);
        setAttributes(fileFinder);
    }
    
    public HCCFile(HCCHandler hccHandler, String name, String parentName, boolean directory)
    {
        this.hccHandler = hccHandler;
        this.name = name;
        this.parentName = parentName;
        this.directory = directory;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getPath()
    {
        // The separator is skipped when the parent already ends in one: parent "A:\D" and name "f"
        // give "A:\D\f", while parent "A:\" gives "A:\f".
        return parentName == null ? name : parentName + (parentName.endsWith("\\") ? "" : "\\") + name;
    }

    @Override
    public long getFileSize() throws IOException
    {
        // The first call does a device lookup; an HCCException from it propagates to the caller
        // and leaves the size at -1.
        if (fileSize == -1)
        {
            FileFinder ff = findFileFinder();
            setAttributes(ff);
        }

        return fileSize;
    }

    @Override
    public boolean isDirectory()
    {
        return directory;
    }

    @Override
    public boolean isReadonly()
    {
        // Unlike getFileSize, a failed lookup is swallowed here, and the flag keeps its current
        // value, which is false unless set earlier.
        if (fileSize == -1)
        {
            try
            {
                //make sure all attributes are read
                FileFinder ff = findFileFinder();
                setAttributes(ff);
            }
            catch (HCCException ex)
            {
            }
        }

        return readOnly;
    }

    @Override
    public void deleteFile() throws IOException
    {
        hccHandler.deleteFile(this);
    }

    @Override
    public boolean isBusy()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setBusy(boolean busy)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public InputStream createInputStream() throws IOException
    {
        if (content == null)
        {
            // The whole file is read in one call, sized by getFileSize, which may itself trigger a
            // lookup first.
            content = new KBByteArray(hccHandler.readFile(getPath(), getFileSize()));
        }
        return new KBByteArrayInputStream(content);
    }

    @Override
    public OutputStream createOutputStream() throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HCCFile getParentIFile()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mkDirs() throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mkDir() throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HCCFile findFirst(String filter) throws IOException
    {
        lastFileFinder = new FileFinder();      //kept for findNext
        return hccHandler.findFirst(this, filter, lastFileFinder);
    }

    @Override
    public HCCFile findNext() throws IOException
    {
         // Must follow findFirst on this instance; it advances the same FileFinder and returns
         // null once the handler reports the end of the search.
         return hccHandler.findNext(this, lastFileFinder);
    }

    @Override
    public void refresh()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean exists() throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private FileFinder findFileFinder() throws HCCException
    {
       // Looks up this exact path rather than a pattern, so a missing file raises an exception
       // from checkResult instead of returning null.
       return hccHandler.findFile(getPath());
    }

    private void setAttributes(FileFinder fileFinder)
    {
        if (fileFinder != null)
        {
            readOnly  = (fileFinder.getAttribute() & F_ATTR_READONLY) > 0;
            directory = (fileFinder.getAttribute() & F_ATTR_DIR) > 0;
            // Directories get size 0, so the -1 marker is cleared and no further lookup happens; a
            // null finder leaves every field unchanged.
            fileSize = directory ? 0 : fileFinder.getFileSize();
        }
    }
}
