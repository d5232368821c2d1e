package com.dradara.data;

import java.io.File;
import java.util.List;

/**
 * Filter file read from disk with its channels; the type is FLT unless another type is given.
 */
public class FilterFile {
    
	public enum TYPE {FLT, XFLT, EFLT}; //TODO: Should this be added to xml reading/writing??
	
    private String filterName;
    private long filterFileDate;
    private File file;

    private List<FilterFileChannel> channels;    
    private String filePath;
    private boolean isInPRZ=false;
	private TYPE type;
	
	//Indicates that signal has address size mismatch. 
	private boolean addressSizeMismatch = false;
    
    public FilterFile(TYPE type) {
    	this.type = type;
    }

    public FilterFile(){
    	this.type = TYPE.FLT;
    }

    /**
     * Only this object is visited; its channels are not passed to the visitor here.
     */
    public void accept(Visitor v){
        v.visitFilterFile(this);
    }
   
    public  boolean isInPRZ() {
		return isInPRZ;
	}

	public  void setIsInPRZ(boolean isInPRZ) {
		this.isInPRZ = isInPRZ;
	}

    /**
     * @return the type
     */
    public TYPE getType() {
    	return type;
    }

	public void setType(TYPE type) {
		this.type = type;
	}

	/**
     * @return the filterName
     */
    public String getFilterName() {
        return filterName;
    }

    /**
     * @param filterName the filterName to set
     */
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * @return the filterFileDate
     */
    public long getFilterFileDate() {
        return filterFileDate;
    }

    /**
     * @param filterFileDate the filterFileDate to set
     */
    public void setFilterFileDate(long filterFileDate) {
        this.filterFileDate = filterFileDate;
    }

    /**
     * @return the channels
     */
    public List<FilterFileChannel> getChannels() {
        // Returns the stored list itself, so a caller's changes to it change this filter file.
        return channels;
    }

    /**
     * @param channels the channels to set
     */
    public void setChannels(List<FilterFileChannel> channels) {
        this.channels = channels;
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * @param file the file to set
     */
    public void setFile(File file) {
        // Keeps filePath in step with the file. A null file leaves the previous path in place.
        this.file = file;
        if(file!=null) {
            this.filePath = file.getPath();        
        }
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        // Changes only the path; the File object stays as it was.
        this.filePath = filePath;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString(){
        String text = "FilterFile{" + 
                "filterName=" + filterName + ", " + 
                "filterFileDate=" + filterFileDate + ", " + 
                "file=" + file + ", " + 
                "channels=" + channels + ", " + 
                "filePath=" + filePath + ", " + 
                "isInPRZ=" + isInPRZ + ", " +                 
                "type=" + type + 
        '}';
        // Each channel is listed again on its own line after the summary.
        if(channels!=null) {
            for(FilterFileChannel channel:channels){
                text += "\n"+channel.toString();
            }
        }
        return text;
    }

	/**
	 * @return the addressSizeMismatch
	 */
	public boolean isAddressSizeMismatch() {
		return addressSizeMismatch;
	}

	/**
	 * @param addressSizeMismatch the addressSizeMismatch to set
	 */
	public void setAddressSizeMismatch(boolean addressSizeMismatch) {
		this.addressSizeMismatch = addressSizeMismatch;
	}

}
