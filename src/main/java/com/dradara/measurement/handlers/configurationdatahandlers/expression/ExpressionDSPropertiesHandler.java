/*
 * Offers and carries out the new-data-source action for expression sources. getDSNewAction lists
 * only the localized label for adding a global source; executeDSNewAction compares the chosen
 * action name against that label and creates either a global source, handed to the mediator's
 * global data source handler with fixed group and connection names, or a local one added straight
 * to the configuration.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDSPropertiesHandler extends DefaultDSPropertiesHandler {

    protected static final String ADD__GLOBAL_EXPRESSION_DATA_SOURCE = "Add_GlobalExpressionDataSource";
    protected static final String ADD__EXPRESSION_DATA_SOURCE = "Add_ExpressionDataSource";
    /**
     * Fixed names passed when a global source is created, for the channel group and the connection
     * that hold it.
     */
    private static final String GLOBAL_CHG_NAME = "GlobalExpressionsChannelGroup"; //NOI18N
    private static final String GLOBAL_CONNECTION_NAME = "GlobalExpressions"; //NOI18N

    @Override
    public List<String> getDSNewAction() {
        List<String> ret = new ArrayList<>();

        ret.add(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString(ADD__GLOBAL_EXPRESSION_DATA_SOURCE));
        return ret;
    }

    @Override
    public void executeDSNewAction(String actionName, MeasurementConfigurationPanelMediator mediator, IDataSourceConfigurationHandler idsch) {
        if (idsch instanceof ExpressionDataSourceConfigurationHandler) {
            // Because endsWith is used, a name equal to the label or to a tail of it selects the
            // global source and every other name creates a local one; nothing happens when idsch
            // is not an expression configuration handler.
            if (KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString(ADD__GLOBAL_EXPRESSION_DATA_SOURCE).endsWith(actionName)) {
                ExpressionDataSource ds = ((ExpressionDataSourceConfigurationHandler) idsch).createDataSource(true);
                mediator.getGlobalDataSourceHandler().createDataSource(mediator, ExpressionDataSource.class, ds, GLOBAL_CHG_NAME, GLOBAL_CONNECTION_NAME, false);
            } else {
                ExpressionDataSource ds = ((ExpressionDataSourceConfigurationHandler) idsch).createDataSource(false);
                // A local source is added to the configuration but attached to a group only when
                // exactly one group exists. On failure it is removed again and the error is shown.
                mediator.getConfiguration().addDataSource(ds);
                List<ChannelGroup> chgList = mediator.getConfiguration().getChannelGroups();
                if (chgList != null && chgList.size() == 1) {
                    try {
                        // The subtree is added only after the group handler succeeds, so on
                        // failure the resource view is never changed.
                        mediator.getController().getChannelGroupHandler().addDataSource(mediator.getConfiguration(), mediator.getController(), ds, chgList.get(0));
                        mediator.getResourcePanelView().addDataSourceSubTree(chgList.get(0), ds);
                    } catch (MeasurementException e) {
                        mediator.getConfiguration().removeDataSource(ds);
                        mediator.getMcpMainView().showError(e.getMessage(), false);
                    }
                }

            }
        }
    }
}
