/*
 * Holds an application's name, stnNumber, version, creation date and optional description, set
 * through the constructor and setters, and writes them to standard output in print.
 */
package com.dradara.esra.winst.eepdescriptor.data;

import java.util.Date;

public class ApplicationInfo {

private String name;
private String stnNumber;
private String version;
private String description;
private Date creationDate;



/**
 * description is not a parameter, so it stays null until setDescription is called.
 */
public ApplicationInfo(String name, String stnNumber, String version, Date creationDate) {
	this.name = name;
	this.stnNumber = stnNumber;
	this.version = version;
	this.creationDate = creationDate;
}


/**
 * @return Returns the name.
 */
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
 * @return Returns the description.
 */
public String getDescription() {
	return description;
}


public void setDescription(String description) {
	this.description = description;
}

public Date getCreationDate(){
	return this.creationDate;
}


public void setCreationDate(Date newCreationDate){
	this.creationDate = newCreationDate;
}


/**
 * creationDate is not printed, and the description line appears only when description is non-null.
 */
public void print() {
	System.out.println("-----ApplicationInfo-----");
	System.out.println("name: " + name);
	System.out.println("stnNumber: " + stnNumber);
	System.out.println("version: " + version);
	if(description!=null) {
		System.out.println("description: " + description);
	}

}
}
