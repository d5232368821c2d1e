package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.eec.EEC;
import com.dradara.project.exception.ProjectException;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * This class support the all the projects properties and methods.
 */
public class ProjectProperties {
    /**
     * Meaning that no project version is currently opened
     */
    public static final int OPENEDPROJECTVERSION_NOT_AVAILABLE = -1;

    /**
     * Meaning that no project is currently opened
     */
    public static final Project OPENED_PROJECT_NOT_AVAILABLE = null;

    // singleton instance
    private static IProjectProperties instance;

    /**
     * This handler is held apart from the instance, so it can be set and read before setInstance
     * is called.
     */
    private static FilterFileHandler filterFileHandler;

    /**
     * Accessor method to the arraylist of the supported STN numbers.
     *
     * @return an arraylist of Strings representing the stns of the software
     *         versions
     */
    public static List<String> getSupportedProjectSTNs() {
        // This method and the other delegating methods need setInstance to have been called first,
        // otherwise they throw NullPointerException. ProjectFileManager checks getInstance for
        // null before calling them.
        return instance.getSupportedProjectSTNs();
    }

    /**
     * Accessor method to the supported STN numbers.
     *
     * @param supportedProjectSTNs the supported STN numbers.
     */
    public static void setSupportedProjectSTNs(
            List<String> supportedProjectSTNs) {
        instance.setSupportedProjectSTNs(supportedProjectSTNs);
    }

    /**
     * Accessor method to the customer id of the project schema.
     *
     * @param projectCustomerID the customerId.
     */
    public static void setProjectCustomerID(String projectCustomerID) {
        instance.setProjectCustomerID(projectCustomerID);
    }

    /**
     * Accessor method to the name of the opened peoject.
     *
     * @param projectName the project name.
     */
    public static void setOpenedProjectName(String projectName) {
        instance.setOpenedProjectName(projectName);
    }

    /**
     * Checks the project if it is valid for this version. <br>
     *
     * @throws ProjectException in case the project is invalid or unsupported.
     */
    public static void checkProject(Project p) throws ProjectException {
        // ProjectFileManager.open calls this after its managers have been told the project was
        // opened.
        instance.checkProject(p);
    }

    /**
     * Accessor method to the name of the opened peoject.
     *
     */
    public static String getOpenedProjectName() {
        return instance.getOpenedProjectName();
    }

    /**
     * Accessor method to the file path of the opened peoject.
     *
     */
    public static String getOpenedProjectFilePath() {
        return instance.getOpenedProjectFilePath();
    }

    /**
     * Save version information of the last successfully used project file.
     */
    public static void saveLastUsedProjectVersion() {
        instance.saveLastUsedProjectVersion();
    }

    /**
     * Load version information of the last successfully used project file.
     */
    public static void loadLastUsedProjectVersion() {
        instance.loadLastUsedProjectVersion();
    }

    /**
     * Accessor method to the file path of the opened peoject.
     *
     * @param path the project path.
     */
    public static void setOpenedProjectFilePath(String path) {
        instance.setOpenedProjectFilePath(path);
    }

    /**
     * Adds a {@link PropertyChangeListener} that listens to changes in the opened
     * project version<br>
     *
     * @param openedProjectVersionListener The {@link PropertyChangeListener} to be
     *                                     registered
     */
    public static void addOpenedProjectVersionListener(
            PropertyChangeListener openedProjectVersionListener) {
        instance.addOpenedProjectVersionListener(openedProjectVersionListener);
    }

    /**
     * Remove a {@link PropertyChangeListener} that listens to changes in the opened
     * project version<br>
     *
     * @param openedProjectVersionListener The {@link PropertyChangeListener} to be removed
     */
    public static void removeOpenedProjectVersionListener(
            PropertyChangeListener openedProjectVersionListener) {
        instance.removeOpenedProjectVersionListener(openedProjectVersionListener);
    }

    /**
     * Accessor method to the project object.
     *
     */
    public static Project getProject() {
        return instance.getProject();
    }

    /**
     * Sets the project property.
     *
     * @param project the project to be set
     */
    public synchronized static void setProject(Project project) {
        // Only this setter is synchronized on the class, so only concurrent setProject calls are
        // serialized against each other.
        instance.setProject(project);
    }

    /**
     * @return The unique instance object of this class.
     */
    public static IProjectProperties getInstance() {
        return instance;
    }

    /**
     * @param instance singleton instance to be set
     */
    public static void setInstance(IProjectProperties instance) {
        // No checks are made. Setting null makes ProjectFileManager skip the STN rejection and the
        // project check.
        ProjectProperties.instance = instance;
    }

    /**
     * @return The FilterFileHandler
     */
    public static FilterFileHandler getFilterFileHandler() {
        return filterFileHandler;
    }

    /**
     * @param aFilterFileHandler The filter file handler to set
     */
    public static void setFilterFileHandler(FilterFileHandler aFilterFileHandler) {
        filterFileHandler = aFilterFileHandler;
    }

    /**
     * Accessor method to the peoject's EEC.
     *
     * @return the EEC.
     */
    public static EEC getEEC() {
        return instance.getEEC();
    }
}
