/*
 * Checked exception for Outlook mail operations, built from either a message or a cause.
 */
package com.dradara.util.platforms.windows.outlook2002;

public class OutLookException extends Exception
{
    public OutLookException(String msg)
    {
        super(msg);    
    }
    
    public OutLookException(Throwable throwable)
    {
        super(throwable);
    }
}
