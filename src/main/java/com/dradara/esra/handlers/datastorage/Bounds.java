package com.dradara.esra.handlers.datastorage;

import com.dradara.util.ui.chart.Bound;

/**
 * Zusammenfassungs Objekt für Pre und Post-Grenze eines Trigger-Paketes
 *
 */
class Bounds {
	/**
	 * Both bounds start as null and are set directly within the package.
	 */
	Bound pre;
	Bound post;
}
