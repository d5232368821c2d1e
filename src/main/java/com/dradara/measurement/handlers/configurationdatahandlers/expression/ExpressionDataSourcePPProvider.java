/*
 * Supplies the properties panel shown when an expression object is selected. If the panel already
 * on screen is an expression panel for the same channel group, it is reused and refreshed;
 * otherwise a new panel is built through ExpressionPropertiesView. Any other selection yields
 * null, and no data-source file containers are offered.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionsPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDataSourcePPProvider implements IPropertiesPanelProvider {

    @Override
    public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childISOs, AbstractPropertiesPanel oldPanel) {
        AbstractPropertiesPanel result = null;
        if (iso instanceof IExpressionSO) {
            // Reuse depends on the channel group being the same object, not an equal one. A panel
            // of another type, or one belonging to another group, falls through to building a new
            // panel.
            if (oldPanel instanceof ExpressionsPropertiesPanel && ((ExpressionsPropertiesPanel) oldPanel).getChannelGroup() == iso.getChannelGroup()) {
                // When the panel is reused, it is switched to the selection's managed channel and
                // then refreshed with the selection, its siblings and its children, instead of
                // being rebuilt.
                result = (ExpressionsPropertiesPanel) oldPanel;
                ((ExpressionsPropertiesPanel) result).setManagedChannel(((IExpressionSO) iso).getManagedChannel());
                ((ExpressionsPropertiesPanel) result).updateData((IExpressionSO) iso, siblingsWithISO, childISOs);
            } else {
                // The previous panel is passed to createPanel even when it is not reused.
                result = new ExpressionPropertiesView(mediator).createPanel(oldPanel, (IExpressionSO) iso, siblingsWithISO, childISOs);
            }
        }
        return result;
    }

    /**
     * Each call returns a new, empty, modifiable list.
     */
    @Override
    public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers() {
        return new ArrayList<>();
    }

}
