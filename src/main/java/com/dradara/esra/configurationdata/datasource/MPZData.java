/*
 * Holds a project's name, description, node-number text and has3GenBoard flag, together with an
 * mpz name, as a serializable record whose project values are fixed once it is built.
 */
package com.dradara.esra.configurationdata.datasource;

import com.dradara.project.mpz.ProjectInfo;

import java.io.Serializable;

public class MPZData implements Serializable
{
    String projectName;
    String projectDesc;
    String nodeNumbersString;
    boolean has3GenBoard;

    String mpzName;

    public MPZData(String projectName, String projectDesc, String nodeNumbersString, boolean has3GenBoard, String mpzName)
    {
        this.projectName = projectName;
        this.projectDesc = projectDesc;
        this.nodeNumbersString = nodeNumbersString;
        this.has3GenBoard = has3GenBoard;
        this.mpzName = mpzName;
    }

    /**
     * Copies the four project values out of the ProjectInfo once, at construction; later changes
     * made through pri do not reach these fields.
     */
    public MPZData(ProjectInfo pri, String mpzName)
    {
        projectName = pri.getName();
        projectDesc = pri.getDescription();
        nodeNumbersString = pri.getNodeNumbersAsString();
        has3GenBoard = pri.has3GENBoard();
        this.mpzName = mpzName;
    }

    public String getMpzName()
    {
        return mpzName;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public String getProjectDescription()
    {
        return projectDesc;
    }

    public String getNodeNumbersString()
    {
        return nodeNumbersString;
    }

    public boolean has3GENBoard()
    {
        return has3GenBoard;
    }

    /**
     * Only the mpz name can be changed after construction; the four project values stay as they
     * were captured.
     */
    public void setMpzName(String mpzName)
    {
        this.mpzName = mpzName;
    }
}
