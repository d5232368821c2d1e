package com.dradara.esra.winst.importconfiguration;

import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handling of the configuration files that are added to the project.
 */
public class ConfigurationManagerPanel {

    private ConfigurationManagerPanel() {
    }

    /**
     * Copies a configuration into a file of the given name in the project's temp folder; the
     * stream is closed afterwards.
     *
     * @param in the content
     * @param fileName the name of the file
     * @return the written file
     * @throws IOException if the project already holds a file of that name or writing fails
     */
    public static File copyToTempFile(InputStream in, String fileName) throws IOException {
        TempFile file = ProjectFileManager.get().createTempFile(fileName);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
