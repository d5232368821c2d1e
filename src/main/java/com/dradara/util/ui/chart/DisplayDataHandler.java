/*
 * Coordinates the chart's display data objects: each one passed to add gets its own started
 * scheduler, a lock object and a chart group entry. Every query, clear, scroll or resize for a
 * display data is submitted as a task to that display data's scheduler. Tasks build a fresh
 * DisplayDataCalculator from the current query factory and statistics, and a running calculator is
 * kept in ddToDdc so getPercent can report its progress. queryToEnd inspects the loaded pixels to
 * choose between autoscrolling, an in-place update or no update. Scrolling reuses overlapping
 * pixels through ScrollManipulator before re-querying, and a display data must be added before any
 * method that looks up its scheduler.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBScheduler;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisplayDataHandler
{
	private final TimeRangeManipulator trm = new TimeRangeManipulator();
	private List<DisplayData> ddList;
	/**
	 * Keyed by the display data's hashCode; scroll and update tasks resolve their target through
	 * it when they run, so a removed display data is no longer found there.
	 */
	private final HashMap<Integer, DisplayData> idToDD = new HashMap<>();
	private final Map<DisplayData, List<IDisplayDataListener>> ddToListener = new HashMap<>();
	/**
	 * One monitor per added display data; addListener only registers a listener while an entry
	 * exists here.
	 */
	private final Map<DisplayData, Object> ddToLock = new HashMap<>();
	private IQueryFactory queryFactory;
	private final Map<DisplayData, KBScheduler> executors = new HashMap<>();
	private final ScrollManipulator scrollManipulator = new ScrollManipulator();
	/**
	 * Synchronized map: query tasks put their calculator here when they start and remove it
	 * afterwards, while getPercent may read it meanwhile.
	 */
	private final Map<DisplayData, DisplayDataCalculator> ddToDdc = Collections.synchronizedMap(new HashMap<>());
	private HashMap<DisplayData, ChartGroupData> ddToCgd = new HashMap<>();
	private MeasurementStatistics mstat;

	public DisplayDataHandler(final IQueryFactory queryFactory, final MeasurementStatistics mstat)
	{
		this.queryFactory = queryFactory;
		ddList = new ArrayList<>();
		this.mstat = mstat;
		initLock();
	}

	private void initLock()
	{
		synchronized (ddToLock)
		{
			for (DisplayData dd : ddList)
			{
				ddToLock.put(dd, new Object());
			}
		}
	}

	public void setQueryFactory(final IQueryFactory queryFactory)
	{
		this.queryFactory = queryFactory;
	}

	public void registerChannel(final DisplayData dd, final int id, final Value.TYPE type)
	{
		dd.registerChannel(id, type);
	}

	/**
	 * Submits one clear task per display data, all sharing one calculator, so endFuture runs once
	 * per display data rather than once overall.
	 */
	public void clear(Runnable endFuture)
	{
		DisplayDataCalculator dcc = new DisplayDataCalculator(queryFactory, mstat);
		for (DisplayData dd : ddList)
		{
			executors.get(dd).submit(new DisplayDataCalculatorWrapper("Clear Query", dcc, () ->
			{
				clearDD(dcc, dd);
				endFuture.run();
			}));
		}
	}

	/**
	 * Does nothing for a display data that was never added, because it has no lock; the same
	 * listener is not added twice for one display data.
	 */
	public void addListener(final DisplayData dd, final IDisplayDataListener ddl)
	{
		synchronized (ddToListener)
		{
			final Object lock = ddToLock.get(dd);
			if (lock != null)
			{
				synchronized (lock)
				{
					List<IDisplayDataListener> ddlList = ddToListener.get(dd);
					if (ddlList == null)
					{
						ddToListener.put(dd, ddlList = new ArrayList<>());
						ddlList.add(ddl);
					} else if (!ddlList.contains(ddl))
					{
						ddlList.add(ddl);
					}
				}
			}
		}
	}

	public void removeListener(final DisplayData dd, final IDisplayDataListener ddl)
	{
		synchronized (ddToListener)
		{
			final List<IDisplayDataListener> ddlList = ddToListener.get(dd);
			if (ddlList != null)
			{
				ddlList.remove(ddl);
			}
		}
	}

	public Iterator<DisplayData> getDDList()
	{
		if (ddList != null)
		{
			return ddList.iterator();
		}
		return null;
	}

	/**
	 * Duplicates are ignored; the scheduler is named after the hash code and started at once, so
	 * tasks can be submitted as soon as this returns.
	 */
	public void add(final DisplayData dd, ChartGroupData cgd)
	{
		if (ddList != null && !ddList.contains(dd))
		{
			ddList.add(dd);
			idToDD.put(Integer.valueOf(dd.hashCode()), dd);
			ddToCgd.put(dd, cgd);
			synchronized (ddToLock)
			{
				ddToLock.put(dd, new Object());
			}
			final KBScheduler executor = new KBScheduler("DisplayDataHandlerScheduler-" + dd.hashCode(), false);
			executors.put(dd, executor);
			executor.start();
		}
	}

	/**
	 * Drops every per-display-data entry and stops its scheduler; listeners registered for it stay
	 * in ddToListener.
	 */
	public void remove(DisplayData dd)
	{
		if (ddList != null)
		{
			ddList.remove(dd);
			idToDD.remove(Integer.valueOf(dd.hashCode()), dd);
			ddToCgd.remove(dd);
			synchronized (ddToLock)
			{
				ddToLock.remove(dd);
			}
			final KBScheduler executor = executors.remove(dd);
			if (executor != null)
			{
				executor.stop();
			}
		}
	}

	/**
	 * Resets one channel's data by unregistering it and registering it again with the given type.
	 */
	public void clearData(DisplayData dd, final int id, final Value.TYPE type)
	{
		dd.unregisterChannel(id);
		dd.registerChannel(id, type);
	}

	/**
	 * Returns 100 when no calculator is registered for the display data, which is the case
	 * whenever no query task is running for it.
	 */
	public int getPercent(DisplayData dd)
	{
		final DisplayDataCalculator ddc = ddToDdc.get(dd);
		if (ddc == null)
		{
			return 100;
		}
		return ddc.getPercent();
	}

	private void clearDD(final DisplayDataCalculator dcc, final DisplayData dd)
	{
		final List<DisplayData> ddList = new ArrayList<>();
		ddList.add(dd);
		dcc.clear(ddList, null);
	}
	
	/**
	 * The task clears existing data, publishes the calculator for progress reporting, runs future
	 * before any data is computed, then performs the query; the finally block removes the
	 * calculator even if perform throws.
	 */
	public synchronized void query(DisplayData dd, Runnable future)
	{
		final DisplayDataCalculator dcc = new DisplayDataCalculator(queryFactory, mstat);
		executors.get(dd).submit(new DisplayDataCalculatorWrapper("Normal Query", dcc, () ->
		{
			try
			{
				clearDD(dcc, dd);
				ddToDdc.put(dd, dcc);
				List<DisplayData> list = new ArrayList<>();
				list.add(dd);
				future.run();
				dcc.perform(list, null);
			} finally
			{
				ddToDdc.remove(dd);
			}
		}));
	}

	/**
	 * Runs on the display data's scheduler and decides whether the right edge is fully loaded:
	 * data counts as complete only if every channel with data has a next range value beyond the
	 * view and no pixel is marked incomplete.
	 */
	private synchronized void queryToEndTS(final TimeRange oldTR, final DisplayData dd, final Runnable updateFuture, final Runnable scrollAndUpdateFuture, final Runnable noUpdateFuture, final Runnable endFuture)
	{
		boolean isAllComplete = true;
		boolean isAllHaveNext = true;
		for (Integer id : dd.getIds())
		{
			ChannelDisplayData cdd = dd.getData(id);
			if (cdd != null && (cdd.getNextCRD() == null || cdd.getNextCRD().getValue() == null))
			{
				isAllHaveNext = false;
				break;
			}
		}
		if (isAllHaveNext)
		{
			for (int id : dd.getIds())
			{
				ChannelDisplayData cdd = dd.getData(id);
				if (cdd != null)
				{
					for (int i = 0; i < cdd.getValues().length && isAllComplete; i++)
					{
						if (cdd.getValues()[i] != null && !cdd.getValues()[i].isComplete())
						{
							isAllComplete = false;
						}
					}
				}
				if (!isAllComplete)
				{
					break;
				}
			}
		} else
		{
			// Without a next value the tail is unfinished: walking back from the last pixel, each
			// non-null slot is flagged incomplete up to and including the last one holding a
			// value. Example: for slots [A, B without value, C without value], C and B are
			// flagged, then A is flagged and the walk stops.
			isAllComplete = false;
			for (Integer id : dd.getIds())
			{
				ChannelDisplayData cdd = dd.getData(id);
				if (cdd != null)
				{
					for (int i=cdd.getValues().length-1; i >= 0; i--)
					{
						if (cdd.getValues()[i] != null)
						{
							cdd.getValues()[i].setIsComplete(false);
						}
						if (cdd.getValues()[i] != null && cdd.getValues()[i].getValue() != null)
						{
							break;
						}
					}
				}
			}
		}
		// Computes where the range should move, given the last timestamp in the statistics and the
		// display data's autoscroll settings.
		TimeRangeManipulatorResult trmr = trm.autoScroll(oldTR, dd.getPixel(), mstat.getLastTS(), dd.getAutoscrollAmountPercent(), dd.getAutoscrollPercent());
		// Autoscroll path: the update task is only submitted from within the scroll task, so it
		// runs after the scroll, and cancelling it calls endFuture.
		if (trmr.getDeltaPixel() != 0 && dd.isAutoScroll())
		{
			scrollAndUpdateDataRun(dd, trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), trmr.getDeltaPixel(), trmr.isFullPixelShift(), scrollAndUpdateFuture,
					() -> executors.get(dd).submit(new AbstractKBSchedulerTask("Query after scrolling ")
					{
						@Override
						public void run()
						{
							final DisplayDataCalculator dcc = new DisplayDataCalculator(queryFactory, mstat);
							ddToDdc.put(dd, dcc);
							dcc.performUpdate(dd);
						}

						@Override
						public void cancel()
						{
							super.cancel();
							endFuture.run();
						}
					}));
		} else if (dd.getTo() < mstat.getLastTS() && isAllComplete)
		{
			noUpdateFuture.run();
		} else
		{
			// Reached when the view end is not before the last timestamp or some pixel is
			// incomplete; the data is updated without moving the range.
			executors.get(dd).submit(new AbstractKBSchedulerTask("Query after scrolling ")
			{
				@Override
				public void run()
				{
					final DisplayDataCalculator dcc = new DisplayDataCalculator(queryFactory, mstat);
					ddToDdc.put(dd, dcc);
					dcc.performUpdate(dd);
					updateFuture.run();
				}

				@Override
				public void cancel()
				{
					super.cancel();
					endFuture.run();
				}
			});
		}
	}

	public synchronized void queryToEnd(final DisplayData dd, final Runnable updateFuture, final Runnable scrollAndUpdateFuture, final Runnable noUpdateFuture, final Runnable canceledFuture)
	{
		// The range is captured at call time rather than when the task runs, so autoscroll is
		// measured against the range the caller saw.
		final TimeRange oldTR = new TimeRange(dd.getFrom(), dd.getTo());
		executors.get(dd).submit(new KBSchedulerTask("QueryToEnd", AbstractKBSchedulerTask.TYPE.INTERRUPTABLE, () -> queryToEndTS(oldTR, dd, updateFuture, scrollAndUpdateFuture, noUpdateFuture, canceledFuture), canceledFuture));
	}

	/**
	 * Non-interruptable: each channel gets a new array of newPixel empty ranges before the pixel
	 * count and range change, so old values are discarded rather than rescaled; future runs even
	 * when dd is null.
	 */
	public synchronized void changeResolution(final DisplayData dd, final int newPixel, long newFrom, long newTo, final Runnable future)
	{
		executors.get(dd).submit(new AbstractKBSchedulerTask("Resize to " + newPixel, AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE)
		{
			@Override
			public void run()
			{
				if (dd != null)
				{
					for (int id : dd.getIds())
					{
						ChannelDisplayData cdd = dd.getData(id);
						if (cdd != null)
						{
							ChannelRangeData[] crdList = new ChannelRangeData[newPixel];
							for (int i = 0; i < crdList.length; i++)
							{
								crdList[i] = new ChannelRangeData();
							}
							cdd.setValues(crdList);
						}
					}
					dd.setPixel(newPixel);
					dd.setFrom(newFrom);
					dd.setTo(newTo);
				}
				future.run();
			}
		});
	}

	/**
	 * Stops each scheduler but leaves it in executors and keeps the display data registered.
	 */
	public void stop()
	{
		for (DisplayData dd : ddList)
		{
			executors.get(dd).stop();
		}
	}

	/**
	 * The display data is looked up by hash code when the task runs, so progress is registered
	 * under whatever idToDD holds then, while the update itself works on dd.
	 */
	private synchronized void queryUpdate(final String name, final DisplayData dd)
	{
		final int id = dd.hashCode();
		final DisplayDataCalculator dcc = new DisplayDataCalculator(queryFactory, mstat);
		executors.get(dd).submit(new DisplayDataCalculatorWrapper(name, dcc, () ->
		{
			DisplayData d = idToDD.get(Integer.valueOf(id));
			try
			{
				ddToDdc.put(d, dcc);
				dcc.performUpdate(dd);
			} finally
			{
				ddToDdc.remove(d);
			}
		}));
	}

	/**
	 * Submits one query per display data, so future runs once per entry.
	 */
	public void query(List<DisplayData> ddList, Runnable future)
	{
		for (DisplayData dd : ddList)
		{
			query(dd, future);
		}
	}

	public synchronized void scrollAndUpdateData(final DisplayData dd, final long newFrom, final long newTo, int deltaPixel, boolean isFullPixelShift, final Runnable future)
	{
		scrollAndUpdateDataRun(dd, newFrom, newTo, deltaPixel, isFullPixelShift, future, () -> queryUpdate("Query after scrolling data", dd));
	}

	/**
	 * The task sets the new range, then shifts overlapping pixels when the shift is a whole number
	 * of pixels smaller than the width, and clears all data otherwise. Example: width 100 and
	 * deltaPixel 30 shift right keeping 70 pixels; deltaPixel 0 or 100 clears.
	 */
	private synchronized void scrollAndUpdateDataRun(final DisplayData dd, final long newFrom, final long newTo, final int deltaPixel, boolean isFullPixelShift, final Runnable future, Runnable updateTask)
	{
		final int id = dd.hashCode();
		executors.get(dd).submit(new AbstractKBSchedulerTask("Scroll")
		{
			@Override
			public void run()
			{
				final DisplayData d = idToDD.get(Integer.valueOf(id));
				d.setFrom(newFrom);
				d.setTo(newTo);
				if (isFullPixelShift)
				{
					if (deltaPixel > 0 && deltaPixel < dd.getPixel())
					{
						if (!isCanceled)
						{
							scrollManipulator.scrollRight(d, newFrom, newTo, deltaPixel);
						}
					} else if (deltaPixel < 0 && deltaPixel > -dd.getPixel())
					{
						if (!isCanceled)
						{
							scrollManipulator.scrollLeft(dd, newFrom, newTo, deltaPixel);
						}
					} else
					{
						clearDD(new DisplayDataCalculator(queryFactory, mstat), dd);
					}
				} else
				{
					clearDD(new DisplayDataCalculator(queryFactory, mstat), dd);
				}
				// future runs even if the task was cancelled, but updateTask only runs when it was
				// not.
				if (future != null)
				{
					future.run();
				}
				if (!isCanceled)
				{
					updateTask.run();
				}
			}
		});
	}

	/**
	 * Returns the ids of dd that also occur in ids, in dd's iteration order.
	 */
	static List<Integer> getDdIds(final DisplayData dd, final List<Integer> ids)
	{
		List<Integer> result = new ArrayList<>();
		for (Integer id : dd.getIds())
		{
			if (ids.contains(id))
			{
				result.add(id);
			}
		}
		return result;
	}

	public IQueryFactory getQueryFactory()
	{
		return queryFactory;
	}
}
