/*
 * Builds the readable comment text for a saved measurement configuration from the container's data
 * sources, recording times, configuration name and version. Project and DCU data sources decide
 * whether a project name, a shared multiple-project name or neither is shown. Each line after the
 * first is joined with a newline.
 */
package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasurementConfigurationHandler {

    public MeasurementConfigurationHandler() {
    }

    /**
     * Lines appear in this order: recording start and duration (data files only), then the project
     * or multiple-project name, then the configuration name and description, and last either a
     * warning or a save stamp.
     */
    public String createComment(final MeasurementContainer mc, final boolean isDataFile, final boolean withoutWarning) {
        final MeasurementConfigurationData config = mc.getMcd();
        String comment = "";
        String projectName = null;
        String mpzName = null;
        // Only ProjectDataSource and DcuDataSource entries are collected; other sources never
        // affect the name lines.
        final List<IDataSource> projectDataSources = new ArrayList<>();
        for (final IDataSource ds : mc.getMcd().getDataSources()) {
            if (ds instanceof ProjectDataSource || ds instanceof DcuDataSource) {
                projectDataSources.add(ds);
            }
        }
        // With exactly one such source, its MPZ name is used when it has MPZ data; otherwise its
        // own name becomes the project name.
        if (projectDataSources.size() == 1) {
            if (projectDataSources.get(0) instanceof ProjectDataSource) {
                ProjectDataSource pds = (ProjectDataSource) projectDataSources.get(0);
                if (pds.getMPZData() != null) {
                    mpzName = pds.getMPZData().getMpzName();
                } else {
                    projectName = pds.getName();
                }
            } else if (projectDataSources.get(0) instanceof DcuDataSource) {
                DcuDataSource dcuDds = (DcuDataSource) projectDataSources.get(0);
                if (dcuDds.getMPZData() != null) {
                    mpzName = dcuDds.getMPZData().getMpzName();
                } else {
                    projectName = dcuDds.getName();
                }
            }
        } else if (projectDataSources.size() > 1) {
            // the MPZ name is kept only while all sources share the same one
            if (projectDataSources.get(0) instanceof ProjectDataSource) {
                // The class of the first source decides which class is scanned. Sources of the
                // other class are skipped, and so are ones without MPZ data. MPZ names X, X give
                // X, while X then Y reset the name to null and stop, so no name line is written.
                // With several sources projectName always stays null.
                for (final IDataSource ds : projectDataSources) {
                    if (ds instanceof ProjectDataSource) {
                        ProjectDataSource pds = (ProjectDataSource) ds;
                        if (pds.getMPZData() != null) {
                            if (mpzName == null) {
                                mpzName = pds.getMPZData().getMpzName();
                            } else if (pds.getMPZData() != null && !pds.getMPZData().getMpzName().equals(mpzName)) {
                                mpzName = null;
                                break;
                            }
                        }
                    }
                }
            } else if (projectDataSources.get(0) instanceof DcuDataSource) {
                // Same scan for DCU sources, used when the first collected source is a
                // DcuDataSource.
                for (final IDataSource ds : projectDataSources) {
                    if (ds instanceof DcuDataSource) {
                        DcuDataSource dcuDs = (DcuDataSource) ds;
                        if (dcuDs.getMPZData() != null) {
                            if (mpzName == null) {
                                mpzName = dcuDs.getMPZData().getMpzName();
                            } else if (dcuDs.getMPZData() != null && !dcuDs.getMPZData().getMpzName().equals(mpzName)) {
                                mpzName = null;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A start time of -1 leaves out the recording line. The duration uses the absolute
        // difference, so start 1000 and stop 4000, or the reverse, both pass 3000 to
        // formatRelativeTime.
        if (isDataFile && mc.getMeasurements().getStartTime() != -1) {
            comment += "Data recording started: ";
            comment += mc.getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, mc.getProperties().getTimeZone(), mc.getMeasurements().getStartTime());
            comment += ", Duration: " + mc.getProperties().getMcc().getDateFormatter().formatRelativeTime(Math.abs(mc.getMeasurements().getStopTime() - mc.getMeasurements().getStartTime()));
        }
        if (projectName != null) {
            // A newline is added only when text already exists, so the comment never starts with a
            // blank line.
            comment += (comment.equals("") ? "" : "\n") + "Project name: " + projectName;
        } else if (mpzName != null) {
            comment += (comment.equals("") ? "" : "\n") + "Multiple project: " + mpzName;
        }
        // This line is always written, so the final line below can begin with a newline
        // unconditionally.
        comment += (comment.equals("") ? "" : "\n") + "Configuration name: " + config.getName() + ", Description: " + config.getDescription();
        // When withoutWarning is true the version warning is appended; otherwise the current date
        // and the container's full version are stamped.
        if (withoutWarning) {
            comment += "\nWARNING: This file is supported only from ST03A V3.8 version.";
        } else {
            comment += "\nSaved at " + (new Date()) + " with ST03A " + mc.getProperties().getFullVersion();
        }
        return comment;
    }
}
