/*
 * Adds a DBC synchronization action to the data source properties panel. getAdvancedActions offers
 * a localized Synchronize entry when the dbcds.allowManage setting is on and remembers that label,
 * and executeAdvancedAction compares the incoming command with it to start showSyncUI. That flow
 * asks for a .dbc file and has the DBC configuration handler compute a list of change containers
 * while collecting errors. It shows any errors, then opens a result panel whose confirm callback
 * applies the changes through executeSyncDS.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.DSProperty;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.measurement.ui.mcp.tabs.properties.config.ErrorListPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.SynchResultPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.KBFileChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class DBCDSPropertiesHandler extends DefaultDSPropertiesHandler {

    /**
     * Holds the localized Synchronize label from the most recent getAdvancedActions call;
     * executeAdvancedAction can recognize the action only after that call has set it.
     */
    private String syncString = "";

    public DBCDSPropertiesHandler() {
    }

    @Override
    public List<String> getAdvancedActions(MeasurementProperties properties, IDataSource ds) {
        ArrayList<String> ret = new ArrayList<>();
        // Without the dbcds.allowManage setting no action is offered, and syncString keeps its
        // previous value.
        if (properties.getKBProperties().getBooleanPropertyValue("dbcds.allowManage")){
            syncString = KBResourceBundle.getBundle("com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").getString("Synchronize");
            ret.add(syncString);
        }
        return ret;
    }

    @Override
    public void executeAdvancedAction(String actionCommand, IDataSource ds, MeasurementConfigurationPanelMediator mediator) {
        //call synchronization of DBC
        if (syncString.equals(actionCommand)) {
            // The cast assumes any data source reaching this Synchronize action is a
            // DBCDataSource.
            showSyncUI((DBCDataSource)ds, mediator);
        }
    }

    @Override
    public Map<DSProperty, String> checkAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, final MeasurementConfigurationPanelMediator mediator) {
        // No advanced properties are validated, so the returned map of property errors is always
        // empty.
        return new HashMap<>();
    }

    private boolean showSyncUI(IDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
        File f = showDialogPanelForSyncFile(mediator, getSupportedDataSourceFileContainers());
        // A null file from the chooser ends the sync before any handler is called, and the method
        // returns false.
        if (f == null) {
            return false;
        }
        List<AbstractContainer> errorList = new ArrayList<>();
        // The configuration handler is looked up by the data source's runtime class through the
        // mediator's handler container, so it must be registered as a
        // DBCDataSourceConfigurationHandler.
        DBCDataSourceConfigurationHandler dsch = (DBCDataSourceConfigurationHandler) mediator.getMeasurementContainer().getProperties().getMcc().getDataSourceHandlerContainer().getDataSourceHandler(dataSource.getClass()).getDataSourceConfigurationHandler();
        List<DSChangeContainer> res = dsch.synchronizeDS(mediator.getConfiguration(), mediator.getController(), f, dataSource, errorList);
        // A null change list is treated as a failed sync. Only the first collected error is shown,
        // and openResultDialog then returns false without opening a dialog.
        if (res == null) {
            mediator.getMcpMainView().showError(errorList.get(0).getMessage(), true);
        } else if (errorList != null && (!errorList.isEmpty())) {
            // Non-fatal errors are listed in a modal dialog; setVisible blocks until it closes, so
            // the result panel appears only afterwards.
            JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel()));
            dialog.setIconImage(new ImageIcon(DBCDataSourcePPProvider.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
            dialog.setTitle(KBResourceBundle.getBundle("com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").getString("Errors"));
            ErrorListPanel panel = new ErrorListPanel(errorList, dialog);
            dialog.getContentPane().add(panel);
            dialog.pack();
            dialog.setLocationRelativeTo(mediator.getMcpMainView().getPanel());
            dialog.setModal(true);
            dialog.setVisible(true);
        }
        //if the configuration file is synchronized with the DBC
        return openResultDialog(mediator, res, dsch, dataSource);
    }

    /**
     * Returns the supported DBC file ext.
     *
     * @return data source file container List
     */
    private List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers() {
        List<SupportDataSourceFileContainer> files = new ArrayList<SupportDataSourceFileContainer>();
        // Only the dbc extension is offered, labelled DBC in the chooser.
        SupportDataSourceFileContainer sdsfc = new SupportDataSourceFileContainer(new String[]{"dbc"});
        sdsfc.setFileDescription("DBC");
        files.add(sdsfc);
        return files;
    }

    /**
     * Opens the synchronize result dialog
     *
     * @param mediator
     * @param listRes : list of DSChnageConainer
     * @param dsch : dataSource configuration handler
     * @param dataSource : used DatSource
     * @return true of the synchronization was done
     */
    private boolean openResultDialog(MeasurementConfigurationPanelMediator mediator, List<DSChangeContainer> listRes, DBCDataSourceConfigurationHandler dsch, IDataSource dataSource) {
        if (listRes != null) {
            // The lambdas can capture only effectively final locals, so this list records the
            // user's choice: TRUE after confirm, FALSE after cancel.
            final List<Boolean> ret = new ArrayList<>();
            SynchResultPanel synResultPanel = new SynchResultPanel(mediator, listRes,
                    () -> {
                        // Confirming applies every listed change through the configuration handler
                        // before recording success.
                        dsch.executeSyncDS(mediator.getResourcePanelView(), mediator.getController(), listRes);
                        ret.add(Boolean.TRUE);
                    },
                    () -> ret.add(Boolean.FALSE),
                    dataSource);
            synResultPanel.showPanel();
            // Reading index 0 relies on showPanel returning only after one of the two callbacks
            // has run.
            return ret.get(0);
        }
        return false;
    }

    /**
     * This method opens a dialog panel for selection of file
     *
     * @param containers data source file container
     * @return selected configuration file.
     */
    private File showDialogPanelForSyncFile(MeasurementConfigurationPanelMediator mediator, List<SupportDataSourceFileContainer> containers) {
        KBFileChooser std = mediator.getMcpMainView().createOpenFileDialog();
        // Each container contributes one filter for its extensions and one comment reader per
        // extension.
        for (SupportDataSourceFileContainer container : containers) {
            std.addFilter(container.getFileDescription(),
                    container.getFileExtension());
            for (String fileExtension : container.getFileExtension()) {
                std.addCommentReader(container.getCommentReader(fileExtension),
                        fileExtension);
            }
        }
        std.addAllSupportedFilters();
        return std.showDialogForFile();
    }

}
