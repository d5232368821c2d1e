/*
 * Declares an empty interface with no methods or constants.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

public interface IConnectionSelectionPanel {
}
