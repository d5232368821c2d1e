package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.actions.dlg.DlgUploadAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.DlgChannelHandler;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.configurationdatahandlers.DlgConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceHandler;
import com.dradara.esra.handlers.connection.ConnectionHandler;
import com.dradara.esra.handlers.mpc.DlgTabViewFactory;
import com.dradara.esra.handlers.mpc.ESRAResourcePanelViewFactory;
import com.dradara.esra.service.framemeasurement.MeasurementServiceFactory;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.DataLogMainViewFactory;
import com.dradara.esra.winst.datalog.handler.EsraFrameWindowBuilder;
import com.dradara.esra.winst.measurement.actions.MeasurementAction;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.TransactionHandler;
import com.dradara.measurement.handlers.chart.MCChartHandler;
import com.dradara.measurement.handlers.chart.pdf.EsraPrintHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.mpc.MPCHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ExtendedMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceHandler;
import com.dradara.measurement.ui.mcp.main.IMCPListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base of the actions that create a data log configuration: the action starts
 * when no other data log is open, installs a data log exit action and creates the
 * configuration. It also builds the controllers through which data log
 * configurations and logs are edited and shown.
 */
public abstract class AbstractDlgAction extends CreateAction implements ICreateActionName {

    /**
     * Authorization level of ESRA for this action.
     */
    protected int esraLevel;

    /**
     * Data log properties of the configuration created last.
     */
    protected EsraDataLogConfig mp;

    public AbstractDlgAction(int actionType, String actionCategory, boolean visibleOnToolbar, int esraLevel, ActionChecker checker) {
        super(actionType, actionCategory, visibleOnToolbar, checker);
        this.esraLevel = esraLevel;
    }

    /**
     * Creates and shows the new configuration.
     */
    public abstract void createNewConfiguration();

    @Override
    public String getName() {
        return (String) getValue(NAME);
    }

    /**
     * Starts when the open data logs give way, with an exit action through which
     * the framework closes the new configuration.
     */
    @Override
    public void execute(ActionEvent e) {
        if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
            FrameWork.getInstance().addExitAction(new DataLogWrapperExitAction(this));
            createNewConfiguration();
        }
    }

    /**
     * The data log exit action installed by this action, null if there is none.
     */
    protected DataLogWrapperExitAction getWrapperExitAction() {
        Vector exitActions = FrameWork.getInstance().getExitActions(DataLogWrapperExitAction.class);
        for (Object exitAction : exitActions) {
            if (((DataLogWrapperExitAction) exitAction).getOwner() == this) {
                return (DataLogWrapperExitAction) exitAction;
            }
        }
        return null;
    }

    /**
     * Closing the configuration window keeps its settings; cancelling it closes
     * the data log.
     */
    protected IMCPListener getCloseListener() {
        return new IMCPListener() {
            @Override
            public void closeView() {
                DataLogWrapperExitAction exitAction = getWrapperExitAction();
                if (exitAction != null) {
                    exitAction.saveSettings();
                }
            }

            @Override
            public void cancelView() {
                DataLogWrapperExitAction exitAction = getWrapperExitAction();
                if (exitAction != null) {
                    exitAction.terminate();
                }
            }

            @Override
            public void closeMeasurement() {
            }
        };
    }

    /**
     * Creates the controller through which a data log configuration and its logs
     * are read, edited, shown and uploaded.
     *
     * @param mc the container of the data log
     * @param measPath the measurement path for the file manager
     * @param mcpExitOnClose whether closing the configuration panel closes the data log
     * @param ccPanel the configuration chooser the upload actions report to, or null
     */
    public static MeasurementConfigurationController createMeasurementController(MeasurementContainer mc, String measPath,
            boolean mcpExitOnClose, ConfigurationChooserPanel ccPanel) {
        DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
        ChannelHandler ch = new DlgChannelHandler();
        MLSHandler mlsHandler = new MLSHandler(dshc, ch);
        dshc.addDataSourceHandler(ProjectDataSource.class, new ProjectDataSourceHandler(true));
        dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));

        DlgConfigurationHandlerFactory fileHandler = new DlgConfigurationHandlerFactory();
        List<IDataBaseHandler> dbHandlers = new ArrayList<IDataBaseHandler>();
        dbHandlers.add(new MeasurementFrameDBHandler());
        DataLogMainViewFactory mainViewFactory = new DataLogMainViewFactory(
                new DlgUploadAction(new UploadAction(mc, true, ccPanel)),
                new DlgUploadAction(new UploadAction(mc, false, ccPanel)),
                new DlgUploadAction(new UploadOldConfigurationAction(mc, true, ccPanel)),
                new DlgUploadAction(new UploadOldConfigurationAction(mc, false, ccPanel)),
                new DataLogAddToProjectAction(mc), new SaveConfigurationMeasurement(), mcpExitOnClose);
        return new MeasurementConfigurationController()
                .setFileHandler(fileHandler)
                .setFileManager(new FileManager(measPath))
                .setCsvFileHandler(fileHandler)
                .setMeasurementConfigurationHandler(new EsraMeasurementConfigurationHandler("DataLog")) //$NON-NLS-1$
                .setChannelGroupHandler(new EsraChannelGroupHandler())
                .setChannelHandler(ch)
                .setDisplayConfigurationHandler(new DlgDisplayConfigurationHandler())
                .setDataSourceHandlerContainer(dshc)
                .setConnectionHandler(new ConnectionHandler())
                .setDataBaseHandler(new CompoundDBHandler(dbHandlers))
                .setFrameWindowBuilder(new EsraFrameWindowBuilder())
                .setMcChartHandler(new MCChartHandler())
                .setMeasurementServiceFactory(new ExtendedMeasurementServiceFactory(new MeasurementServiceFactory()))
                .setTransactionHandler(new TransactionHandler())
                .setMpcHandler(new MPCHandler(new ESRAResourcePanelViewFactory(), new DlgTabViewFactory(), mainViewFactory))
                .setServiceHandler(new ServiceHandler())
                .setPrintHandler(new EsraPrintHandler());
    }

    /**
     * Gives a container whose panel has no layout yet the layout stored with its
     * properties.
     */
    public static void initContainer(MeasurementContainer mc) {
        MeasurementAction.loadSettingsFromProperties(mc);
    }

    /**
     * Stores the panel layout of the container with its properties.
     */
    public static void saveSettings(MeasurementContainer mc) {
        MeasurementAction.saveSettingsToProperties(mc);
    }
}
