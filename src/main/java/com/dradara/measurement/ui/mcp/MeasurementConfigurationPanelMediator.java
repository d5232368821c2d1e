/*
 * Mediator for the measurement configuration panel. It builds the main view, resource panel view
 * and tabs view, passing itself to each so they reach the configuration data and controller
 * through it. The constructor hands the current configuration to the controller's transaction
 * handler. restoreConfiguration takes a configuration back from that handler and rolls back file
 * manager changes, while commitFileManagerChanges commits them. saveCSPData copies the main view's
 * window layout into the configuration's settings.
 */
package com.dradara.measurement.ui.mcp;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.GlobalDataSourceHander;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;
import com.dradara.measurement.ui.mcp.tabs.ITabsView;
import com.dradara.measurement.ui.mcp.tabs.TabsView;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MeasurementConfigurationPanelMediator implements IMediator {

    private MeasurementContainer measurementContainer;
    private final IResourcePanelView resourcePanelView;
    private final IMCPMainView mcpMainView;
    private final ITabsView tabsView;
    private final IMLSHandler mlsHandler;
    /**
     * Not final, unlike the views: a fresh handler is made per mediator and can be swapped through
     * the setter.
     */
    private GlobalDataSourceHander globalDataSourceHandler;

    public MeasurementConfigurationPanelMediator(MeasurementContainer measurementContainer) {
        this.measurementContainer = measurementContainer;
        this.globalDataSourceHandler = new GlobalDataSourceHander();
        // Depends on measurementContainer being assigned first, because getController reads the
        // controller through the container's properties.
        mlsHandler = new MLSHandler(getController().getDataSourceHandlerContainer(), getController().getChannelHandler());
        // The factories receive this mediator before tabsView is assigned, so getTabsView()
        // returns null if a view calls it inside create.
        mcpMainView = measurementContainer.getProperties().getMcc().getMpcHandler().getMcpMainViewFactory().create(this);
        resourcePanelView = measurementContainer.getProperties().getMcc().getMpcHandler().getResourcePanelViewFactory().create(this);
        tabsView = new TabsView(this);
        // An IOException while storing is logged at SEVERE and construction carries on, so the
        // mediator exists even when nothing was stored.
        try {
            storeConfiguration();
        } catch (IOException ex) {
            Logger.getLogger(MeasurementConfigurationPanelMediator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public GlobalDataSourceHander getGlobalDataSourceHandler() {
        return globalDataSourceHandler;
    }

    public void setGlobalDataSourceHandler(GlobalDataSourceHander globalDataSourceHandler) {
        this.globalDataSourceHandler = globalDataSourceHandler;
    }

    public ITabsView getTabsView() {
        return tabsView;
    }

    public IMLSHandler getMLSHandler() {
        return mlsHandler;
    }

    public MeasurementProperties getProperties() {
        return measurementContainer.getProperties();
    }

    public IResourcePanelView getResourcePanelView() {
        return resourcePanelView;
    }

    public IMCPMainView getMcpMainView() {
        return mcpMainView;
    }

    @Override
    public MeasurementConfigurationData getConfiguration() {
        return measurementContainer.getMcd();
    }

    @Override
    public MeasurementConfigurationController getController() {
        return measurementContainer.getProperties().getMcc();
    }

    /**
     * Panels are built in a separate step from view construction: the resource panel first, then
     * the main panel.
     */
    public void createViews() {
        resourcePanelView.createPanel();
        mcpMainView.createPanel();
    }

    public void commitFileManagerChanges() {
        measurementContainer.getProperties().getMcc().getFileManager().commit();
    }

    /**
     * Collects window position and size, divider location, last selected path, selected tabs and
     * both scroll positions from the main view into a new settings object. That object replaces
     * any settings the configuration already had.
     */
    public void saveCSPData() {
        MeasurementConfigurationPanelSettings settings = new MeasurementConfigurationPanelSettings();
        settings.setCspPosition(getMcpMainView().getWindowLocation());
        settings.setCspSize(getMcpMainView().getWindowSize());
        settings.setDividerLocation(mcpMainView.getDividerLocation());
        settings.setLastSelectedPath(mcpMainView.getLastSelectedPath());
        settings.setSelectedTab(mcpMainView.getSelectedTab());
        settings.setHorizontalScrollPos(mcpMainView.getHorizontalScrollPos());
        settings.setVerticalScrollpos(mcpMainView.getVerticalScrollPos());
        settings.setSelectedPlotTab(mcpMainView.getSelectedPlotTab());
        settings.setSelectedWindowTab(mcpMainView.getSelectedWindowTab());
        getConfiguration().setSettings(settings);
        // Passes the same configuration object back to the container through setMcd after its
        // settings change.
        measurementContainer.setMcd(getConfiguration());
    }

    /**
     * Hands the current configuration to the transaction handler's storeMeasurement; an
     * IOException goes to the caller.
     */
    public void storeConfiguration() throws IOException {
        measurementContainer.getProperties().getMcc().getTransactionHandler().storeMeasurement(getConfiguration());
    }

    /**
     * Replaces the container's configuration with whatever restoreMeasurement returns, then rolls
     * back the file manager, undoing what commitFileManagerChanges would keep.
     */
    public void restoreConfiguration() {
        measurementContainer.setMcd( measurementContainer.getProperties().getMcc().getTransactionHandler().restoreMeasurement());
        measurementContainer.getProperties().getMcc().getFileManager().rollBack();
    }

    public MeasurementContainer getMeasurementContainer() {
        return measurementContainer;
    }

}
