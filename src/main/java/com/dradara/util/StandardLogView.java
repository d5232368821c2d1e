/*
 * Writes log lines to standard output, each prefixed with a 12-character time and a fixed-width
 * name for the destination code. The four-argument println drops a line when its source matches,
 * ignoring case, any name passed to the constructor.
 */
package com.dradara.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StandardLogView implements ILogView {

    private String[] exceptions;

    public StandardLogView(String... exceptions) {
        this.exceptions = exceptions;
    }

    protected String getTime() {
        // Output such as 14:05.09/7 is padded with two spaces and cut to 12 characters so that
        // columns line up, and 14:05.09/123 is cut back to its 12 characters.
        return (new SimpleDateFormat("HH:mm.ss/S").format(new Date()) + "  ").substring(0, 12);
    }

    protected String getTime(long timestamp) {
        return (new SimpleDateFormat("HH:mm.ss/S").format(new Date(timestamp)) + "  ").substring(0, 12);
    }

    protected String getDestinationName(int destination) {
        // Each known code is a single bit from 1 to 16, so a combined value such as 3 falls
        // through to Unknown.
        switch (destination) {
            case 1:
                return "Debug       ";
            case 2:
                return "Programmer  ";
            case 4:
                return "Developer   ";
            case 8:
                return "Commissioner";
            case 16:
                return "Customer    ";
            default:
                return "Unknown     ";
        }
    }

    /////////////////////////////////////////////////////////////////////////
    public StandardLogView() {
    }

    @Override
    public void println(long timestamp, int destination, String logline) {
        System.out.println(getTime(timestamp) + " " + getDestinationName(destination) + "  " + logline);
    }

    @Override
    public void println(long timestamp, int destination, String source, String logline) {
        boolean found = false;
        // The no-argument constructor leaves this null, so every line is printed.
        if (exceptions != null) {
            for (String s : exceptions) {
                if (s.equalsIgnoreCase(source)) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            System.out.println(getTime(timestamp) + " " + getDestinationName(destination) + ", " + source + "  " + logline);
        }
    }

}
