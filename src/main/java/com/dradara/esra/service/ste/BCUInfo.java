/*
 * Holds one node's identification record: hardware revision and article, firmware and application
 * type, article, version and creation date, and position info. parseData fills these from a
 * fixed-width byte record, reading the fields in order and then handing the rest to
 * StePositionInfoParser; serial number, extension, slot code, hardware name, manufacture and
 * parameter data come only from setters. equals checks hardware, firmware and application data,
 * equalsByApplication only the application part, and equalsByApplicationHCM2 adds position and
 * parameter file data; all match articles through equalSTN and application versions through
 * KcfVersion. compareTo orders records field by field, and getFormattedHistoryDetails renders one
 * HTML table row.
 */
package com.dradara.esra.service.ste;

import com.dradara.data.KcfVersion;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.multiswi.data.SwiBoard;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.project.BoardUtils;
import com.dradara.util.DateConverter;
import com.dradara.util.DecimalToByteArray;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BCUInfo implements Comparable, ISWIHistoryInfo, Serializable {

    private int nodeNumber = 0;
    /**
     * Stays -1 until parseData or setState sets it; parseData reads an unsigned byte, so parsed
     * values lie in 0..255.
     */
    private int state = -1;
    private String hardwareRevision = "";
    private String hardwareArticle = "";
    private String firmwareType = "";
    private String firmwareArticle = "";
    private String firmwareVersion = "";
    private Date firmwareDate = null;
    private String applicationName = "";
    private String applicationArticle = "";
    private String applicationVersion = "";
    private Date applicationDate = null;
    private PositionInfoDataContainer posInfo;
    /**
     * Starts empty and is replaced as a whole by setManufactureDataList; parsing and comparison do
     * not use it.
     */
    private List<ManufactureData> manufactureDataList = new ArrayList<ManufactureData>();
    private ParameterFileServiceDataSet parameterFileServiceDataSet = null;
    private Short slotCode = null;
    private String hardwareName;

    /**
     * Appears only as the second cell of the history row; equals and compareTo ignore it.
     */
    private String extension = "";

    public static int NUM_OF_BCU_INFO = 31;
    /**
     * Byte widths of the fixed fields, in the order parseData reads them; they add up to the 82
     * bytes counted in getRecordSize.
     */
    private static final int NODE_NUMBER_LENGTH = 1;
    private static final int HW_STATE_LENGTH = 1;
    private static final int HW_REVISION_LENGTH = 4;
    private static final int HW_STN_NUMBER_LENGTH = 12;
    private static final int FIRMWARE_TYPE_LENGTH = 8;
    private static final int FIRMWARE_STN_NUMBER_LENGTH = 12;
    private static final int FIRMWARE_VERSION_LENGTH = 4;
    private static final int FIRMWARE_CREATION_DATE_LENGTH = 8;
    private static final int APPL_NAME_LENGTH = 8;
    private static final int APPL_STN_NUMBER_LENGTH = 12;
    private static final int APPL_VERSION_NUMBER_LENGTH = 4;
    private static final int APPL_CREATION_DATE_LENGTH = 8;
    /**
     * Set only through setSerialNumber; parsing, comparison and the history row do not use it.
     */
    private String serialNumber = "";

    public BCUInfo(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    /**
     * For example, any version other than 6 gives 82 + 120 = 202 bytes.
     */
    public static int getRecordSize(int steVersion){
      // 82 bytes of fixed fields followed by the position info block
      return 82 + getPositionInfoDataLength(steVersion);
    }

    public PositionInfoDataContainer getPosInfo() {
        return posInfo;
    }

    /**
     * Version 6 takes its length from PositionInfoDataContainer; any other value, known or not,
     * yields 120.
     */
    public static int getPositionInfoDataLength(int steVersion) {
        if (steVersion == 6) {
            return PositionInfoDataContainer.POSITION_INFO_DATA_LENGTH_V6;
        }
        return 120;
    }

    public void setPosInfo(PositionInfoDataContainer posInfo) {
        this.posInfo = posInfo;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getHardwareArticle() {
        return hardwareArticle;
    }

    /**
     * Articles of 10 or more characters become the first five characters plus "/" and characters 5
     * to 9, with the slash part left out when those five are blank; anything past index 9 is
     * dropped. For example "1234567890" gives "STN 12345/67890" and "12345     " gives "STN
     * 12345". Shorter articles are prefixed unchanged; a null or empty article gives "".
     */
    public String getHardwareSTN() {
  	    String trimHardwareArticle = "";
  	    if(hardwareArticle != null && !"".equals(hardwareArticle)){
	  	      if(hardwareArticle.length()>=10){
	  	        trimHardwareArticle = hardwareArticle.substring(0,5) +
	  	                               (hardwareArticle.substring(5,10).trim().isEmpty()?"":"/"+ hardwareArticle.substring(5,10));
	  	      }else{
	  	          trimHardwareArticle = hardwareArticle;
	  	      }
  	        return "STN " + trimHardwareArticle;
  	    }
  	    return "";
	}


 public short[] getHardwareSTNArray(){
    if(hardwareArticle != null && !"".equals(hardwareArticle)){
        // Uses the platform default charset; each byte is widened to short with its sign, so bytes
        // above 0x7F come out negative.
        byte[] b = hardwareArticle.getBytes();
        short[] s = new short[b.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = b[i];
        }
      return s;
    }
    return new short[0];
  }

    public void setHardwareArticle(String hardwareArticle) {
        this.hardwareArticle = hardwareArticle;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(String firmwareType) {
        this.firmwareType = firmwareType;
    }

    public String getFirmwareArticle() {
        return firmwareArticle;
    }

    public String getFirmwareSTN() {
        if (firmwareArticle != null && !"".equals(firmwareArticle)) {
            return "STN " + firmwareArticle;
        }
        return "";
    }

    public void setFirmwareArticle(String firmwareArticle) {
        this.firmwareArticle = firmwareArticle;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Date getFirmwareDate() {
        return firmwareDate;
    }

    public String getFirmwareDateText() {
        String textRet = "";
        // Null dates and dates at or before the epoch both give "", so equals treats them as the
        // same.
        if ((firmwareDate != null ) && (firmwareDate.getTime() > 0)) {
            textRet = DateConverter.Date2uiDateFormat(firmwareDate);
        }
        return textRet;
    }

    public void setFirmwareDate(Date firmwareDate) {
        this.firmwareDate = firmwareDate;
    }

    /**
     * The pattern expects eight characters as dd.MM.yy, with the two-digit year placed by
     * SimpleDateFormat's century window. Parsing with a ParsePosition returns null instead of
     * throwing, so unparsable text clears the date; a null argument leaves the field unchanged.
     */
    public void setFirmwareDate(String firmwareDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
        if (firmwareDate != null) {
            Date date = dateFormat.parse(firmwareDate, new ParsePosition(0));
            this.firmwareDate = date;
        }
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationArticle() {
        return applicationArticle;
    }

    public String getApplicationSTN() {
        if (applicationArticle != null && !"".equals(applicationArticle)) {
            return "STN " + applicationArticle;
        }
        return "";
    }

    public void setApplicationArticle(String applicationArticle) {
        this.applicationArticle = applicationArticle;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public Date getApplicationDate() {
        return applicationDate;
    }

    public String getApplicationDateText() {
        String textRet = "";
        if ((applicationDate != null ) && (applicationDate.getTime() > 0)) {
            textRet = DateConverter.Date2uiDateFormat(applicationDate);
        }
        return textRet;
    }

    public void setApplicationDate(String applicationDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
        Date date = dateFormat.parse(applicationDate, new ParsePosition(0));
        // Unlike setFirmwareDate(String), a failed parse keeps the previous application date.
        if (date != null) {
            this.applicationDate = date;
        }
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void parseData(byte[] data, int steVersion,HashMap<String, String> esraCatalogMap) throws UnsupportedEncodingException {
        // Offsets into the record: node 0, state 1, revision 2 to 5, hardware article 6 to 17,
        // firmware type 18 to 25, firmware article 26 to 33 plus 4 more up to 37, firmware version
        // 38 to 41, firmware date 42 to 49, application name 50 to 57, application article 58 to
        // 69, application version 70 to 73, application date 74 to 81, position info from 82.
        int pos = 0;

        nodeNumber = DecimalToByteArray.getUByte(data, pos);
        pos += NODE_NUMBER_LENGTH;

        state = DecimalToByteArray.getUByte(data, pos);
        pos += HW_STATE_LENGTH;

        byte[] temp = new byte[HW_REVISION_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        // With four bytes whose last byte is 0, HwRevision reads bytes 0 to 2; otherwise bytes 1
        // to 3. A revision of three NUL characters is stored as "".
        HwRevision revision = new HwRevision(temp, 0);
        setHardwareRevision(revision.isZero() ? "" : revision.toString().trim());
        pos += HW_REVISION_LENGTH;

        temp = new byte[HW_STN_NUMBER_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        // String.trim removes NUL padding as well as spaces, since it strips every character up to
        // U+0020.
        setHardwareArticle(new String(temp).trim());
        pos += HW_STN_NUMBER_LENGTH;

        temp = new byte[FIRMWARE_TYPE_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        setFirmwareType(new String(temp).trim());
        pos += FIRMWARE_TYPE_LENGTH;

        temp = new byte[FIRMWARE_STN_NUMBER_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        setFirmwareArticle(new String(temp).trim());
        pos += FIRMWARE_STN_NUMBER_LENGTH;

        temp = new byte[FIRMWARE_VERSION_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        KcfVersion kcfVersion = new KcfVersion(temp, 0);
        setFirmwareVersion(kcfVersion.toString());
        pos += FIRMWARE_VERSION_LENGTH;

        temp = new byte[FIRMWARE_CREATION_DATE_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        // The eight date bytes go through the dd.MM.yy parser; a record that does not parse leaves
        // firmwareDate null.
        setFirmwareDate(new String(temp));
        pos += FIRMWARE_CREATION_DATE_LENGTH;

        temp = new byte[APPL_NAME_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        // A first byte of 0xFE marks an empty application name; compareTo applies the same rule to
        // names set later.
        if(temp[0] != (byte)0xfe){
            setApplicationName(new String(temp).trim());
        }else{
            setApplicationName("");
        }
        pos += APPL_NAME_LENGTH;

        temp = new byte[APPL_STN_NUMBER_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        setApplicationArticle(new String(temp).trim());
        pos += APPL_STN_NUMBER_LENGTH;

        temp = new byte[APPL_VERSION_NUMBER_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        kcfVersion = new KcfVersion(temp, 0);
        setApplicationVersion(kcfVersion.toString());
        pos += APPL_VERSION_NUMBER_LENGTH;

        temp = new byte[APPL_CREATION_DATE_LENGTH];
        DecimalToByteArray.array_copy2(data, pos, temp);
        setApplicationDate(new String(temp));
        pos += APPL_CREATION_DATE_LENGTH;
        // Here pos is 82, so the position block starts right after the fixed fields and its length
        // depends on steVersion.
        posInfo = StePositionInfoParser.parseData(data, pos,steVersion);
        posInfo.setNodeNumber(nodeNumber);
        // Must run after the hardware article and firmware type are set, because getHardwareSTN
        // and getFirmwareType feed the board name lookup; on a match both version strings are
        // rebuilt from the text parsed above.
        if(BoardUtils.isMPCBoard(BoardUtils.getBoardName(getHardwareSTN(), getFirmwareType(), esraCatalogMap))){
            // MPC boards: reformat the versions as version type 2
            setApplicationVersion(new KcfVersion((byte)2, getApplicationVersion()).toString());
            setFirmwareVersion(new KcfVersion((byte)2, getFirmwareVersion()).toString());

        }
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Compare given object with this. Node number, state, hardware,
     * firmware and application data are considered.
     * @param o other BCUInfo.
     * @return true if given object is a BCUInfo with the same data
     * as this, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if ((o != null) && (o instanceof BCUInfo)) {
            BCUInfo info = (BCUInfo) o;
            // Firmware dates are compared through their display text, so two null dates, or a null
            // and a pre-epoch date, count as equal; hardware and application articles go through
            // equalSTN rather than plain string equality.
            return (getNodeNumber() == info.getNodeNumber())
                    && (getState() == info.getState())
                    && equalSTN(getHardwareArticle(), info.getHardwareArticle())
                    && (getHardwareRevision().equals(info.getHardwareRevision()))
                    && (getFirmwareType().equals(info.getFirmwareType()))
                    && (getFirmwareArticle().equals(info.getFirmwareArticle()))
                    && (getFirmwareVersion().equals(info.getFirmwareVersion()))
                    && (getFirmwareDateText().equals(info.getFirmwareDateText()))
                    && equalsByApplication(info);
        }
        return false;
    }

    /**
     * Matches the application name exactly, the article through equalSTN and the version together
     * with its date through equalsByAppVersion; a null argument gives false.
     */
    public boolean equalsByApplication(BCUInfo info) {
    if (info == null) {
        return false;
    }
    return (getApplicationName().equals(info.getApplicationName()))
           && equalSTN(getApplicationArticle(), info.getApplicationArticle())
           && equalsByAppVersion(info);
    }

    /* equalsByApplication() for HCM-2*/
    public boolean equalsByApplicationHCM2(BCUInfo info) {
        // Gives false unless both records carry parameter file data; both records also need
        // position info, set by parseData or setPosInfo, because its entries are read without a
        // null check.
        if (info == null || info.getParameterFileServiceDataSet() == null || this.getParameterFileServiceDataSet() == null) {
            return false;
        }
        // Each parameter text field must be non-null on this record and equal on the other; the
        // parameter node is compared with ==.
        return (getApplicationName().equals(info.getApplicationName()))
                && equalSTN(getApplicationArticle(), info.getApplicationArticle())
                && equalsByAppVersion(info)
                && getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.SUBSYSTEM_TYPE).equals(info.getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.SUBSYSTEM_TYPE))
                && getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT).equals(info.getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT))
                && getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CAR_TYPE).equals(info.getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CAR_TYPE))
                && getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CONSIST_TYPE).equals(info.getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CONSIST_TYPE))
                && getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.TRAIN_TYPE).equals(info.getPosInfo().getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.TRAIN_TYPE))
                && getParameterFileServiceDataSet().getNode() == info.getParameterFileServiceDataSet().getNode()
                && (getParameterFileServiceDataSet().getName() != null && getParameterFileServiceDataSet().getName().equals(info.getParameterFileServiceDataSet().getName()))
                && (getParameterFileServiceDataSet().getStn() != null && getParameterFileServiceDataSet().getStn().equals(info.getParameterFileServiceDataSet().getStn()))
                && (getParameterFileServiceDataSet().getVersion() != null && getParameterFileServiceDataSet().getVersion().equals(info.getParameterFileServiceDataSet().getVersion()))
                && (getParameterFileServiceDataSet().getCreationDateText() != null && getParameterFileServiceDataSet().getCreationDateText().equals(info.getParameterFileServiceDataSet().getCreationDateText()))
                && (getParameterFileServiceDataSet().getBuildId() != null && getParameterFileServiceDataSet().getBuildId()
                        .equals(info.getParameterFileServiceDataSet().getBuildId()));
    }

    @Override
    public int compareTo(Object o) {
        // Null and non-BCUInfo arguments sort before this record by always returning 1.
        if (o == null || !(o instanceof BCUInfo)) {
            return 1;
        }
        BCUInfo info = (BCUInfo) o;

        // an application name starting with 0xFE counts as empty
        byte[] data = getApplicationName().getBytes();
        // Only this record's name is cleared, and the change persists; the other record's name is
        // compared as stored.
        if (data.length > 0 && data[0] == (byte) 0xfe) {
            setApplicationName("");
        }

        if (getNodeNumber() != info.getNodeNumber()) {
            // For example node 3 against node 5 returns -2; parsed node numbers fit in 0..255, so
            // the subtraction cannot overflow.
            return getNodeNumber() - info.getNodeNumber();
        }
        if (getState() != info.getState()) {
            return getState() - info.getState();
        }
        // Articles, revision, type and version strings are compared as raw text here, not through
        // equalSTN or KcfVersion.
        if (!getHardwareArticle().equals(info.getHardwareArticle())) {
            return getHardwareArticle().compareTo(info.getHardwareArticle());
        }
        if (!getHardwareRevision().equals(info.getHardwareRevision())) {
            return getHardwareRevision().compareTo(info.getHardwareRevision());
        }
        if (!getFirmwareType().equals(info.getFirmwareType())) {
            return getFirmwareType().compareTo(info.getFirmwareType());
        }
        if (!getFirmwareArticle().equals(info.getFirmwareArticle())) {
            return getFirmwareArticle().compareTo(info.getFirmwareArticle());
        }
        if (!getFirmwareVersion().equals(info.getFirmwareVersion())) {
            return getFirmwareVersion().compareTo(info.getFirmwareVersion());
        }
        // A missing date sorts first; two missing dates tie and the application fields decide.
        if (getFirmwareDate() == null || info.getFirmwareDate() == null) {
            if (getFirmwareDate() != info.getFirmwareDate()) {
                return getFirmwareDate() == null ? -1 : 1;
            }
        } else if (!getFirmwareDate().equals(info.getFirmwareDate())) {
            return getFirmwareDate().compareTo(info.getFirmwareDate());
        }

        if (!getApplicationName().equals(info.getApplicationName())) {
            return getApplicationName().compareTo(info.getApplicationName());
        }
        if (!getApplicationArticle().equals(info.getApplicationArticle())) {
            return getApplicationArticle().compareTo(info.getApplicationArticle());
        }
        if (!getApplicationVersion().equals(info.getApplicationVersion())) {
            return getApplicationVersion().compareTo(info.getApplicationVersion());
        }
        if (getApplicationDate() == null || info.getApplicationDate() == null) {
            // Both dates null ties at 0; a single null date sorts first.
            return getApplicationDate() == info.getApplicationDate() ? 0 : (getApplicationDate() == null ? -1 : 1);
        }
        if (!getApplicationDate().equals(info.getApplicationDate())) {
            return getApplicationDate().compareTo(info.getApplicationDate());
        }
        return 0;
    }

    @Override
    public String getFormattedHistoryDetails() {
        // Builds 13 cells in fixed order: node, extension, state, revision, hardware STN, firmware
        // type, STN, version and date text, then application name, STN, version and date text.
        StringBuilder buffer = new StringBuilder();
        buffer.append("<tr>");
        buffer.append("<td nowrap>" + nodeNumber + "</td>");
        buffer.append("<td nowrap>" + getExtension() + "</td>");
        buffer.append("<td nowrap>" + state + "</td>");
        buffer.append("<td nowrap>" + hardwareRevision + "</td>");
        buffer.append("<td nowrap>" + getHardwareSTN() + "</td>");
        buffer.append("<td nowrap>" + firmwareType + "</td>");
        buffer.append("<td nowrap>" + getFirmwareSTN() + "</td>");
        buffer.append("<td nowrap>" + firmwareVersion + "</td>");
        buffer.append("<td nowrap>" + getFirmwareDateText() + "</td>");
        buffer.append("<td nowrap>" + applicationName + "</td>");
        buffer.append("<td nowrap>" + getApplicationSTN() + "</td>");
        buffer.append("<td nowrap>" + applicationVersion + "</td>");
        buffer.append("<td nowrap>" + getApplicationDateText() + "</td>");
        buffer.append("</tr>");

        return buffer.toString();
    }

    public String getExtension() {
        return extension;
    }

    public void setManufactureDataList(List<ManufactureData> manufactData) {
        this.manufactureDataList = manufactData;
    }

    public List<ManufactureData> getManufactureDataList() {
        return this.manufactureDataList;
    }

    public ParameterFileServiceDataSet getParameterFileServiceDataSet() {
        return parameterFileServiceDataSet;
    }

    public void setParameterFileServiceDataSet(ParameterFileServiceDataSet parameterFileServiceDataSet) {
        this.parameterFileServiceDataSet = parameterFileServiceDataSet;
    }

    public void setSlotCode(Short slotCode) {
        this.slotCode = slotCode;
    }

    public Short getSlotCode() {
        return slotCode;
    }

    public String getHardwareName() {
        return hardwareName;
    }

    public void setHardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
    }

    /**
     * Both arguments must be non-null, since their lengths are read first. Articles longer than
     * four characters go to SwiBoard.isStnEquals with the unit article first; otherwise they match
     * only when both are empty, so "1234" and "1234" do not match.
     */
    public boolean equalSTN(String projectHardwareArticle, String unitHardwareArticle) {
        boolean result;
        if (projectHardwareArticle.length() > 4 && unitHardwareArticle.length() > 4) {
            result = SwiBoard.isStnEquals(unitHardwareArticle, projectHardwareArticle);
        } else {
            result = projectHardwareArticle.length() == 0 && unitHardwareArticle.length() == 0;
        }
        return result;
    }

    public boolean equalsByAppVersion(BCUInfo info) {
        // Each side's own hardwareName decides its version type, 2 for an MPC board and 0
        // otherwise, and compareValues also weighs the application dates; a result of 0 means
        // equal.
        return KcfVersion.compareValues(
                new KcfVersion((this.isProjectMPCBoard(this)?(byte)2:(byte)0), getApplicationVersion()), getApplicationDate(),
                new KcfVersion((this.isProjectMPCBoard(info)?(byte)2:(byte)0), info.getApplicationVersion()), info.getApplicationDate()) == 0;
    }

    /**
     * The argument, not this instance, is checked; null gives false.
     */
    private boolean isProjectMPCBoard(BCUInfo info) {
        return (info != null && BoardUtils.isMPCBoard(info.getHardwareName()));
    }
}
