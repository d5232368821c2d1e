/*
 * Computes derived expression channels and stores the results as frames. prepareEvaluation
 * rebuilds one ExpressionEvaluatorImpl per measured expression channel, holding its frame id,
 * parser info and the measured channels it depends on. evaluate drains the calculators, writes
 * valid values through FrameDataHandler and advances statistics timestamps. recalculate is the
 * path that clears, recreates, refills and flushes changed expressions and then closes. Online use
 * is precalculateForOnlineEvaluation once, then repeated updateChannelsDuringOnlineEvaluation.
 * After close, no further evaluation runs.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.FrameIdHandlerBuilder;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.util.ui.chart.IQueryFactory;
import com.dradara.util.ui.chart.data.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionEvaluator {
	/**
	 * Replaced by a new map on every prepareEvaluation, so evaluators from earlier runs drop out.
	 */
	protected HashMap<Integer, ExpressionEvaluatorImpl> expressionMeasuredChIdToExpressionEvaluatorImpl  = new HashMap<Integer, ExpressionEvaluatorImpl>(); //key: measured channel id, value evaluator 
	/**
	 * Refilled at the end of prepareEvaluation; online updates iterate this list, not the map.
	 */
	protected List<Integer> expressionMeasuredChIdToExpressionEvaluatorImplKeyList = new ArrayList<Integer>(); //this list contains the keys from expressionMeasuredChIdToExpressionEvaluatorImpl

	private IQueryFactory qf;
	private FrameDataHandler fdh;
	private ExpressionDataProviderConverter edpc = new ExpressionDataProviderConverter();
	/**
	 * Once close sets this false, evaluate and updateChannelsDuringOnlineEvaluation return
	 * immediately.
	 */
	private boolean isRunning = true;
	private MeasurementFrameDB mfdb;
	private MeasuredChannelMap mcMap;
	private MeasurementContainer meascont;

	public ExpressionEvaluator (MeasurementContainer meascont, IQueryFactory qf, 
			FrameDataHandler fdh, 
			MeasuredChannelMap mcMap, 
			MeasurementFrameDB mfdb) {
		this.qf = qf;
		this.fdh = fdh;
		this.mfdb = mfdb;
		this.mcMap = mcMap;
		this.meascont = meascont;
	}

	//Resets the data sources of all expressions and stops further evaluation
	synchronized void close() {

		// Only the evaluators from the latest prepareEvaluation are reset.
		for (ExpressionEvaluatorImpl eeImpl : expressionMeasuredChIdToExpressionEvaluatorImpl.values()) {
			eeImpl.getEd().dsChannel.getOperation().resetDataSource();
		}

		isRunning = false;
	}



	//For online measurements. This need to be called at the start of online measurements. 
	//expressionDSChannelIds: ids of expressions that needed to be calculated on measured channels
	void precalculateForOnlineEvaluation(List<Integer> expressionDSChannelIds, MeasurementContainer meascont, List<ExpressionChannel> channelsToBePrecalculated) {
		if (channelsToBePrecalculated == null || mfdb == null) {
			return; //Call this only in online measurement, and only if there are expresion(s)
		}
		
		// Evaluators are rebuilt before the reset, so the reset covers the current expression
		// channels and their inputs.
		prepareEvaluation();

		//Online handling
		clearLatesTimeStamp();
	}

	/**
	 * Marks every expression channel, and each measured channel it uses, with latest timestamp -1.
	 * It does nothing when there is no measurements object.
	 */
	private void clearLatesTimeStamp() {
		if (meascont!=null && meascont.getMeasurements() != null) {
			for (ExpressionEvaluatorImpl eeImpl : expressionMeasuredChIdToExpressionEvaluatorImpl.values()) {
				ChannelInfo ci = meascont.getMeasurements().getMeasurementStatistics().addChannelInfo(eeImpl.getEd().measuredChannel.getId());
				ci.setLatestTimeStamp(-1);
				
				for (MeasuredChannel mc : eeImpl.getEd().usedDsIdToExpressionUsedMeasuredChannels.values()) {
					ci = meascont.getMeasurements().getMeasurementStatistics().addChannelInfo(mc.getId());
					ci.setLatestTimeStamp(-1);
				}
			}
		}

	}



	//expressionDSChannelIds contains all of the modified and rebuilt expression ids
	public void recalculate(List<Integer> expressionDSChannelIds, List<ExpressionChannel> expTypeChangedList) {
		// When ids are present, expTypeChangedList must be non-null because it is iterated below.
		if (expressionDSChannelIds == null || mfdb == null) {
			return;
		}

		// Built first so the loop below can map expression data-source ids to measured channels
		// and frame ids.
		prepareEvaluation();

		List<Integer> measuredIDToBeCleared = new ArrayList<Integer>();
		Set<MeasuredChannel> measuredIDToBeCreated = new HashSet<MeasuredChannel>();
		Set<Integer> expMeasIDSet = new HashSet<Integer>();
		// Every measured channel whose expression has this id is cleared, for example both 12 and
		// 15 if both use id 7. Those with frameId MIN_VALUE have no frame entry and are queued for
		// creation.
		for (int edsId : expressionDSChannelIds) {
			for (Map.Entry<Integer, ExpressionEvaluatorImpl> entry : expressionMeasuredChIdToExpressionEvaluatorImpl.entrySet()) {
				if (entry.getValue().getEd().dsChannel.getId() == edsId) {
					expMeasIDSet.add(entry.getValue().getEd().measuredChannel.getId());
					measuredIDToBeCleared.add(entry.getValue().getEd().measuredChannel.getId());
					if (entry.getValue().getEd().frameId == Integer.MIN_VALUE) {
						measuredIDToBeCreated.add(entry.getValue().getEd().measuredChannel);
					}
				}
			}
		}

		//Remove & create channels, that type is changed
		Set<Integer> expToBeRemovedIds = new HashSet<Integer>();
		// Matches by data-source id over the whole measured channel map, which may add channels
		// not listed in expressionDSChannelIds.
		for (ExpressionChannel ds : expTypeChangedList) {
			for (Map.Entry<Integer, MeasuredChannel> entry : meascont.getMeasuredChannelMap().getEntrySet()) {
				if (entry.getValue().getChannel().getId() == ds.getId()) {
					measuredIDToBeCreated.add(entry.getValue());
					expToBeRemovedIds.add(entry.getValue().getId());
				}
			}
		}

		if (!expToBeRemovedIds.isEmpty()) {
			meascont.getProperties().getMcc().getDataBaseHandler().remove(meascont, meascont.getProperties().getMcc().getFileManager(), expToBeRemovedIds);
		}

		// Clearing runs after removal, for every channel collected above.
		for (int expMeasID : measuredIDToBeCleared) {
			meascont.getProperties().getMcc().getDataBaseHandler().clearData(meascont, meascont.getProperties().getMcc().getFileManager(), expMeasID);
		}

		// A descriptor-only ServiceData extends the database. The second prepareEvaluation then
		// re-reads frame ids and parser infos from mfdb, so the evaluators see what the extension
		// added.
		if (!measuredIDToBeCreated.isEmpty()) {
			ServiceDataDescriptor sdd = new ServiceDataDescriptorBuilder().build(
					measuredIDToBeCreated, new FrameIdHandlerBuilder().build(mfdb));
			ServiceData sd = new ServiceData();
			sd.setServiceDataDescriptor(sdd);
			meascont.getProperties().getMcc().getDataBaseHandler().extend(meascont, meascont.getProperties().getMcc().getFileManager(), sd);
			prepareEvaluation();
		}
		
		// Reset to -1 so evaluate's Math.max starts from the first newly computed sample.
		for (int measChId : measuredIDToBeCleared) {			
			ChannelInfo ci = meascont.getMeasurements().getMeasurementStatistics().addChannelInfo(measChId);
			ci.setLatestTimeStamp(-1);
		}

		// Only the cleared channels are evaluated; their data is then flushed, and close ends
		// evaluation on this instance.
		evaluate(measuredIDToBeCleared);
		
		meascont.getProperties().getMcc().getDataBaseHandler().flush(meascont, meascont.getProperties().getMcc().getFileManager(), expMeasIDSet);

		//Close the calculators
		close();
	}

	/**
	 * Drains each listed calculator until next() returns null, repeating full passes until a pass
	 * produces nothing. An id with no evaluator throws NullPointerException.
	 */
	private synchronized void evaluate(List<Integer> expressionChannels) {
		if (!isRunning) return;
		boolean hasCalculatedData = true;
		while (hasCalculatedData == true) {
			hasCalculatedData = false;
			for (int expressionMeasChID : expressionChannels) {
				ExpressionEvaluatorImpl eeImp = expressionMeasuredChIdToExpressionEvaluatorImpl.get(expressionMeasChID);
				IExpressionDataProvider newData = null; 
				long dataTimestamp;

				while ((newData = eeImp.getEd().calculator.next()) != null) {
					hasCalculatedData = true;
					// A negative timestamp marks no-data. A sample at 1500 that follows a no-data
					// sample, or has hasNoDataFlag set, is stored as -1500; otherwise it is stored
					// as 1500.
					dataTimestamp = eeImp.getEd().lastIsNoData || newData.hasNoDataFlag() ? -Math.abs(newData.getTimeStamp()) : newData.getTimeStamp();
					// This flag affects only the next sample of the same channel.
					eeImp.getEd().lastIsNoData = newData.isNoData(); 							

					//An expression has returned with new and valid datas, they should be saved.
					if (!newData.isNoData()) {						
						// convert returns null when fpi is null, which is the case for a channel
						// without a frame entry.
						fdh.writeFrameData(dataTimestamp, eeImp.getEd().frameId, edpc.convert(newData, dataTimestamp, eeImp.getEd().measuredChannel.getId(), eeImp.getEd().fpi));
					}
					
					if (meascont != null && meascont.getMeasurements() != null) {
						ChannelInfo ci = meascont.getMeasurements().getMeasurementStatistics().addChannelInfo(eeImp.getEd().measuredChannel.getId());
						// Uses the absolute timestamp and never moves the latest timestamp
						// backwards.
						ci.setLatestTimeStamp(Math.max(ci.getLatestTimeStamp(), Math.abs(newData.getTimeStamp())));
					}
				}
			}
		}
	}

	//Used by online measurements
	synchronized void updateChannelsDuringOnlineEvaluation() {
		// Evaluates every channel from the latest prepareEvaluation. Without
		// precalculateForOnlineEvaluation the list is empty and nothing happens.
		if (!isRunning) return;
		evaluate(expressionMeasuredChIdToExpressionEvaluatorImplKeyList);
	}

	/**
	 * Only channels backed by an ExpressionChannel get an evaluator. Each evaluator's calculator
	 * is initialized after its dependency map is filled.
	 */
	private void prepareEvaluation() {
		expressionMeasuredChIdToExpressionEvaluatorImpl  = new HashMap<Integer, ExpressionEvaluatorImpl>();

		for (Map.Entry<Integer, MeasuredChannel> entry: mcMap.getEntrySet()) {
			if (entry.getValue().getChannel() instanceof ExpressionChannel) {
				Map.Entry<Integer, MeasurementFrameDBEntry> frameEntry = searchFrameIdFromDB(entry.getValue().getId(), mfdb);

				ExpressionData ed = new ExpressionData();
				ed.dsChannel = (ExpressionChannel) entry.getValue().getChannel();
				ed.measuredChannel = entry.getValue();
				// With no frame entry, frameId stays MIN_VALUE and fpi stays null; recalculate
				// uses this to detect channels that need creating.
				ed.frameId = frameEntry == null ? Integer.MIN_VALUE : frameEntry.getKey();
				ed.fpi = frameEntry == null ? null : frameEntry.getValue().getParserInfo();
				ExpressionEvaluatorImpl eeImpl = new ExpressionEvaluatorImpl(meascont, qf, ed);
				expressionMeasuredChIdToExpressionEvaluatorImpl.put(entry.getValue().getId(), eeImpl);

				//Get all used MCs and save it
				for (IChannel usedCh : ed.dsChannel.getDependency()) {
					// A ManagedChannel dependency resolves to the first measured channel with the
					// same underlying id on the same connection. Any other dependency is matched
					// by identity, and dependencies with no match are left out.
					if (usedCh instanceof ManagedChannel) {
						int usedDSChannelID = ((ManagedChannel) usedCh).getChannel().getId(); 
						for (Map.Entry<Integer, MeasuredChannel> mcMapEntry : mcMap.getEntrySet()) {
							if (mcMapEntry.getValue().getChannel().getId() == usedDSChannelID
									&& mcMapEntry.getValue().getConnection().getId() == ed.measuredChannel.getConnection().getId()) {
								eeImpl.getEd().usedDsIdToExpressionUsedMeasuredChannels.put(mcMapEntry.getValue().getChannel().getId(), mcMapEntry.getValue());
								break;
							}
						}
					} else {
						for (Map.Entry<Integer, MeasuredChannel> mcMapEntry : mcMap.getEntrySet()) {
							if (mcMapEntry.getValue() == usedCh) {
								eeImpl.getEd().usedDsIdToExpressionUsedMeasuredChannels.put(mcMapEntry.getValue().getChannel().getId(), mcMapEntry.getValue());
								break;
							}
						}
					}
				}

				eeImpl.initIExpressionCalculator();
			}
		}
		// Cleared and refilled in place, so the same list object is kept.
		expressionMeasuredChIdToExpressionEvaluatorImplKeyList.clear();
		expressionMeasuredChIdToExpressionEvaluatorImplKeyList.addAll(expressionMeasuredChIdToExpressionEvaluatorImpl.keySet());
	}

	/**
	 * Linear search for the first frame entry whose parser info lists the channel id; it returns
	 * null if none does, and frameDB must not be null.
	 */
	private Map.Entry<Integer, MeasurementFrameDBEntry> searchFrameIdFromDB(int measuredChannelID, MeasurementFrameDB frameDB) {
		for (Map.Entry<Integer, MeasurementFrameDBEntry> entry : frameDB.getFrameDBEntries()) {
			MeasurementFrameDBEntry fdbe = frameDB.getDataInfo(entry.getKey());
			if (fdbe.getParserInfo().getChannelIds().contains(measuredChannelID)) {
				return entry;
			}
		}

		return null;
	}
}
