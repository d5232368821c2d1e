/*
 * Builds board info from BCUInfo read from a target. It copies hardware, serial number, firmware,
 * state, position and parameter data, and adds one application entry when the BCU reports an
 * application name. The board id stays NO_BOARD_ID.
 */
package com.dradara.esra.service.multiswi.data;

import com.dradara.esra.service.ste.BCUInfo;

public class SwiTargetBoardInfo extends SwiBoardInfo {

    protected BCUInfo bcuInfo;

    public SwiTargetBoardInfo(BCUInfo bcuInfo) {
        this.bcuInfo = bcuInfo;

        // First add everything from BCU info
        String boardName = bcuInfo.getHardwareName();
        String boardSTN = bcuInfo.getHardwareArticle();
        // A missing article becomes " - ", which hasHardwareArticle treats as absent.
        if (boardSTN == null) {
            boardSTN = " - ";
        }

        boardState = bcuInfo.getState();

        setHwInfo(NO_BOARD_ID, bcuInfo.getNodeNumber(), boardName, bcuInfo.getHardwareRevision(), boardSTN, bcuInfo.getSerialNumber());
        setFwInfo(bcuInfo.getFirmwareType(), bcuInfo.getFirmwareSTN(), bcuInfo.getFirmwareVersion(), bcuInfo.getFirmwareDate());

        if (bcuInfo.getParameterFileServiceDataSet() != null) {
            setParamInfo(bcuInfo.getParameterFileServiceDataSet());
        }

        posInfo = bcuInfo.getPosInfo();

        // Check for application info and add it
        if (bcuInfo.getApplicationName() != null & !"".equals(bcuInfo.getApplicationName())) {
            addSwiApplication(new SwiApplicationInfo(bcuInfo));
        }

    }

    public BCUInfo getBcuInfo() {
        return bcuInfo;
    }

}
