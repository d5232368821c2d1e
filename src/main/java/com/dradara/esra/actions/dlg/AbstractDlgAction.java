/*
 * Builds a MeasurementConfigurationController wired with one fixed set of handlers for a given
 * measurement path. Several objects are shared between handlers. One DataSourceHandlerContainer
 * and one ChannelHandler are given both to the MLSHandler and to the controller, and one
 * DlgConfigurationHandlerFactory serves as both the file handler and the CSV file handler.
 * Subclasses can change only the service factory, by overriding the protected factory method.
 */
package com.dradara.esra.actions.dlg;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.DlgChannelHandler;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.chart.dlg.DlgMeasurementFrameWindowBuilder;
import com.dradara.esra.handlers.configurationdatahandlers.DlgConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceHandler;
import com.dradara.esra.handlers.connection.ConnectionHandler;
import com.dradara.esra.handlers.mpc.DlgMCPMainViewFactory;
import com.dradara.esra.handlers.mpc.DlgTabViewFactory;
import com.dradara.esra.handlers.mpc.ESRAResourcePanelViewFactory;
import com.dradara.esra.service.framemeasurement.MeasurementServiceFactory;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.TransactionHandler;
import com.dradara.measurement.handlers.chart.MCChartHandler;
import com.dradara.measurement.handlers.chart.pdf.EsraPrintHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.mpc.MPCHandler;
import com.dradara.measurement.service.ExtendedMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDlgAction {
    /**
     * Each call builds a new, separate set of handlers, and the action keeps no state between
     * calls. The measurement path is used only by the FileManager.
     */
    public MeasurementConfigurationController createMeasurementConfigurationController(String measPath) {
        DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
        ChannelHandler ch = new DlgChannelHandler();
        // The MLSHandler must exist before the expression handler is registered, because that
        // handler takes it as an argument. The MLSHandler works on the same container that is
        // filled in below.
        MLSHandler mlsHandler = new MLSHandler(dshc, ch);
        // Handlers are registered by data source class, so only project and expression data
        // sources get a handler in this container.
        dshc.addDataSourceHandler(ProjectDataSource.class, new ProjectDataSourceHandler(true));
        dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));

        DisplayConfigurationHandler dh = new DlgDisplayConfigurationHandler();
        // This calls the overridable hook while the controller is being built, so a subclass's
        // factory is used on every call.
        ExtendedMeasurementServiceFactory factory = createExtendedMeasurementServiceFactory();
        DlgConfigurationHandlerFactory fileHandler = new DlgConfigurationHandlerFactory();
        MeasurementConfigurationController mcc = new MeasurementConfigurationController();
        // The compound database handler wraps a list that holds only the frame database handler.
        List<IDataBaseHandler> dbHandlers = new ArrayList<IDataBaseHandler>();
        dbHandlers.add(new MeasurementFrameDBHandler());
        CompoundDBHandler compoundDBHandler = new CompoundDBHandler(dbHandlers);
        // The setters are chained and the end of the chain is returned. The "DataLog" name is
        // handed to the measurement configuration handler. The main view factory gets six null
        // arguments and a true flag.
        return mcc
                .setFileHandler(fileHandler)
                .setFileManager(new FileManager(measPath))
                .setCsvFileHandler(fileHandler)
                .setMeasurementConfigurationHandler(new EsraMeasurementConfigurationHandler("DataLog")) //$NON-NLS-1$
                .setChannelGroupHandler(new EsraChannelGroupHandler())
                .setChannelHandler(ch)
                .setDisplayConfigurationHandler(dh)
                .setDataSourceHandlerContainer(dshc)
                .setConnectionHandler(new ConnectionHandler())
                .setDataBaseHandler(compoundDBHandler)
                .setFrameWindowBuilder(new DlgMeasurementFrameWindowBuilder())
                .setMcChartHandler(new MCChartHandler())
                .setMeasurementServiceFactory(factory)
                .setTransactionHandler(new TransactionHandler())
                .setMpcHandler(new MPCHandler(new ESRAResourcePanelViewFactory(), new DlgTabViewFactory(), new DlgMCPMainViewFactory(null, null, null, null, null, null, true)))
                .setServiceHandler(new ServiceHandler())
                .setPrintHandler(new EsraPrintHandler());
    }

    /**
     * By default this wraps a new ESRA MeasurementServiceFactory in the extended factory.
     * Subclasses override this to supply another service factory without rebuilding the rest of
     * the controller.
     */
    protected ExtendedMeasurementServiceFactory createExtendedMeasurementServiceFactory() {
        return new ExtendedMeasurementServiceFactory(new MeasurementServiceFactory());
    }

}
