/*
 * Opens ".project" files by parsing their bytes with an EsraXMLProjectReader; each instance
 * registers itself as an opener with a ProjectFileManager when constructed. While reading, the
 * reader's progress callbacks are forwarded to an optional listener set through
 * setProjectStatusListener, and afterwards the reader's user is reset to an XMLAssistant. Reader
 * errors become ProjectException with localized messages and an ImportException cause. XML and
 * digest checks are on by default and can be switched off by subclasses through checkXML and
 * requireDigest. A non-null result is marked as an XML project and checked by ProjectProperties
 * when that singleton exists.
 */
package com.dradara.openproject;

import com.dradara.data.Project;
import com.dradara.data.XMLHandler.EsraXMLProjectReader;
import com.dradara.data.XMLHandler.IUseXMLHandler;
import com.dradara.data.XMLHandler.ProjectExcetion;
import com.dradara.data.XMLHandler.XMLAssistant;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.project.IProjectOpenListener;
import com.dradara.project.OpenProject;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.ProjectProperties;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Class for opening xml file.
 * 
 */
public class OpenXMLProject extends OpenProject {

    /**
     * Optional; while null, progress is not reported, so it must be set before open to receive
     * callbacks.
     */
    private IProjectOpenListener listener;
    private final String EXTENSION = ".project";

    private final ProjectFileManager projectFileManager;

    /**
     * Uses the shared manager and registers this opener during construction, so the instance is
     * known to the manager before any open call.
     */
    public OpenXMLProject() {
        projectFileManager = ProjectFileManager.get();
        projectFileManager.addProjectOpener(this);
    }

    /**
     * Same as the default constructor but with a caller-supplied manager, which also gets this
     * opener registered.
     */
    public OpenXMLProject(ProjectFileManager pfm) {
        projectFileManager = pfm;
        projectFileManager.addProjectOpener(this);
    }

    /**
     *IProjectOpenListener.
     * 
     * @param importStatus
     *            listener notified about the open progress
     */
    @Override
    public void setProjectStatusListener(final IProjectOpenListener importStatus) {

        listener = importStatus;
    }

    /**
     * open xml file.
     * 
     * @param file
     *            to open
     * @return Project
     * @throws ProjectException
     */
    @Override
    public Project open(final VirtualFile file) throws ProjectException {

        Project project = null;
        EsraXMLProjectReader reader = new EsraXMLProjectReader(projectFileManager);
        // The adapter forwards all four progress callbacks, each guarded by a null check because a
        // listener may never be set.
        reader.setUser(new IUseXMLHandler() {

            @Override
            public void start() {

                if (listener != null) {
                    listener.start();
                }
            }

            @Override
            public void next() {

                if (listener != null) {
                    listener.next();
                }
            }

            @Override
            public void finish() {

                if (listener != null) {
                    listener.finish();
                }
            }

            @Override
            public void setNumberOfSteps(int steps) {

                if (listener != null) {
                    listener.setStepCount(steps);
                }
            }
        });
        ByteArrayInputStream in1 = null;
        ByteArrayInputStream in2 = null;
        try {
            // readXML takes two input streams; each gets its own stream over the file buffer so
            // both have independent read positions.
            in1 = new ByteArrayInputStream(file.getBuff());
            in2 = new ByteArrayInputStream(file.getBuff());
            boolean xmlChecked = checkXML();
            boolean digestRequired = requireDigest();
            project = reader.readXML(in1, in2, xmlChecked, digestRequired);
            // Resets the reader's user after a successful read; both catch blocks do the same
            // before rethrowing.
            reader.setUser(XMLAssistant.create());
        } catch (XMLReaderException e) {
            reader.setUser(XMLAssistant.create());
            // For XMLReaderException the message combines the "cannot be opened" and "not valid"
            // texts; the reader's message is kept in the ImportException cause.
            throw new ProjectException(
                    KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                            .getString("Project_file_cannot_be_opened.") + " "
                            + KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                                    .getString("Project_file_is_not_valid."), new ImportException(e.getMessage()));
        } catch (ProjectExcetion e) {
            reader.setUser(XMLAssistant.create());
            // For ProjectExcetion only the "cannot be opened" text is used.
            throw new ProjectException(
                    KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                            .getString("Project_file_cannot_be_opened."), new ImportException(e.getMessage()));
        } finally {
            // The listener gets finish here whether reading succeeded or threw.
            if (listener != null) {
                listener.finish();
            }
            try {
                if (in1 != null) {
                    in1.close();
                    in1 = null;
                }
                if (in2 != null) {
                    in2.close();
                    in2 = null;
                }
            } catch (IOException e) {
                // A failure while closing throws a new ProjectException with a file-not-found
                // message built from the file path; thrown from finally, it replaces any exception
                // already in flight.
                throw new ProjectException(new XMLReaderException(MessageFormat.format(KBResourceBundle.getBundle(
                        "com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("File_not_found_<_projectXML_>"),
                        file.getPath())));
            }
        }
        if (project != null) {
            project.setProjectType(Project.ProjectType.XML_PROJECT);
        }
        // The property check runs only when the ProjectProperties singleton exists.
        if (ProjectProperties.getInstance() != null) {
            ProjectProperties.checkProject(project);
        }
        return project;
    }

    /**
     * checkXML().
     * 
     * @return checkXML whether the xml check needed. default is true
     */
    protected boolean checkXML() {

        // Default true; subclasses override to skip XML checking.
        return true;
    }

    /**
     * requireDigest.
     * 
     * @return requireDigest whether the xml Digest needed.default is true
     */
    protected boolean requireDigest() {

        // Default true; subclasses override to skip the digest requirement.
        return true;
    }

    /**
     * @return String array type
     */
    @Override
    public String[] getFileExtensions() {

        // A new one-element array is returned on each call.
        return new String[] { EXTENSION };
    }

    @Override
    public boolean equals(final Object obj) {

        // Equality is by class name only, so any two OpenXMLProject instances compare equal
        // regardless of their manager or listener.
        if (toString().compareTo(obj.toString()) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {

        // The fully qualified class name, which equals relies on.
        return getClass().getName();
    }
}
