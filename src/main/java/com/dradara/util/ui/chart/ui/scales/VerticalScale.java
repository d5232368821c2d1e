package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Base class for vertical scale component.
 */
public abstract class VerticalScale extends Scale {
	public static int DEFAULT_WIDTH = 0;
	public static int DEFAULT_HIGHT = 20;

	static {
		// DEFAULT_WIDTH is fixed once, when the class is loaded. Containers size themselves as a
		// multiple of it.
		DEFAULT_WIDTH = ResolutionHandler.calcSizeForResolution(50);
	}

	protected ChartPlotData cpd;
	protected boolean analogVerticalScale = false;
	public static final Color DARK_GRAY = new Color(170, 170, 170);
	public static final int MAX_VERTICALSCALE = 3;
	protected VerticalScaleData vsd;

	public VerticalScale(VerticalScaleData vsd) {
		super(new Dimension(DEFAULT_WIDTH, DEFAULT_HIGHT));
		this.vsd = vsd;
	}

	public VerticalScaleData getVerticalScaleData() {
		return vsd;
	}

	@Override
	protected void draw(Graphics2D bufferedImageGraphics2D, int width, int height) {

	}

	public boolean isAnalogVerticalScale() {
		return analogVerticalScale;
	}

	public void refresh() {

	}

	/**
	 * @param color color to be calculated
	 * @return contrast color (white or black) suitable for printing on background in given color
	 */
	protected static Color getContrastColor(Color color) {
		// Counting the perceptive luminance - human eye favors green color... 
		double y = (299 * color.getRed() + 587 * color.getGreen() + 114 * color.getBlue()) / 1000;
		// The division is done on ints, so y is a whole number. Pure red (255,0,0) gives 76, so
		// the text is white; pure green gives 149, so the text is black.
		return y >= 128 ? Color.black : Color.white;
	}

	/**
	 * @param s  input string
	 * @param bufferedImageGraphics2D Graphics2D
	 * @return preferred length of line in pixels
	 */
	protected int getLineLengthInPixels(String s, Graphics2D bufferedImageGraphics2D) {
		return (int) getFontMetrics(getFont()).getStringBounds(s, bufferedImageGraphics2D).getWidth();
	}

	 /**
     * @param curveAreaPercent 0.0 - 1.0
     * @return x-position of the curve drawing area (in pixels)
     */
	public int getCurveAreaXPixel(double curveAreaPercent) {

		// A left scale puts its curve area against its right edge, and a right scale puts it at x
		// = 0. With width 50 and 0.4, the area is 20 pixels wide and starts at x = 30 on the left.
		int ret = 0;
		if (vsd.getPosition() == VerticalScaleData.POSITION.LEFT) {
			ret = getWidth() - getCurveAreaWidth(curveAreaPercent);
		}
		return ret;
	}

	/**
	 * @param curveAreaPercent 0.0 - 1.0
	 * @return width of the curve drawing area (in pixels)
	 */
	public int getCurveAreaWidth(double curveAreaPercent) {
		return (int) (getWidth() * curveAreaPercent);
	}
}
