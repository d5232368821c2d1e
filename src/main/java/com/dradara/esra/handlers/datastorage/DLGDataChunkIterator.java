package com.dradara.esra.handlers.datastorage;

import com.dradara.data.kcf.dlg.AbstractDLGFrame;
import com.dradara.data.kcf.dlg.DLGDataChunk;
import com.dradara.data.kcf.dlg.DLGEndFrame;
import com.dradara.data.kcf.dlg.DLGFullFrame;
import com.dradara.data.kcf.dlg.DLGTimeFrame;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Iteriert über alle Elemente einer Übertragungseinheit.
 * Korrigiert lost-Datapackage und leftOfStartMarkArea zu einem späteren Zeitpunkt, wenn genügend Informationen
 * vorliegen
 *
 */
public class DLGDataChunkIterator implements Iterator<DLGFullFrame>  {

	private TimeData timeData;
	private final DLGDataChunk dataChunk;
	private DLGFullFrame nextFrame;
	/**
	 * Holds at most one frame per FrameID from before the time offset. A later such frame for the
	 * same ID replaces it until next() emits it.
	 */
	private final Map<Integer, DLGFullFrame> frameIdToFrameBeforePreTime = new HashMap<>();
	private final HashSet<Integer> processdedFrameIDBeforePreTime = new HashSet<>();
	/**
	 * Last emitted frame per FrameID. After the file ends, each one is revisited once to move it
	 * to the end frame's time.
	 */
	private final Map<Integer, DLGFullFrame> frameIdToLastFrame = new HashMap<>();
	private final Map<Integer, Long> frameIdToLastTS = new HashMap<>();
	private DLGEndFrame endFrame;
	private final long convertedTimeOffset;
	private final long timeOffset;
	private final Resolution resolution;

	/**
	 * Konstruktor
	 * 
	 * @param data
	 * @param timeOffset
	 * @param resolution
	 */
	public DLGDataChunkIterator(final DLGDataChunk data, final long timeOffset, final Resolution resolution) {
		dataChunk = data;
		this.resolution = resolution;
		this.timeOffset = timeOffset;
		convertedTimeOffset = convertTimeStamp(timeOffset);
	}

	/**
	 * Liefert die zuletzt gelesenen Zeitdaten. Löst dazu bei Bedarf das Lesen des nächsten Frames aus.
	 * 
	 * @return Zeitdaten oder null
	 */
	public TimeData getTimeData() {
		hasNext();
		return timeData;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Vorsicht - Methoden aufruf löst Abfrage nach neuen Werten aus
	 */
	@Override
	public boolean hasNext() {
		// While frames are pending, this returns true without reading. A read error is treated as
		// the end of the data.
		if (frameIdToFrameBeforePreTime.isEmpty() && frameIdToLastFrame.isEmpty()) {
			if (nextFrame == null) {
				try {
					nextFrame = searchNextFullFrame();
				} catch (final IOException e) {
				}
			}
			return nextFrame != null;
		}
		return true;
	}

	/**
	 * Gibt zurück<br>
	 * true wenn der umgerechnete Zeitstempel nach dem Zeitoffset liegt und nicht kleiner als der
	 * letzte Zeitstempel derselben FrameID ist,
	 * sonst false. Frames vor dem Zeitoffset werden je FrameID einmalig vorgemerkt.
	 * 
	 * @param frame
	 * @return
	 */
	private boolean checkTimeStamp(final DLGFullFrame frame) {
		boolean ret = false;
		// Frames whose raw timestamp is lower than the last accepted one for the same FrameID are
		// skipped.
		if (convertTimeStamp(frame.getS32Timestamp()) + convertedTimeOffset > 0) {
			if (frameIdToLastTS.get(frame.getFrameID()) != null) {
				if (frame.getS32Timestamp() >= frameIdToLastTS.get(frame.getFrameID())) {
					ret = true;
				}
			} else {
				ret = true;
			}
		} else if (!processdedFrameIDBeforePreTime.contains(frame.getFrameID())) {
			frameIdToFrameBeforePreTime.put(frame.getFrameID(), frame);
		}

		return ret;
	}

	/**
	 * Lese den nächsten Frame aus der KCF Datei
	 * 
	 * @throws IOException
	 */
	private DLGFullFrame readNextFullFrame() throws IOException {
		AbstractDLGFrame ret = dataChunk.readNextFrame();

		// Only a time frame returned by this first read updates timeData. Time frames skipped in
		// the loop below do not.
		if (ret instanceof DLGTimeFrame) {
			final DLGTimeFrame timeFrame = (DLGTimeFrame) ret;
			timeData = new TimeData();
			timeData.setU16Index(timeFrame.getU16Index());
			timeData.setU32MicroTime(timeFrame.getU32MicroTime());
			timeData.setU32TimeDate48(timeFrame.getU32TimeDate48());
		}

		while (ret != null && !(ret instanceof DLGFullFrame)) {
			if (ret instanceof DLGEndFrame) {
				endFrame = (DLGEndFrame) ret;
				ret = null;
				break;
			}
			ret = dataChunk.readNextFrame();
		}
		return (DLGFullFrame) ret;
	}

	/**
	 * Iteriere vorwärts bis ein gültiges nächstes Element gefunden oder das Ende erreicht ist
	 * 
	 * @return
	 * 
	 * @throws IOException
	 */
	private DLGFullFrame searchNextFullFrame() throws IOException {
		DLGFullFrame ret = readNextFullFrame();
		while (ret != null && !checkTimeStamp(ret)) {
			ret = readNextFullFrame();
		}

		if (ret != null) {
			// Stores the raw timestamp before next() rewrites it, so checkTimeStamp always
			// compares raw values.
			frameIdToLastTS.put(ret.getFrameID(), ret.getS32Timestamp());
		}

		return ret;
	}

	/**
	 * Wandelt Zeitstempel des DLG-Paketes anhand der Auflösung um
	 * 
	 * @param ts
	 * @return
	 */
	private long convertTimeStamp(final long ts) {
		return (long) (ts * resolution.getFactor());
	}

	/**
	 * Gibt den nächsten Frame zurück
	 */
	@Override
	public DLGFullFrame next() {
		DLGFullFrame ret = null;

		if (!frameIdToFrameBeforePreTime.isEmpty()) {
			int frameId = 0;
			final Iterator<Map.Entry<Integer, DLGFullFrame>> iterator = frameIdToFrameBeforePreTime.entrySet().iterator();

			if (iterator.hasNext()) {
				final Map.Entry<Integer, DLGFullFrame> entry = iterator.next();
				ret = entry.getValue();
				frameId = entry.getKey();
			}

			frameIdToFrameBeforePreTime.remove(frameId);
			processdedFrameIDBeforePreTime.add(frameId);

			// With resolution factor 1 and offset 100, the conversion below gives 100 - 100 = 0,
			// which pins early frames to time 0.
			ret.setS32Timestamp(-timeOffset);
		} else if (nextFrame != null) {
			ret = nextFrame;
			try {
				nextFrame = searchNextFullFrame();
			} catch (final IOException e) {
			}
		}

		if (ret != null) {
			frameIdToLastFrame.put(ret.getFrameID(), ret);
			// Lost data is encoded as a negative timestamp. Example with factor 1 and offset 100:
			// raw 50 becomes 150, or -150 when data was lost.
			if (ret.getLostDataFlag()) {
				ret.setS32Timestamp(-(convertedTimeOffset + convertTimeStamp(ret.getS32Timestamp())));
			} else {
				ret.setS32Timestamp(convertedTimeOffset + convertTimeStamp(ret.getS32Timestamp()));
			}
		} else if (!frameIdToLastFrame.isEmpty()) {
			final Set<Integer> toRemove = new HashSet<>();
			for (final Map.Entry<Integer, DLGFullFrame> entry : frameIdToLastFrame.entrySet()) {
				ret = entry.getValue();
				final int frameId = entry.getKey();

				toRemove.add(frameId);

				// Only a frame that lies before the end frame is moved to the end frame's time,
				// one per call. Every entry visited up to the break is removed from the map.
				if (endFrame != null && ret.getS32Timestamp() < convertedTimeOffset + convertTimeStamp(endFrame.getS32Timestamp())) {
					ret.setS32Timestamp(convertedTimeOffset + convertTimeStamp(endFrame.getS32Timestamp()));
					ret.setLostDataFlag(false);
					ret.setTimeOutOfBoundsFlag(false);
					ret.setTriggerFlag(endFrame.isTriggerFlag());
					break;
				}
				ret = null;
			}

			for (final Integer i : toRemove) {
				frameIdToLastFrame.remove(i);
			}
		}

		return ret;
	}
}
