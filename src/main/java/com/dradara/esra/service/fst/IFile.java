/*
 * Common view of a file or directory: metadata, deletion, stream creation, directory creation and
 * an enumeration that starts with findFirst and continues with findNext. A busy flag can be set
 * and read, and refresh discards cached values so that later queries read them again.
 */
package com.dradara.esra.service.fst;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IFile {
    public String getName();
    public String getPath();
    public long getFileSize() throws IOException;
    public boolean isDirectory();
    public boolean isReadonly();
    public void deleteFile() throws IOException;

    public boolean isBusy();
    public void setBusy(boolean b);

    public InputStream createInputStream() throws IOException;
    public OutputStream createOutputStream() throws IOException;

    public IFile getParentIFile();
    
    public void mkDirs() throws IOException;
    public void mkDir() throws IOException;
    
	public IFile findFirst(String filter) throws IOException;
	public IFile findNext() throws IOException;
    
	public void refresh();
    
    public boolean exists() throws IOException;
}
