package com.dradara.openproject.projectimporter;

/**
 * Progress callbacks for the import: start begins the first step, each next begins another step,
 * and finish is called at the end.
 */
public interface IProjectImportStatus {
    /**
     * Start first step
     */
    void start();
    
    /**
     * leave current step and start next step
     */
    void next();
    
    /**
     * called at end of import
     */
    void finish();
    
    /**
     * sets the number of steps
     * @param numberOfSteps
     */
    void setNumberOfSteps(int numberOfSteps);
}
