package com.dradara.esra.winst.eepdescriptor;

import java.io.File;

/**
 * Writes the EEP data of the export panel into a file of one format.
 */
public interface EepExporter {

    /**
     * Exports to the given file.
     *
     * @param file the target file
     * @return the written file
     */
    File exportToFile(File file) throws Exception;
}
