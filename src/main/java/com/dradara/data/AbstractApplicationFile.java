package com.dradara.data;

import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.util.Vector;

/**
 * Base for application file types. readApplicationFile fills the object, and the getters then
 * report on what it read.
 */
public abstract class AbstractApplicationFile
{
    /**
     * Kind of memory content a file holds, as returned by getApplicationType.
     */
    public enum Type
    {
        HexFile,
        Binary_S_Record,
        Kcf,
        Dcu_Kcf,
        BCL15A,
        /**
         * The type DefaultApplicationFile always reports.
         */
        Unknown
    }
    
    /**
     * reads the application file and fills the members properly
     * @param file the application file
     * @throws IOException 
     */
    public abstract void readApplicationFile (final VirtualFile file, final boolean check) throws IOException;    
    
    /**
     * returns the type of memory content
     * @return the application type.
     */
    public abstract Type getApplicationType();
    
    /**
     * returns the buffer which refers to the full application file
     * @return the application buffer
     */
    public abstract KBByteArray getContent();
    
    /**
     * returns the content size
     * @return the length of the content
     */
    public abstract int getSize();
    
    /**
     * gives back the application lines of the file
     * @return data, the lines of the application 
     * @throws IOException on parse error
     */
    public abstract Vector<String> getAppLines()throws IOException;   
}
