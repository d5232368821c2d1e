/*
 * Action, named after one chart channel, that fits the plot to that single channel on the
 * channel's own vertical scale.
 */
package com.dradara.measurement.actions;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ScaleHandler;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;

public class FitToChannelActions extends AbstractAction {
    private ChartChannelData channel;
    private ChartHandler ch;
    private ChartGraphic cg;
    public FitToChannelActions(ChartChannelData channel, ChartHandler ch, ChartGraphic cg) {
        this.channel = channel;
        this.ch = ch;
        this.cg = cg;
        putValue(AbstractAction.NAME, channel.getName());
    }
    public void refreshEnabled() {
        VerticalScaleData arrowXorOnlyVSD = ScaleHandler.getArrowXorOnlyVerticaScalelData(cg.getChartPlotData().getVerticalScaleDataList());
        // Enabled only when three conditions hold. There must be data, meaning a positive last
        // timestamp or drawn data for this channel. The channel must not be a trigger. Either
        // getArrowXorOnlyVerticaScalelData returns no scale, or it returns the scale this channel
        // uses.
        setEnabled((ch.getMeasStat().getLastTS()>0 || ch.channelHasMeasuredAndDrawnData(channel)) && channel.getType()!= ChartChannelData.TYPE.TRIGGER && (arrowXorOnlyVSD==null || arrowXorOnlyVSD.getId()==channel.getScaleId()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The map carries a single entry from the channel's source id to its scale id. The scale
        // data itself is passed along only while its arrow-X mode is active, otherwise null.
        HashMap<Integer, Integer> chIds = new HashMap<>();
        chIds.put(channel.getSourceId(), channel.getScaleId());
        VerticalScaleData vsd = ScaleHandler.getVerticalScaleById(cg.getChartPlotData(), channel.getScaleId());
        ch.fitToChannels(cg, chIds, vsd.isArrowXModeActive() ? vsd : null);
    }
}
