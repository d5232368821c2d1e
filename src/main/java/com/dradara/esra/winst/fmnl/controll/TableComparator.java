package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.service.fmnl.data.ILogData;

import java.util.Comparator;

/**
 * Compares log entries by one column of the fault management table, numbered as the constants of
 * LogDataColumn.
 */
public class TableComparator implements Comparator<ILogData> {

    private final int column;

    public TableComparator(int column) {
        this.column = column;
    }

    @Override
    public int compare(ILogData a, ILogData b) {
        return Long.compare(value(a), value(b));
    }

    private long value(ILogData data) {
        switch (column) {
            case 0:
                return data.getServiceId();
            case 1:
                return data.getCause();
            case 2:
                return data.getSection();
            case 3:
                return data.getErrorNumber();
            case 4:
                return data.getTextId();
            case 5:
                return data.getUserData();
            case 6:
                return data.getSequence();
            case 7:
                return data.getUserData2();
            case 8:
                return data.getCallerAddr();
            case 9:
                return data.getTimestamp();
            case 10:
                return data.getSystemUpTime();
            case 11:
                return data.getIndex();
            default:
                throw new IllegalArgumentException("No column " + column);
        }
    }
}
