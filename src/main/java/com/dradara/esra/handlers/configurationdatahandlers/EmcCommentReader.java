package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.crypto.Encryption;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reads the comment stored with a configuration file. The zip comment of the first entry is tried
 * first, then Encryption.readComment.
 */
public class EmcCommentReader implements ICommentReader {

    @Override
    public String readComment(String path) {
        // A null or empty path returns this empty string without touching the file system.
        String comment = "";
        if (path != null && path.length() > 0) {
            try (ZipFile zip = new ZipFile(path)) {
                // iterate the zip entries within the file
                for( final ZipEntry ze: zip.stream().toArray(ZipEntry[]::new)){
                    comment = ze.getComment();
                    break; // only first is interesting
                }
                zip.close();
            } catch (ZipException e) {
    // file is not a zip
            }catch (IOException e) {
    // input/output error
            }catch (Exception e) {
    // something wrong
            }
        }

        // if comment is not set then:
        if ( ( comment == null || "".equals(comment) )
                && path != null && path.length() > 0 ) {
            // Runs when the file is not a zip or its first entry has no comment. All exceptions
            // are swallowed, so the result can stay null when the entry comment is null and this
            // call fails.
            try {
                comment = Encryption.readComment(path);
            } catch (FileNotFoundException e) {
                // file does not exist
            } catch (IOException e) {
                // input/output error
            } catch (Exception e) {
                // something wrong
            }
        }

        return comment;
    }

}
