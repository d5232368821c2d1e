/*
 * Renders the colour column as a 15 by 15 opaque label. The label's background is the colour of
 * the first chart channel, across all frame windows and their plots, whose source id matches the
 * row channel's id. setHandler must be called before any rendering, since the colour lookup reads
 * the frame windows through the handler.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MeasChannelTableColorRenderer extends JPanel implements TableCellRenderer {
    private JLabel colorLabel = new JLabel();
    private GridBagConstraints c = new GridBagConstraints();

    private MeasChannelListWindowHandler handler;

    public MeasChannelTableColorRenderer() {
        setLayout(new GridBagLayout());
        this.setOpaque(true);
        colorLabel.setOpaque(true);
        colorLabel.setPreferredSize(new Dimension(15, 15));


    }

    /**
     * Searches frame windows, then plots, then channels in order and returns on the first match;
     * with no match it returns null.
     */
    private Color getColor(int channelId)
    {
        Color color = null;
        List<MeasurementFrameWindow> frameWindows = handler.getFrameWindows();
        for (MeasurementFrameWindow frameWindow : frameWindows)
        {
            for (ChartPlotData cpd : frameWindow.getChartGroup().getChartGroupData().getPlots())
            {
                for (ChartChannelData ccd : cpd.getChannels()) {
                    if (channelId == ccd.getSourceId()) {
                        return ccd.getColor();
                    }
                }
            }
        }
        return  color;
    }

    public void setHandler(MeasChannelListWindowHandler handler) {
        this.handler = handler;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // The same label is removed and added again on every call, so the shared panel holds
        // exactly one copy of it.
        remove(colorLabel);


        Color color = null;
        // Values that are not channels, and channels with no matching chart channel, leave the
        // colour null, so the label has no background of its own.
        if (value instanceof IDisplayableChannel)
        {
            color = getColor(((IDisplayableChannel) value).getId());
        }
        this.colorLabel.setBackground(color);
        this.add(colorLabel, c);

        return this;
    }
}
