package com.dradara.esra.handlers.datastorage;

import com.dradara.measurement.handlers.datastorage.IMeasurementDB;

/**
 * Datenbank einer eDLG Messung: genau ein Trigger mit seiner TriggerDB.
 *
 */
public class EDlgDB implements IMeasurementDB {

	private final int triggerId;
	private final TriggerDB triggerDB;

	public EDlgDB(final int triggerId, final TriggerDB triggerDB) {
		this.triggerId = triggerId;
		this.triggerDB = triggerDB;
	}

	public int getTriggerId() {
		return this.triggerId;
	}

	public TriggerDB getTriggerDB() {
		return this.triggerDB;
	}
}
