package com.dradara.util.ui.chart.displaydata;

import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurveArea;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurveEmptyArea;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stacked sub-ranges of one vertical scale when its channels are spread. The curve at
 * list position i must carry index i, because addCurve and removeCurve use the index as a list
 * position. The lower empty area takes index -1 and the upper one the index after the last curve.
 */
public class SpreadCurvesData {
	private static final DoubleRange DEFAULT_RANGE = new DoubleRange(0, 1000);
	private static final double DEFAULT_EMPTY_AREA_PERCENT = 0.04; //margin around the spread curves, as % of the total range
	private VerticalScaleData vsd;
	private DoubleRange displayedRange; //full range max(curves) + 2x empty areas ranges
	private ArrayList<SpreadCurveArea> curves = new ArrayList<SpreadCurveArea>();
	private SpreadCurveEmptyArea lowerEmptyArea;
	private SpreadCurveEmptyArea upperEmptyArea;
	
	public SpreadCurvesData(VerticalScaleData vsd) {
		this.vsd = vsd;
		displayedRange = DEFAULT_RANGE;
	}
	
	public void initCurves(List<ChartChannelData> drawnChannelsOnScale) {
		//set the default displayed range
		displayedRange = DEFAULT_RANGE;
		// With the 0..1000 default and a 4% margin, the available range is 40..960. Four channels
		// then get 920 / 4 = 230 each.
		DoubleRange availableRange = new DoubleRange(displayedRange.getLowerValue() + displayedRange.getRangeHeight() * DEFAULT_EMPTY_AREA_PERCENT, 
				displayedRange.getUpperValue() - displayedRange.getRangeHeight() * DEFAULT_EMPTY_AREA_PERCENT);
		double channelRangeHeight = availableRange.getRangeHeight() / drawnChannelsOnScale.size();
		curves.clear();
		
		//create empty area lower range
		lowerEmptyArea = (SpreadCurveEmptyArea) new SpreadCurveEmptyArea(-1).range(new DoubleRange(displayedRange.getLowerValue(), availableRange.getLowerValue()));
		
		//create spread curve ranges for available range [lower, upper]
		int idx = 0;
		// Walks the channels in reverse, so the last channel gets index 0 at the bottom of the
		// scale and the first channel ends on top.
		for(int i = drawnChannelsOnScale.size() - 1; i >= 0; --i) {
			ChartChannelData ccd = drawnChannelsOnScale.get(i);
			SpreadCurveArea scr = new SpreadCurveArea(idx).id(ccd.getSourceId()).color(ccd.getColor()).range(new DoubleRange(availableRange.getLowerValue() + (idx) * channelRangeHeight, availableRange.getLowerValue() + (idx+1) * channelRangeHeight));
            curves.add(scr);
            ++idx;
		}
		
		//create empty area upper range
		upperEmptyArea = (SpreadCurveEmptyArea) new SpreadCurveEmptyArea(drawnChannelsOnScale.size()).range(new DoubleRange(availableRange.getUpperValue(), displayedRange.getUpperValue()));
	}
	
	public void addCurve(SpreadCurveArea ca) {
		// The index must lie in 0..curves.size(), or the insert throws.
		curves.add(ca.getIndex(), ca);
	}
	
	public void createNewCurve(int id, Color c) {
		double newRangeHeight = 0;
		for(SpreadCurveArea sca : curves) {
			newRangeHeight += sca.getRange().getRangeHeight();
		}
		SpreadCurveArea newSca = null;
		// With no curves, the new curve fills the whole available range of the current displayed
		// range. The default height is kept only for the upper empty area check below.
		if(newRangeHeight == 0) {
			//the curve will have the range equal to the range available for all curves!!!
			newRangeHeight = DEFAULT_RANGE.getRangeHeight();
			DoubleRange availableRange = new DoubleRange(displayedRange.getLowerValue() + displayedRange.getRangeHeight() * DEFAULT_EMPTY_AREA_PERCENT, 
					displayedRange.getUpperValue() - displayedRange.getRangeHeight() * DEFAULT_EMPTY_AREA_PERCENT);
			newSca = new SpreadCurveArea(0).id(id).color(c).range(new DoubleRange(availableRange.getLowerValue(), availableRange.getUpperValue()));
		} else {
			//the new curve gets the average height of the existing curves
			newRangeHeight /= curves.size();
		
			//add a slot on top of the current top curve, at index == curves.size()
			double currentTop = curves.get(curves.size() - 1).getRange().getUpperValue();
			// Example: four curves of 230 with the top at 960 give a new curve of 960..1190.
			newSca = new SpreadCurveArea(curves.size()).id(id).color(c).range(new DoubleRange(currentTop, currentTop + newRangeHeight));
		}
		
		curves.add(newSca.getIndex(), newSca);
		//displayedRange = span of all curves plus the empty area margins
		double lower = curves.get(0).getRange().getLowerValue();
		double upper = curves.get(curves.size() - 1).getRange().getUpperValue();
		// Continuing the example, the span is 40..1190. The 4% margin of 46 gives -6..1236.
		displayedRange = new DoubleRange(lower - (upper - lower)*DEFAULT_EMPTY_AREA_PERCENT, upper + (upper - lower)*DEFAULT_EMPTY_AREA_PERCENT);
		
		//reduce the upper empty area range!!!
		if(upperEmptyArea != null) {
			// The upper empty area is shrunk and re-indexed above the new curve while it is taller
			// than the new curve's height. Otherwise it is dropped.
			if(upperEmptyArea.getRange().getRangeHeight() > newRangeHeight) {
				upperEmptyArea.index(curves.size());
				upperEmptyArea.range(new DoubleRange(newSca.getRange().getUpperValue(), displayedRange.getUpperValue()));
			} else {
				upperEmptyArea = null;
			}
		}
	}
	
	public void removeCurve(int sourceId) {
		for(SpreadCurveArea sca : curves) {
			if(sca.getId() == sourceId) {
				// This relies on the curve's index being its list position.
				double removedRangeHeight = curves.get(sca.getIndex()).getRange().getRangeHeight();
				//shift all following curves down by the removed height
				for(int i = sca.getIndex() + 1; i < curves.size(); ++i) {
					DoubleRange prevRange = curves.get(i).getRange();
					curves.get(i).range(new DoubleRange(prevRange.getLowerValue() - removedRangeHeight, prevRange.getUpperValue() - removedRangeHeight)).index(i - 1); //range && index of the next one
				}
				//check that the upper empty area will be removed or grown!!!
				if(curves.get(curves.size() - 1).getRange().getUpperValue() < displayedRange.getUpperValue()) {
					if(upperEmptyArea == null) {
						upperEmptyArea = (SpreadCurveEmptyArea) new SpreadCurveEmptyArea(curves.size() - 1).range(new DoubleRange(curves.get(curves.size() - 1).getRange().getUpperValue(), displayedRange.getUpperValue()));
					} else {
						upperEmptyArea.range(new DoubleRange(upperEmptyArea.getRange().getLowerValue() - removedRangeHeight, displayedRange.getUpperValue())).index(curves.size() - 1); //range && index of the next one
					}
				}
				// The list is changed inside the for-each, so the break right after the removal is
				// required.
				curves.remove(sca);		
				break;
			}
		}
		
		// A single remaining curve switches spread mode off. In that case the displayed range is
		// left as it was.
		if(curves.size() <= 1) {
			vsd.setSpreadCurves(false);
		} else {
			//displayedRange = span of all curves plus the empty area margins
			double lower = curves.get(0).getRange().getLowerValue();
			double upper = curves.get(curves.size() - 1).getRange().getUpperValue();
			
			setDisplayedRange(new DoubleRange(lower - (upper - lower)*DEFAULT_EMPTY_AREA_PERCENT, upper + (upper - lower)*DEFAULT_EMPTY_AREA_PERCENT));
		}
	}

	public ArrayList<SpreadCurveArea> getCurves() {
		return curves;
	}
	
	public ArrayList<SpreadCurveArea> getAllCurves() {
		ArrayList<SpreadCurveArea> retMap = new ArrayList<SpreadCurveArea>();
		// The empty areas may be null, so the returned list can hold null entries.
		retMap.add(lowerEmptyArea);
		for(SpreadCurveArea sca : curves)
			retMap.add(sca);
		retMap.add(upperEmptyArea);
		
		return retMap;
	}
	
	public SpreadCurveEmptyArea getLowerEmptyArea() {
		return lowerEmptyArea;
	}
	
	public SpreadCurveEmptyArea getUpperEmptyArea() {
		return upperEmptyArea;
	}
	
	public DoubleRange getCurveRange(int id) {
		for(SpreadCurveArea sca : curves) {
			if(sca.getId() == id) {
				return sca.getRange();
			}
		}
		return null;
	}
	
	public DoubleRange getAllCurvesRange() {
		// Throws when there are no curves.
		return curves.get(0).getRange().union(curves.get(curves.size() - 1).getRange());
	}
	
	public DoubleRange getDisplayedRange() {
		return displayedRange;
	}

	/**
	 * Resizes the empty areas to fill the gap between the outermost curves and r. A side whose
	 * curve reaches r loses its empty area. With no curves, only r is stored.
	 */
	public void setDisplayedRange(DoubleRange r) {
		displayedRange = r;
		//adjust empty areas
		if(!curves.isEmpty()) {
			if(curves.get(0).getRange().getLowerValue() > r.getLowerValue()) {//we need a bigger lower empty area range
				DoubleRange newLowerEmptyRange = new DoubleRange(r.getLowerValue(), curves.get(0).getRange().getLowerValue()); 
				lowerEmptyArea = lowerEmptyArea == null ? (SpreadCurveEmptyArea) new SpreadCurveEmptyArea(-1).range(newLowerEmptyRange):
					 (SpreadCurveEmptyArea) lowerEmptyArea.range(newLowerEmptyRange);
			} else {
				lowerEmptyArea = null;
			}
			if(curves.get(curves.size() - 1).getRange().getUpperValue() < r.getUpperValue()) {//we need a bigger upper empty area range
				DoubleRange newUpperEmptyRange = new DoubleRange(curves.get(curves.size() - 1).getRange().getUpperValue(), r.getUpperValue()); 
				upperEmptyArea = upperEmptyArea == null ? (SpreadCurveEmptyArea) new SpreadCurveEmptyArea(curves.size()).range(newUpperEmptyRange):
					(SpreadCurveEmptyArea) upperEmptyArea.range(newUpperEmptyRange);
			} else {
				upperEmptyArea = null;
			}
		}
	}

	/** Get rid of the curves that can't be found in the drawable list and created those that can't be found in the curves' list!!!
	 * @param drawnNonTriggerChannelsOnScale updated list of drawn non-trigger channels that can be used as spread curves
	 */
	public void refreshCurvesAndColors(List<ChartChannelData> drawnNonTriggerChannelsOnScale) {
		//if a curve is not found in the scale list, remove it
		ArrayList<Integer> curvesToRemove = new ArrayList<Integer>();
		// Colors of kept curves are refreshed here. Removals are only collected, because
		// removeCurve changes the list being walked.
		for(SpreadCurveArea sca : curves) {
			boolean foundInUpdateCurves = false;
			for(ChartChannelData ccd : drawnNonTriggerChannelsOnScale) {
				if(ccd.getSourceId() == sca.getId()) {
					foundInUpdateCurves = true;
					sca.color(ccd.getColor());
					break;
				}
			}
			if(!foundInUpdateCurves) {
				curvesToRemove.add(sca.getId());
			}
		}
		
		//if a channel is not found in the existing curves, create it
		ArrayList<ChartChannelData> curvesToAdd = new ArrayList<ChartChannelData>();
		for(ChartChannelData ccd : drawnNonTriggerChannelsOnScale) {
			boolean alreadyAddedCurve = false;
			for(SpreadCurveArea sca : curves) {
				if(ccd.getSourceId() == sca.getId()) {
					alreadyAddedCurve = true;
					break;
				}
			}
			if(!alreadyAddedCurve) {
				curvesToAdd.add(ccd);
			}
		}
		
		//first remove
		for(int rem : curvesToRemove) {
			removeCurve(rem);
		}
		
		//then add
		if(curves.size() + curvesToAdd.size() > 1) {
			vsd.setSpreadCurves(true);
		
			for(ChartChannelData ccd : curvesToAdd) {
				createNewCurve(ccd.getSourceId(), ccd.getColor());
			}
		}
	}
}
