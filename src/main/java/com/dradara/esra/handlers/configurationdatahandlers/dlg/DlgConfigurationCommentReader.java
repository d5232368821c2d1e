/*
 * Reads the comment shown for an esra configuration file: the KCF reader turns the file into a zip
 * archive, and the comment of that archive's first entry is returned.
 */
package com.dradara.esra.handlers.configurationdatahandlers.dlg;

import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * In esra configuration files every chart is saved as dlg-file inside of the
 * configuration.This class read the comment of the first chart.
 *
 */
public class DlgConfigurationCommentReader implements ICommentReader {

    public String readComment(String configurationFilePath) {
        // Starts empty, so a null or empty path, an archive without entries, or any exception
        // while reading yields an empty string.
        String comment = "";
        if (configurationFilePath != null && configurationFilePath.length() > 0) {
            try {
                ConfigKCFReader kcfReader = new ConfigKCFReader();
                File dlgConfigFile;
                try (FileInputStream in = new FileInputStream(configurationFilePath)) {
                    // The input stream is closed before the resulting file is opened as a zip.
                    dlgConfigFile = kcfReader.read(in, null);
                }
                try (ZipFile zip = new ZipFile(dlgConfigFile)) {
                for (Object zeObj : zip.stream().toArray()) {
                    ZipEntry ze = (ZipEntry) zeObj;
                    // ZipEntry.getComment returns null when the entry has no comment, so the
                    // result can be null here.
                    comment = ze.getComment();
                    break; // only first entry
                }
                }
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
        return comment;
    }
}
