package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.standarddialog.ICommentReader;

import java.util.HashMap;

/**
 * This class is used to define the supported measurement file types of an IDataSource and some attributes of these
 * files.
 */
public class SupportDataSourceFileContainer {
    /**
     * Null until setFileDescription is called.
     */
    private String fileDescription;

    private HashMap<String, ICommentReader> fileExtensionToCommentReader;
    /**
     * The array is stored as given, and getFileExtension returns that same array.
     */
    private String[] fileExtensions;

    public SupportDataSourceFileContainer(String[] fileExtensions) {
        this.fileExtensionToCommentReader = new HashMap<String, ICommentReader>();
        this.fileExtensions = fileExtensions;
    }

    /**
     * @return the fileExtension
     */
    public String[] getFileExtension() {
        return fileExtensions;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public String getFileDescription() {
        return this.fileDescription;
    }

    /**
     *
     * @param fileExtension
     *            the corresponding fileExtension
     * @param commentReader
     */
    public void addCommentReader(String fileExtension, ICommentReader commentReader) {
        // One reader per extension: a second call with the same key replaces the first. Keys match
        // exactly, so case matters.
        fileExtensionToCommentReader.put(fileExtension, commentReader);

    }

    /**
     *
     * @param fileExtension
     *            the corresponding fileExtension
     * @return CommentReader or null if fileExtension does not have a CommentReader
     */
    public ICommentReader getCommentReader(String fileExtension) {
        return fileExtensionToCommentReader.get(fileExtension);
    }

}
