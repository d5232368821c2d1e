package com.dradara.measurement.ui.mcp.tabs.properties.expression;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.measurement.ui.mcp.tabs.expressions.IExpressionsTabPanel;

import java.util.List;

/**
 * The Interface IExpressionsPropertiesPanel.
 */
public interface IExpressionsPropertiesPanel extends IExpressionsTabPanel {

    /**
     * Update data.
     *
     * @param selectedObject
     *        the selected object
     * @param siblingsWithISO
     *        the sibling IExpressionSO
     * @param childISOs
     *        the child ISOs
     */
    public void updateData(final IExpressionSO selectedObject, final List<ISelectedObject> siblingsWithISO, final List<ISelectedObject> childISOs);

    /**
     * Sets the managed channel that should be selected. If the passed ManagedChannel is null, the table has no selection.
     *
     * @param mc
     *        the managed channel to select
     */
    public void setManagedChannel(final ManagedChannel mc);

}
