/*
 * Groups a board's areas with its board and application info. The areas come through the
 * constructor, the two info objects through setters, and print walks all three.
 */
package com.dradara.esra.winst.eepdescriptor.data;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EEPBoard {

	private BoardInfo2 boardInfo;

	private ApplicationInfo applicationInfo;

	private Vector<EEPArea> areas;

	public EEPBoard( Vector<EEPArea> areas) {

		this.areas = areas;
	}
	/**
	 * @return Returns the boardInfo.
	 */
	public BoardInfo2 getBoardInfo() {
		return boardInfo;
	}

	/**
	 * @return Returns the applicationInfo.
	 */
	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	/**
	 * @return Returns the areas.
	 */
	public List getAreas() {
		return areas;
	}

	public void setBoardInfo(BoardInfo2 boardInfo) {
		this.boardInfo = boardInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	/**
	 * boardInfo and applicationInfo are printed without a null check, so both setters must have
	 * been called first.
	 */
	public void print() {
		System.out.println("-----EEPBoard-----");
		boardInfo.print();
		applicationInfo.print();
		for (Iterator iter = areas.iterator(); iter.hasNext();) {
			EEPArea element = (EEPArea) iter.next();
			element.print();
		}
	}

}
