package com.dradara.encrypted;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;

import java.util.EnumMap;
import java.util.Map;

/**
 * The position information of a unit (train, consist, car, CAN segment, subsystem, project) at
 * one moment; a bulk download files its logs under it.
 */
public class PositionInfoSnapshot {

    private final Map<POS_INFO_ID_TYPE, String> data = new EnumMap<POS_INFO_ID_TYPE, String>(POS_INFO_ID_TYPE.class);

    /**
     * Takes the values read from a unit.
     */
    public PositionInfoSnapshot(PositionInfoDataContainer container) {
        for (POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
            data.put(type, container.getData(type));
        }
    }

    /**
     * Takes the values as the user entered them.
     */
    public PositionInfoSnapshot(String trainNumber, String trainType, String consistType, String carType,
            String canSegment, String subsystemType, String projectName, String projectId) {
        data.put(POS_INFO_ID_TYPE.TRAIN_NUMBER, trainNumber);
        data.put(POS_INFO_ID_TYPE.TRAIN_TYPE, trainType);
        data.put(POS_INFO_ID_TYPE.CONSIST_TYPE, consistType);
        data.put(POS_INFO_ID_TYPE.CAR_TYPE, carType);
        data.put(POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT, canSegment);
        data.put(POS_INFO_ID_TYPE.SUBSYSTEM_TYPE, subsystemType);
        data.put(POS_INFO_ID_TYPE.PROJECT_NAME, projectName);
        data.put(POS_INFO_ID_TYPE.PROJECT_ID, projectId);
    }

    /**
     * @return the value of the given item; an empty string when it is not set
     */
    public String getData(POS_INFO_ID_TYPE type) {
        String value = data.get(type);
        return value == null ? "" : value.trim();
    }

    /**
     * The items that are set, in the order of the position information columns.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < POS_INFO_ID_TYPE.values().length; i++) {
            String value = getData(POS_INFO_ID_TYPE.getByUIOrder(i));
            if (!value.isEmpty()) {
                text.append(text.length() > 0 ? " / " : "").append(value);
            }
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PositionInfoSnapshot)) {
            return false;
        }
        for (POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
            if (!getData(type).equals(((PositionInfoSnapshot) obj).getData(type))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
