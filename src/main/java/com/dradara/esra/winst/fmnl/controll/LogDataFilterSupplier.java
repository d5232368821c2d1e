package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.winst.fmnl.data.LogDataFilter;
import com.dradara.util.Settings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps the filters used last in the user's settings.
 */
public class LogDataFilterSupplier implements ILogDataFilterSupplier {

    private static final String FILTERS_KEY = "LastFilters";

    private final Settings settings = new Settings("FMNLFilters");

    @Override
    public Queue<LogDataFilter> getFilterQueue() {
        Queue<LogDataFilter> filters = new LinkedList<LogDataFilter>();
        Object stored = settings.getUserAndMachineSpecificValue(FILTERS_KEY, (Object) null);
        if (stored instanceof ArrayList) {
            for (Object filter : (ArrayList<?>) stored) {
                if (filter instanceof LogDataFilter) {
                    filters.add((LogDataFilter) filter);
                }
            }
        }
        return filters;
    }

    @Override
    public void setFilterQueue(Queue<LogDataFilter> filters) {
        settings.setUserAndMachineSpecificValue(FILTERS_KEY, new ArrayList<LogDataFilter>(filters));
    }
}
