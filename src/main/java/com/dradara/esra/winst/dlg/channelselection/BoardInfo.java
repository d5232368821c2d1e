package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.EdlgFeature;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.util.DateConverter;

import java.io.Serializable;
import java.util.Date;

/**
 * BoardInfo holds several information about a DLG board.<br>
 * It can be created either from single values or from a <code>Board</code> object.
 * Only the latter may include the STN number of the hardware of the board.
 */
public class BoardInfo implements Serializable
{

    /**
     * Node number.
     */
    private int node;
    /**
     * Address mode of this board.
     */
    private int addressMode;
    /**
     * Sample time for this board.
     */
    private int sTimeBRD = SampleTimes.SAMPLE_200MS.getSampleTime();
    /**
     * Name of the board.
     */
    private String name = null;
    /**
     * Application name of this board.
     */
    private String appName = null;
    /**
     * Article (STN) number of the application.
     */
    private String appArticle = null;
    /**
     * Version number of the application.
     */
    private String appVersion = null;
    /**
     * Date of the application.
     */
    private Date appDate = null;
    /**
     * Article (STN) number of the hardware board (if available).
     */
    private String boardArticle = null;
    /**
     * BSW generation of the application.
     */
    private BSWGeneration bswGeneration = BSWGeneration.UNKNOWN;
    /**
     * EDLG support of the board. 
     */
    private boolean edlgEnabled;

    
    /**
     * Construct a board info class from single values.
     * This constructor simply takes values and fills it into the member vars.
     * @param node int
     * @param addressMode int
     * @param name String
     * @param appName String
     * @param appVersion String
     * @param appDate String
     * @param appStn String
     * @param bswGeneration BSWGeneration
     * @param boardArticle String
     * @param edlgEnabled boolean
     */
    public BoardInfo(int node, int addressMode, String name, String appName, String appVersion, String appDate, String appStn,
            BSWGeneration bswGeneration, String boardArticle, boolean edlgEnabled)
    {
        // Reuses the string constructor, which parses appDate. The fields that constructor leaves
        // unset are filled here.
        this(node, name, appName, appStn, appVersion, appDate);
        this.addressMode = addressMode;
        this.appArticle = appStn;
        this.bswGeneration = bswGeneration;
        this.boardArticle = boardArticle;
        this.edlgEnabled = edlgEnabled;
    }

    /**
     * Construct a board info class from string values.
     * This constructor simply takes values and fills it into the member vars.
     * @param node int
     * @param name String
     * @param applicationName String
     * @param appStn String
     * @param appVersion String
     * @param appDate String
     */
    public BoardInfo(int node, String name, String applicationName, String appStn,
            String appVersion, String appDate)
    {
        this.node = node;
        this.name = name;
        this.appName = applicationName;
        this.appArticle = appStn;
        this.appVersion = appVersion;
        // The date text is parsed with DateConverter.swiString2Date rather than stored as text.
        this.appDate = DateConverter.swiString2Date(appDate);
    }

    /**
     * Construct a boardinfo class from an <code>Board</code> object.
     * @param board Board
     */
    public BoardInfo(Board board)
    {
        // From a Board, each application field stays null unless every object on its lookup chain
        // is present.
        this.node = board.getNodeNumber();
        this.name = board.getName();
        this.addressMode = board.getAddressSizeInBits();
        this.boardArticle = board.getSTNNumber();

        if (board.getBSWConfig() != null)
        {
            if (board.getBSWConfig().getApplicationFeature() != null)
            {
                ApplicationFeature af = board.getBSWConfig().getApplicationFeature();
                this.appName = af.getApplicationName();
                if (af.getCatalogInfo() != null)
                {
                    this.appArticle = af.getCatalogInfo().getSTNNumber();
                }
                if (af.getVersion() != null)
                {
                    this.appVersion = af.getVersion().getVersionNumber();
                    if (af.getVersion().getDate() != null)
                    {
                        this.appDate = af.getVersion().getDate();
                    }
                }
            }
            // Overwrites the UNKNOWN default whenever a BSW config exists; without one the
            // generation stays UNKNOWN.
            this.bswGeneration = board.getBSWConfig().getGeneration();
            // EDLG counts as enabled only when the feature exists and isOwnBoard() holds.
            // Otherwise edlgEnabled keeps its default of false.
            EdlgFeature edlgFeature = (EdlgFeature) board.getBSWConfig().getFeature("EdlgFeature");
            if (edlgFeature != null && edlgFeature.isOwnBoard())
            {
                this.edlgEnabled = true;
            }
        }

        if (board.getSTNNumber() != null && board.getSTNNumber().length() > 0) // Overwrite article nbr
        {
            this.boardArticle = board.getSTNNumber(); // ...if it is available.
        }
    }

    /**
     * Get bswGeneration for this board (of application).
     * @return BSWGeneration
     */
    public BSWGeneration getBswGeneration()
    {
        return bswGeneration;
    }

    /**
     * Set bswGeneration for this board (of application).
     * @param bswGeneration BSWGeneration
     */
    public void setBswGeneration(BSWGeneration bswGeneration)
    {
        this.bswGeneration = bswGeneration;
    }

    /**
     * Get address mode (in bits) for this board application.
     * @return int
     */
    public int getAddressMode()
    {
        return addressMode;
    }

    /**
     * Set address mode (in bits) for this board application.
     * @param addressMode int
     */
    public void setAddressMode(int addressMode)
    {
        this.addressMode = addressMode;
    }

    /**
     * Get article (STN) number of this application.
     * @return String
     */
    public String getAppArticle()
    {
        return appArticle;
    }

    /**
     * Get name of this board application.
     * @return String
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * Get version text of this board application.
     * @return String
     */
    public String getAppVersion()
    {
        return appVersion;
    }

    /**
     * Set version text of this board application.
     * @param appVersion String
     */
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    /**
     * Set date of this board application.
     * @param appDate Date
     */
    public void setAppDate(Date appDate)
    {
        this.appDate = appDate;
    }

    /**
     * Get node number of this board.
     * @return int
     */
    public int getNode()
    {
        return node;
    }

    /**
     * Set node number of this board.
     * @param nodeNumber int
     */
    public void setNode(int nodeNumber)
    {
        this.node = nodeNumber;
    }

    /**
     * Get default sample time of this board.
     * @return int
     */
    public int getSampleTime()
    {
        // Always the 200 ms default from SampleTimes; no constructor or setter here changes it.
        return sTimeBRD;
    }

    /**
     * Get date of this board application.
     * @return Date
     */
    public Date getAppDate()
    {
        return appDate;
    }

    /**
     * Get name of this board.
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get article number of this board.
     * @return String
     */
    public String getBoardArticle()
    {
        return boardArticle;
    }

    /**
     * Get text representation of this board.
     * @return String
     */
    @Override
    public String toString()
    {
        // Example: name "B1", node 3, application "App" gives "B1-3 (App)". A missing application
        // name prints as "null".
        return getName() + "-" + getNode() + " (" + getAppName() + ")";
    }

    public void setBoardArticle(String boardArticle)
    {
        this.boardArticle = boardArticle;
    }

    /**
     * check whether the board is running with EDLG.
     * @return boolean
     */
    public boolean isEdlgEnabled()
    {
        return this.edlgEnabled;
    }

    public void setEdlgEnabled(boolean edlgEnabled)
    {
        this.edlgEnabled = edlgEnabled;
    }

    private boolean sameText(String first, String second)
    {
        // Null and the empty string count as the same text, so "" matches null but " " does not.
        if (first == null || "".equals(first))
        {
            return (second == null || "".equals(second));
        }
        return first.equals(second);
    }

    /**
     * check two boardinfo objects.
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj)
    {
        // Requires exactly the same class, so an instance of a subclass never equals a plain
        // BoardInfo.
        if (obj == null || !obj.getClass().equals(this.getClass()))
        {
            return false;
        }

        BoardInfo other = (BoardInfo) obj;

        // boardArticle, edlgEnabled and the sample time are not compared. Two infos that differ
        // only there are equal.
        return sameText(name, other.getName()) &&
                sameText(appName, other.getAppName()) &&
                sameText(appArticle, other.getAppArticle()) &&
                sameText(appVersion, other.getAppVersion()) &&
                (appDate == null ? other.getAppDate() == null : appDate.equals(other.getAppDate())) &&
                addressMode == other.getAddressMode() &&
                node == other.getNode() &&
                bswGeneration == other.getBswGeneration();
    }

    private int textHash(String text)
    {
        // Null and the empty string both give 0, matching sameText.
        return (text == null) ? 0 : text.hashCode();
    }

    /**
     * hash code consistent with equals.
     * @return int
     */
    @Override
    public int hashCode()
    {
        int result = node;
        result = 31 * result + addressMode;
        result = 31 * result + textHash(name);
        result = 31 * result + textHash(appName);
        result = 31 * result + textHash(appArticle);
        result = 31 * result + textHash(appVersion);
        result = 31 * result + (appDate == null ? 0 : appDate.hashCode());
        result = 31 * result + (bswGeneration == null ? 0 : bswGeneration.hashCode());
        return result;
    }
}
