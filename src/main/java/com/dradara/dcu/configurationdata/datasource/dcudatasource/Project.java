package com.dradara.dcu.configurationdata.datasource.dcudatasource;

/**
 * The project a DCU data source was created from: name, STN, version and description, kept and
 * shown as for the projects of the project data source.
 */
public class Project extends com.dradara.esra.configurationdata.datasource.projectdatasource.Project {
}
