package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.measurement.actions.MeasurementJobsTest;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Net variable folders made in the SV folder of a new measurement configuration. */
public class NvFolderPropertiesViewTest {

    @BeforeClass
    public static void startWinST() throws Exception {
        MeasurementJobsTest.startWinST();
    }

    @Test
    public void newFolderBesideOneOfANodeWithoutBoard() throws Exception {
        MeasurementJobsTest.newAction.execute(null);
        MeasurementConfigurationPanelMediator mediator = MeasurementJobsTest.panel();
        SwingUtilities.invokeAndWait(() -> {
            MeasurementConfigurationData mcd = mediator.getConfiguration();
            ChannelGroup chg = mcd.getChannelGroups().get(0);
            ProjectDataSource pds = mcd.getDataSources(ProjectDataSource.class).get(0);
            // a folder kept for node 60, which the project has no board for
            pds.getSvNetVars().add(new NetVar("Old", 60, 5, 0, 8, false, false));
            NvFolderPropertiesView view = new NvFolderPropertiesView(mediator, new FolderSO(pds.getNvFolder(), pds, chg), new ArrayList<>(), -1);
            assertEquals("NetVarID1", view.createNvFolder().getNvFolderName());
            mediator.getMcpMainView().cancelView();
        });
    }
}
