package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

/**
 * This class is base for every open project type.
 * It has an open method to be used with a PPRC or other project open logic.
 *
 */
public abstract class OpenProject
{
	/**
	 * Opens the selected file as project and returns the project if possible.
	 * @param xVirtualFile	The file to open.
	 * @return	The project after opening.
	 * @throws	ProjectException	Projectspecific Exception.
	 */
	public abstract Project open ( final VirtualFile xVirtualFile ) throws ProjectException;
	
	/**
	 * Sets the listener for the project open status.
	 * @param xProjectOpenListener	Listener to provide the open status of the project.
	 */
	public abstract void setProjectStatusListener ( final IProjectOpenListener xProjectOpenListener );
	
	/**
	 * Returs the file extensions for the file type, which should be opened like MPZ etc.
	 * @return	The list of the extensions.
	 */
	public abstract String [] getFileExtensions ();
}
