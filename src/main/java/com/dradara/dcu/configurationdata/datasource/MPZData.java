/*
 * Serializable holder of a project's name, description, node-number text and
 * third-generation-board flag, plus an MPZ name that alone has a setter. It is built either from
 * explicit values or by reading those four values from a project-info object once, at
 * construction. DcuDataSource uses the description and node-number text from it to build its own
 * description.
 */
package com.dradara.dcu.configurationdata.datasource;

import com.dradara.project.mpz.ProjectInfo;

import java.io.Serializable;

public class MPZData implements Serializable {
   
    String projectName;
    String projectDesc;
    String nodeNumbersString;
    boolean has3GenBoard;
    String mpzName;

    public MPZData(String projectName, String projectDesc, String nodeNumbersString, boolean has3GenBoard, String mpzName) {
        this.projectName = projectName;
        this.projectDesc = projectDesc;
        this.nodeNumbersString = nodeNumbersString;
        this.has3GenBoard = has3GenBoard;
        this.mpzName = mpzName;
    }

    /**
     * pri must not be null, since its getters are called right away; the MPZ name comes separately
     * from the caller.
     */
    public MPZData(ProjectInfo pri, String mpzName) {
        this.projectName = pri.getName();
        this.projectDesc = pri.getDescription();
        this.nodeNumbersString = pri.getNodeNumbersAsString();
        this.has3GenBoard = pri.has3GENBoard();
        this.mpzName = mpzName;
    }

    public String getMpzName() {
        return mpzName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDescription() {
        return projectDesc;
    }

    public String getNodeNumbersString() {
        return nodeNumbersString;
    }

    public boolean has3GENBoard() {
        return has3GenBoard;
    }

    public void setMpzName(String mpzName) {
        this.mpzName = mpzName;
    }
}
