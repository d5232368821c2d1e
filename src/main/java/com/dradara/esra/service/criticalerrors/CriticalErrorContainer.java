/*
 * Collects the critical errors read from one node, plus flags for whether errors exist, whether
 * the service is deactivated and whether the information was fetched. Readers fill it, and other
 * containers can be merged in by appending their lists.
 */
package com.dradara.esra.service.criticalerrors;

import java.util.Vector;

public class CriticalErrorContainer {

	private boolean hasError = false;
    private boolean deactivated = false;
    private boolean infoAvailable = false;
	private String board;
	private int node;
	/**
	 * Can be replaced or set to null through setCriticalError; while it is null, addCriticalError
	 * drops entries without notice.
	 */
	private Vector<CriticalError> criticalErrorList = new Vector<CriticalError>();

    public CriticalErrorContainer(int node) {
        this.node = node;
    }


	public void addCriticalError(CriticalError criticalError) {
		if (this.criticalErrorList != null) {
			this.criticalErrorList.add(criticalError);
		}
	}
	
	public void addAllFromContainer(CriticalErrorContainer otherContainer) {
		// Appends the elements of the other container's list; this container's flags, board and
		// node stay unchanged.
		this.criticalErrorList.addAll(otherContainer.getErrorList());
	}
	public void setCriticalError(Vector<CriticalError> criticalError) {
		this.criticalErrorList = criticalError;
	}
	public Vector<CriticalError> getErrorList() {
		// Returns the vector itself, so changes made by the caller affect this container.
		return this.criticalErrorList;
	}

	public int getNodeNumber() {
		return this.node;
	}
	public boolean isDeactivated() {
		return this.deactivated;
	}

	public void setDeactivated(boolean deactivated) {
		this.deactivated = deactivated;
	}

	public boolean isHasError() {
		return this.hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	@Override
	public String toString() {
		// Shows the node number, e.g. node 12 prints as "12".
		return ""+this.node;
	}

	public String getBoard() {
		return this.board;
	}

	public void setBoard(String board) {
		this.board = board;
		
	}

	/**
	 * gets the Information, if Information an BIT/CERROR is successfully fetched.
	 */
	public boolean isInfoAvailable() {
		return infoAvailable;
	}

	/**
	 * sets the Information, if Information an BIT/CERROR is successfully fetched.
	 */
	public void setInfoAvailable(boolean infoAvailable) {
		this.infoAvailable = infoAvailable;
	}



	
	
	
}
