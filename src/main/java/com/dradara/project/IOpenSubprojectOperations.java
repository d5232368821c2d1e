/*
 * A Swing Action that builds a new Action per ProjectInfo.
 */
package com.dradara.project;

import com.dradara.project.mpz.ProjectInfo;

import javax.swing.Action;

public interface IOpenSubprojectOperations extends Action {
	
	Action createInstance ( ProjectInfo projectInfo );
}
