/*
 * Mutable holder for the log file status of one node's FMNL service, with value-based equality.
 */
package com.dradara.esra.service.fmnl;

public class FMNLLogFileInfo {

    /**
     * Every field stays 0 until its setter is called.
     */
    private int nodeId;
    private int fmnlServiceIfid;
    private int actualWritePosition;
    private int invalidDataPosition;
    private int fileSize;
    private int error;

    public int getNodeId() {
	return nodeId;
    }

    public void setNodeId(int nodeId) {
	this.nodeId = nodeId;
    }

    public int getFmnlServiceIfid() {
	return fmnlServiceIfid;
    }

    public void setFmnlServiceIfid(int fmnlServiceIfid) {
	this.fmnlServiceIfid = fmnlServiceIfid;
    }

    public int getActualWritePosition() {
	return actualWritePosition;
    }

    public void setActualWritePosition(int actualWritePosition) {
	this.actualWritePosition = actualWritePosition;
    }

    public int getInvalidDataPosition() {
	return invalidDataPosition;
    }

    public void setInvalidDataPosition(int invalidDataPosition) {
	this.invalidDataPosition = invalidDataPosition;
    }

    public int getFileSize() {
	return fileSize;
    }

    public void setFileSize(int fileSize) {
	this.fileSize = fileSize;
    }

    public int getError() {
	return error;
    }

    public void setError(int error) {
	this.error = error;
    }

    /**
     * Combines the same five fields as equals, with seed 3 and multiplier 29, so equal objects
     * hash equally; fileSize is left out of both.
     */
    @Override
    public int hashCode() {
	int hash = 3;
	hash = 29 * hash + this.nodeId;
	hash = 29 * hash + this.fmnlServiceIfid;
	hash = 29 * hash + this.actualWritePosition;
	hash = 29 * hash + this.invalidDataPosition;
	hash = 29 * hash + this.error;
	return hash;
    }

    /**
     * Two infos are equal when node id, interface id, write position, invalid data position and
     * error all match, so objects that differ only in fileSize compare equal. A subclass instance
     * never equals a base instance, because the exact classes must match.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	final FMNLLogFileInfo other = (FMNLLogFileInfo) obj;
	if (this.nodeId != other.nodeId) {
	    return false;
	}
	if (this.fmnlServiceIfid != other.fmnlServiceIfid) {
	    return false;
	}
	if (this.actualWritePosition != other.actualWritePosition) {
	    return false;
	}
	if (this.invalidDataPosition != other.invalidDataPosition) {
	    return false;
	}
	if (this.error != other.error) {
	    return false;
	}
	return true;
    }

}
