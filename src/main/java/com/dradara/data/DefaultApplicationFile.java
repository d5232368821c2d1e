package com.dradara.data;

import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.util.Vector;

/**
 * Keeps the file's raw bytes without parsing them, so its type is always Unknown and it has no
 * application lines.
 */
public class DefaultApplicationFile extends AbstractApplicationFile
{
    /**
     * Null until readApplicationFile builds it from the file's buffer.
     */
    protected KBByteArray content;
    
    /**
     * Stays 0 until readApplicationFile has run.
     */
    protected int size = 0;
    
    protected String filePath;
    
    protected String fileName;
    
    /**
     * This class never assigns it.
     */
    protected String description;
    
    public DefaultApplicationFile()
    {
        super();
    }
    
    /*gives static type of the application*/
    @Override
    public Type getApplicationType()
    {
        return Type.Unknown;
    }
    
    @Override
    public Vector<String> getAppLines() throws IOException
    {
        // A new empty vector on every call, so callers may modify it freely.
        return new Vector<String>(); 
    }
    
    @Override
    public KBByteArray getContent()
    {
        return this.content;
    }
    
    @Override
    public int getSize()
    {
        return size;
    }
    
    /**
     * fills the members from the given application file
     * @param file the application file
     * @throws IOException 
     */
    @Override
    public void readApplicationFile (final VirtualFile file, final boolean check) throws IOException
    {
        /*Gets the name*/
        this.fileName = file.getName();
        
        /*Gets the path*/
        this.filePath = file.getPath();
        
        /*Reads the application*/
        this.content = new KBByteArray (4096, file.getBuff());
        
        /*Takes size*/
        this.size = (int) content.getSize();
    }
}
