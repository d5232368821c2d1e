/*
 * Viewer contract: takes a data container, and stops, activates or deactivates with a priority.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.data.DataContainer;

public interface DataViewer
{
    public void setData(DataContainer data);
    public void stop(int priority);
    public void activate(int priority);
    public void deactivate(int priority);
}
