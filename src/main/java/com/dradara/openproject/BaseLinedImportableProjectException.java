package com.dradara.openproject;

/**
 * 
 * Project conversion exeption used when importable project is of type "baselined project"
 * 
 *
 */
public class BaseLinedImportableProjectException extends ProjectConversionExeption {
    /**
     * create BaseLinedImportableProjectException.
     */
    public BaseLinedImportableProjectException() {

        // Creates the exception with no detail message, so getMessage() returns null.
        super();
    }
    /**
     * create BaseLinedImportableProjectException.
     * @param msg    String message of exception
     */
    public BaseLinedImportableProjectException(final String msg) {

        super(msg);
    }
    
}
