/*
 * Columns of the log table, each with a resource bundle key for its header, a width and a
 * TableComparator built with the column's position, 0 to 11 in declaration order. Declaration
 * order matters, since these indices follow it and callers index columns by array position.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.esra.winst.fmnl.controll.TableComparator;

import java.util.Comparator;

public enum LogDataColumn {

    SERVICE_ID("Service", 60, new TableComparator(0)),
    CAUSE("Cause", 50, new TableComparator(1)),
    SECTION("Section", 60, new TableComparator(2)),
    ERROR_NUMBER("Error_number", 100, new TableComparator(3)),
    TEXT_ID("Text_id", 50, new TableComparator(4)),
    USER_DATA("User_data", 70, new TableComparator(5)),
    SEQUENCE("Sequence", 70, new TableComparator(6)),
    USERDATA("Userdata", 100, new TableComparator(7)),
    CALLER_ADDRESS("Caller_address", 100, new TableComparator(8)),
    TIMESTAMP("Timestamp", 120, new TableComparator(9)),
    SYSTEM_UPTIME("SystemUptime", 120, new TableComparator(10)),
    INDEX("Index", 70, new TableComparator(11));

    public final String name;
    public final int width;
    public final Comparator<?> comparator;

    LogDataColumn(String name, int width, Comparator<?> comparator) {
        this.name = name;
        this.width = width;
        this.comparator = comparator;
    }

    /**
     * Raw-typed view of comparator, so callers can pass it where a typed Comparator is expected
     * without a cast.
     */
    public Comparator getComparator(){
        return comparator;
    }
}
