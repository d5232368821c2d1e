/*
 * Turns a setup object of type T into its Swing component.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import javax.swing.JComponent;

public interface ISetupComponentBuilder<T> {
    public JComponent build(ISetupUsedInterface apply, final T setupObject);

}
