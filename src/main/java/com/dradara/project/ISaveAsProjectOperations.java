/*
 * Declares what a save-as controller relies on: a confirmation dialog, the value that stands for
 * yes, a check for more than one language, and two ways of writing, as XML or as a selected
 * multiple project type.
 */
package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.data.XMLHandler.XMLWriterException;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Interface for controlling the project's saving to file action.
 *
 */
public interface ISaveAsProjectOperations 
{
	public int getYesOption ();
	public boolean projectHasMoreLanguage ();
	public int showConfirmDialog ();
	public void saveAsXMLProject (final File xSelectedFile, final Project xProject) throws IOException, XMLWriterException;
    /**
     * Callers must handle the javax.crypto block-size and padding failures and
     * InvalidEncryptionVersionException as well as IOException.
     */
    public boolean saveAsMultipleProject (final File xSelectedFile, final Project xProject, final Project.ProjectType xSelectedProjectType) 
    	throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException;
}
