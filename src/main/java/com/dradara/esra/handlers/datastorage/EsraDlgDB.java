/*
 * Keeps one TriggerDB per trigger id in a hash map; addDb replaces any database already stored
 * under that id and returns the replaced one, or null.
 */
package com.dradara.esra.handlers.datastorage;

import com.dradara.measurement.handlers.datastorage.IMeasurementDB;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Arbeitet mit mehreren Datenbank
 *
 */
public class EsraDlgDB implements IMeasurementDB {

	private final Map<Integer, TriggerDB> triggerIdToDB = new HashMap<>();
	
	public TriggerDB getDb(final int triggerId) {
		return this.triggerIdToDB.get(triggerId);
	}
	
	public TriggerDB addDb(final Integer triggerId, final TriggerDB db) {
		return this.triggerIdToDB.put(triggerId, db);
	}
	
	/**
	 * Returns the map's live key view.
	 */
	public Set<Integer> getTriggerIdList() {
		return this.triggerIdToDB.keySet();
	}
	
}
