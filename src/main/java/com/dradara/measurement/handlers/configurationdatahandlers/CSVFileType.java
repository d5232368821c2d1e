/*
 * Lists the CSV export variants: with or without filling, each for either the complete measurement
 * or the current view. All four share the CSV extension and the same schema file name, and differ
 * only in their description key.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;

public enum CSVFileType {

    CSV_F_CM("CSV", "measurement_data.csv", "CSV_Measured_Data_With_Filling_Complete_Measurement", null),
    CSV_F_CV("CSV", "measurement_data.csv", "CSV_Measured_Data_With_Filling_Current_View", null),
    CSV_CM("CSV", "measurement_data.csv", "CSV_Measured_Data_Without_Filling_Complete_Measurement", null),
    CSV_CV("CSV", "measurement_data.csv", "CSV_Measured_Data_Without_Filling_Current_View", null);

    /**
     * description holds a bundle key, not display text; every constant passes a null comment
     * reader.
     */
    CSVFileType(String extension, String schemaLocation, String description, ICommentReader commentReader) {
        this.extension = extension;
        this.schemaLocation = schemaLocation;
        this.description = description;
        this.commentReader = commentReader;
    }

    private final String extension;
    private final String schemaLocation;
    private final String description;
    private final ICommentReader commentReader;

    public String getExtension() {
        return extension;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    /**
     * Resolves the stored key in the display bundle on each call.
     */
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString(description);
    }

    public ICommentReader getCommentReader() {
        return commentReader;
    }
}
