/*
 * Abstract holder for one board's hardware, firmware, parameter, position and application data.
 * Subclasses fill it in their constructors through the protected setHwInfo, setFwInfo and
 * setParamInfo setters, and callers then read it through the getters. Several getters return the
 * placeholder " - " in place of null, while the isXNull and hasX methods tell a real value apart
 * from that placeholder. boardState and boardId start at sentinel values until a subclass
 * overwrites them.
 */
package com.dradara.esra.service.multiswi.data;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class SwiBoardInfo {

    /**
     * Board id kept when no real id is known; SwiTargetBoardInfo passes it explicitly.
     */
    protected static final int NO_BOARD_ID = -1000;

    /**
     * Created eagerly, so addSwiApplication can add without a null check; getApplicationInfoList
     * hands out this same list, so changes callers make to it change this board.
     */
    protected List<SwiApplicationInfo> applicationInfoList = new ArrayList<>();

    protected int nodeNumber;
    protected String name;
    protected String hardwareRevision;
    protected String hardwareArticle;
    protected String serialNumber;

    protected String firmwareType;
    protected String firmwareArticle;
    protected String firmwareVersion;
    protected Date firmwareDate;

    protected ParameterFileServiceDataSet parameterFileServiceDataSet;

    protected PositionInfoDataContainer posInfo;

    /**
     * -1 means no state has been reported, and getBoardStateStr shows it as " - ". In the shown
     * subclasses only SwiTargetBoardInfo assigns a real state.
     */
    protected int boardState = -1;
    protected int boardId = NO_BOARD_ID;

    /**
     * Leaves serialNumber untouched, so it stays null unless the six-argument variant is used;
     * getSerialNumber then returns null rather than " - ".
     */
    protected void setHwInfo(int boardID, int nodeNumber, String name, String hwRevision, String hwArticle) {
        this.boardId = boardID;
        this.nodeNumber = nodeNumber;
        this.name = name;
        this.hardwareRevision = hwRevision;
        this.hardwareArticle = hwArticle;
    }

    protected void setHwInfo(int boardID, int nodeNumber, String name, String hwRevision, String hwArticle, String serNo) {
        this.boardId = boardID;
        this.nodeNumber = nodeNumber;
        this.name = name;
        this.hardwareRevision = hwRevision;
        this.hardwareArticle = hwArticle;
        this.serialNumber = serNo;
    }

    /**
     * Any argument may be null: getFirmwareType and getFirmwareVersion turn null into " - ", but
     * getFirmwareArticle and getFirmwareDate return it as is.
     */
    protected void setFwInfo(String fwType, String fwArticle, String fwVersion, Date fwDate) {
        this.firmwareType = fwType;
        this.firmwareArticle = fwArticle;
        this.firmwareVersion = fwVersion;
        this.firmwareDate = fwDate;
    }

    protected void setParamInfo(ParameterFileServiceDataSet parameterFileServiceDataSet) {
        this.parameterFileServiceDataSet = parameterFileServiceDataSet;
    }

    /**
     * True once at least one application has been added; the list is non-null unless a subclass
     * reassigns the protected field.
     */
    public boolean hasApplication() {
        return applicationInfoList != null && applicationInfoList.size() > 0;
    }

    public List<SwiApplicationInfo> getApplicationInfoList() {
        return applicationInfoList;
    }

    /**
     * ArrayList.add always returns true and accepts null and duplicate entries, so the result
     * carries no information.
     */
    public boolean addSwiApplication(SwiApplicationInfo swiApplication) {
        return applicationInfoList.add(swiApplication);
    }

    public String getFirmwareArticle() {
        return firmwareArticle;
    }

    public Date getFirmwareDate() {
        return firmwareDate;
    }

    public String getFirmwareType() {
        return firmwareType == null ? " - " : firmwareType;
    }

    /**
     * Needed because getFirmwareType never returns null, so its " - " cannot show whether the
     * value was missing.
     */
    public boolean isFirmwareTypeNull() {
        return firmwareType == null;
    }

    public String getFirmwareVersion() {
        return firmwareVersion == null ? " - " : firmwareVersion;
    }

    public boolean isFirmwareVersionNull() {
        return firmwareVersion == null;
    }

    public String getHardwareArticle() {
        return hardwareArticle == null ? " - " : hardwareArticle;
    }

    /**
     * Treats null, empty and the " - " placeholder as absent. SwiTargetBoardInfo stores " - " when
     * the BCU gives no article, so that check makes such boards report false. hasHardwareRevision,
     * by contrast, rejects only null and empty.
     */
    public boolean hasHardwareArticle() {
        String hwCheck = hardwareArticle;
        return hwCheck != null && !hwCheck.isEmpty() && !" - ".equals(hwCheck);
    }

    public String getHardwareRevision() {
        return hardwareRevision == null ? " - " : hardwareRevision;
    }

    public boolean hasHardwareRevision() {
        String hwCheck = hardwareRevision;
        return hwCheck != null && !hwCheck.isEmpty();
    }

    public int getBoardId() {
        return boardId;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public PositionInfoDataContainer getPosInfo() {
        return posInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBoardState() {
        return boardState;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Maps the numeric state to a label from the service resource bundle. -1 gives the unlocalized
     * " - ", and any value outside -1 to 5 gives "Unknown". State 3 also depends on nodeNumber, so
     * for example state 3 on node 0 reads "Terminal", on node 2 "Config_Prepared".
     */
    public String getBoardStateStr() {

        switch (boardState) {

            case -1:
                return " - ";
            case 0:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Normal");

            case 1:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Test");

            case 2:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Download");

            case 3:
                // Node 0 is shown as terminal instead of a prepared configuration
                if (nodeNumber == 0) {
                    return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Terminal");
                } else {
                    return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Config_Prepared");
                }

            case 4:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Critical");

            case 5:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Limited");

            default:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Unknown");
        }
    }

    /**
     * Returns saved parameter configuration from target.
     *
     * @return Returns ParameterFileServiceDataSet that contains the saved configuration.
     */
    public ParameterFileServiceDataSet getParameterFileServiceDataSet() {
        return parameterFileServiceDataSet;
    }

    /**
     * Returns "" for a negative node number; otherwise the name, a dash and the node number, e.g.
     * name "BCU" and node 3 give "BCU-3". A null name gives "?3" with no dash, and an empty name
     * gives just "3".
     */
    @Override
    public String toString() {
        String boardName = "";
        if (this.nodeNumber >= 0) {
            if(name == null) {
                boardName = "?";
            } else if ("".equals(name)) {
                boardName = name;
            } else {
                boardName = name + "-";
            }
            return boardName + this.nodeNumber;
        }
        return boardName;
    }
}
