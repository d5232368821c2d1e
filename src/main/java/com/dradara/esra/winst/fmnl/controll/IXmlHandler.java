package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.winst.fmnl.controll.exceptions.XMLReadException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLWriteException;
import com.dradara.esra.winst.fmnl.data.FMNLData;
import com.dradara.util.IProgressListener;

import java.io.File;
import java.io.InputStream;

/**
 * Reads and writes fault management data as XML.
 */
public interface IXmlHandler {

    FMNLData readData(InputStream in) throws XMLReadException;

    /**
     * @param logCount the number of log entries written, for the progress
     */
    void writeData(FMNLData data, File file, IProgressListener listener, long logCount) throws XMLWriteException;
}
