/*
 * Holds the display state of one vertical chart scale: its side, index, unit, selection,
 * arrow-mode and drop-target flags, and a value per grid. The displayed range has two homes: the
 * scale's own plain range, and the range kept by a SpreadCurvesData. The displayed-range getter
 * and setter use the SpreadCurvesData only while spread mode is on and such data is attached,
 * while the "Normal" accessors always use the plain range. SpreadCurvesData switches spread mode
 * back off through setSpreadCurves when one curve or none is left.
 */
package com.dradara.util.ui.chart.displaydata;

import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.Grid;

import java.io.Serializable;
import java.util.HashMap;

public class VerticalScaleData implements Serializable {
	public static final int MAX_NUMBER_OF_VERTICAL_SCALE_DATA = 3; //maximum number of vertical scale data
	public static final double MIN_RANGE_HEIGHT = 0.05;
	
	public static enum POSITION {
		LEFT,RIGHT;
	}
	
	private int id = 0;
	private POSITION position;
	private DoubleRange displayedRange; //displayed range when there are no spread curves
	private boolean isArrowXModeActive = false; //true if it is in arrow mode and this Y scale is selected
	private boolean isArrowXModeAvailable = false; // true when arrow mode is selected for any other YScale
	private boolean isSelected = false; // true when the YScale is selected
	private boolean isDropTarget = false;
	private String unit;
	private int index;
	private HashMap<Grid, Double> grids = new HashMap<Grid, Double>();
	private boolean isSpreadCurves;
	private SpreadCurvesData spreadCurvesData;
	
	public VerticalScaleData(int index, POSITION position, DoubleRange displayedRange) {
		this.index = index;
		this.position = position;
		this.displayedRange = displayedRange;
		// The id starts as this object's hashCode, which this class does not override, so it is
		// the default Object value until setId replaces it.
		this.id = hashCode();
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public POSITION getPosition() {
		return position;
	}

	public void setPosition(POSITION position) {
		this.position = position;
	}

	public DoubleRange getDisplayedRange() {
		// Spread mode needs both the flag and attached data; with the flag set but no data, the
		// plain range is returned.
		if(isSpreadCurves && spreadCurvesData!= null) 
			return spreadCurvesData.getDisplayedRange();
		else
			return displayedRange;
	}

	public void setDisplayedRange(DoubleRange displayedRange) {
		// In spread mode the plain range is left untouched, and SpreadCurvesData also resizes its
		// lower and upper empty areas to fit the new range.
		if(isSpreadCurves && spreadCurvesData!= null) 
			spreadCurvesData.setDisplayedRange(displayedRange);
		else
			this.displayedRange = displayedRange;
	}

	/**
	 * This returns the plain range whether or not spread mode is on, so that range is kept while
	 * spread mode is active.
	 */
	public DoubleRange getNormalDisplayedRange() {
		return displayedRange;
	}

	public void setNormalDisplayedRange(DoubleRange displayedRange) {
		this.displayedRange = displayedRange;
	}

	public boolean isArrowXModeActive() {
		return isArrowXModeActive;
	}

	public void setArrowXModeActive(boolean isArrowXModeActive) {
		this.isArrowXModeActive = isArrowXModeActive;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isArrowXModeAvailable() {
		return isArrowXModeAvailable;
	}

	public void setArrowXModeAvailable(boolean isArrowXModeAvailable) {
		this.isArrowXModeAvailable = isArrowXModeAvailable;
	}

	public boolean isDropTarget() {
		return isDropTarget;
	}

	public void setDropTarget(boolean isDropTarget) {
		this.isDropTarget = isDropTarget;
	}
	
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void clearGrids() {
		grids.clear();
	}
	
	public void addGrid(Grid g, double v) {
		// A grid that is already present has its value replaced, not duplicated.
		grids.put(g, v);
	}

	public HashMap<Grid, Double> getGrids() {
		return grids;
	}

	public void setSpreadCurves(boolean spread) {
		isSpreadCurves = spread;
	}
	
	public boolean isSpreadCurves() {
		return isSpreadCurves;
	}

	public SpreadCurvesData getSpreadCurvesData() {
		return spreadCurvesData;
	}

	public void setSpreadCurvesData(SpreadCurvesData spreadCurvesData) {
		this.spreadCurvesData = spreadCurvesData;
	}
}
