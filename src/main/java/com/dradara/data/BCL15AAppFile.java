/*
 * Application file fixed to the BCL15A type; its info step re-reads the file from the stored path,
 * and it yields no text lines.
 */
package com.dradara.data;

import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class BCL15AAppFile extends ApplicationFile {

    public BCL15AAppFile(String name) {
        super(name);
        setType(AppFileType.BCL15A);
    }

    @Override
    public void findAndReadInfo() throws IOException, ProjectException {
        // Reading with check set does not recurse here, because readApplicationFile treats BCL15A
        // as valid without calling findAndReadInfo.
        readApplicationFile(new VirtualFile(new File(filePath)), true);
    }

    @Override
    public Vector<String> getAppLines() throws IOException {
        return new Vector<String>();
    }
}
