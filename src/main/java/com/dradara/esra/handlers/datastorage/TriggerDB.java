package com.dradara.esra.handlers.datastorage;

import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;

/**
 * TriggerDB Datenbanken Objekte des Triggers
 * 
 *
 */
public class TriggerDB implements IMeasurementDB {

	/**
	 * Both databases stay null until set, so the getters may return null.
	 */
	private KCFDB kcfDb;
	private MeasurementFrameDB frameDb;
	
	/**
	 * @return the kcfDb
	 */
	public KCFDB getKcfDb() {
		return kcfDb;
	}
	
	/**
	 * @param kcfDb the kcfDb to set
	 */
	public void setKcfDb(final KCFDB kcfDb) {
		this.kcfDb = kcfDb;
	}

	/**
	 * @return the frameDb
	 */
	public MeasurementFrameDB getFrameDb() {
		return frameDb;
	}

	/**
	 * @param frameDb the frameDb to set
	 */
	public void setFrameDb(MeasurementFrameDB frameDb) {
		this.frameDb = frameDb;
	}
}
