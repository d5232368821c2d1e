/*
 * Fulfils the MeasurementFrameDBHandler contract for kcf files without creating or keeping any
 * database: every operation either does nothing or returns a fixed result. Callers get null from
 * createQueryFactory and create, false from contains, and a new empty set from getHandledIDs. Code
 * using this handler has to cope with a null database set and a null query factory.
 */
package com.dradara.esra.handlers.datastorage;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Übernimmt die Bereitsstellung von Datenbank für kcf-Dateien.
 * 
 *
 */
public class KCFDBHandler extends MeasurementFrameDBHandler {

	@Override
	public IQueryFactory createQueryFactory(final MeasurementContainer mc) {
		// Null instead of a factory, so callers must check before using it.
		return null;
	}

	@Override
	public Set<IMeasurementDB> create(final MeasurementContainer mc, final FileManager fm) {
		// nothing to do
		return null;
	}

	@Override
	public void update(final MeasurementContainer mc, final FileManager fm, final Set<Integer> boardChannel) {
	}

	@Override
	public void remove(final MeasurementContainer mc, final FileManager fm, final Set<Integer> boardChannel) {
	}

	@Override
	public void clearData(final MeasurementContainer mc, final FileManager fm, final int measuredChannelID) {
	}

	@Override
	public boolean contains(final MeasurementContainer mc, final FileManager fm, final int measuredChannelID) {
		// No channel is ever reported as stored, since this handler keeps no data.
		return false;
	}

	@Override
	public void clear(final MeasurementContainer mc, final FileManager fm) {
	}

	@Override
	public void extend(final MeasurementContainer mc, final FileManager fm, final ServiceData serviceData) {
	}

	@Override
	public void flush(final MeasurementContainer mc, final FileManager fm, final Set<Integer> mCID) {
	}

	@Override
	public void flush(final MeasurementContainer mc, final FileManager fm) {
	}

	@Override
	public void add(final MeasurementContainer mc, final FileManager fileManager, final Set<Integer> selectedChId) {
	}

	@Override
	public Set<Integer> getHandledIDs(final MeasurementContainer mc) {
		// A fresh set on each call, so a caller changing it does not affect later results.
		return new HashSet<>();
	}
}
