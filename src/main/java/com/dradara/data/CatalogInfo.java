package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * Represents catalog information of various project objects
 */
public class CatalogInfo {
    // the the name of the board or function or netwok
    private MlsString name;
    // the stn number of the the board or function or network
    private MlsString stnNumber;
    // the description of the the board or function or network
    private MlsString description;

    /**
     * Constructs catalog info with the given parameters
     *
     * @param n      name
     * @param stnNum stn number
     * @param desc   description
     */
    public CatalogInfo(MlsString n, MlsString stnNum, MlsString desc) {
        this.name = n;
        this.stnNumber = stnNum;
        this.description = desc;
    }

    /**
     * Constructs catalog info with the given parameters
     *
     * @param n      name
     * @param stnNum stn number
     */
    public CatalogInfo(MlsString n, MlsString stnNum) {
        // Leaves the description null, which getDescription() reports as an empty string.
        this.name = n;
        this.stnNumber = stnNum;
    }

    /**
     * Returns the name
     *
     * @return name
     */
    public String getName() {
        // Null when no name is set, while getOrigName() gives an empty string in that case.
        String retName = null;

        if (this.name != null) {
            retName = this.name.toString();
        }

        return retName;
    }

    /**
     * Returns the original name
     *
     * @return name
     */
    public String getOrigName() {
        String retString = "";
        if(this.name != null) {
        	retString = this.name.getOrigString();
        }
        
        return retString;
    }

    /**
     * Sets the name
     *
     * @param n name
     */
    public void setName(MlsString n) {
        this.name = n;
    }

    /**
     * Returns the stn number
     *
     * @return stn number
     */
    public String getSTNNumber() {
        // Null when unset; getOrigSTNNumber() gives an empty string instead.
        String retStnNum = null;

        if (this.stnNumber != null) {
            retStnNum = this.stnNumber.toString();
        }

        return retStnNum;
    }

    /**
     * Returns the original stn number
     *
     * @return stn number
     */
    public String getOrigSTNNumber() {
        String retString = "";

        if (this.stnNumber != null) {
            retString = this.stnNumber.getOrigString();
        }

        return retString;
    }
    
    /**
     * Sets the stn number
     *
     * @param stnNum stn number
     */
    public void setSTNNumber(MlsString stnNum) {
        this.stnNumber = stnNum;
    }

    /**
     * Returns the description
     *
     * @return description if there is a description, otherwise empty string
     */
    public String getDescription() {
        String retDescription = "";

        // Guards against both a missing description and a null toString() result.
        if (this.description != null) {
            String temp = this.description.toString();
            if (temp != null) {
                retDescription = temp;
            }
        }

        return retDescription;
    }
    
    /**
     * Returns the original description
     *
     * @return description if there is a description, otherwise empty string
     */
    public String getOrigDescription() {
        String retString = "";

        if (this.description != null) {
            retString = this.description.getOrigString();
        }

        return retString;
    }
    
    /**
     * Sets the description
     *
     * @param desc description
     */
    public void setDescription(MlsString desc) {
        this.description = desc;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        // Visits only this object; catalog info has no children to visit.
        v.visitCatalogInfo(this);
    }
}
