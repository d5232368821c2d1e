package com.dradara.esra.winst.fmnl.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Represents a single board from which logs are downloaded to the server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FMNLBoard {

    /**
     * Each scalar field is written as an attribute of a board element, and each entry in logs
     * becomes a nested log element.
     */
    @XmlAttribute(name = "nodeId")
    private int nodeId;

    /**
     * The service identifier.
     */
    @XmlAttribute(name = "fmnlServiceIfid")
    private int fmnlServiceIfid = 13;

    /**
     * The error; 0 = no error (successful)
     */
    @XmlAttribute(name = "error")
    private int error;

    /**
     * List of all log entries.
     */
    @XmlElement(name = "log")
    private List<LogData> logs;

    /**
     * The log list starts empty, so getLogs returns non-null until setLogs replaces it. The
     * service identifier starts at 13 and keeps that value when the attribute is absent on read.
     */
    public FMNLBoard() {
        logs = new ArrayList<>();
    }

    /**
     * Returns the node id.
     *
     * @return The id.
     */
    public int getNodeId() {
        return nodeId;
    }

    /**
     * Sets the node id.
     *
     * @param nodeId The id.
     */
    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Returns the list with all log entries.
     *
     * @return The list.
     */
    public List<LogData> getLogs() {
        return logs;
    }

    /**
     * Sets the list with all log entries.
     *
     * @param logs The list.
     */
    public void setLogs(List<LogData> logs) {
        this.logs = logs;
    }

    /**
     * Returns the service identifier.
     *
     * @return The service identifier.
     */
    public int getFmnlServiceIfid() {
        return fmnlServiceIfid;
    }

    /**
     * Sets the service identifier.
     *
     * @param fmnlServiceIfid The service identifier.
     */
    public void setFmnlServiceIfid(int fmnlServiceIfid) {
        this.fmnlServiceIfid = fmnlServiceIfid;
    }

    /**
     * Returns the error; 0 = no error (successful).
     *
     * @return The error.
     */
    public int getError() {
        return error;
    }

    /**
     * Sets the error information.
     *
     * @param error The error.
     */
    public void setError(int error) {
        this.error = error;
    }

    /**
     * Hashes the same four fields that equals compares. For example, nodeId 1, fmnlServiceIfid 13,
     * error 0 and an empty list (hash 1) give 178, then 10515, then 620385, then 36602716.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + this.nodeId;
        hash = 59 * hash + this.fmnlServiceIfid;
        hash = 59 * hash + this.error;
        hash = 59 * hash + Objects.hashCode(this.logs);
        return hash;
    }

    /**
     * Lists are compared in order and element by element with LogData.equals, so the same entries
     * in a different order are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FMNLBoard other = (FMNLBoard) obj;
        if (this.nodeId != other.nodeId) {
            return false;
        }
        if (this.fmnlServiceIfid != other.fmnlServiceIfid) {
            return false;
        }
        if (this.error != other.error) {
            return false;
        }
        if (!Objects.equals(this.logs, other.logs)) {
            return false;
        }
        return true;
    }

}
