package com.dradara.measurement.configurationdata;

import java.io.Serializable;
import java.util.Date;

/**
 * POJO for storing the history of the MeasurementConfiguration
 */
public class MeasurementHistoryRecord implements Serializable {

    /**
     * date of the record
     */
    private final Date date;

    /**
     * (sub)version information about the product
     */
    private final String productInfo;

    /**
     * OS information
     */
    private final String osVersion;

    /**
     * information about the license level
     */
    private final String licenseLevel;

    /**
     * a user provided comment
     */
    private final String comment;

    /**
     * Creates a new instance of history record
     *
     * @param date the date of the record
     * @param productInfo the product information
     * @param osVersion information about the os
     * @param licenseLevel information about the license
     * @param comment optional user provided comment
     */
    public MeasurementHistoryRecord(Date date, String productInfo, String osVersion, String licenseLevel, String comment) {
        // All fields are final, but the Date is stored as given and Date is mutable. The comment
        // is optional and may be null.
        this.date = date;
        this.productInfo = productInfo;
        this.osVersion = osVersion;
        this.licenseLevel = licenseLevel;
        this.comment = comment;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        // Returns the same Date object, so a caller changing it changes the record.
        return date;
    }

    /**
     * @return the product info
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * @return the os information
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @return the licenseLevel
     */
    public String getLicenseLevel() {
        return licenseLevel;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

}
