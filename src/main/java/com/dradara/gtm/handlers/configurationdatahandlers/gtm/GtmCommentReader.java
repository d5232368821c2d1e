/*
 * Reads a one-line comment from a file whose first line is the "[comment]" marker, returning "" in
 * every other case.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.util.standarddialog.ICommentReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GtmCommentReader implements ICommentReader {

    /** Opens the file and, if the first line is "[comment]", takes the second line as comment.
     *
     */
    public String readComment(String path) {
        String comment = "";
        if (path != null && path.length()>0) {
            BufferedReader input;
            // A failure to open or read is swallowed, so the result stays "".
            try {
                input = new BufferedReader(new FileReader(path));
                try {
                    String line = input.readLine();
                    // Case is ignored, so "[COMMENT]" also matches.
                    if (line != null && line.equalsIgnoreCase("[comment]")) {
                        line = input.readLine();
                        // A second line starting with "[" is treated as a new section, not a
                        // comment, e.g. "[comment]" followed by "[data]" yields "".
                        if (line!= null && !line.startsWith("[")) {
                            comment = line;
                        }
                    }
                }
                finally {
                    input.close();
                }
            } catch (IOException ex) {
            }
        }
        return comment;
    }

}
