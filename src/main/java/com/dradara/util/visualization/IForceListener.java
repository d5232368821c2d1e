/*
 * Callback pair for the start and the end of forcing a VisualGroup.
 */
package com.dradara.util.visualization;

public interface IForceListener
{
    public void startGroupForcing(VisualGroup vGroup);
    public void stopGroupForcing(VisualGroup vGroup);
}
