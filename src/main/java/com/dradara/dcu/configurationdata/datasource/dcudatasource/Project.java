package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import java.io.Serializable;

/**
 * The project a DCU data source was created from: name, STN, version and description.
 */
public class Project implements Serializable {

    private String name;
    private String stn;
    /**
     * Description starts as an empty string. Name, STN and version stay null until set.
     */
    private String description = "";
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStn() {
        return stn;
    }

    public void setStn(String stn) {
        this.stn = stn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * STN and version, written as for the projects of the project data source, e.g.
     * "STN 12345/67890, 1.2".
     */
    @Override
    public String toString() {
        com.dradara.esra.configurationdata.datasource.projectdatasource.Project info =
                new com.dradara.esra.configurationdata.datasource.projectdatasource.Project();
        info.setStn(stn);
        info.setVersion(version);
        return info.toString();
    }
}
