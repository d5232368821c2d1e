/*
 * Checked exception raised when a measurement file does not fit the opened project or application;
 * the TYPE value tells the caller which kind of mismatch occurred.
 */
package com.dradara.esra.winst.measurement;

public class ProjectMismatchException extends Exception {
    
    private TYPE exceptionType;
    
    /**
     * Mismatch kinds; ProjectSyncHandler raises PROJECT_STN_MISMATCH and DIFFERENT_PROJECT.
     */
    public enum TYPE {
        NO_PROJECT_DEPENDENCY,
        NO_PROJECT_OPENED,
        PROJECT_STN_MISMATCH,
        PROJECT_VERSION_MISMATCH,
        APPLICATION_VERSION_MISMATCH,
        APPLICATION_STN_MISMATCH,
        DIFFERENT_PROJECT,
        DIFFERENT_SERVICE_MODE
    }
    
    public ProjectMismatchException(String msg, TYPE type) {
        super(msg);
        this.exceptionType = type;
    }
    
    public TYPE getExceptionType(){ 
        return exceptionType;
    }
   
}
