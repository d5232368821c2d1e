package com.dradara.openproject;

/**
 * 
 * Project conversion Exeption.
 * 
 * 
 */
public class ProjectConversionExeption extends Exception {

    /**
     * Create ProjectConversionExeption.
     */
    public ProjectConversionExeption() {

        // Base of the importable-project exceptions; with no detail message, getMessage() returns
        // null.
        super();
    }

    /**
     * Create ProjectConversionExeption.
     * 
     * @param msg
     *            string of Exception message
     */
    public ProjectConversionExeption(final String msg) {

        super(msg);
    }
}
