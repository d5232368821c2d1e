/*
 * Reads name, comment and description from the header chunk of an older KCF configuration file and
 * exposes only the comment through the ICommentReader interface. The public readComment checks the
 * path and passes the file to the private overload, which fills a HeaderInfo from the header's
 * string values.
 */
package com.dradara.esra.handlers.configurationdatahandlers.dlg;

import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.handlers.kcf.ConfigKCFWriter;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OldDlgConfigurationCommentReader implements ICommentReader {

    public String readComment(String configurationFilePath) {
        // A null or empty path gives an empty string; otherwise the result is the header's
        // comment, which stays null when the header has none or reading failed.
        String comment = "";
        if (configurationFilePath != null && configurationFilePath.length() > 0) {
            HeaderInfo hi = readComment(new File(configurationFilePath));
            if (hi != null) {
                comment = hi.getComment();
            }
        }
        return comment;
    }

    /**
     * Plain holder whose fields are set directly by the private readComment; a field left unset
     * stays null.
     */
    public static class HeaderInfo {

        String comment;
        String description;
        String name;

        public HeaderInfo() {

        }

        public String getDescription() {
            return description;
        }

        public String getComment() {
            return comment;
        }

        public String getName() {
            return name;
        }
    }

    private HeaderInfo readComment(File file) {
        InputStream in = null;
        HeaderInfo hi = new HeaderInfo();
        try {
            in = new FileInputStream(file.getPath());
            // Read comment
            ConfigKCFReader kcfReader = new ConfigKCFReader();
            ContainerHeaderChunk headerChunk = null;
            // Only the header chunk is read, not the whole configuration.
            headerChunk = kcfReader.readHeaderChunk(in, 1);
            if (headerChunk != null && headerChunk.getStringValue(StringChunk.StringType.COMMENT) != null) {
                // The COMMENT string holds both parts; the ConfigKCFWriter helpers split it into
                // the comment and the description.
                String comment = headerChunk.getStringValue(StringChunk.StringType.COMMENT);
                hi.comment = ConfigKCFWriter.getCommentFromHeader(comment);
                hi.description = ConfigKCFWriter.getDescriptionFromHeader(comment);
            }
            if (headerChunk != null && headerChunk.getStringValue(StringChunk.StringType.CFG_NAME) != null) {
                // The name comes from the CFG_NAME string and is set whether or not a comment was
                // found.
                hi.name = headerChunk.getStringValue(StringChunk.StringType.CFG_NAME);
            }

        } catch (IOException e) {
        } finally {
            // The stream is closed on every path and a failure to close is ignored, so an
            // IOException at any step returns whatever fields were set before it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Never null, even after an IOException.
        return hi;
    }
}
