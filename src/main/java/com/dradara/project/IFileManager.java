/*
 * Declares the file operations a project file manager provides: the supported files, the steps of
 * opening a file, saving a project with a comment through a ProjectFileManager, clearing, and an
 * optional project check.
 */
package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;

/**
 * Interface for managing all kind of file operations.
 *
 */
public interface IFileManager
{

    String [] getSupportedFiles ();

    void startOpening ();

    void open ( VirtualFile xVirtualFile ) throws IOException;

    void canceledOpening ();

    void opened ( Project xProject );

    void save ( final String xName, final Project xProject, final String xComment, final ProjectFileManager xProjectFileManager ) throws IOException;

    void saved ();

    void clear ();

    /**
     * The default body is empty, so an implementation that does not override check accepts any
     * project without throwing.
     */
    default void check ( Project project ) throws ProjectException {
    }

}
