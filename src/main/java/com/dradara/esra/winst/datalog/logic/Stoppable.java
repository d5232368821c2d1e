/*
 * Contract for tasks that are started with start2 and stopped with cancel.
 */
package com.dradara.esra.winst.datalog.logic;

public interface Stoppable {
    void start2();
    void cancel();
}
