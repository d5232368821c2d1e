/*
 * Receives online frame data and uses only the timestamp, which advances the measurement
 * statistics' last timestamp; frame id and payload are not read.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.datastorage.frame.online.IOnlineDataListener;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.data.MeasurementStatistics;

public class ChartOnlineDataListener implements IOnlineDataListener {

    private ChartDataContainer cdc;
    MeasurementStatistics mstat;

    public ChartOnlineDataListener(ChartDataContainer cdc, MeasurementStatistics stat) {
        this.cdc = cdc;
        this.mstat = stat;
    }

    @Override
    public void writeData(long timestamp, int frameId, byte[] data) {
        if (mstat != null) {
            // A timestamp equal to 0x7FFFFFFF is skipped and never reaches the statistics; without
            // a statistics object every call does nothing.
            if (timestamp != 0x7FFFFFFF) {
                mstat.updateLastTS(timestamp);
            }
        }
    }

}
