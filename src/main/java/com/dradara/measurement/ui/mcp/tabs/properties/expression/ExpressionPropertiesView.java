/*
 * Creates and refreshes the properties panel for a selected expression object. createPanel reuses
 * the previous panel when it is an ExpressionsPropertiesPanel for the very same channel group
 * instance, and then updates it in place. Otherwise it builds a new panel and stores it in the
 * inherited panel field, which refresh later casts and refreshes.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.expression;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionView;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.List;

public class ExpressionPropertiesView extends AbstractExpressionView {

    public ExpressionPropertiesView(final MeasurementConfigurationPanelMediator mediator) {
        super(mediator);
    }

    /**
     * Reuses the old panel if it shows the same channel group, otherwise creates a new one.
     */
    public AbstractPropertiesPanel createPanel(final AbstractPropertiesPanel oldPanel, final IExpressionSO selectedObject, final List<ISelectedObject> siblingsWithISO, final List<ISelectedObject> childISOs) {
        // Channel groups are compared by reference, so an equal but distinct group still gets a
        // new panel, and so does a null oldPanel, which fails instanceof.
        if (oldPanel instanceof ExpressionsPropertiesPanel && ((ExpressionsPropertiesPanel) oldPanel).getChannelGroup() == selectedObject.getChannelGroup()) {
            ((ExpressionsPropertiesPanel) oldPanel).updateData(selectedObject, siblingsWithISO, childISOs);
            return oldPanel;
        } else {
            panel = new ExpressionsPropertiesPanel(selectedObject, siblingsWithISO, childISOs, this);
            return (AbstractPropertiesPanel) panel;
        }

    }

    /**
     * Refresh selected object expression.
     */
    @Override
    public void refresh() {
        // only refresh when something is selected in the resource panel
        if (mediator.getResourcePanelView().getSelectedObject() != null) {
            ((ExpressionsPropertiesPanel) panel).refreshContent();
        }
    }

}
