/*
 * Lets the user reorder and resize the stacked curve ranges of a spread curves scale with the
 * mouse. A left press on a range edge starts a resize, a press on a curve starts a drag, and
 * anything else goes to the scale's normal mouse adapter. Later drag events either move one
 * boundary or swap the dragged curve with its neighbours, and release resets the state. Press,
 * drag and release share dragIndex, resizePixel and lowerResizeCurveIndex, and their work runs as
 * tasks on the chart group's draw scheduler.
 */
package com.dradara.util.ui.chart.ui.scales.spreadcurves;

import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBQueueHolder;
import com.dradara.util.KBSchedulerQueueHolderTask;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.KBSchedulerTimeHolder;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;

import java.awt.Cursor;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public class SpreadCurvesScaleMouseListener implements MouseListener, MouseMotionListener {
	/**
	 * Half-width in pixels of the band around a range edge that counts as a resize handle; the
	 * edge tests are strict, so the band is the edge pixel plus two pixels on each side.
	 */
	private static final int RESIZE_AREA_WIDTH = 3;

	private SpreadCurvesScale scs;
	private SpreadCurvesData scd;
	private ChartGraphic cg;

	/**
	 * Pointer y of the last accepted resize step, or -1 when no resize is active; each drag step
	 * measures its delta from here.
	 */
	private int resizePixel = -1;
	/**
	 * The boundary being resized lies between getAllCurves() entries lowerResizeCurveIndex + 1 and
	 * + 2; releaseCurves sets -2 for none.
	 */
	private int lowerResizeCurveIndex;
	/**
	 * List index of the curve being dragged, or -1; it is updated as swaps carry the curve to new
	 * slots.
	 */
	private int dragIndex = -1;

	private Cursor draggingCursor;
	private Cursor resizeCursor;

	/**
	 * Each queued submit replaces this with next() and hands the new holder to its task.
	 */
	private KBQueueHolder spreadCurvesMouseListenQueueHolder = new KBQueueHolder(new KBSchedulerTimeHolder(100L));

	public SpreadCurvesScaleMouseListener(SpreadCurvesScale scs, ChartGraphic chg) {
		this.scs = scs;
		this.scd = scs.getSpreadCurvesData();
		this.cg = chg;

		draggingCursor = DragSource.DefaultMoveDrop;
		resizeCursor = new Cursor(Cursor.S_RESIZE_CURSOR);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerTask("SpreadCurvesMouseListener.drag", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
			if (SwingUtilities.isLeftMouseButton(e)) {
				// Editing is offered only when checkCurvesRanges accepts all current curves;
				// otherwise the press acts like a plain scale press.
				if (isAllCurvesEditable()) {
					// The edge band is tested before the curve body, so a press inside the band
					// starts a resize even though it also lies over a curve.
					if (isResizeArea(e.getX(), e.getY())) {
						startResize(e.getY());
					} else if (!isEmptyArea(e.getX(), e.getY())) {
						SpreadCurveArea mouseOverCurve = getNonEmptyCurveByYpixel(e.getY());

						// If no curve matches, dragIndex stays -1, so later drag events do
						// nothing.
						dragIndex = -1;
						if (mouseOverCurve != null) {
							mouseOverCurve.setDragged(true);
							dragIndex = mouseOverCurve.getIndex();
							scs.setCursor(draggingCursor);
							scs.repaint();
						}
					} else {
						scs.getNormalScaleMouseAdapter().mousePressed(e);
					}
				} else {
						scs.getNormalScaleMouseAdapter().mousePressed(e);
				}
			} else {
					scs.getNormalScaleMouseAdapter().mousePressed(e);
			}
		}));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerQueueHolderTask("SpreadCurvesMouseListener.drag",
				spreadCurvesMouseListenQueueHolder = spreadCurvesMouseListenQueueHolder.next(), () -> {
					// Releasing ends both drag and resize, then picks the cursor for where the
					// pointer now is.
					releaseCurves();
					refreshCursor(e.getX(), e.getY());

					scs.getNormalScaleMouseAdapter().mouseReleased(e);
		}));
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		scs.getNormalScaleMouseAdapter().mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		scs.getNormalScaleMouseAdapter().mouseExited(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Events within RESIZE_AREA_WIDTH pixels of the top or bottom edge are ignored for both
		// drag and resize.
		if (RESIZE_AREA_WIDTH < e.getY() && e.getY() < scs.getHeight() - RESIZE_AREA_WIDTH) {
			cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerTask("SpreadCurvesMouseListener.drag", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
				if (dragIndex != -1) {
					SpreadCurveArea mouseOverCurve = getCurveByYpixel(e.getY());

					if (mouseOverCurve != null) {
						int toSwapIndex = mouseOverCurve.getIndex();

						if (toSwapIndex != dragIndex) {
							// The clamp keeps toSwapIndex a valid list index, whatever index the
							// area under the pointer carries, for example an empty area.
							if (toSwapIndex < 0) toSwapIndex = 0;
							if (toSwapIndex >= scd.getCurves().size()) toSwapIndex = scd.getCurves().size() - 1;
							
							double dragHeight = scd.getCurves().get(dragIndex).getRange().getRangeHeight();
							boolean swapped = false;
							if (dragIndex < toSwapIndex) {
								for (int i = dragIndex; i < Math.min(toSwapIndex, scd.getCurves().size() - 1); i++) {
									// The curve moves up only once the pointer value exceeds the
									// target's upper value minus the dragged height: with dragged
									// height 2 and target [5, 8] the value must pass 6. The test
									// does not depend on i, so either every shift runs or none,
									// each carrying the dragged curve one slot up.
									if (ChartUtil.convertSpreadCurvesYpixelToValue(e.getY(), scd, scs.getHeight())
										> scd.getCurves().get(toSwapIndex).getRange().getUpperValue() - dragHeight) {
										shiftCurveUp(i);
										swapped = true;
									}
								}
							} else {
								// Moving down mirrors this: each shiftCurveUp(i - 1) lifts the
								// curve below the dragged one above it, once the value is below
								// the target's lower value plus the dragged height.
								for (int i = dragIndex; i > Math.max(toSwapIndex, 0); i--) {
									if (ChartUtil.convertSpreadCurvesYpixelToValue(e.getY(), scd, scs.getHeight())
										< scd.getCurves().get(toSwapIndex).getRange().getLowerValue() + dragHeight) {
											shiftCurveUp(i - 1);
											swapped = true;
									}
								}
							}

							if (swapped) {
								// After the shifts the dragged curve sits at toSwapIndex.
								dragIndex = toSwapIndex;
								cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerQueueHolderTask("SpreadCurvesMouseListener.dragRedraw", spreadCurvesMouseListenQueueHolder = spreadCurvesMouseListenQueueHolder.next(),
									() -> cg.getCh().redraw(cg)));
							}
						}
					}
				} else if (resizePixel != -1 && lowerResizeCurveIndex > -2) {
					SpreadCurveArea lowerCurve = scd.getAllCurves().get(lowerResizeCurveIndex + 1); 
					SpreadCurveArea upperCurve = scd.getAllCurves().get(lowerResizeCurveIndex + 2);

					// The delta is in value units from the last accepted pointer position, not
					// from the press.
					double deltaVal = ChartUtil.convertSpreadCurvesYpixelToValue(e.getY(), scd, scs.getHeight()) - ChartUtil.convertSpreadCurvesYpixelToValue(resizePixel, scd, scs.getHeight());

					// Both ranges move their shared side by deltaVal, so their combined span stays
					// the same, and each must keep a positive height. For example, lower [0, 4],
					// upper [4, 10] and delta 1.5 give [0, 5.5] and [5.5, 10].
					if (lowerCurve.getRange().getLowerValue() < lowerCurve.getRange().getUpperValue() + deltaVal
						&& upperCurve.getRange().getLowerValue() + deltaVal < upperCurve.getRange().getUpperValue()) {
						DoubleRange newRangeLower = new DoubleRange(lowerCurve.getRange().getLowerValue(), lowerCurve.getRange().getUpperValue() + deltaVal);
						DoubleRange newRangeUpper = new DoubleRange(upperCurve.getRange().getLowerValue() + deltaVal, upperCurve.getRange().getUpperValue());

						if (scs.checkCurveRange(newRangeLower) && scs.checkCurveRange(newRangeUpper)) {
							lowerCurve.range(newRangeLower);
							upperCurve.range(newRangeUpper);

							// This changes only when both new ranges pass checkCurveRange, so
							// after a rejection the next delta still counts from the old position.
							resizePixel = e.getY();
						}

						cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerQueueHolderTask("SpreadCurvesMouseListener.dragRedraw", spreadCurvesMouseListenQueueHolder = spreadCurvesMouseListenQueueHolder.next(),
							() -> cg.getCh().redraw(cg)));
					}
				}
			}));
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerQueueHolderTask("SpreadCurvesMouseListener.refreshCursor", spreadCurvesMouseListenQueueHolder = spreadCurvesMouseListenQueueHolder.next(),
			() -> refreshCursor(e.getX(), e.getY())));
	}

	/**
	 * Resets drag and resize state, clears the dragged flag of the curve at dragIndex and restores
	 * the default cursor.
	 */
	public void releaseCurves() {
		lowerResizeCurveIndex = -2;
		resizePixel = -1;

		if (dragIndex != -1) {
			scd.getCurves().get(dragIndex).setDragged(false);
			dragIndex = -1;
		}

		scs.setCursor(Cursor.getDefaultCursor());
	}

	private void refreshCursor(int x, int y) {
		// While a curve is dragged, the move cursor set on press stays.
		if (dragIndex == -1) {
			if (isAllCurvesEditable() && isResizeArea(x, y)) {
				scs.setCursor(resizeCursor);
			} else {
				scs.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	private boolean isCurveAreaX(int x) {
		// With the scale on the LEFT, x must be at or right of getCurveAreaXPixel(0.4); on the
		// RIGHT, at or left of getCurveAreaWidth(0.4); any other position never counts.
		return (scs.getVerticalScaleData().getPosition() == VerticalScaleData.POSITION.LEFT && x >= scs.getCurveAreaXPixel(0.4))
			|| (scs.getVerticalScaleData().getPosition() == VerticalScaleData.POSITION.RIGHT && x <= scs.getCurveAreaWidth(0.4));
	}

	private boolean isResizeArea(int x, int y) {
		if (isCurveAreaX(x)) {
			// Tests the lower edge of the first curve, then the upper edge of every curve.
			int rangeEndPixel = ChartUtil.convertSpreadCurvesValueToYpixel(scd.getCurves().get(0).getRange().getLowerValue(), scd, scs.getHeight());
			if (rangeEndPixel + RESIZE_AREA_WIDTH > y && y > rangeEndPixel - RESIZE_AREA_WIDTH) {
				return true;
			}

			for (SpreadCurveArea sca : scd.getCurves()) {
				rangeEndPixel = ChartUtil.convertSpreadCurvesValueToYpixel(sca.getRange().getUpperValue(), scd, scs.getHeight());
				if (rangeEndPixel + RESIZE_AREA_WIDTH > y && y > rangeEndPixel - RESIZE_AREA_WIDTH) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isEmptyArea(int x, int y) {
		// True outside the curve x range, or more than RESIZE_AREA_WIDTH pixels into either empty
		// area past its inner edge, so the band next to the outermost curves still counts as curve
		// area.
		return !isCurveAreaX(x)
			|| (scd.getLowerEmptyArea() != null && y > ChartUtil.convertSpreadCurvesValueToYpixel(scd.getLowerEmptyArea().getRange().getUpperValue(), scd, scs.getHeight()) + RESIZE_AREA_WIDTH)
			|| (scd.getUpperEmptyArea() != null && y < ChartUtil.convertSpreadCurvesValueToYpixel(scd.getUpperEmptyArea().getRange().getLowerValue(), scd, scs.getHeight()) - RESIZE_AREA_WIDTH);
	}

	private void startResize(int y) {
		this.resizePixel = y;

		SpreadCurveArea sca = getCurveByYpixel(y);
		int lowerValYPixel = ChartUtil.convertSpreadCurvesValueToYpixel(sca.getRange().getLowerValue(), scd, scs.getHeight());

		// A press at or just above a curve's lower edge pixel (screen y grows downward) picks the
		// boundary with the curve below, shifting the index down by one. Otherwise it is the
		// curve's upper edge: a press two pixels above the lower edge of curve 3 gives
		// lowerResizeCurveIndex 2.
		if (lowerValYPixel >= y && y > lowerValYPixel - RESIZE_AREA_WIDTH) {
			this.lowerResizeCurveIndex = sca.getIndex() - 1;
		} else {
			this.lowerResizeCurveIndex = sca.getIndex();
		}
	}

	/**
	 * Is all curves data correct
	 * 
	 * @return correct
	 */
	private boolean isAllCurvesEditable() {
		return scs.checkCurvesRanges(scd.getCurves());
	}

	/***
	 * Find curve by Y pixel including empty areas.
	 * 
	 * @param y Y pixel
	 * @return mouse is on or null if mouse is out of scale area
	 */
	private SpreadCurveArea getCurveByYpixel(int y) {
		SpreadCurveArea ret = null;

		double val = ChartUtil.convertSpreadCurvesYpixelToValue(y, scd, scs.getHeight());

		// The first matching entry in getAllCurves order is returned; null entries are skipped.
		for (SpreadCurveArea sca : scd.getAllCurves()) {
			if (sca != null && sca.getRange().contains(val)) {
				ret = sca;
				break;
			}
		}

		return ret;
	}

	/***
	 * Find non empty curve by Y pixel.
	 * 
	 * @param y Y pixel
	 * @return mouse is on or null if mouse is out of curves
	 */
	public SpreadCurveArea getNonEmptyCurveByYpixel(int y) {
		SpreadCurveArea ret = null;

		double val = ChartUtil.convertSpreadCurvesYpixelToValue(y, scd, scs.getHeight());

		for (SpreadCurveArea sca : scd.getCurves()) {
			if (sca.getRange().contains(val)) {
				ret = sca;
				break;
			}
		}

		return ret;
	}

	/** Swaps curve[idx] with curve[idx + 1], moving curve[idx] up */
	private void shiftCurveUp(int idx) {
		// Both ranges are read before either curve changes. The lower curve rises by the upper
		// one's height and the upper drops by the lower one's height: [0, 2] and [2, 5] become [3,
		// 5] and [0, 3].
		DoubleRange prevRangeI = scd.getCurves().get(idx).getRange();
		DoubleRange prevRangeIplus = scd.getCurves().get(idx + 1).getRange();

		scd.getCurves().get(idx).index(idx + 1);
		scd.getCurves().get(idx).range(new DoubleRange(
				prevRangeI.getLowerValue() + prevRangeIplus.getRangeHeight(),
				prevRangeI.getUpperValue() + prevRangeIplus.getRangeHeight()));
		
		// Removing and reinserting the second curve at idx swaps the list slots to match the new
		// index values.
		SpreadCurveArea tmp = scd.getCurves().remove(idx + 1);
		tmp.index(idx);
		tmp.range(new DoubleRange(
				prevRangeIplus.getLowerValue() - prevRangeI.getRangeHeight(),
				prevRangeIplus.getUpperValue() - prevRangeI.getRangeHeight()));
		
		scd.getCurves().add(idx, tmp);
	}
}
