package com.dradara.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * StateFormat is a class to transform a number from an embedded
 * system to a string.
 *
 */
public class StateFormat extends DisplayFormat
{
    /** a hashMap that stores transformations from numbers to Strings */
    private HashMap states = new HashMap();

    /** This constructor creates an object from the class StateFormat.
    * States (name and value) are added differently.
    */
    public StateFormat()
    {
    }

    /**
     * Converts a value to a String.
     * @param value the value to convert.
     * @return the String .
     */
    public String getText(long value)
    {
        // A value with no state returns null.
        return (String) states.get(new Long(value));
    }

    /**
     * Converts a state name to a value.
     * @param text the state name.
     * @return the value, or null if not found.
     */
    public Long getValue(String text)
    {
        // Linear scan; if the same text is stored under several values, which value is returned
        // depends on HashMap iteration order.
        Iterator it = states.keySet().iterator();
        while (it.hasNext())
        {
            Long key = (Long) it.next();
            if (((String) states.get(key)).equals(text))
            {
                return key;
            }
        }

        // No state has this text.
        return null;
    }

    /**
     * @return values.
     */
    public Set getValues()
    {
        // This is the map's live, unordered key set, so removing from it also removes states.
        return states.keySet();
    }

    /**
     * Adds a new state to the format.
     * If a state with this number (value) already exists in the format,
     * it will be overwritten.
     *
     * @param value the value of this state in decimal
     * @param text the human readable representation of this state in a tool
     */
    public void addState(long value, String text)
    {
        // The same value replaces its text, but the same text may be stored under several values.
        states.put(new Long(value), text);
    }

    /**
     * Removes a state from the format.
     *
     * @param value the value of this state in decimal
     */
    public void removeState(long value)
    {
        // Removing a value that is absent changes nothing.
        states.remove(new Long(value));
    }

    /**
     * Print the format to the Visitor.
     * @see com.dradara.data.Container#accept
     * @param v Visitor
     */
    public void accept(Visitor v)
    {
        v.visitStateFormat(this);
    }
}
