/*
 * Marker interface with no members; it declares no methods.
 */
package com.dradara.measurement.ui.mcp.main;

public interface IMcpMainUsedInterface {
}
