/*
 * Builds board info from a project Board: the catalog STN number becomes the hardware article, and
 * the initial level becomes the hardware revision. An ApplicationFeature in the BSW configuration
 * becomes one application entry. Firmware, state, serial number and position are never set, so
 * they keep the base defaults.
 */
package com.dradara.esra.service.multiswi.data;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;

import java.util.Locale;

public class SwiProjectBoardInfo extends SwiBoardInfo {

    protected Board board;

    public SwiProjectBoardInfo(Board board) {
        this.board = board;

        // Prefix the STN number with "STN " unless it already contains it
        String boardStn = "";
        // A null or blank STN leaves the article "". The check is case-insensitive, so "123"
        // becomes "STN 123" while "stn123" is kept unchanged.
        if (board.getCatalogInfo().getSTNNumber() != null && board.getCatalogInfo().getSTNNumber().trim().length() > 0) {
            if (board.getCatalogInfo().getSTNNumber().toUpperCase(Locale.ENGLISH).indexOf("STN") >= 0) {
                boardStn = board.getCatalogInfo().getSTNNumber();
            } else {
                boardStn = "STN " + board.getCatalogInfo().getSTNNumber();
            }
        }

        setHwInfo(board.getBoardID(), board.getNodeNumber(), board.getName(), board.getInitialLevel(), boardStn);

        if (board.hasBSWConfig()) {

            ApplicationFeature af = (ApplicationFeature) board.getBSWConfig().getFeature("ApplicationFeature");
            if (af != null) {
                SwiApplicationInfo ai = new SwiApplicationInfo(af);
                // The entry is added before its state is set, so a feature without application
                // content is still listed, just marked MISSING_APPLICATION.
                addSwiApplication(ai);
                if (af.getApplicationFile() == null || af.getApplicationFile().getContent() == null || af.getApplicationFile().getContent().isEmpty()) {
                    ai.setState(SwiApplicationInfo.STATES.MISSING_APPLICATION);
                } else {
                    ai.setState(SwiApplicationInfo.STATES.OK);
                }
            }

        }

    }

    public Board getBoard() {
        return board;
    }

}
