package com.dradara.esra.winst.positioninfo;

import com.dradara.data.Data;
import com.dradara.data.PositionInfoDataContainer;

/**
 * The position information read from a board, as recorded with the unit information.
 */
public class DataWithPositionInfo extends Data {

    private final int node;
    private final PositionInfoDataContainer positionInfo;

    public DataWithPositionInfo(int node, PositionInfoDataContainer positionInfo) {
        this.node = node;
        this.positionInfo = positionInfo;
    }

    public int getNode() {
        return node;
    }

    public PositionInfoDataContainer getPositionInfo() {
        return positionInfo;
    }
}
