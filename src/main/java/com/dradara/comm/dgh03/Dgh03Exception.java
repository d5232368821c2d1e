package com.dradara.comm.dgh03;

/**
 * Checked error raised by the native calls of Dgh03Native.
 */
public class Dgh03Exception extends Exception {
    /**
     * Default Constructor
     */
    public Dgh03Exception()
    {
        super();
    }

    /**
     * Constructor
     * @param msg the message
     */
    public Dgh03Exception( String msg )
    {
        super( msg );
    }
}
