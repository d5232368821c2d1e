/*
 * Extends the measurement configuration action with ESRA behaviour: initProperties sets two
 * resource panel channel filters from the properties and the measurement type, and after each run
 * of the action a CAN bus load check is made through the ESRA main view. The mediator passed to
 * initProperties is kept in a field, and detectCanBusLoad depends on it, so it stays null until
 * initProperties has been called.
 */
package com.dradara.esra.ui.display;

import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.display.MeasurementConfigurationAction;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.util.checker.Checker;

import java.awt.event.ActionEvent;

public class EsraMeasurementConfigurationAction extends MeasurementConfigurationAction {

    private MeasurementConfigurationPanelMediator mediator;

    public EsraMeasurementConfigurationAction(Checker checker, MeasurementContainer main) {
        super(checker, main);
    }

    @Override
    protected void initProperties(MeasurementProperties mp, MeasurementConfigurationPanelMediator mediator) {

        this.mediator = mediator;
        // Non-visible channels are hidden unless the projectds.showNonVisibleChannels property is
        // true.
        if (!mp.getKBProperties().getBooleanPropertyValue("projectds.showNonVisibleChannels")) {
            mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, false);
        }
        // Only the first measurement container is inspected, so at least one must exist; the
        // filter is on when its measurements are a DlgMeasurement.
        mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS,
                (mp.getMeasurementContainers().get(0).getMeasurements() instanceof DlgMeasurement));

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Runs after the base action has finished; subclasses may override detectCanBusLoad to
        // skip the check.
        detectCanBusLoad();
    }

    protected void detectCanBusLoad() {
        ((ESRAMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
    }

}
