/*
 * Receives unit information for board nodes: state, firmware, application, position, parameter
 * data set, manufacture data and slot code, plus DcuV3Info, which carries no node.
 * finishUnitInformation closes one node and clearUI resets the view. The CONC_ constants are
 * single-bit flags meant to be ORed into one int. For example, CONC_APP_VER | CONC_BSW_VER gives
 * 0x0088.
 */
package com.dradara.esra.service.unitinfo;

import com.dradara.data.BoardState;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;
import com.dradara.esra.service.unitinfo.data.FirmwareState;

import java.util.List;

public interface IUnitInformationView {

    /**
     * Zero means no flag is set.
     */
    public static final int CONC_OK = 0x0000;
    public static final int CONC_NODE = 0x0001;
    public static final int CONC_APP_NAME = 0x0002;
    public static final int CONC_APP_STN = 0x0004;
    public static final int CONC_APP_VER = 0x0008;
    public static final int CONC_APP_DATE = 0x0010;
    public static final int CONC_BSW_NAME = 0x0020;
    public static final int CONC_BSW_STN = 0x0040;
    public static final int CONC_BSW_VER = 0x0080;
    public static final int CONC_BSW_DATE = 0x0100;
    public static final int CONC_DWLD = 0x0200;
    public static final int CONC_APP_OLDER = 0x0400;
    public static final int CONC_APP_NEWER = 0x0800;
    public static final int CONC_INCONSISTENT_TARGET = 0x1000;
    /**
     * Uses bit 28, above every low flag, so it never collides with them.
     */
    public static final int CONC_NOTAVAILABLE = 0x10000000;
    /**
     * Sets bits 0 to 27, so it tests positive for every other flag except CONC_NOTAVAILABLE.
     */
    public static final int CONC_UNKNOWN = 0x0FFFFFFF;

    public void addUnitInformation(int nodeNumber, BoardState boardState);

    public void addUnitInformation(int nodeNumber, FirmwareState firmwareState);

    public void addUnitInformation(int nodeNumber, ApplicationState applicationState);

    public void addUnitInformation(int nodeNumber, PositionInfoDataContainer positionInfoData);

    public void addUnitInformation(DcuV3Info dcuV3Info);

    public void addUnitInformation(int nodeNumber, ParameterFileServiceDataSet dataSetIDInfo);
    
    public void addUnitInformation(int nodeNumber, List<ManufactureData> manufactData);

    public void addSlotCode(short nodeNumber, Short value);
    
    public void finishUnitInformation(int nodeNumber);

    public void clearUI();

}
