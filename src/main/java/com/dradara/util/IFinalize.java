package com.dradara.util;

/**
 * Exposes a public 'finalize()' method to implementing classes.
 */
public interface IFinalize {
 
    /**
     * Object.finalize is protected; redeclaring it public lets callers invoke it through this
     * interface.
     */
    public void finalize() throws Throwable;
    
}
