package com.dradara.esra.winst.fmnl.posinfo;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the position information of a board into the entries saved with a fault management log.
 */
public class PositionInfoCollector {

    private PositionInfoCollector() {
    }

    /**
     * @return the position items by key, in display order; empty without position information
     */
    public static Map<String, String> collect(PositionInfoDataContainer positionInfo) {
        Map<String, String> entries = new LinkedHashMap<String, String>();
        if (positionInfo != null) {
            for (int i = 0; i < POS_INFO_ID_TYPE.values().length; i++) {
                POS_INFO_ID_TYPE type = POS_INFO_ID_TYPE.getByUIOrder(i);
                if (type != null && positionInfo.getData(type) != null) {
                    entries.put(type.getKey(), positionInfo.getData(type));
                }
            }
        }
        return entries;
    }
}
