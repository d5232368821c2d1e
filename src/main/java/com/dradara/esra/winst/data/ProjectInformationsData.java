/*
 * Holds a raw Vector of project information and returns the same reference the constructor
 * received.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Vector;

public class ProjectInformationsData extends Data {

	protected Vector projectInformation = null;

	public ProjectInformationsData(Vector projectInformation) {
		this.projectInformation = projectInformation;
	}

	public Vector getProjectInformation() {
		return projectInformation;
	}

}
