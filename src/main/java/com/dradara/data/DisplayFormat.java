package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * Represents a display format
 */
public abstract class DisplayFormat {
    // The description of the display format
    protected MlsString description;

    public DisplayFormat() {
    	description = null;
    }
    
    /**
     * Accepts a visitor.
     *
     * @param v visitor to be accepted
     */
    public abstract void accept(Visitor v);


    /**
     * Returns the description
     *
     * @return the description
     */
    public String getDescription() {
    	// Returns the original string, or an empty string when there is none.
    	if(description != null && description.getOrigString() != null) {
    		return description.getOrigString();
    	} else {
    		return "";
    	}
    }
    
    public String getDescriptionForDisplay() {
    	// Prefers toString() and falls back to getDescription(), so the result is never null.
    	if(description != null && description.toString() != null) {
    		return description.toString();
    	} else {
    		return getDescription();
    	}
    }
    /**
     * Sets the description
     *
     * @param d description
     */
    public void setDescription(MlsString d) {
        this.description = d;
    }
}
