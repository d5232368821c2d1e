package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The Class LogicalGraphicArea extends {@link
 * com.dradara.util.ui.chart.ui.AbstractGraphicArea}.
 * 
 * @see com.dradara.util.ui.chart.ui.AbstractGraphicArea
 */
public class LogicalGraphicArea extends AbstractGraphicArea {

	/**
	 * Instantiates a new logical graphic area.
	 *
	 * @param cgd
	 *            the chartgroupdata
	 * @param cpd
	 *            the chart pata plot
	 * @param gridDrawer
	 *            the gridDrawer
	 * @param cg
	 *            the chartgraphic
	 * @param ch
	 *            the ch
	 */
	public LogicalGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawer, ChartGraphic cg,
			ChartHandler ch) {
		super(cgd, cpd, gridDrawer, cg, ch);
	}

	/**
	 * Draw background colors.
	 * 
	 * @param graphic
	 *            Graphics of panel
	 * @param img_width
	 *            the width of the graphic panel
	 * @param img_height
	 *            the height graphic panel
	 * @see com.dradara.util.ui.chart.ui.AbstractGraphicArea#drawBackground(Graphics,
	 *      int, int)
	 */
	@Override
	protected void drawBackground(Graphics graphic, int img_width, int img_height) {
		ChartPlotData plot = cpd;

		// Count number of non trigger channels
		int num_channels = plot.getDrawnNonTriggerChannels().size();

		// Only logical plots with at least one drawn non-trigger channel get stripes. Empty plots
		// are left blank.
		if (plot.getType() == ChartPlotData.TYPE.LOGICAL && num_channels != 0) {
			// Get the level where to fill rect
			int yval_0;
			int yval_1;

			// Get the identification number of knobbed scale
			int scale_id = plot.getDrawnChannels().get(0).getScaleId();

			// pos counts only logical channels, so stripes are packed without gaps. For example,
			// with channels [analog, logical, logical], positions 0 and 1 are used.
			int pos = 0;
			for (int r = 0; r < plot.getDrawnNonTriggerChannels().size(); r++) {
				// Only logical channels get a background stripe
				if (plot.getDrawnNonTriggerChannels().get(r).getType()
						== ChartChannelData.TYPE.LOGICAL) {

					// The pixel rows for values 0 and 1 give the band's bounds for this channel's
					// slot.
					yval_0 = ChartUtil.transformValueToPixel(pos,
							plot.getDrawnNonTriggerChannels().get(r).getSourceId(), 0d, plot,
							img_height, scale_id, null);
					yval_1 = ChartUtil.transformValueToPixel(pos,
							plot.getDrawnNonTriggerChannels().get(r).getSourceId(), 1d, plot,
							img_height, scale_id, null);

					// Fill the area between value 0 and value 1
					graphic.setColor(new Color(248, 248, 248));
					// The height includes both boundary rows. For example, yval_1 = 40 and yval_0
					// = 60 fill 21 rows.
					graphic.fillRect(0, yval_1, img_width, yval_0 - yval_1 + 1);
					// Draw a dark line at the level of value 0
					graphic.setColor(GridDrawer.dark);
					// The value-0 baseline uses the same dark grey as the main grid lines.
					graphic.drawLine(0, yval_0, img_width, yval_0);

					pos++;
				}
			}
		}
	}
}
