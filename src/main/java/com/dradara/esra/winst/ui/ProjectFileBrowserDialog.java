/*
 * A file chooser for project files, built on STStandardDialog with the PROJECT function. The
 * constructors choose open or save mode and whether quickView is on (on unless the third
 * constructor passes false). Each then calls init, which registers one description reader per
 * project extension and restores the machine-specific start folder stored under "PROJECT". The
 * overridden show methods only delegate to the superclass.
 */
package com.dradara.esra.winst.ui;

import com.dradara.project.commentreaders.DosProjectDescriptionReader;
import com.dradara.project.commentreaders.EncryptedZippedProjectDescriptionReader;
import com.dradara.project.commentreaders.XMLProjectDescriptionReader;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.util.Settings;

import java.awt.Component;
import java.io.File;

public class ProjectFileBrowserDialog extends STStandardDialog
{
    private Settings settings = new Settings("StandardDialog");

    private static final String projectSettingKey = "PROJECT";
    
    public enum FilterIndex 
    { 
        PRJ, PROJECT, EPRZ, PRZ, EMPZ, MPZ, ALL_TYPES 
    };

    /**
     * Creates a new instance of ProjectFileBrowserDialog with view comments
     * @param parent parent component of component from which the look and feel 
     *        setting of this StandardDialog must be inherited
     */
    public ProjectFileBrowserDialog(Component parent)
    {
        super(parent,  Function.PROJECT);
        
        quickView = true;
        init();
    }

    public ProjectFileBrowserDialog(Component parent, boolean openFile)
    {
        super(parent, openFile, Function.PROJECT);
        
        // Default
        quickView = true;
        init();
    }

    public ProjectFileBrowserDialog(Component parent, boolean openFile, boolean comment)
    {
        super(parent, openFile, Function.PROJECT);
        
        // quickView is set before init, so it is already in place when the readers are registered.
        quickView = comment;
        init();
    }
    
    /**
     * Registers the comment readers and sets the initial path from the settings.
     */
    private void init()
    {
        addCommentReader(new DosProjectDescriptionReader(), "prj");
        addCommentReader(new XMLProjectDescriptionReader(), "project");
        // One zipped-reader instance is shared by the prz, mpz and empz extensions; eprz gets the
        // encrypted reader.
        ZippedProjectDescriptionReader zpdr = new ZippedProjectDescriptionReader();
        addCommentReader(zpdr, "prz");
        addCommentReader(new EncryptedZippedProjectDescriptionReader(), "eprz");
        addCommentReader(zpdr, "mpz");
        addCommentReader(zpdr, "empz");
        
        
        // The stored value defaults to empty, and the initial path is only changed when a
        // non-empty folder was saved.
        String defaulPath = settings.getMachineSpecificValue(projectSettingKey, "");
        if(defaulPath != null && defaulPath.length() > 0)
            setInitialPath(defaulPath);
    }

    @Override
    public File showDialogForFile() 
    {  
        // The superclass result is returned unchanged.
        File f = super.showDialogForFile();
        
        return f;
    }
    
    @Override
    public String showDialogForPath() 
    {
        return super.showDialogForPath();
    }
    
    @Override
    public File showDialogForFile(int defaultFilterIndex) 
    {      
        return super.showDialogForFile(defaultFilterIndex);
    }
}
