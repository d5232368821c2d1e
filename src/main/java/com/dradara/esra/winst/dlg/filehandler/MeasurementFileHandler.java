/*
 * Defines what every measurement file type handler provides: full load, configuration-only read,
 * save with comment and progress listener, registration of its type and filter in a file dialog,
 * and a digest check. The shared PatternMatcher constants recognise the header lines of a save
 * comment. DialogFileHandler uses them to avoid adding duplicate lines.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Interface to be implemented for a type of measurement data file. Provides read write
 * methods like to and from a file.
 */
public interface MeasurementFileHandler {

    /**
     * Unanchored, so it matches "Duration: " anywhere in a line, for example "Total Duration: 5
     * s".
     */
    static final public PatternMatcher durationPattern = new PatternMatcher("Duration: ");
    /**
     * Anchored with ^, so "  Project name: x" with leading spaces does not match.
     */
    static final public PatternMatcher projectNamePattern = new PatternMatcher("^Project name: ");
    /**
     * Anchored; the trailing group accepts any name text, including none.
     */
    static final public PatternMatcher configurationNamePattern = new PatternMatcher("^Configuration name: (.)*");
    /**
     * Unanchored like durationPattern, so it matches "Description: " anywhere in a line.
     */
    static final public PatternMatcher descriptionPattern = new PatternMatcher("Description: ");

    /**
     * Loads a measurement configuration from a file.
     */
    public MeasurementConfiguration loadConfiguration(File file, boolean is3GenBoardPresent,
            String selectCurveTypes, DefaultProcessMonitor defaultProcessMonitor) throws
            AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException;

    /**
     * Reads only the measurement configuration of a file.
     */
    public MeasurementConfiguration readConfiguration(File file, boolean is3GenBoardPresent)
            throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException;

    /**
     * Saves a configuration to a file
     */
    public void saveConfiguration(MeasurementConfiguration configuration, File file, String comment, Component p, ISimpleProgressListener defaultProgressListener)
            throws AbstractConfigurationException, IOException, FileNotFoundException;

    /**
     * Adds the file type and the dialog filter of this handler.
     */
    public void addFileTypes(int licenseLevel, boolean is3GenBoardPresent, boolean containsST01Channels, StandardDialog dlg, List<MeasurementFileType> configurations);

    /**
     * True means the file passes the handler's integrity check; an InvalidDigestException reports
     * a failed check.
     */
    boolean checkDigest(File file) throws IOException, InvalidDigestException;

    /**
     * Pairs a compiled regex with its source text, so callers can both test lines and reuse the
     * literal.
     */
    public static class PatternMatcher {

        private Pattern pattern = null;
        private String text = null;

        public PatternMatcher(String textToCompile) {
            pattern = Pattern.compile(textToCompile);
            text = textToCompile;
        }

        public boolean matches(String line) {
            Matcher matcherProjectName = pattern.matcher(line);
            // Uses find, not matches, so a match anywhere in the line counts; only a ^ in the
            // pattern ties it to the start.
            return matcherProjectName.find();
        }

        public String getText() {
            // Returns the source regex exactly as given, including anchors such as ^.
            return (text);
        }
    }

}
