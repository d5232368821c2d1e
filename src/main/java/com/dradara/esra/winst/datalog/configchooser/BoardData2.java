/*
 * Holds one node's board and application data for display. The constructor replaces null or empty
 * strings with "-" and a null date with epoch 0. toHtmlRow renders the values as one HTML table
 * row, and a row flagged with differentBoard gets the "neq" class. Ordering compares node numbers
 * only.
 */
package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.util.DateConverter;

import java.util.Date;

/**
 * Raw Comparable: compareTo casts its argument, so comparing with any other type throws
 * ClassCastException.
 */
public class BoardData2 implements Comparable {
	private final int nodeNumber;
	private final String boardName;
	private final String appName;
	private final String appStn;
	private final String appVersion;
	private final Date appDate;

	/**
	 * The only mutable field, false by default; it only affects the row class in toHtmlRow.
	 */
	private boolean differentBoard;

	public BoardData2(final int nodeNumber, final String boardName, final String appName, final String appStn, final String appVersion, final Date appDate) {
		this.nodeNumber = nodeNumber;
		// For example, a null or "" board name is stored as "-", so the getters never return null
		// or empty text.
		this.boardName = (boardName != null && boardName.length() > 0 ? boardName : "-");
		this.appName = (appName != null && appName.length() > 0 ? appName : "-");
		this.appStn = (appStn != null && appStn.length() > 0 ? appStn : "-");
		this.appVersion = (appVersion != null && appVersion.length() > 0 ? appVersion : "-");
		// Epoch 0 marks a missing date; toHtmlRow prints "-" for it. A real date at exactly epoch
		// 0 would also show as "-".
		this.appDate = (appDate != null ? appDate : new Date(0));
	}

	/**
	 * @return the differentBoard
	 */
	public boolean isDifferentBoard() {
		return differentBoard;
	}

	/**
	 * @param differentBoard
	 *            the differentBoard to set
	 */
	public void setDifferentBoard(final boolean differentBoard) {
		this.differentBoard = differentBoard;
	}

	/**
	 * @return the appDate
	 */
	public Date getAppDate() {
		return appDate;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the appStn
	 */
	public String getAppStn() {
		return appStn;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @return the boardName
	 */
	public String getBoardName() {
		return boardName;
	}

	/**
	 * @return the nodeNumber
	 */
	public int getNodeNumber() {
		return nodeNumber;
	}

	public String toHtmlRow() {
		final StringBuilder sb = new StringBuilder();
		sb.append("<tr").append(differentBoard ? " class=\"neq\"" : "").append(">");
		sb.append("<td nowrap>").append(getNodeNumber()).append("</td>");
		sb.append("<td nowrap>").append(getBoardName()).append("</td>");
		sb.append("<td nowrap>").append(getAppName()).append("</td>");
		sb.append("<td nowrap>").append(getAppStn()).append("</td>");
		sb.append("<td nowrap>").append(getAppVersion()).append("</td>");
		// Dates other than epoch 0 are formatted with DateConverter.Date2swiDateFormat.
		sb.append("<td nowrap>").append((getAppDate().getTime() != 0 ? DateConverter.Date2swiDateFormat(getAppDate()) : "-")).append("</td>");
		sb.append("</tr>");
		return sb.toString();
	}

	@Override
	public String toString() {
		// Unlike toHtmlRow, this prints the stored values as they are, including the epoch-0 Date.
		return "BoardData{" +
				"nodeNumber=" + nodeNumber +
				", boardName=" + boardName +
				", appName=" + appName +
				", appStn=" + appStn +
				", appVersion=" + appVersion +
				", appDate=" + appDate +
				'}';
	}

	public int compareNodeNumber(final BoardData2 o) {
		// Ascending by node number: node 3 against node 7 gives a negative result, and equal
		// numbers give 0.
		return new Integer(this.nodeNumber).compareTo(o.getNodeNumber());
	}

	@Override
	public int compareTo(final Object o) {
		return compareNodeNumber((BoardData2) o);
	}
}
