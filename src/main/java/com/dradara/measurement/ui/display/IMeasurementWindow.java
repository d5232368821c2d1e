/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.dradara.measurement.ui.display;

public interface IMeasurementWindow {
}
