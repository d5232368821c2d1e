/*
 * Fills the per-pixel data of each DisplayData channel from IDataQuery results in two passes, and
 * reports progress through getPercent. The first pass walks a sampling iterator and stores one
 * value per pixel column via setValue, then loads the values just before and after the window. The
 * second pass walks every sample and folds it into per-column first, last, min, max and a running
 * average via setMinMaxInCRD; calculateBounds then aggregates the columns that hold those outside
 * values. perform recomputes whole displays, while performUpdate recomputes only the span of
 * columns not yet complete. Each stored value is also reported to the MeasurementStatistics, and a
 * cancel flag shared by cancel and stop ends either pass early without setting done.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.LongValue;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.ui.CalcHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DisplayDataCalculator implements IRefreshProgressInformation {

	public enum STATES {
		NOT_STARTED, IN_PROGRESS, DONE, ERROR;
	}
	
	/**
	 * Progress from 0 to 100: step one covers 1 to 20 and step two covers 20 to 100, scaled over
	 * all displays in perform or over the recomputed column span in performUpdate.
	 */
	private int percent = 0;
	private final IQueryFactory queryFactory;
	/**
	 * Set by cancel or stop and checked between samples and columns, so a running pass returns at
	 * the next check and leaves columns partly filled.
	 */
	private boolean isCanceled = false;
	/**
	 * Set only when a pass runs to its end; nothing here resets it.
	 */
	private boolean done = false;
	/**
	 * Receives every value stored in a column or in a pre/post record, per channel id.
	 */
	private MeasurementStatistics mstat;

	public DisplayDataCalculator(IQueryFactory queryFactory, MeasurementStatistics mstat) {
		this.queryFactory = queryFactory;
		this.mstat = mstat;
	}

	/**
	 * Union of the channel ids of all displays, each id once, in HashSet order.
	 */
	private List<Integer> getAllIds(List<DisplayData> data) {
		Set<Integer> ids = new HashSet<Integer>();
		for (DisplayData d : data) {
			ids.addAll(d.getIds());
		}
		return new ArrayList<Integer>(ids);
	}

	/**
	 * Step-one sample: overwrites the column's value with the provider's value for this channel,
	 * so when several samples fall into one column the last one is kept. The no-data flag is taken
	 * only while the column's value is null. An unhandled type leaves v null, so the value and
	 * channel min/max are untouched, but the column is still marked step-one finished.
	 */
	private void setValue(DisplayData dd, int index, IDataProvider dp, int id) {
		//set in cdd of DisplayData
		ChannelRangeData channelRangeData = dd.getData(id).getValues()[index];

		Value.TYPE type = dp.getValueType(id);
		Value v = null;
		
		if(channelRangeData.getValue()==null) {
			channelRangeData.setFirstDataHasNoData(dp.hasNoDataFlag());
		}
		
		switch (type) {
		case BOOLEAN:
			v = new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp());
			channelRangeData.setValue(v);
			break;
		case DOUBLE:
			v = new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp());
			channelRangeData.setValue(v);
			break;
		case LONG:
			v = new LongValue(dp.getLongValue(id), dp.getTimeStamp());
			channelRangeData.setValue(v);
			break;
		default:
			break;
		}
		
		saveChannelMinMaxInCDD(dd, v, id);
		channelRangeData.setStep1Finished(true);
	}

	/**
	 * Tracks a channel's extremes across the whole display. The first value after min is nulled
	 * seeds min and max with separate copies; later values replace them by reference only when
	 * strictly lower or higher, so ties keep the earlier value. For booleans false counts as lower
	 * than true: from min=max=true, a false replaces only min.
	 */
	private void saveChannelMinMaxInCDD(DisplayData dd, Value v, int id) {  
		if (v!=null) {
			ChannelDisplayData channelDisplayData = dd.getData(id);
			Value.TYPE type = v.getType();
			
			if(channelDisplayData.getMinValue() == null) {
				switch (type) {
				case BOOLEAN:
					channelDisplayData.setMinValue(new BooleanValue(v.getBooleanValue(), v.getTimestamp()));
					channelDisplayData.setMaxValue(new BooleanValue(v.getBooleanValue(), v.getTimestamp()));
					break;
				case DOUBLE:
					channelDisplayData.setMinValue(new DoubleValue(v.getDoubleValue(), v.getTimestamp()));
					channelDisplayData.setMaxValue(new DoubleValue(v.getDoubleValue(), v.getTimestamp()));
					break;
				case LONG:
					channelDisplayData.setMinValue(new LongValue(v.getLongValue(), v.getTimestamp()));
					channelDisplayData.setMaxValue(new LongValue(v.getLongValue(), v.getTimestamp()));
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case BOOLEAN:
					if(!v.getBooleanValue() && channelDisplayData.getMinValue().getBooleanValue()){
						channelDisplayData.setMinValue(v);
					}
					if(v.getBooleanValue() && !channelDisplayData.getMaxValue().getBooleanValue()) {
						channelDisplayData.setMaxValue(v);
					}
					break;
				case DOUBLE:
					if(v.getDoubleValue() < channelDisplayData.getMinValue().getDoubleValue()){
						channelDisplayData.setMinValue(v);
					}
					if(v.getDoubleValue() > channelDisplayData.getMaxValue().getDoubleValue()) {
						channelDisplayData.setMaxValue(v);
					}
					break;
				case LONG:
					if(v.getLongValue() < channelDisplayData.getMinValue().getLongValue()){
						channelDisplayData.setMinValue(v);
					}
					if(v.getLongValue() > channelDisplayData.getMaxValue().getLongValue()) {
						channelDisplayData.setMaxValue(v);
					}
					break;
				default:
					break;
				}
			}
		} 
	}


	/**
	 * Step-two aggregation of one sample into a column. A negative index targets the pre-window
	 * record and an index past the array targets the post-window record, which lets
	 * calculateBounds reuse this for columns outside the display. The first sample, or any sample
	 * with resetAVGCalc true, discards the column's earlier aggregate and starts over with count
	 * 1.
	 */
	private void setMinMaxInCRD(DisplayData dd, int index, IDataProvider dp, int id, boolean resetAVGCalc){
		ChannelRangeData channelRangeData = null; //crd of CDD
		if(index < 0) {
			channelRangeData = dd.getData(id).getPreCRD();
		} else if(index >= dd.getData(id).getValues().length) {
			channelRangeData = dd.getData(id).getNextCRD();
		} else {
			channelRangeData = dd.getData(id).getValues()[index];
		}
		
		Value.TYPE type = dp.getValueType(id);
		
		// Numeric form used for the average; booleans count as 1 or 0, so a boolean column's
		// average is the fraction of true samples.
		double dValue = 0; //temp value convert to double
		switch (type) {
		case BOOLEAN:
			dValue = dp.getBooleanValue(id) ? 1 : 0;
			break;
		case DOUBLE:
			dValue = dp.getDoubleValue(id);
			break;
		case LONG:
			dValue = dp.getLongValue(id);
			break;
		default:
			break;
		}
		
		// The no-data flag is recorded only here, when an aggregate starts.
		if (channelRangeData.getMinValue() == null || resetAVGCalc) {
			//first set value
			
			channelRangeData.setFirstDataHasNoData(dp.hasNoDataFlag());
			
			switch (type) {
			case BOOLEAN:
				channelRangeData.setFirstValue(new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp()));
				channelRangeData.setLastValue(new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp()));
				channelRangeData.setMinValue(new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp()));
				channelRangeData.setMaxValue(new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp()));
				channelRangeData.setValue(new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp()));
				break;
			case DOUBLE:
				channelRangeData.setFirstValue(new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp()));
				channelRangeData.setLastValue(new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp()));
				channelRangeData.setMinValue(new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp()));
				channelRangeData.setMaxValue(new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp()));
				channelRangeData.setValue(new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp()));
				break;
			case LONG:
				channelRangeData.setFirstValue(new LongValue(dp.getLongValue(id), dp.getTimeStamp()));
				channelRangeData.setLastValue(new LongValue(dp.getLongValue(id), dp.getTimeStamp()));
				channelRangeData.setMinValue(new LongValue(dp.getLongValue(id), dp.getTimeStamp()));
				channelRangeData.setMaxValue(new LongValue(dp.getLongValue(id), dp.getTimeStamp()));
				channelRangeData.setValue(new LongValue(dp.getLongValue(id), dp.getTimeStamp()));
				break;
			default:
				break;
			}
			channelRangeData.setAverageCount(1);
			channelRangeData.setAverageValue(dValue); //for current value Array
		} else {

			//set min,max,last
			switch (type) {
			case BOOLEAN:
				boolean currentBoolValue = dp.getBooleanValue(id);
				BooleanValue newBVal = new BooleanValue(currentBoolValue, dp.getTimeStamp());
				
				if(!currentBoolValue && channelRangeData.getMinValue().getBooleanValue()){
					channelRangeData.setMinValue(newBVal);
				}
				if(currentBoolValue && !channelRangeData.getMaxValue().getBooleanValue()) {
					channelRangeData.setMaxValue(newBVal);
				}
				channelRangeData.setLastValue(newBVal);				
				break;
			case DOUBLE:
				double currentDoubleValue = dp.getDoubleValue(id);
				DoubleValue newDVal = new DoubleValue(currentDoubleValue, dp.getTimeStamp());

				if(currentDoubleValue < channelRangeData.getMinValue().getDoubleValue()){
					channelRangeData.setMinValue(newDVal);
				}
				if(currentDoubleValue > channelRangeData.getMaxValue().getDoubleValue()) {
					channelRangeData.setMaxValue(newDVal);
				}
				channelRangeData.setLastValue(newDVal);
				break;
			case LONG:
				long currentLongValue = dp.getLongValue(id);
				LongValue newLVal = new LongValue(currentLongValue, dp.getTimeStamp());
				if(currentLongValue < channelRangeData.getMinValue().getLongValue()){
					channelRangeData.setMinValue(newLVal);
				}
				if(currentLongValue > channelRangeData.getMaxValue().getLongValue()) {
					channelRangeData.setMaxValue(newLVal);
				}
				channelRangeData.setLastValue(newLVal);
				break;
			default:
				break;
			}
			//setting average value
			long n = channelRangeData.getAverageCount();
			// Incremental mean: new = x/(n+1) + n/(n+1)*old. With n=2, old average 4 and x=7 this
			// gives 7/3 + 2/3*4 = 5, the mean of the three samples.
			double factor = (double) n / (n+1);
			channelRangeData.setAverageValue( ((dValue / (n+1)) + factor * channelRangeData.getAverageValue()));
			
			//set value to current value 
			Value newValue = null;
			switch (type) {
			case BOOLEAN:
				newValue = new BooleanValue(dp.getBooleanValue(id), dp.getTimeStamp());
				break;
			case DOUBLE:
				newValue = new DoubleValue(dp.getDoubleValue(id), dp.getTimeStamp());
				break;
			case LONG:
				newValue = new LongValue(dp.getLongValue(id), dp.getTimeStamp());
				break;
			default:
				break;
			}
			// The column value keeps the newest sample's value but the mean of all timestamps in
			// the column, computed the same way and truncated to long: with n=1, an old timestamp
			// of 100 and a new one of 200, the result is 200/2 + 0.5*100 = 150.
			long oldTimestamp = channelRangeData.getValue().getTimestamp();
			channelRangeData.setValue(newValue);
			//timestamp set to average value 
			channelRangeData.getValue().setTimestamp((long) (dp.getTimeStamp()/(n+1.0)+factor * oldTimestamp));
			
			//set average counter increment
			channelRangeData.setAverageCount(n+1);
		}
	}
	
	/**
	 * Resets every column of the selected channels to an empty state and replaces the pre/post
	 * records with fresh ones. A null id list means all ids of all displays;
	 * DisplayDataHandler.getDdIds picks which of them apply to each display.
	 */
	void clear(List<DisplayData> data, List<Integer> ids) {
		if(ids == null) ids = getAllIds(data);
		for(DisplayData dd : data) {			
			List<Integer> ddIds = DisplayDataHandler.getDdIds(dd, ids);
			for(int id : ddIds) {
				ChannelDisplayData cdd = dd.getData(id);
				//values in CDD
				ChannelRangeData[] values = cdd.getValues();
				for(int i=0; i < values.length; i++) {
					values[i].setStep1Finished(false);
					values[i].setIsComplete(false);
					values[i].setValue(null);
					values[i].setMinValue(null);
					values[i].setMaxValue(null);
					values[i].setAverageCount(0);
					values[i].setAverageValue(0d);
					values[i].setFirstDataHasNoData(false);
				}
				//next/pre CRDs
				cdd.setNextCRD( new ChannelRangeData());
				cdd.setPreCRD(new ChannelRangeData());
			}
		}
	}

	/**
	 * Full recompute, display by display, with one query over each display's time window. Column
	 * values and aggregates are not cleared here; only the flags below are reset.
	 */
	public void perform(List<DisplayData> data, List<Integer> ids) {
		Map<DisplayData, IDataQuery> queries = new HashMap<DisplayData, IDataQuery>();
		Map<DisplayData, List<Integer>> requiredIds = new HashMap<DisplayData, List<Integer>>();

		if(isCanceled) return;

		if(ids == null) ids = getAllIds(data);

		for(DisplayData dd : data) {			
			List<Integer> ddIds = DisplayDataHandler.getDdIds(dd, ids);
			for(int id : ddIds) {
				ChannelDisplayData cdd = dd.getData(id);
				// Channel min/max are nulled so saveChannelMinMaxInCDD reseeds them from the first
				// step-one value.
				cdd.getPreCRD().setIsComplete(false);
				cdd.getNextCRD().setIsComplete(false);
				cdd.setMinValue(null);
				cdd.setMaxValue(null);
				ChannelRangeData[] values = cdd.getValues();
				for(int i=0; i < values.length; i++) {
					values[i].setStep1Finished(false);
					values[i].setIsComplete(false);
				}
			}
		}

		for(DisplayData dd : data) {			
			List<Integer> ddIds = DisplayDataHandler.getDdIds(dd, ids);
			// Each query is built up front and reused by both steps, so the pre/post bounds read
			// after step one come from the same query.
			queries.put(dd, queryFactory.createDataQuery(dd.getFrom(), dd.getTo(), ddIds));
			requiredIds.put(dd, ddIds);
			if(isCanceled) return;
		}

		//step1
		percent = 1;
		int idd = 0;
		if(isCanceled) return;
		for(DisplayData dd : data) {
			IDataQuery query = queries.get(dd);
			List<Integer> ddIds = requiredIds.get(dd);
			int pixels = dd.getPixel();			
			int lastIndex = 0;
			// Each sample from the sampling iterator is mapped to its column, and the first sample
			// outside 0..pixels-1 ends the pass for this display.
			Iterator<IDataProvider> it = query.createRandomIterator(pixels);
			while(it.hasNext()) {
				IDataProvider dp = it.next();
				long ts = dp.getTimeStamp();
				int index = CalcHelper.calcIndexAt(ts, dd.getFrom(), dd.getTo(), pixels);
				if(0 > index || index >= pixels) break;
				// Step one spans 1 to 20, split evenly over displays: with 2 displays, the second
				// (idd=1) at column 50 of 100 gives 1 + (int)(19*1.5/2) = 15.
				percent = 1+(int)(19*( (double)idd + (double)index/pixels) / data.size());
				for(int id : ddIds) {
					// Columns between the previous sample and this one got no sample and are
					// marked finished; the current column is marked in setValue only if this
					// channel has data in the sample.
					for(int j=lastIndex; j < index; j++)  {
						dd.getData(id).getValues()[j].setStep1Finished(true);
						if(isCanceled) return;
					}
					if(dp.getIds().contains(id)) {
						setValue(dd, index, dp, id);
						mstat.update(id, dd.getData(id).getValues()[index].getValue());
					}
				}
				lastIndex = index;
				if(isCanceled) return;
			}
			// Columns after the last in-range sample had none and are finished here.
			for(int id : ddIds) {
				for(int j=lastIndex; j < pixels; j++)  {
					dd.getData(id).getValues()[j].setStep1Finished(true);
					if(isCanceled) return;
				}
			}		
			idd++;
			percent = 1+(19*idd / data.size());
			//finish step1
			//set the first/last bounds
			for(int id : ddIds) {
				if(dd.getData(id)==null) continue;
				// Values just outside the window become the pre/post records, with their double
				// value as the average; a missing bound gives a null value and an average of 0.
				Bound preBound = query.getPrevBound(id);
				Bound postBound = query.getPostBound(id);
				dd.getData(id).getPreCRD().setValue(preBound == null? null : preBound.getValue());
				dd.getData(id).getPreCRD().setFirstDataHasNoData(preBound == null?false : preBound.isHasNoData());
				dd.getData(id).getPreCRD().setAverageValue(dd.getData(id).getPreCRD().getValue() == null? 0d : dd.getData(id).getPreCRD().getValue().getDoubleValue());
				dd.getData(id).getNextCRD().setValue(postBound == null? null : postBound.getValue());
				dd.getData(id).getNextCRD().setFirstDataHasNoData(postBound == null? false : postBound.isHasNoData());
				dd.getData(id).getNextCRD().setAverageValue(dd.getData(id).getNextCRD().getValue() == null? 0d : dd.getData(id).getNextCRD().getValue().getDoubleValue());
				mstat.update(id, dd.getData(id).getPreCRD().getValue());
				mstat.update(id, dd.getData(id).getNextCRD().getValue());
			}			
		}
		if(isCanceled) return;

		//step2
		percent = 20;
		idd = 0;
		for(DisplayData dd : data) {
			IDataQuery query = queries.get(dd);			
			List<Integer> ddIds = requiredIds.get(dd);
			int pixels = dd.getPixel();
			int lastIndex = 0;
			// A column is marked complete only once a sample in a later column arrives, because
			// further samples could still land in the current one.
			Iterator<IDataProvider> it = query.createIterator();
			while(it.hasNext()) {
				IDataProvider dp = it.next();
				long ts = dp.getTimeStamp();
				int index = CalcHelper.calcIndexAt(ts, dd.getFrom(), dd.getTo(), pixels);
				if(0 > index || index >= pixels) break;
				// Step two spans 20 to 100 with the same per-display split.
				percent = 20+(int)(80*( (double)idd + (double)index/pixels) / data.size());
				for(int id : ddIds) {
					if(dp.getIds().contains(id)) {
						setMinMaxInCRD(dd, index, dp, id,false);
						mstat.update(id, dd.getData(id).getValues()[index].getValue());
					}
					for(int j=lastIndex; j < index; j++) dd.getData(id).getValues()[j].setIsComplete(true);							
				}
				lastIndex = index;
				if(isCanceled) return;
			}
			for(int id : ddIds) {
				for(int j=lastIndex; j < pixels; j++){
					dd.getData(id).getValues()[j].setIsComplete(true);
				}
			}

			// Aggregates the columns that contain the pre/post values outside the window.
			calculateBounds(ddIds, dd, pixels);

			idd++;
			percent = 20+(80 * idd / data.size());
			if(isCanceled) return;
		}

		done = true;
	}

	/**
	 * For each channel whose pre or post record has a value but is not complete, finds the column
	 * index of that value's timestamp, which lies before 0 or past the last column when the value
	 * is outside the window. Channels are grouped by that index so that one query per column
	 * serves all of them.
	 */
	private void calculateBounds(Collection<Integer> ddIds, DisplayData dd, int pixels) {
		//calculate prev/next CRDs
		Map<Integer, List<Integer>> queryIds = new HashMap<Integer, List<Integer>>();
		for(int id : ddIds) {
			if(dd.getData(id)==null) continue;
			if(dd.getData(id).getPreCRD().getValue()!= null  && !dd.getData(id).getPreCRD().isComplete()) {
				long preTs = dd.getData(id).getPreCRD().getValue().getTimestamp();
				int preIndex = CalcHelper.calcIndexAt(preTs, dd.getFrom(), dd.getTo(), pixels);
				if(!queryIds.containsKey(preIndex)) queryIds.put(preIndex, new ArrayList<Integer>());
				queryIds.get(preIndex).add(id);
				// Nulling min makes the first sample in setMinMaxInCRD restart the aggregate for
				// this record.
				dd.getData(id).getPreCRD().setMinValue(null);
			}
			if(dd.getData(id).getNextCRD().getValue()!= null  && !dd.getData(id).getNextCRD().isComplete()) {
				long nextTs = dd.getData(id).getNextCRD().getValue().getTimestamp();
				int nextIndex = CalcHelper.calcIndexAt(nextTs, dd.getFrom(), dd.getTo(), pixels);
				if(!queryIds.containsKey(nextIndex)) queryIds.put(nextIndex, new ArrayList<Integer>());
				queryIds.get(nextIndex).add(id);
				dd.getData(id).getNextCRD().setMinValue(null);
			}
		}

		for(Map.Entry<Integer, List<Integer>> qe : queryIds.entrySet()) {
			int index = qe.getKey();
			List<Integer> qcIds = qe.getValue();
			// The query covers exactly one column, from its start time to the next column's start;
			// a sample that maps to another column stops the loop.
			long from = CalcHelper.calcTimeAt(index,    dd.getFrom(), dd.getTo(), pixels);
			long to   = CalcHelper.calcTimeAt(index+1,  dd.getFrom(), dd.getTo(), pixels);			
			IDataQuery query = queryFactory.createDataQuery(from, to, qe.getValue());
			Iterator<IDataProvider> it = query.createIterator();				
			while(it.hasNext()) {
				IDataProvider dp = it.next();
				long ts = dp.getTimeStamp();
				if(index != CalcHelper.calcIndexAt(ts, dd.getFrom(), dd.getTo(), pixels)) break;
				for(int id : qcIds) {
					if(dp.getIds().contains(id)) {
						setMinMaxInCRD(dd,index,dp,id,false);
					}
				}
				if(isCanceled) return;
			}
			for(int id : qcIds) {
				// A column starting before the display start holds a pre-window value and any
				// other column a post-window value; the record is marked complete so later calls
				// skip it.
				ChannelRangeData crd = 
						(from < dd.getFrom()) ? dd.getData(id).getPreCRD() : dd.getData(id).getNextCRD();
						crd.setIsComplete(true);
			}
		}
	}
	
	/**
	 * Requests cancellation under the object's monitor; returns false on the call that sets the
	 * flag and true if it was already set.
	 */
	public synchronized boolean stop(Object lock) {
		if(!isCanceled) {
			isCanceled = true;		
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Recomputes all channels of the display.
	 */
	public void performUpdate(DisplayData dd) {
		performUpdate(dd, dd.getIds());
	}

	/**
	 * Recomputes only the span of columns that some given channel has not completed, widened by
	 * one column on each side for the query. The pre/post records are rebuilt only when that query
	 * reaches the display's start or end.
	 */
	public void performUpdate(DisplayData dd, Collection<Integer> ddIds) {
		if(isCanceled) return;

		int pixels = dd.getPixel();

		int inCompleteHeadIndex = 0;
		int completeTailIndex = pixels;
		boolean flag = false;

		// Head becomes the first column where any given channel is incomplete, or pixels if there
		// is none.
		for(; inCompleteHeadIndex < pixels; inCompleteHeadIndex++) {
			for(int id : ddIds) {
				if(!dd.getData(id).getValues()[inCompleteHeadIndex].isComplete()) {
					flag = true;
					break;
				}
			}
			if(flag) break;
		}

		flag = false;

		// Tail moves down from pixels to just past the last incomplete column, never below head,
		// so [head, tail) holds every incomplete column.
		for(; inCompleteHeadIndex < completeTailIndex; completeTailIndex--) {
			for(int id : ddIds) {
				if(!dd.getData(id).getValues()[completeTailIndex-1].isComplete()) {
					flag = true;
					break;
				}
			}
			if(flag) break;
		}

		// Example: 100 pixels, head 10 and tail 20 give a query from the start of column 9 to the
		// start of column 21.
		long queryFrom = CalcHelper.calcTimeAt(Math.max(0, inCompleteHeadIndex - 1), dd.getFrom(), dd.getTo(), pixels);
		long queryTo = CalcHelper.calcTimeAt(Math.min(pixels,  completeTailIndex + 1), dd.getFrom(), dd.getTo(), pixels);

		IDataQuery query = queryFactory.createDataQuery(queryFrom, queryTo, ddIds);
		if(isCanceled) return;


		//step1		
		percent = 1;
		int lastIndex = Math.max(0, inCompleteHeadIndex);
		// When nothing is incomplete, returns after building the query and without setting done.
		if(completeTailIndex == inCompleteHeadIndex) return;

		//crd init

		for(int id : ddIds) {
			if(dd.getData(id)==null) continue;
			if(queryFrom <= dd.getFrom()){
				 dd.getData(id).setPreCRD(new ChannelRangeData());
			}
			if(queryTo >= dd.getTo()) {
				dd.getData(id).setNextCRD(new ChannelRangeData());
			}
		}

		// The sampling iterator is sized to the span; samples before column 0 are skipped and the
		// first one past the last column ends the loop.
		Iterator<IDataProvider> it = query.createRandomIterator(completeTailIndex - inCompleteHeadIndex);
		int index = 0;
		while(it.hasNext()) {
			IDataProvider dp = it.next();
			long ts = dp.getTimeStamp();
			index = CalcHelper.calcIndexAt(ts, dd.getFrom(), dd.getTo(), pixels);
			if(0 <= index && index < pixels) {
				// Progress is relative to the span: head 10, tail 20 and column 15 give 1 +
				// (int)(95.0)/10 = 10.
				percent = 1+(int)(19*( (double)(index - inCompleteHeadIndex)) / (completeTailIndex - inCompleteHeadIndex));
				for(int id : ddIds) {
					for(int j=lastIndex; j < index; j++) dd.getData(id).getValues()[j].setStep1Finished(true);		
					// Columns already finished in step one keep their value.
					if(dp.getIds().contains(id) && !dd.getData(id).getValues()[index].isStep1Finished()) {
						setValue(dd, index, dp, id);
						mstat.update(id, dd.getData(id).getValues()[index].getValue());
					}
				}
				lastIndex = index;
			} else {
				if(index>0) break;
			}
			if(isCanceled) return;
		}

		for(int id : ddIds) {
			for(int j=lastIndex; j < completeTailIndex; j++) 
				dd.getData(id).getValues()[j].setStep1Finished(true);							
		}

		//set the first/last bounds
		for(int id : ddIds) {
			if(dd.getData(id)==null) continue;
			if(queryFrom <= dd.getFrom()) {
				Bound preBound = query.getPrevBound(id);
				dd.getData(id).getPreCRD().setValue(preBound == null? null : preBound.getValue());
				dd.getData(id).getPreCRD().setFirstDataHasNoData(preBound == null?false : preBound.isHasNoData());
				dd.getData(id).getPreCRD().setAverageValue(dd.getData(id).getPreCRD().getValue() == null? 0d : dd.getData(id).getPreCRD().getValue().getDoubleValue());
				mstat.update(id, dd.getData(id).getPreCRD().getValue());
			}
			if(queryTo >= dd.getTo()) {
				Bound postBound = query.getPostBound(id);
				dd.getData(id).getNextCRD().setValue(postBound == null? null : postBound.getValue());
				dd.getData(id).getNextCRD().setFirstDataHasNoData(postBound == null? false : postBound.isHasNoData());
				dd.getData(id).getNextCRD().setAverageValue(dd.getData(id).getNextCRD().getValue() == null? 0d : dd.getData(id).getNextCRD().getValue().getDoubleValue());
				mstat.update(id, dd.getData(id).getNextCRD().getValue());
			}
		}			

		if(isCanceled) return;

		//step2
		percent = 20;
		it = query.createIterator();
		// Step two scans from column 0, so columns before head are marked complete again, which
		// they already are for these channels.
		lastIndex = 0;
		index = 0;
		boolean resetAVGCalc = false;
		while(it.hasNext()) {
			IDataProvider dp = it.next();
			long ts = dp.getTimeStamp();
			index = CalcHelper.calcIndexAt(ts, dd.getFrom(), dd.getTo(), pixels);
			resetAVGCalc = false;
			if(0 <= index && index < pixels) {
				percent = 20+(int)(80 * ((double)(index - inCompleteHeadIndex)) / (completeTailIndex - inCompleteHeadIndex));
				// Entering a later column restarts that column's aggregate, dropping what an
				// earlier pass left there; further samples in the same column accumulate, and
				// columns already complete are skipped.
				if(index > lastIndex) resetAVGCalc = true;
				for(int id : ddIds) {
					for(int j=lastIndex; j < index; j++) dd.getData(id).getValues()[j].setIsComplete(true);							
					if(dp.getIds().contains(id) && !dd.getData(id).getValues()[index].isComplete()) {
						setMinMaxInCRD(dd, index, dp, id, resetAVGCalc);
						mstat.update(id, dd.getData(id).getValues()[index].getValue());
					}
				}
				lastIndex = index;
			} else {
				if(index>0) break;
			}
			if(isCanceled) return;
		}		

		for(int id : ddIds) {
			for(int j=lastIndex; j < pixels; j++) 
				dd.getData(id).getValues()[j].setIsComplete(true);							
		}

		calculateBounds(ddIds, dd, pixels);
		// Progress reaches 100 and done is set only when the update runs to its end.
		percent = 100;
		done = true;
	}

	public boolean isDone() {
		return done;
	}

	@Override
	public int getPercent() {
		return percent;
	}

	/**
	 * Sets the same flag as stop, but does not report whether it was already set.
	 */
	public void cancel() {
		isCanceled = true;		
	}



}
