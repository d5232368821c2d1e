/*
 * Builds chart queries over the frame database set through setFrameDB, and falls back to an empty
 * DummyQuery while none is set.
 */
package com.dradara.measurement.handlers.datastorage.frame.query;

import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.Collection;

public class FrameQueryFactory implements IQueryFactory {

	private MeasurementFrameDB frameDB;

	public void setFrameDB(MeasurementFrameDB frameDB) {
		this.frameDB = frameDB;
	}

	@Override
	public IDataQuery createDataQuery(long from, long to,
			Collection<Integer> idList) {
		if (frameDB == null) {
			return new DummyQuery();
		}
		return new FrameDataQuery(from, to, idList, frameDB);
	}

	@Override
	public IDataQuery createDataQuery(Collection<Integer> idList) {
		if (frameDB == null) {
			return new DummyQuery();
		}
		// Covers the whole time range: with to at Long.MAX_VALUE, postIndex normally lands on the
		// frame count, so there is no post bound.
		return new FrameDataQuery(0, Long.MAX_VALUE, idList, frameDB);
	}

}
