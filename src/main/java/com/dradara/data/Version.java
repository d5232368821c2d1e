package com.dradara.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Version information: a version number and a date.
 */
public class Version implements Serializable {
    
    /**
     * Both fields may be null, and toString then prints null for them.
     */
    private String number;
    private Date   date;

    /**
     * Construct a new Version.
     * @param number the version number.
     * @param date the version date.
     */
    public Version(String number, Date date) {
        this.number=number;
        // The Date is kept as passed, not copied, so later changes by the caller show up here.
        this.date=date;
    }

    /**
     * Returns the version number.
     * @return the version number.
     */
    public String getVersionNumber() {
        return number;
    }

    /**
     * Sets the version number.
     * @param aNumber the version number to set.
     */
    public void setVersionNumber(String aNumber) {
        number=aNumber;
    }

    /**
     * Returns the version date.
     * @return the version date.
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the version date.
     * @param aDate the version date to set.
     */
    public void setDate(Date aDate) {
        date=aDate;
    }

    /**
     * Accepts a visitor object.
     *
     * @param v The visitor object.
     */
    public void accept(Visitor v) {
        // Only visitVersion is called here. visitInitialFwVersion and visitDataSetVersion also
        // take a Version but are not reached through this method.
        v.visitVersion(this);
    }

    public String toString() {
        return "Version{" +
                "number=" + number +
                ", date=" + date +
                '}';
    }
}
