package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import javax.swing.JOptionPane;

/**
 * Carries checkbox changes from the data source table to the controller and keeps the resource
 * panel tree in step with them.
 */
public class DataSourceTableHandler implements IDataSourceProperties {
            /**
     * Default resource bundle
     */
    private static final String CONFIG_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";
    protected final MeasurementConfigurationPanelMediator mediator;

    public DataSourceTableHandler(final MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }
    
    /**
     * Checks if the DataSource ds can be deleted
     * @param ds DataSource to be checked
     * @return true if we can delete it, otherwise false
     */
    @Override
    public boolean pp_isDataSourceDeleteEnabled(IDataSource ds) {
        // The decision comes from the handler registered for the runtime class of ds. So ds must
        // not be null, and its class must have a handler in the container.
        return mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getDataSourceConfigurationHandler().canBeDeleted(mediator.getProperties(), ds);
    }

    /**
     * Assigns the DataSource to the ChannelGroup
     * @param ds DataSource to be assigned
     * @param chg ChannelGroup, where the DataSource should be assigned to
     * @return true if the assignment was successful, otherwise false
     */
    @Override
    public boolean pp_addDStoCHG(IDataSource ds, ChannelGroup chg) {
        // The public variant always shows an error dialog when the assignment fails.
        return pp_addDStoCHG(ds, chg, true);
    }

    /**
     * Assigns the DataSource to the ChannelGroup
     * @param ds DataSource to be assigned
     * @param chg ChannelGroup, where the DataSource should be assigned to
     * @param showErrorMessage true if an error message of the action should be displayed
     * @return true if the assignment was successful, otherwise false
     */
    private boolean pp_addDStoCHG(IDataSource ds, ChannelGroup chg, boolean showErrorMessage) {
        try {
            // The configuration is changed first. The tree subtree is added only if addDataSource
            // returned without a MeasurementException, so a failed assignment leaves the tree
            // unchanged.
            mediator.getController().getChannelGroupHandler().addDataSource(mediator.getConfiguration(), mediator.getController(), ds, chg);
            mediator.getResourcePanelView().addDataSourceSubTree(chg, ds);
            return true;
        } catch (final MeasurementException ex) {
            // Only MeasurementException is turned into false. Any other exception reaches the
            // caller.
            if (showErrorMessage)
                mediator.getMcpMainView().showError(KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).getString("Data_source_cannot_be_assigned"), ex.getMessage(), true);
            return false;
        }
    }

    /**
     * Removes the DataSource assignment from a ChannelGroup
     * @param ds DataSource to remove the assignment from
     * @param chg ChannelGroup, where the DataSource-assignment should be removed
     * @return true if the removal was successful, otherwise false (if there were an error or the user denies the deletion)
     */
    @Override
    public boolean pp_removeCHGfromDS(IDataSource ds, ChannelGroup chg) {

        boolean result = false;
        if (pp_isDataSourceDeleteEnabled(ds)) {
            // The confirmation dialog appears only when the group still manages channels of ds.
            // With no such channels the removal goes ahead without asking.
            result = chg.getManagedChannels(ds).isEmpty()
                    || 
                    (mediator.getMcpMainView().showConfirmDialog(
                            mediator.getMcpMainView().getPanel(),
                            KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).getString("All_channels_will_be_deleted", ds.getName()),
                            KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).getString("Warning"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
            if (result) {
                // The configuration is updated before the tree, the same order as when adding.
                mediator.getController().getChannelGroupHandler().removeDataSource(mediator, ds, chg);
                mediator.getResourcePanelView().removeDataSourceSubTree(chg, ds);
            }
        } else {
            // When deletion is not allowed, an error is shown and false is returned, so the table
            // keeps the checkbox ticked.
            mediator.getMcpMainView().showError(
                    KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).getString("Data_source_cannot_be_unassigned", ds.getName()),
                    true);
        }
        return result;
        
    }
    
}
