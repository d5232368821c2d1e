package com.dradara.measurement.data;

import com.dradara.data.Data;

/** Alle Messdaten muessen dieses Interface implementieren.
 *
 */
public interface IMeasurementData
{
	/** Erzeugt eine Kopie der Daten inkl. des Zeitstempels
	 * @return Kopie des aktuellen Wertes.
	 */
	public Data cloneData();

	/** Gibt den Datentyp zurueck
	 * @return Datentyp
	 */
	public int getDataType();
}
