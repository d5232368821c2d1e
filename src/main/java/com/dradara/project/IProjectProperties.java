/*
 * Declares accessors for the opened project's state: its name and file path, the Project object
 * and its EEC, the list of supported STNs and the customer ID. Listeners for the opened project
 * version register as PropertyChangeListeners, the last used version can be saved and loaded, and
 * checkProject can reject a project by throwing ProjectException.
 */
package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.eec.EEC;
import com.dradara.project.exception.ProjectException;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * This interface contains the Accessor methods for the opened projectproperties.
 *
 */
public interface IProjectProperties 
{
    List<String> getSupportedProjectSTNs ();

    void setSupportedProjectSTNs ( List<String> xSupportedProjectSTNs );

	void setProjectCustomerID ( String xProjectCustomerID );

    void setOpenedProjectName (final String xOpenedProjectName);

    void checkProject (final Project xProject) throws ProjectException;

    String getOpenedProjectName ();
	
	public String getOpenedProjectFilePath ();

	public void saveLastUsedProjectVersion ();

    void loadLastUsedProjectVersion ();

    void setOpenedProjectFilePath (final String xOpenedProjectFilePath);
    
    void addOpenedProjectVersionListener (final PropertyChangeListener xListener);
    
    void removeOpenedProjectVersionListener (final PropertyChangeListener xListener);
    
    public Project getProject ();
    
    public void setProject (final Project xProject);
    
    public EEC getEEC ();
}
