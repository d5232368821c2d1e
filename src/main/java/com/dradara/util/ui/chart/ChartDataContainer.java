/*
 * Holds the shared state of a chart display: group data, chart group UI objects, the display data
 * handler, measurement windows, an error list dialog and a recency list of chart groups. The list
 * setters store the caller's list by reference, so the getters return that same list. The recency
 * list keeps groups in order of last use, and getLastChartGroup reads its end.
 */
package com.dradara.util.ui.chart;

import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChartDataContainer
{
    private List<ChartGroupData> chartGroupDataList = new ArrayList<>();

    private List<ChartGroup> chartGroupList = new ArrayList<>();

    private DisplayDataHandler ddh;

    private List<MeasurementFrameWindow> windows = new ArrayList<>();

    private final LinkedList<ChartGroup> lastChartGroups = new LinkedList<>();

    private ErrorListDialog errorListDialog;

    public void setErrorListDialog(ErrorListDialog errorListDialog)
    {
        this.errorListDialog = errorListDialog;
    }

    public void setChartGroupDataList(List<ChartGroupData> result)
    {
        this.chartGroupDataList = result;
    }

    public List<ChartGroupData> getChartGroupDataList()
    {
        return chartGroupDataList;
    }

    public DisplayDataHandler getDdh()
    {
        return ddh;
    }

    public void setDdh(DisplayDataHandler ddh)
    {
        this.ddh = ddh;
    }

    public List<ChartGroup> getChartGroupList()
    {
        return chartGroupList;
    }

    public void setChartGroupList(List<ChartGroup> chartGroupList)
    {
        this.chartGroupList = chartGroupList;
    }

    public void setWindows(List<MeasurementFrameWindow> windows)
    {
        this.windows = windows;
    }

    public List<MeasurementFrameWindow> getWindows()
    {
        return windows;
    }

    /**
     * Removing before appending keeps each group in the list at most once, with equality decided
     * by equals. For example, with [A, B], setting A gives [B, A].
     */
    public void setLastChartGroup(ChartGroup cg)
    {
        if (lastChartGroups.contains(cg))
        {
            lastChartGroups.remove(cg);
        }
        lastChartGroups.addLast(cg);
    }

    public void removeChartGroup(ChartGroup cg)
    {
        lastChartGroups.remove(cg);
    }

    /**
     * The empty check matters because LinkedList.getLast throws NoSuchElementException on an empty
     * list; here callers get null instead.
     */
    public ChartGroup getLastChartGroup()
    {
        if (lastChartGroups.isEmpty())
        {
            return null;
        }
        return lastChartGroups.getLast();
    }

    public void clearLastChartGroups()
    {
        lastChartGroups.clear();
    }

    public ErrorListDialog getErrorListDialog()
    {
        return errorListDialog;
    }
}
