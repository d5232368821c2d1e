/*
 * Offers an SU06A entry among the "new data source" actions and carries it out. getDSNewAction
 * returns one localized label, and executeDSNewAction compares the incoming action name with that
 * same label, so both must read the same bundle key. On a match, an SU06A configuration handler
 * creates the data source. The mediator's global data source handler then registers it under the
 * SU06A channel group name.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class SU06ADSPropertiesHandler extends DefaultDSPropertiesHandler {

	// constants
	protected static final String SU06A_CHG_NAME = "SU06AChannelGroup";

	// actions
	protected static final String ADD_SU06A_DATA_SOURCE = "Add_SU06ADataSource";

	public List<String> getDSNewAction() {

		List<String> ret = new ArrayList<>();
		ret.add(KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString(ADD_SU06A_DATA_SOURCE));
		return ret;
	}

	public void executeDSNewAction(String actionName, MeasurementConfigurationPanelMediator mediator,
			IDataSourceConfigurationHandler idsch) {
		if (KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS")
				.getString(ADD_SU06A_DATA_SOURCE).equals(actionName)) {

			// With any other handler type, a matching action does nothing.
			if (idsch instanceof SU06ADataSourceConfigurationHandler) {
				SU06ADataSource ds = ((SU06ADataSourceConfigurationHandler) idsch).createDataSource();
				mediator.getGlobalDataSourceHandler().createDataSource(mediator, SU06ADataSource.class,
						ds,SU06A_CHG_NAME, "SU06A", true);
			}
		}
	}

}
