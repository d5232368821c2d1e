package com.dradara.esra.handlers.datastorage;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Parser informationen der KCF Frames eines Triggers, nach Frame ID geordnet.
 *
 */
public class KCFDB {

	private final Map<Integer, KCFFrameParserInfo> frameIdToParserInfo = new TreeMap<>();

	/**
	 * Replaces the parser info of a frame id that was already added.
	 */
	public void addParserInfo(final int frameId, final KCFFrameParserInfo parserInfo) {
		this.frameIdToParserInfo.put(frameId, parserInfo);
	}

	/**
	 * Frame ids in ascending order.
	 */
	public Set<Integer> getFrameIds() {
		return this.frameIdToParserInfo.keySet();
	}

	/**
	 * Null for an unknown frame id.
	 */
	public KCFFrameParserInfo getFrameParserInfo(final int frameId) {
		return this.frameIdToParserInfo.get(frameId);
	}

	/**
	 * A new iterator factory that knows the size of every frame of this DB; the kcf file is set
	 * by the caller.
	 */
	public KCFIteratorFactory getKCFFileInputStream() {
		final KCFIteratorFactory factory = new KCFIteratorFactory();
		for (final Map.Entry<Integer, KCFFrameParserInfo> entry : this.frameIdToParserInfo.entrySet()) {
			factory.addFrameID(entry.getKey(), entry.getValue().getSizeInBytes());
		}
		return factory;
	}
}
