/*
 * Lets the user add a DGH03 data source from the configuration panel. getDSNewAction offers a
 * single action whose label is looked up in the DGH03DataSourceMLS resource bundle. When
 * executeDSNewAction receives that same label, it asks the DGH03 configuration handler for a new
 * source and passes it to the panel's global data source handler.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class DGh03DSPropertiesHandler extends DefaultDSPropertiesHandler {

    /**
     * Passed to the global handler as the channel group name for every new DGH03 source.
     */
    protected static final String DGH03_CHG_NAME = "DGH03ChannelGroup";
    /**
     * Bundle key, not display text: both methods resolve it through the same bundle, so the
     * offered label and the matched label stay equal.
     */
    protected static final String ADD_DGH03_DATA_SOURCE = "Add_DGH03DataSource";

    @Override
    public List<String> getDSNewAction() {
        List<String> ret = new ArrayList<>();
        // The returned list always holds exactly one localized action label.
        ret.add(KBResourceBundle.getBundle(("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS")).getString(ADD_DGH03_DATA_SOURCE));
        return ret;
    }

    @Override
    public void executeDSNewAction(final String actionName, final MeasurementConfigurationPanelMediator mediator, final IDataSourceConfigurationHandler idsch) {
        // Any other action name, or a handler of another type, is ignored without an error.
        if (KBResourceBundle.getBundle(("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS")).getString(ADD_DGH03_DATA_SOURCE).equals(actionName)) {
            if (idsch instanceof DGH03DataSourceConfigurationHandler) {
                DGH03DataSource ds = ((DGH03DataSourceConfigurationHandler) idsch).createDataSource();
                mediator.getGlobalDataSourceHandler().createDataSource(mediator, DGH03DataSource.class, ds, DGH03_CHG_NAME, "DGH03", true);
            }
        }
    }
}
