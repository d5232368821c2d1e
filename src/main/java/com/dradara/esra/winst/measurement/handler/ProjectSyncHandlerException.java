/*
 * Checked exception that carries only a message string.
 */
package com.dradara.esra.winst.measurement.handler;

public class ProjectSyncHandlerException extends Exception {
    
    public ProjectSyncHandlerException(String message){
        super(message);
    }
}
