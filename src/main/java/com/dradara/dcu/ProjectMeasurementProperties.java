/*
 * Abstract MeasurementProperties subtype whose subclasses must supply the list of opened projects
 * together with their file paths.
 */
package com.dradara.dcu;

import com.dradara.measurement.property.MeasurementProperties;

import java.util.List;

public abstract class ProjectMeasurementProperties extends MeasurementProperties{

    abstract public List<ProjectInfo> getProjectInfos();
}
