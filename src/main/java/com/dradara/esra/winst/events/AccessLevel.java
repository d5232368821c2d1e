/*
 * Immutable pair of a display label and an integer code; toString returns only the label.
 */
package com.dradara.esra.winst.events;

public class AccessLevel
{

    private final String label;
    private final int code;


    public AccessLevel(String label, int code)
    {
        this.label = label;
        this.code = code;
    }


    public String getLabel()
    {
        return label;
    }


    public int getCode()
    {
        return code;
    }


    @Override
    public String toString()
    {
        return getLabel();
    }
}
