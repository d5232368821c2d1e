/*
 * Stands in for a normal analog vertical scale while spread-curves mode is on, keeping that scale
 * so the container can restore it. It draws one colored band per drawn non-trigger channel, placed
 * by converting SpreadCurvesData ranges to pixels with ChartUtil. Dragging is handled by
 * SpreadCurvesScaleMouseListener. The popup resets the bands or returns to the normal scale, and
 * the range checks reject bands that would become too small.
 */
package com.dradara.util.ui.chart.ui.scales.spreadcurves;

import com.dradara.measurement.actions.NormalCurvesAction;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.scales.AnalogVerticalScale;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * SpreadCurves vertical scale : draws a separate curve area per channel,
 * allows user manipulation of curves positions by dragging curve areas.
 * <br><br>
 * This class extends AnalogVerticalScale.
 *
 */
public class SpreadCurvesScale extends AnalogVerticalScale {

	public static final int SPREAD_CURVE_GAP = 3; // y-axis gap between spread curve areas, in pixels
	public static final int MIN_CURVE_HEIGHT = 20; // minimum curve area height, in pixels
	
	AnalogVerticalScale normalScale;
	SpreadCurvesData scd;
	/**
	 * Hides the cpd field declared in VerticalScale; code in this class reads this one.
	 */
	ChartPlotData cpd;
	private SpreadCurvesScaleMouseListener reorderHandler;
	private NormalCurvesAction normalCurvesAction;

	public SpreadCurvesScale(ChartGraphic cg, ChartPlotData cpd,
			AnalogVerticalScale avs, SpreadCurvesData s) {
		// Passing the wrapped scale's data keeps the same VerticalScaleData key. super must run
		// first because the next call reads vsd.
		super(cg, cpd, avs.getVerticalScaleData());
		this.normalScale = avs;
		this.scd = s;
		this.cpd = cpd;
		scd.refreshCurvesAndColors(
				ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, vsd));
		this.reorderHandler = new SpreadCurvesScaleMouseListener(this, cg);
		// Clears every MouseListener the superclasses installed so that presses reach only the
		// reorder handler; mouse motion listeners are left in place.
		for (MouseListener ml : getMouseListeners()) {
			removeMouseListener(ml);
		}
		addMouseListener(reorderHandler);
		addMouseMotionListener(reorderHandler);
		this.normalCurvesAction = new NormalCurvesAction(cpd, this, cg);

		AffineTransform scaledTransform = new AffineTransform();
		scaledTransform.scale(1.0, 1.1);
		setFont(getFont().deriveFont(scaledTransform) );
	}
	
	@Override
	protected void showPopup(MouseEvent e) {
		 JPopupMenu scalePopup = new JPopupMenu();
	        
	        JMenuItem resetCurvesMenuItem = new JMenuItem(new AbstractAction(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Reset_curves")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Runs on the chart group's draw scheduler as a non-interruptable task. It
					// rebuilds the bands from the channels currently drawn, then refreshes the
					// scroll bars and the chart.
					cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doMouseWheelZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, ()->{
						scd.initCurves(ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, vsd));
                        cg.getCh().adjustVerticalScrollBars(true);
                        cg.getCh().redraw(cg);
                    }));
				}
			});
	        scalePopup.add(resetCurvesMenuItem);
	        
	        JMenuItem normalCurvesMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Normal_scale_mode"));
	        normalCurvesMenuItem.setEnabled(true);
	        normalCurvesMenuItem.addActionListener(normalCurvesAction);
	        scalePopup.add(normalCurvesMenuItem);
	        
	        scalePopup.show(this, e.getX(), e.getY());
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
        SpreadCurveArea curve = reorderHandler.getNonEmptyCurveByYpixel(event.getY());
        // Returns null when the pointer is over no non-empty band, so Swing shows no tooltip.
        return curve == null  ? null : cpd.getChannel(curve.getId()).getName();
	}
	
	SpreadCurvesData getSpreadCurvesData() {
		return scd;
	}
	
	public AnalogVerticalScale getNormalScaleComponent() {
		return normalScale;
	}

	public NormalCurvesAction getNormalCurvesAction() {
		return normalCurvesAction;
	}

	public SpreadCurvesScaleMouseListener getReorderHandler() {
		return reorderHandler;
	}
	
	@Override
	protected void draw(Graphics2D bufferedImageGraphics2D, int width, int height) {
		AffineTransform noTransform = bufferedImageGraphics2D.getTransform();
		boolean isLeft = vsd.getPosition() == VerticalScaleData.POSITION.LEFT;
		for (SpreadCurveArea sca : scd.getCurves()) {
			int lowerCoord = ChartUtil.convertSpreadCurvesValueToYpixel(sca.getRange().getLowerValue(), scd, height);
			int upperCoord = ChartUtil.convertSpreadCurvesValueToYpixel(sca.getRange().getUpperValue(), scd, height);
			// The previous band left the graphics rotated, so the saved transform is restored
			// before filling the next band.
			bufferedImageGraphics2D.setTransform(noTransform); // reset any rotations
			// Dragged bands are drawn darker. Each band fills 40 percent of the width; with a
			// width of 50 it is 20 pixels wide, at x 30 on a left scale and x 0 on a right one.
			bufferedImageGraphics2D.setColor(sca.isDragged() ? sca.getColor().darker() : sca.getColor());

			// draw curve area background
			bufferedImageGraphics2D.fillRect(getCurveAreaXPixel(0.4), upperCoord,
					getCurveAreaWidth(0.4), lowerCoord - upperCoord);
			// Left scales rotate by -90 degrees so text runs bottom to top, and right scales by 90
			// so it runs top to bottom; either way the drawString x value sets the position along
			// the band.
			bufferedImageGraphics2D.rotate(Math.toRadians(isLeft ? -90.0 : 90.0));
			
			// show channel names on the curve (with wraps)
			for (ChartChannelData ccd: ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, vsd)) {
			    if (ccd.getSourceId() == sca.getId()) {
			        String[] nameText = ccd.getName().split("\\.");
			        // Names are split at dots, and a name with more than two parts gets no label.
			        if (nameText.length > 2) {
			            continue;
			        }
			        int nameLength = 0;
			        for (String s : nameText) {
			            int lineLength = getLineLengthInPixels(s, bufferedImageGraphics2D);
			            nameLength = Math.max(nameLength, lineLength);
			        }
	                int availableSpace = lowerCoord - upperCoord;
			        // The label is drawn only if its longest part fits in the band height.
			        if (availableSpace > nameLength) {
			            // Parts are drawn from lineCntr at the last index down to 0. For
			            // "Pump.Flow", "Pump." is drawn in black, shifted one line height (left on
			            // a left scale, right on a right one), and "Flow" is drawn in a color
			            // contrasting with the channel color.
			            int lineCntr = nameText.length - 1;
			            for (String s : nameText) {
			                bufferedImageGraphics2D.setColor(lineCntr == 0 ? 
			                        getContrastColor(ccd.getColor()) :
			                        Color.black);
	                        double lineHeight = getFontMetrics(
	                                getFont()).getStringBounds(s, bufferedImageGraphics2D).getHeight();
	                        if (isLeft) {
	                            // (availableSpace - text length) / 2 centres the text in the band;
	                            // a 100-pixel band with 60-pixel text starts 20 pixels in from the
	                            // band end.
	                            bufferedImageGraphics2D.drawString(s + (lineCntr == 0 ? "" : "."),
	                                    -lowerCoord +
	                                    (availableSpace - getLineLengthInPixels(s, bufferedImageGraphics2D)) / 2,
	                                (int)(width * 0.6 + lineHeight) - 3 - (int)(lineCntr * lineHeight));
	                        } else {
	                            bufferedImageGraphics2D.drawString(s + (lineCntr == 0 ? "" : "."),
	                                    upperCoord +
	                                    (availableSpace - getLineLengthInPixels(s, bufferedImageGraphics2D)) / 2,
	                                (int)(-width * 0.4 + lineHeight) - 3 - (int)(lineCntr * lineHeight));
	                        }
	                        lineCntr --;
			            }
			        }
			    }
			}
			
		

		}
	}
	
	@Override
    protected void drawValue(Graphics2D bufferedImageGraphics2D,
            int index, double scaleValue) {
        // not used for spread curves.
    }

	
	/**
	 * Returns false at the first null entry or failing band; an empty list passes.
	 */
	boolean checkCurvesRanges(ArrayList<SpreadCurveArea> curves) {
        for (SpreadCurveArea sca : curves) {
            if (sca == null || !checkCurveRange(sca.getRange())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A band passes only when it spans strictly more than MIN_CURVE_HEIGHT pixels at the current
     * component height and more than 0.01 in value, so exactly 20 pixels fails.
     */
    boolean checkCurveRange(DoubleRange range) {
        return Math.abs(ChartUtil.convertSpreadCurvesValueToYpixel(range.getUpperValue(), scd, getHeight()) -
                ChartUtil.convertSpreadCurvesValueToYpixel(range.getLowerValue(), scd, getHeight())) > MIN_CURVE_HEIGHT &&
                range.getRangeHeight() > 0.01;
    }
}
