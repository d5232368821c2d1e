package com.dradara.esra.winst.eepdescriptor.data;

import com.dradara.data.PositionInfoDataContainer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A project holding its boards. The date is kept as plain text, unlike ApplicationInfo.
 */
public class EEPProject {

private String name;

private String stnNumber;

private String version;

private String date;

private String description;

/**
 * Stored as given. print needs it non-null.
 */
Vector<EEPBoard> boards=null;

private PositionInfoDataContainer positionInfo;

/**
 * @param name
 * @param stnNumber
 * @param version
 * @param boards
 */
public EEPProject(String name, String stnNumber, String version, Vector<EEPBoard> boards) {
	this.name = name;
	this.stnNumber = stnNumber;
	this.version = version;
	this.boards = boards;
}

/**
 * @return Returns the boards.
 */
public List getBoards() {
	return boards;
}

public String getName() {
	return name;
}
/**
 * @return Returns the stnNumber.
 */
public String getStnNumber() {
	return stnNumber;
}
/**
 * @return Returns the version.
 */
public String getVersion() {
	return version;
}
/**
 * @return Returns the date.
 */
public String getDate() {
	return date;
}
/**
 * @return Returns the description.
 */
public String getDescription() {
	return description;
}

public void setDate(String date) {
	this.date = date;
}

public void setDescription(String description) {
	this.description = description;
}

/**
 * @return Returns the positionInfo.
 */
public PositionInfoDataContainer getPositionInfo() {
	return positionInfo;
}

/**
 * @param positionInfoData The positionInfo to set.
 */
public void setPositionInfo(PositionInfoDataContainer positionInfoData) {
	this.positionInfo = positionInfoData;
}

/**
 * date and description are optional and skipped when null. positionInfo is not printed.
 */
public void print() {
	System.out.println("-----EEPProject-----");
	System.out.println("name: " + name);
	System.out.println("stnNumber: " + stnNumber);
	System.out.println("version: " + version);
	if(date != null) {
		System.out.println("date: " + date);
	}
	if(description != null) {
		System.out.println("description: " + description);
	}
	for (Iterator iter = boards.iterator(); iter.hasNext();) {
		EEPBoard element = (EEPBoard) iter.next();
		element.print();
	}
}
}
