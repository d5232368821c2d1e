package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.standarddialog.ICommentReader;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reads the comment of the first entry of a zipped measurement configuration file.
 *
 */
public class NewConfigurationCommentReader implements ICommentReader {

    @Override
    public String readComment(String path) {
        // Returns "" for a null or empty path and on any failure. Returns null if the first entry
        // has no comment.
        String comment = "";
        if (path != null && path.length() > 0) {
            try (ZipFile zip = new ZipFile(path)) {

                // Only the first entry in the archive's stream order is read.
                for (Object entryObject : zip.stream().toArray()) {
                    ZipEntry entry = (ZipEntry) entryObject;
                    comment = entry.getComment();
                    break; // only the first entry's comment is read
                }
                zip.close();
            } catch (ZipException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
        return comment;
    }

}
