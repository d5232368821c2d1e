/*
 * Assembles a complete measurement configuration controller from new handler objects on each call,
 * so no two controllers share handlers. A single data source handler container maps each supported
 * data source class to its handler. The MLS handler, built on that container and the shared
 * channel handler, is also passed to the expression and SU06A handlers. That lets those data
 * sources resolve other channels through the same registry. The controller is then configured
 * through a chain of setters, each of which returns the controller. The measurement path is the
 * only input and reaches only the file manager.
 */
package com.dradara.esra.actions.measurement;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceHandler;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuTchDataSourceHandler;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuV3DataSourceHandler;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceHandler;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.chart.MeasurementFrameWindowBuilder;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceHandler;
import com.dradara.esra.handlers.connection.ConnectionHandler;
import com.dradara.esra.handlers.mpc.ESRAMcpMainViewFactory;
import com.dradara.esra.handlers.mpc.ESRAResourcePanelViewFactory;
import com.dradara.esra.handlers.mpc.ESRATabViewFactory;
import com.dradara.esra.service.framemeasurement.MeasurementServiceFactory;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GtmDataSourceHandler;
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
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit the static factory and call it at the start of their doAction methods.
 */
public abstract class AbstractMeasurementAction 
{
	/**
	 * the method to create a MeasurementConfigurationController
	 * @param measPath the meas directory
	 * @return a MeasurementConfigurationController
	 */
	public static MeasurementConfigurationController createMeasurementConfigurationController(String measPath)
	{
		// The container is filled below and also handed to the MLS handler, so handlers added
		// after this point are still visible to it.
		DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
		// This one channel handler instance goes both to the MLS handler and to the controller, so
		// both work on the same channel state.
		ChannelHandler ch = new ChannelHandler();
		// The MLS handler is created before the data source handlers because the expression and
		// SU06A handlers take it as a constructor argument.
		MLSHandler mlsHandler = new MLSHandler(dshc, ch);
		
		//add datasourcehandlers
		dshc.addDataSourceHandler(ProjectDataSource.class, new ProjectDataSourceHandler(false));
		// Each data source class is registered with its own handler, and the container looks up
		// the handler by that class.
		dshc.addDataSourceHandler(DcuTchDataSource.class, new DcuTchDataSourceHandler());
		dshc.addDataSourceHandler(DcuV3DataSource.class, new DcuV3DataSourceHandler());
		dshc.addDataSourceHandler(GtmDataSource.class, new GtmDataSourceHandler());
		// The expression handler receives the MLS handler and a true flag.
		dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));
		dshc.addDataSourceHandler(DBCDataSource.class, new DBCDataSourceHandler());
		// The SU06A handler also receives the MLS handler.
		dshc.addDataSourceHandler(SU06ADataSource.class, new SU06ADataSourceHandler(mlsHandler));
		dshc.addDataSourceHandler(DGH03DataSource.class, new DGH03DataSourceHandler());
		
		//now the measurement configuration controller
		DisplayConfigurationHandler dh = new DisplayConfigurationHandler();				
		// The same factory object is set as both the file handler and the CSV file handler in the
		// chain below.
		MeasurementConfigurationHandlerFactory fileHandler = new MeasurementConfigurationHandlerFactory();
		MeasurementConfigurationController mcc = new MeasurementConfigurationController();
		// The list currently holds a single frame database handler, and the compound handler is
		// built over this list.
		List<IDataBaseHandler> dbHandlers = new ArrayList<>();
		dbHandlers.add(new MeasurementFrameDBHandler());
		// The compound handler, not the frame handler itself, is set as the controller's database
		// handler.
		CompoundDBHandler compoundDBHandler = new CompoundDBHandler(dbHandlers);
		
		// Each setter returns the controller, so the whole chain evaluates to the configured
		// instance that is returned. The main view factory is created with two null arguments.
		return mcc.setFileHandler(fileHandler)
			.setFileManager(new FileManager(measPath))
			.setCsvFileHandler(fileHandler)
			.setMeasurementConfigurationHandler(new EsraMeasurementConfigurationHandler())
			.setChannelGroupHandler(new EsraChannelGroupHandler())
			.setChannelHandler(ch)
			.setDisplayConfigurationHandler(dh)
			.setDataSourceHandlerContainer(dshc)
			.setConnectionHandler(new ConnectionHandler())
			.setDataBaseHandler(compoundDBHandler)
			.setFrameWindowBuilder(new MeasurementFrameWindowBuilder())
			.setMcChartHandler(new MCChartHandler())
			.setMeasurementServiceFactory(new ExtendedMeasurementServiceFactory(new MeasurementServiceFactory()))
			.setTransactionHandler(new TransactionHandler())		
			.setMpcHandler(new MPCHandler(new ESRAResourcePanelViewFactory(), new ESRATabViewFactory(), new ESRAMcpMainViewFactory(null, null)))
			.setServiceHandler(new ServiceHandler())
			.setPrintHandler(new EsraPrintHandler());
							
	}
}
