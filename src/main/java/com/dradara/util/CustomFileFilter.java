package com.dradara.util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.filechooser.FileFilter;

/**
 * This class is a file filter extended filter class.
 * The usage of the class is extremely easy:
 * <br />
 * In constructor we may pass in some usable extension names, or we can add new extensions using addExtension() method.
 * That's all if we only want one filter, but if we want to add some new multi extensioner then follow instructions below:
 * <br />
 * <li>call: setDescription(boolean useDescription)
 * <br />. This sets whether we want to show original description above the extension names or not.</li>
 * <li>call: setDescriptionText(String description)
 * <br />. this sets the new description.</li>
 */
public class CustomFileFilter extends FileFilter{
    
    HashMap dataOfExt = new HashMap(); // maps a list of accepted file filters
    String description; // the original description
    boolean useDescription = false; // true shows the original description before the extension list
    
    
    /**
     * Default constructor
     */
    public CustomFileFilter(){
    }
    
    /**
     * This constructor accepts an extension parameter
     * @param ext extension that we want to show
     */
    public CustomFileFilter(final String ext){
       dataOfExt.put(ext, null);
    }
    
    /**
     * This constructor accepts an extension parameter and a description to show
     * @param ext extension that we want to show
     * @param desc description to show above the extensions
     */
    public CustomFileFilter(final String ext, final String desc){
       dataOfExt.put(ext, null);
       setDescription(true);
       setDescriptionText(desc);
    }
    
    /**
     * This method add a new extension to the hashmap.
     * @param ext is the extension that we want to add to the hash
     */
    public void addExtension(final String ext){
        dataOfExt.put(ext, null);
    }
    
    /**
     * This method removes an extension to the hash
     * @param ext is the extension that we want to remove from hash
     */
    public void removeExtension(final String ext){
        dataOfExt.remove(ext);
    }
    
    /**
     * This method sets whether we want to show description or not
     * @param useDescription is relevant whether we want to show the description or not
     */
    public void setDescription(final boolean useDescription){
        this.useDescription = useDescription;
    }
    
    /**
     * This sets the new description text to show.
     * @param desc the new description text
     */
    public void setDescriptionText(final String desc){
        description = desc;
    }
    
    /**
     * This method accepts or rejects a file based on extensions
     * @param f is the file to check
     * @return if the file offered belongs to file types or not
     */
    public boolean accept(final File f)
    {
        boolean ret = true; //gonna accept
        final String ext = f.getName().substring(f.getName().lastIndexOf('.')+1);
        if(!f.isDirectory() && !dataOfExt.containsKey(ext)) {
            ret = false;
        }
        return ret;
    }

    /**
     *This method returns the description of this filter
     * @return description
     */
    public String getDescription()
    {
        final Iterator i = dataOfExt.keySet().iterator();
        String fileDesc = "";
        while (i.hasNext()){
            fileDesc += "*."+i.next();
            if (i.hasNext()) fileDesc += ", ";
        }
        return ((useDescription)?(description + " (" + fileDesc + ")"):fileDesc);
    }
 }
