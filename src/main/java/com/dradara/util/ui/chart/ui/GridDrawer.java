package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.Grid;
import com.dradara.util.ui.chart.ui.scales.HorizontalScale;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The Class Grid implements GraphicLayer to be added as a layer to a
 * ChartGraphic. It will print grid lines on graphics. It has a
 * HorizontalScale and a VerticalScaleData object to get grid lines from. The HorizontalScale
 * delivers the vertical lines, while the VerticalScaleData delivers the horizontal lines.
 *
 */
public class GridDrawer implements GraphicLayer {

	/** The gray used to print the grid line in a light color */
	protected static final Color light = new Color(230, 230, 230);

	/** The gray used to print the grid line in dark gray color */
	protected static final Color dark = new Color(210, 210, 210);

	/** The VerticalScaleData to get the horizontal grid lines */
	private VerticalScaleData vsd;

	/** The HorizontalScale to get the vertical grid lines */
	private HorizontalScale horizontalScale;

	/** The panel. */
	private JPanel panel;

	/** Only bold lines for whole plot */
	private boolean boldLinesOnly;

	/**
	 * Instantiates a new grid drawer.
	 *
	 * @param horizontalScale the horizontal scale
	 * @param boldLineOnly    true, if only the bold vertical lines are drawn
	 */
	public GridDrawer(HorizontalScale horizontalScale, boolean boldLineOnly) {
		this.horizontalScale = horizontalScale;
		this.boldLinesOnly = boldLineOnly;
	}

	/**
	 * Sets the vertical scale data.
	 *
	 * @param verticalScale the new vertical scale data
	 */
	public void setVerticalScaleData(VerticalScaleData verticalScale) {
		this.vsd = verticalScale;
	}

	/**
	 * Sets the horizontal scale data.
	 *
	 * @param horizontalScale the new horizontal scale data
	 */
	public void setHorizontalScale(HorizontalScale horizontalScale) {
		this.horizontalScale = horizontalScale;
	}

	/**
	 * Sets the panel whose size is used for drawing.
	 *
	 * @param panel the new panel
	 */
	public void setPanel(JPanel panel) {
		this.panel = panel;
	}

	/**
	 * Actual drawing of lines to Graphics.
	 *
	 * @param g the graphic
	 */
	@Override
	public void draw(Graphics g) {
		// Without a panel there is no size to draw to, so nothing is drawn.
		if (panel != null) {

			int width = panel.getSize().width;
			int height = panel.getSize().height;
			// Print vertical and horizontal lines.
			draw(g, width, height);
		}
	}

	/**
	 * Draw the horizontal grid lines up to the given width and the vertical grid
	 * lines up to the given height. Main grid lines are drawn in a darker color.
	 *
	 * @param g      the graphic
	 * @param width  the width
	 * @param height the height
	 */
	@Override
	public void draw(Graphics g, int width, int height) {
		// The sized overload also requires a panel, even though it only uses the given width and
		// height.
		if (panel != null) {
			g.setPaintMode();
			// Light is the default colour. Each dark line restores it afterwards, so the following
			// minor lines stay light.
			g.setColor(light);

			// Draw the horizontal lines
			if (vsd != null) {
				// With spread curves no horizontal lines are drawn at all; the vertical lines
				// below are still drawn.
				if (!vsd.isSpreadCurves()) {
					// Only the keys of the grid map are used. Each key yields one full-width line
					// at its coordinate.
					for (Grid grid : vsd.getGrids().keySet()) {
						// If coord is main grid Line draw dark highlited Line
						if (grid.getStyle()) {
							g.setColor(dark);
							g.drawLine(0, grid.getCoord(), width, grid.getCoord());
							g.setColor(light);
						} else {
							g.drawLine(0, grid.getCoord(), width, grid.getCoord());
						}
					}
				}
			}

			// Draw the vertical lines
			if (horizontalScale != null) {
				// A null horizontal scale, which the setter allows, skips the vertical lines.
				for (Grid grid : horizontalScale.getCoords()) {
					// If coord is main grid Line draw dark highlited Line
					if (grid.getStyle()) {
						g.setColor(dark);
						g.drawLine(grid.getCoord(), 0, grid.getCoord(), height);
						g.setColor(light);
					} else {
						// boldLinesOnly suppresses only minor vertical lines. Minor horizontal
						// lines above are still drawn.
						if (!boldLinesOnly) {
							g.drawLine(grid.getCoord(), 0, grid.getCoord(), height);
						}
					}

				}
			}

		}
	}

}
