package com.dradara.esra.winst.fmnl.data;

import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.winst.fmnl.controll.exceptions.InvalidElementInListException;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class to create lists of {@link ILogData} objects.
 */
public class LogDataListFactory {

    /**
     * Creates a list of {@link LogData} objects up from a list of
     * {@link ILogData} objects.
     *
     * @param logs The list of ILogData objects.
     *
     * @return The corresponding list of LogData objects.
     *
     * @throws InvalidElementInListException If the type of an element in the
     *                                       list is not valid.
     */
    public static List<LogData> toLogDataList(List<ILogData> logs) throws InvalidElementInListException {
        // Keeps the same instances and only narrows their type. A null element also fails the
        // instanceof test, and the first rejected element aborts the whole call with no partial
        // list.
        List<LogData> list = new ArrayList<>();
        for (ILogData d : logs) {
            if (d instanceof LogData) {
                list.add((LogData) d);
            } else {
                throw new InvalidElementInListException();
            }
        }
        return list;
    }

    /**
     * Creates a list of {@link ILogData} objects up from a list of
     * {@link LogData} objects.
     *
     * @param srcList The source list of LogData objects.
     *
     * @return The corresponding list of ILogData objects.
     */
    public static List<ILogData> toILogDataList(List<LogData> srcList) {
        // Builds a new list holding the same instances, so adding to or removing from either list
        // leaves the other unchanged.
        List<ILogData> list = new ArrayList<>();
        srcList.stream().forEach((d) -> {
            list.add(d);
        });
        return list;
    }

}
