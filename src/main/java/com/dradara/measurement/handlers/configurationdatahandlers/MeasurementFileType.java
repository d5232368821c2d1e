package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;

/**
 * This class describes the supported file types for saving and loading a measurement configuration data.
 */
public class MeasurementFileType {
    /**
     * All fields are set only in the constructor and no setters exist, so an instance does not
     * change after creation.
     */
    private final String extension;
    private final String schemaLocation;
    private final String description;
    private final ICommentReader commentReader;
    private final int index;
    private final boolean oldFormat;

    private final MeasurementFileType newType;

    private KBResourceBundle bundle; // translates the description if set

    /**
     * @param extension
     *            suffix of a file
     * @param description
     *            name of file type that will be shown in the File-chooser
     * @param commentReader
     *            reads the comment
     */
    public MeasurementFileType(String extension, String schemaLocation, String description,
            ICommentReader commentReader, int index, boolean oldFormat, MeasurementFileType newType,
            KBResourceBundle bundle) {
        this.extension = extension;
        this.schemaLocation = schemaLocation;
        this.description = description;
        this.commentReader = commentReader;
        this.index = index;
        this.oldFormat = oldFormat;
        this.newType = newType;

        this.bundle = bundle;
    }

    public MeasurementFileType(String extension, String schemaLocation, String description,
            ICommentReader commentReader, int index, boolean oldFormat, MeasurementFileType newType) {
        // With a null bundle, getDescription returns the description text as passed.
        this(extension, schemaLocation, description, commentReader, index, oldFormat, newType,
                (KBResourceBundle) null);
    }

    /**
     * @return the extension
     */
    public String getExtension() {
        return extension;
    }

    /**
     * @return the schemaLocation
     */
    public String getSchemaLocation() {
        return schemaLocation;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        // When a bundle is set, description serves as a resource key, not as display text, so it
        // must exist in the bundle.
        return (bundle == null) ? description : bundle.getString(description);
    }

    /**
     * @return the commentReader
     */
    public ICommentReader getCommentReader() {
        return commentReader;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the oldFormat
     */
    public boolean isOldFormat() {
        return oldFormat;
    }

    /**
     * @return the newType
     */
    public MeasurementFileType getNewType() {
        return newType;
    }

}
