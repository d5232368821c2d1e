package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import static org.junit.Assert.assertEquals;

import com.dradara.dcu.configurationdata.datasource.MPZData;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.esra.winst.measurement.actions.MeasurementJobsTest;
import com.dradara.measurement.handlers.configurationdatahandlers.DSProperty;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MPZ path of a DCU data source, applied in the configuration panel of a new configuration. */
public class DcuDSPropertiesHandlerTest {

    @BeforeClass
    public static void startWinST() throws Exception {
        MeasurementJobsTest.startWinST();
    }

    @Test
    public void unchangedMpzPathIsApplied() throws Exception {
        MeasurementJobsTest.newAction.execute(null);
        MeasurementConfigurationPanelMediator mediator = MeasurementJobsTest.panel();
        SwingUtilities.invokeAndWait(() -> {
            DcuTchDataSource ds = new DcuTchDataSource();
            ds.setMPZData(new MPZData("Doors", "", "3", false, "Train"));
            mediator.getConfiguration().addDataSource(ds);
            DcuDSPropertiesHandler handler = new DcuDSPropertiesHandler();
            Map<DSProperty, Object> changes = new HashMap<>();
            for (DSProperty property : handler.getAdvancedProperties(ds)) {
                changes.put(property, property.getValue());
            }
            assertEquals(new HashMap<>(), handler.applyAdvancedProperties(ds, changes, mediator));
            mediator.getMcpMainView().cancelView();
        });
    }
}
