/*
 * Keeps a read cursor over one frame type's stored frames for a query window from..to. It finds
 * the window edges by searching timestamps, then steps through indices either one at a time or by
 * a fixed stride, loading each frame into one shared FrameDataProvider. The edge searches are
 * cached, so initRandomQuery or initDetailQuery must run before the postIndex and next-index
 * getters return meaningful values.
 */
package com.dradara.measurement.handlers.datastorage.frame.query;

import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;

import java.io.IOException;
import java.io.UncheckedIOException;

class FrameData {

	private long preIndex = -2;
	private long postIndex = -1;
	private long currIndex = -1;
	private long randomNextIndex = -1;
	private long detailNextIndex = -1;
	private long randomStep;
	private FrameDataProvider dp;

	private MeasurementFrameDBEntry frameDataInfo;

	private boolean preQueried = false;
	private boolean postQueried = false;

	private final long from;
	private final long to;
	private long frameCount;
	private boolean unbounded;

	public FrameData(MeasurementFrameDBEntry frameDataInfo, long from,
			long to) {
		this.frameDataInfo = frameDataInfo;
		dp = new FrameDataProvider(frameDataInfo.getParserInfo());
		frameCount = frameDataInfo.getDataStorage().getFrameCount();
		this.from = from;
		this.to = to;
	}

	public long getFrameCount() {
		return frameCount;
	}

	public void setUnbounded(boolean unbounded) {
		this.unbounded = unbounded;
	}

	/**
	 * An index outside [0, frame count) only moves currIndex, and the provider keeps the frame it
	 * loaded before. Unbounded mode checks the live storage count, so frames added after
	 * construction can be read. An IOException clears currIndex so the same index is retried on
	 * the next call.
	 */
	void read(long index) {
		if (index != currIndex) {
			try {
				currIndex = index;
				if (index >= 0
						&& ((unbounded && index < frameDataInfo.getDataStorage()
								.getFrameCount())
						|| (!unbounded && index < frameCount))) {
					dp.setData(frameDataInfo.getDataStorage().readFrame(index));
				}
			} catch (IOException ex) {
				currIndex = -1;
				throw new UncheckedIOException(ex);
			}
		}
	}

	void initRandomQuery(int px) {
		// findPostIndex runs in both branches because the iterators read the cached postIndex
		// through getPostIndex; px 0 means a step of 1.
		if (px == 0) {
			randomStep = 1;
			findPostIndex();
		} else {
			// Example: pre -1, post 1000 and px 100 give a step of 1001/100 = 10, so indices 9,
			// 19, 29 and so on are read.
			randomStep = Math.max(1, (findPostIndex() - findPreIndex()) / px);
		}
		randomNextIndex = findPreIndex() + randomStep;
	}

	void initDetailQuery() {
		detailNextIndex = findPreIndex() + 1;
		// ensure postIndex is computed
		findPostIndex();
	}

	void goNext() {
		detailNextIndex++;
	}

	void goRandomNext() {
		randomNextIndex += randomStep;
	}

	void readNext() {
		read(detailNextIndex);
	}

	void readRandomNext() {
		read(randomNextIndex);
	}

	long getTimeStamp() {
		return dp.getTimeStamp();
	}

	/**
	 * Returns the last index whose timestamp is below ts, or -1, assuming timestamps rise with
	 * index. min always holds a frame below ts (or -1), and max holds one at or above ts (or
	 * frameCount).
	 */
	private long findPrevIndex(long ts) {
		long min = -1;
		long max = frameCount;
		long minTs = 0;
		long maxTs = 0;
		while (min < max - 1) {
			long current = 0;
			if (min >= 0 && max < frameCount) {
				// interpolation search between the known timestamps
				current = (long) (min + (double) (max - min) * (ts - minTs) / (maxTs - minTs));
				// Example: min 2 at 200, max 6 at 600 and ts 350 give 2 + 4*150/400 = 3.5,
				// truncated to 3. The clamp keeps the probe strictly between min and max so the
				// loop always narrows.
				current = Math.min(max - 1, Math.max(min + 1, current));
			} else {
				current = (min + max) / 2;
			}
			read(current);
			long currentTs = getTimeStamp();
			if (currentTs >= ts) {
				max = current;
				maxTs = currentTs;
			} else {
				min = current;
				minTs = currentTs;
			}
		}
		return min;
	}

	long findPreIndex() {
		if (!preQueried) {
			preIndex = findPrevIndex(from);
			preQueried = true;
		}
		return preIndex;
	}

	long findPostIndex() {
		if (!postQueried) {
			postIndex = findPrevIndex(to) + 1;
			postQueried = true;
		}
		return postIndex;
	}

	public long getPostIndex() {
		return postIndex;
	}

	public long getRandomNextIndex() {
		return randomNextIndex;
	}

	public long getPreIndex() {
		return preIndex;
	}

	public long getCurrIndex() {
		return currIndex;
	}

	public MeasurementFrameDBEntry getFrameDataInfo() {
		return frameDataInfo;
	}

	public FrameDataProvider getDp() {
		return dp;
	}

	public long getDetailNextIndex() {
		return detailNextIndex;
	}

}
