/*
 * Checked exception that carries either a message or a wrapped cause and adds no state of its own.
 */
package com.dradara.esra.winst.datalog.logic;

public class ApplicationMismatchException extends Exception{

    public ApplicationMismatchException(String string) {
        super(string);
    }

    public ApplicationMismatchException(Throwable thrwbl) {
        super(thrwbl);
    }
    
}
