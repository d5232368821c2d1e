/*
 * Callback that applies a setup object of type T.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

public interface IOptionApplyWrapper<T> {

    public void apply(final T setupObject);

}
