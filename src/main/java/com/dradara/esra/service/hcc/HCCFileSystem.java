/*
 * Adapts the HCC handler to the generic file-system interface; only file creation and the type
 * description work, and the other operations throw UnsupportedOperationException.
 */
package com.dradara.esra.service.hcc;

import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.IDrive;
import com.dradara.esra.service.fst.IFile;

import java.io.IOException;

public class HCCFileSystem extends AbstractFileSystem
{
    private final HCCHandler hccHandler;

    public HCCFileSystem(HCCHandler hccHandler)
    {
        this.hccHandler = hccHandler;
    }

    @Override
    public IDrive[] listRoots()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IFile mkFile(String name) throws IOException
    {
        // Only builds an HCCFile object from the path; nothing is created on the device.
        return hccHandler.mkFile(name);
    }

    @Override
    public IFile mkDir(String name) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getFileSystemTypeDescription()
    {
        return "(HCC)";
    }
}
