package com.dradara.project.importproject.data;

/**
 * This class stores Project and its PRZ file
 */
public class ProjectPRZPair {
    /**
     * Both fields start null and are filled only through the setters. The pair never checks that
     * the PRZ belongs to the project.
     */
    private com.dradara.data.Project project;
    private PRZ     prz;
    
    /**
     * Default constructor
     */
    public ProjectPRZPair() {
    }

    /**
     * Return Project info
     * @return Return Project info
     */
    public com.dradara.data.Project getProject() {
        return project;
    }

    /**
     * Set Project info
     * @param project New project info
     */
    public void setProject(com.dradara.data.Project project) {
        this.project = project;
    }

    /**
     * Return PRZ file info
     * @return Return PRZ file
     */
    public PRZ getPrz() {
        return prz;
    }

    /**
     * Set new PRZ file
     * @param prz New PRZ file
     */
    public void setPrz(PRZ prz) {
        this.prz = prz;
    }
}
