/*
 * Answers a chart's data query over several frame types. Each frame type that holds a requested
 * channel gets one FrameData cursor, and the iterators merge those cursors by timestamp so frames
 * come out in time order. The bounds are the last frame before the window and the first frame at
 * or after its end; they are computed together on the first request and cached per channel. All
 * iterators drive the same FrameData objects, so only one iterator from a query should be in use
 * at a time, and creating a detail or random iterator resets their cursors.
 */
package com.dradara.measurement.handlers.datastorage.frame.query;

import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.util.ui.chart.Bound;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.LongValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FrameDataQuery implements IDataQuery {

	private final long to;
	private Collection<Integer> idList;
	private Map<Integer, Bound> prevValues = new HashMap<Integer, Bound>();
	private Map<Integer, Bound> postValues = new HashMap<Integer, Bound>();
	private MeasurementFrameDB frameContainer;
	private Map<Integer, FrameData> frameIdToFrameData = new HashMap<Integer, FrameData>();

	public FrameDataQuery(final long from, final long to,
			Collection<Integer> idList, MeasurementFrameDB frameContainer) {
		this.to = to;
		this.idList = idList;
		this.frameContainer = frameContainer;
		// put runs once for each matching channel, but because the key is the frame ID, only one
		// FrameData per frame type remains.
		for (int frameId : frameContainer.getFrameIds()) {
			for (int channelId : idList) {
				if (frameContainer.getDataInfo(frameId).getParserInfo()
						.getChannelIds().contains(channelId)) {
					frameIdToFrameData.put(frameId, new FrameData(frameContainer
							.getDataInfo(frameId), from, to));
				}
			}
		}

	}

	@Override
	public Bound getPrevBound(int id) {
		// findBounds puts every requested id into both maps, as null when nothing was found, so
		// later calls hit the cache. An id outside idList recomputes the bounds on each call and
		// yields null.
		if (prevValues.containsKey(id)) {
			return prevValues.get(id);
		} else {
			findBounds();
			return prevValues.get(id);
		}
	}

	@Override
	public Bound getPostBound(int id) {
		if (postValues.containsKey(id)) {
			return postValues.get(id);
		} else {
			findBounds();
			return postValues.get(id);
		}
	}

	private void findBounds() {
		prevValues.clear();
		postValues.clear();
		for (int id : idList) {
			postValues.put(id, null);
			prevValues.put(id, null);
		}

		for (int frameId : frameIdToFrameData.keySet()) {
			FrameData fd = frameIdToFrameData.get(frameId);

			/* FIND POST */
			long postIndex = fd.findPostIndex();
			// postIndex equals the frame count when no frame reaches to, so that frame type gives
			// no post value.
			if (postIndex < fd.getFrameCount()) {
				fd.read(postIndex);
				long ts = fd.getDp().getTimeStamp();
				if (ts >= to) {
					// Every channel of the frame is stored, not only the requested ones. Across
					// frame types, the earliest timestamp at or after to wins.
					for (int fdChannelId : fd.getDp().getIds()) {
						Bound b = postValues.get(fdChannelId);
						if (b == null || ts < b.getValue().getTimestamp()) {
							postValues
									.put(fdChannelId, createBound(fd, fdChannelId, ts));
						}
					}
				}
			}

			/* FIND PREV */
			long preIndex = fd.findPreIndex();
			// not -1 because we look for prev value
			if (preIndex >= 0) {
				// Across frame types, the latest frame before from becomes the prev bound.
				fd.read(preIndex);
				long ts = fd.getDp().getTimeStamp();
				for (int fdChannelId : fd.getDp().getIds()) {
					Bound b = prevValues.get(fdChannelId);
					if (b == null || ts > b.getValue().getTimestamp()) {
						prevValues.put(fdChannelId, createBound(fd, fdChannelId, ts));
					}
				}
			}
		}
	}

	/**
	 * Returns null for a value type other than the three handled, which leaves that channel
	 * without a bound from this frame.
	 */
	private Bound createBound(FrameData fd, int channelId, long ts) {
		Bound b = null;
		switch (fd.getDp().getValueType(channelId)) {
		case BOOLEAN:
			b = new Bound(new BooleanValue(fd.getDp().getBooleanValue(channelId), ts), fd
					.getDp().hasNoDataFlag());
			break;
		case LONG:
			b = new Bound(
					new LongValue(fd.getDp().getLongValue(channelId), ts), fd.getDp()
							.hasNoDataFlag());
			break;
		case DOUBLE:
			b = new Bound(new DoubleValue(fd.getDp().getDoubleValue(channelId), ts),
					fd.getDp().hasNoDataFlag());
			break;
		default:
			break;
		}
		return b;
	}

	@Override
	public Iterator<IDataProvider> createRandomIterator(final int pixels) {
		FrameIterator result = new FrameIterator() {

			@Override
			public void initIterator() {
				for (FrameData fd : frameIdToFrameData.values()) {
					fd.initRandomQuery(pixels);
					// Turning unbounded off makes reads stop at the frame count taken when the
					// FrameData was built.
					fd.setUnbounded(false);
				}
			}

			@Override
			public boolean hasNext() {
				boolean result = false;
				for (FrameData fd : frameIdToFrameData.values()) {
					if (fd.getRandomNextIndex() < fd.getPostIndex()) {
						result = true;
						break;
					}
				}
				return result;
			}

			@Override
			public IDataProvider next() {
				// Reads each cursor's pending frame, returns the provider with the smallest
				// timestamp and advances only that cursor; ties go to the first cursor in map
				// order. The returned provider is reused, so its values change on later calls.
				// Returns null once all cursors are exhausted.
				long ts = Long.MAX_VALUE;
				FrameData nextFd = null;
				IDataProvider result = null;
				// get timestamps and find minimum
				for (FrameData fd : frameIdToFrameData.values()) {
					if (fd.getRandomNextIndex() < fd.getPostIndex()) {
						fd.readRandomNext();
						long fdTs = fd.getTimeStamp();
						if (fdTs < ts) {
							nextFd = fd;
							ts = fdTs;
						}
					}
				}
				// object that has the minimum timestamp goes next
				if (nextFd != null) {
					result = nextFd.getDp();
					nextFd.goRandomNext();
				}
				return result;
			}
		};
		result.initIterator();
		return result;
	}

	/**
	 * Lets each iterator set up its cursors before it is handed out.
	 */
	private abstract static class FrameIterator implements Iterator<IDataProvider> {

		public abstract void initIterator();

	}

	@Override
	public Iterator<IDataProvider> createIterator() {
		FrameIterator result = new FrameIterator() {

			@Override
			public void initIterator() {
				// Detail mode starts just after preIndex and stops before postIndex, which yields
				// the frames with from <= timestamp < to when timestamps rise with index.
				for (FrameData fd : frameIdToFrameData.values()) {
					fd.initDetailQuery();
					fd.setUnbounded(false);
				}
			}

			@Override
			public boolean hasNext() {
				for (FrameData fd : frameIdToFrameData.values()) {
					if (fd.getDetailNextIndex() < fd.getPostIndex()) {
						return true;
					}
				}
				return false;
			}

			@Override
			public IDataProvider next() {
				// Uses the same merge as the random iterator but steps one index at a time.
				long ts = Long.MAX_VALUE;
				FrameData nextFd = null;
				IDataProvider result = null;
				// get timestamps and find minimum
				for (FrameData fd : frameIdToFrameData.values()) {
					if (fd.getDetailNextIndex() < fd.getPostIndex()) {
						fd.readNext();
						long fdTs = fd.getTimeStamp();
						if (fdTs < ts) {
							nextFd = fd;
							ts = fdTs;
						}
					}
				}
				// object that has the minimum timestamp goes next
				if (nextFd != null) {
					result = nextFd.getDp();
					nextFd.goNext();
				}
				return result;
			}
		};
		result.initIterator();
		return result;
	}

	@Override
	public Iterator<IDataProvider> createUnboundedIterator() {
		// Ignores to and runs up to each storage's live frame count, so frames stored after
		// earlier calls are picked up by later hasNext calls.
		FrameIterator result = new FrameIterator() {

			@Override
			public void initIterator() {
				for (FrameData fd : frameIdToFrameData.values()) {
					// On a fresh query detailNextIndex is -1, so the cursor is advanced once and
					// reading starts at index 0. Otherwise it already points at the next unread frame.
					if (fd.getDetailNextIndex() < 0) {
						fd.goNext();
					}
					// Lets read accept indices up to the current storage count instead of the
					// count taken at construction.
					fd.setUnbounded(true);
				}
			}

			@Override
			public boolean hasNext() {
				for (Map.Entry<Integer, FrameData> entry : frameIdToFrameData.entrySet()) {
					if (entry.getValue().getDetailNextIndex() < frameContainer
							.getDataInfo(entry.getKey()).getDataStorage()
							.getFrameCount()) {
						return true;
					}
				}
				return false;
			}

			@Override
			public IDataProvider next() {
				long ts = Long.MAX_VALUE;
				FrameData nextFd = null;
				IDataProvider result = null;
				// get timestamps and find minimum
				for (Map.Entry<Integer, FrameData> entry : frameIdToFrameData.entrySet()) {
					if (entry.getValue().getDetailNextIndex() < frameContainer
							.getDataInfo(entry.getKey()).getDataStorage()
							.getFrameCount()) {
						entry.getValue().readNext();
						long fdTs = entry.getValue().getTimeStamp();
						if (fdTs < ts) {
							nextFd = entry.getValue();
							ts = fdTs;
						}
					}
				}
				// object that has the minimum timestamp goes next
				if (nextFd != null) {
					result = nextFd.getDp();
					nextFd.goNext();
				}
				return result;
			}
		};
		result.initIterator();
		return result;
	}

}
