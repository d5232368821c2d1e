package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.winst.fmnl.data.LogDataFilter;

import java.util.Queue;

/**
 * Keeps the filters used last, across sessions.
 */
public interface ILogDataFilterSupplier {

    Queue<LogDataFilter> getFilterQueue();

    void setFilterQueue(Queue<LogDataFilter> filters);
}
