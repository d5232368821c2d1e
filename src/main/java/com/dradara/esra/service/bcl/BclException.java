/*
 * Checked exception with only a message, raised by BclService when a node replies with a non-zero
 * status.
 */
package com.dradara.esra.service.bcl;

public class BclException extends Exception
{
    public BclException(String message)
    {
        super(message);
    }
}
