package com.dradara.esra.service.multiswi.data;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.ApplicationFile;
import com.dradara.esra.service.ste.BCUInfo;

import java.util.Date;

/**
 * Info about the Software Install applications. The new and the old application.
 * <p>
 * This class is at the same time used for the new and the old application
 * </p>
 *
 */
public class SwiApplicationInfo {

    /**
     * The application states
     *
     */
    public enum STATES {
        UNKNOWN, DIFFERENT_APPLICATION, NEWER_APPLICATION, OLDER_APPLICATION, MISSING_APPLICATION, OK
    }

    private Date creationDate;

    private String description;
    private String name;

    private String stn;

    /** The application version as provided by the ApplicationFeature or BCUInfo **/
    private String version;

    /** Only set if the ApplicationFeature is provided **/
    protected ApplicationFeature applicationFeature;

    /** The state of the application, i.e. the validation status **/
    private STATES state = STATES.UNKNOWN;

    /**
     * Arguments are stored as given without null checks, so the getters may return null.
     */
    public SwiApplicationInfo(Date creationDate, String description, String name, String stn, String version) {
        this.creationDate = creationDate;
        this.description = description;
        this.name = name;
        this.stn = stn;
        this.version = version;
    }

    /**
     * Built from BCU info: the description is empty and no ApplicationFeature is kept, so
     * getAppFileType returns Unknown.
     */
    public SwiApplicationInfo(BCUInfo bcuInfo) {
        this(bcuInfo.getApplicationDate(),
            "",
            bcuInfo.getApplicationName(),
            bcuInfo.getApplicationSTN(),
            bcuInfo.getApplicationVersion());
    }

    /**
     * Only this constructor keeps the feature, which getAppFileType needs.
     */
    public SwiApplicationInfo(ApplicationFeature applicationFeature) {
        this(applicationFeature.getDate(),
            applicationFeature.getDescription(),
            applicationFeature.getApplicationName(),
            applicationFeature.getCatalogInfo().getSTNNumber(),
            applicationFeature.getVersionNumber());

        this.applicationFeature = applicationFeature;
    }

    /** Gets the creationDate attribute of the SwiApplicationInfo object **/
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * UNKNOWN until setState is called.
     */
    public STATES getState() {
        return state;
    }

    public void setState(STATES state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getStn() {
        return stn;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns Unknown when there is no feature or the feature has no application file.
     */
    public ApplicationFile.AppFileType getAppFileType() {
        if (applicationFeature != null && applicationFeature.getApplicationFile() != null)
            return applicationFeature.getApplicationFile().getType();
        else
            return ApplicationFile.AppFileType.Unknown;
    }

}
