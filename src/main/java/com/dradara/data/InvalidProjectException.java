/*
 * Checked exception for an invalid project, with or without a message.
 */
package com.dradara.data;

/**
 * Wyjatek - projekt nieprawidlowy.
 */
public class InvalidProjectException extends Exception
{
    public InvalidProjectException()
    {
        super();
    }
    
    public InvalidProjectException(String msg)
    {
        super(msg);
    }
}
