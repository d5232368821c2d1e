/*
 * Holds references to the measurement application's handlers, factories and action objects so that
 * other code can reach all of them through one object. The constructor gives seven of them default
 * instances: the date formatter, the last-configuration storage, the four measurement actions and
 * the time parser factory. The recent-measurement listener also starts as a no-op. Every other
 * collaborator stays null until its setter is called. Each setter except setRecentMeasListener
 * returns this so wiring can be chained, and each getter returns the stored reference as is, with
 * no checks; the class never calls the handlers itself.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.handlers.actions.CloseMeasurement;
import com.dradara.measurement.handlers.actions.ICloseMeasurement;
import com.dradara.measurement.handlers.actions.ISaveMeasurement;
import com.dradara.measurement.handlers.actions.IStartMeasurement;
import com.dradara.measurement.handlers.actions.IStopMeasurement;
import com.dradara.measurement.handlers.actions.SaveMeasurement;
import com.dradara.measurement.handlers.actions.StartMeasurement;
import com.dradara.measurement.handlers.actions.StopMeasurement;
import com.dradara.measurement.handlers.chart.IFrameWindowBuilder;
import com.dradara.measurement.handlers.chart.MCChartHandler;
import com.dradara.measurement.handlers.chart.pdf.IPrintHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.connection.IConnectionHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.filehandlers.IMeasurementCsvFileHandler;
import com.dradara.measurement.handlers.filehandlers.LastMeasurementConfigurationStorage;
import com.dradara.measurement.handlers.mpc.MPCHandler;
import com.dradara.measurement.service.ExtendedMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceHandler;

import java.io.File;

public class MeasurementConfigurationController {

    /**
     * Fields from here down that the constructor does not assign remain null until their setter
     * runs, so on a partly wired controller their getters return null.
     */
    private IMeasurementConfigurationFileHandler fileHandler;
    private IMeasurementCsvFileHandler csvFileHandler;
    private ChannelGroupHandler channelGroupHandler;
    private ChannelHandler channelHandler;
    private DataSourceHandlerContainer dataSourceHandlerContainer;
    private IMeasurementConfigurationHandler measurementConfigurationHandler;
    private DisplayConfigurationHandler displayConfigurationHandler;
    private FileManager fileManager;
    private TransactionHandler transactionHandler;
    private ServiceHandler serviceHandler;
    private IConnectionHandler connectionHandler;
    private IDataBaseHandler dataBaseHandler;
    private MCChartHandler mcChartHandler;
    private ExtendedMeasurementServiceFactory mesurementServiceFactory;
    private IFrameWindowBuilder frameWindowBuilder;
    private MPCHandler mpcHandler;
    private IDateFormatter dateFormatter;
    private IPrintHandler printHandler;
    /**
     * Has a getter but no setter, so the instance made in the constructor is the one every caller
     * of this controller shares.
     */
    private LastMeasurementConfigurationStorage lastMeasurementConfigurationStorage;
    private ICloseMeasurement closeMeasurement;
    private IStopMeasurement stopMeasurement;
    private ISaveMeasurement saveMeasurement;
    private IStartMeasurement startMeasurement;
    private ITimeParserFactory timeParserFactory;

    /**
     * The default listener ignores every file passed to addRecentMeasurement, so the getter
     * returns a non-null listener before a real one is installed; setting null through the setter
     * removes that guarantee.
     */
    private AbstractRecentMeasurementListener recentMeasListener = new AbstractRecentMeasurementListener() {
        public void addRecentMeasurement(File file) {
        }
    };

    /**
     * Installs the default implementations; each can later be replaced through its setter, except
     * the last-configuration storage, which has no setter.
     */
    public MeasurementConfigurationController() {
        dateFormatter = new DefaultDateFormatter();
        lastMeasurementConfigurationStorage = new LastMeasurementConfigurationStorage();
        closeMeasurement = new CloseMeasurement();
        stopMeasurement = new StopMeasurement();
        saveMeasurement = new SaveMeasurement();
        startMeasurement = new StartMeasurement();
        timeParserFactory = new DefaultTimeParserFactory();
    }

    /**
     * Returns the StartMeasurement built in the constructor unless setStartMeasurement has
     * replaced it.
     */
    public IStartMeasurement getStartMeasurement() {
        return startMeasurement;
    }

    /**
     * Returning this lets setters be chained, e.g. new
     * MeasurementConfigurationController().setStartMeasurement(a).setStopMeasurement(b) leaves
     * both actions set on the same controller.
     */
    public MeasurementConfigurationController setStartMeasurement(IStartMeasurement startMeasurement) {
        this.startMeasurement = startMeasurement;
        return this;
    }

    public ISaveMeasurement getSaveMeasurement() {
        return saveMeasurement;
    }

    public MeasurementConfigurationController setSaveMeasurement(ISaveMeasurement saveMeasurement) {
        this.saveMeasurement = saveMeasurement;
        return this;
    }

    public ICloseMeasurement getCloseMeasurement() {
        return closeMeasurement;
    }

    /**
     * Replaces the object that getCloseMeasurement returns, which by default is the
     * CloseMeasurement from the constructor.
     */
    public MeasurementConfigurationController setCloeMeasurement(ICloseMeasurement cloeMeasurement) {
        this.closeMeasurement = cloeMeasurement;
        return this;
    }

    public IStopMeasurement getStopMeasurement() {
        return stopMeasurement;
    }

    public MeasurementConfigurationController setStopMeasurement(IStopMeasurement stopMeasurement) {
        this.stopMeasurement = stopMeasurement;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain; passing null
     * replaces the no-op default and makes getRecentMeasListener return null.
     */
    public void setRecentMeasListener(AbstractRecentMeasurementListener recentMeasListener) {
        this.recentMeasListener = recentMeasListener;
    }    
    
    public AbstractRecentMeasurementListener getRecentMeasListener() {
        return recentMeasListener;
    }

    public MeasurementConfigurationController setMpcHandler(MPCHandler mpcHandler) {
        this.mpcHandler = mpcHandler;
        return this;
    }

    public MPCHandler getMpcHandler() {
        return mpcHandler;
    }

    /**
     * Overrides the DefaultDateFormatter set in the constructor; passing null makes
     * getDateFormatter return null.
     */
    public MeasurementConfigurationController setDateFormatter(IDateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    public IDateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public MeasurementConfigurationController setFileHandler(IMeasurementConfigurationFileHandler fileHandler) {
        this.fileHandler = fileHandler;
        return this;
    }

    /**
     * Stores into csvFileHandler, not fileHandler, despite the parameter name; the two handlers
     * are separate slots read by getCsvFileHandler and getFileHandler.
     */
    public MeasurementConfigurationController setCsvFileHandler(IMeasurementCsvFileHandler fileHandler) {
        this.csvFileHandler = fileHandler;
        return this;
    }    
    
    public MeasurementConfigurationController setChannelGroupHandler(ChannelGroupHandler channelGroupHandler) {
        this.channelGroupHandler = channelGroupHandler;
        return this;
    }

    public MeasurementConfigurationController setChannelHandler(ChannelHandler channelHandler) {
        this.channelHandler = channelHandler;
        return this;
    }

    public MeasurementConfigurationController setDataSourceHandlerContainer(DataSourceHandlerContainer dataSourceHandlerContainer) {
        this.dataSourceHandlerContainer = dataSourceHandlerContainer;
        return this;
    }

    public MeasurementConfigurationController setMeasurementConfigurationHandler(IMeasurementConfigurationHandler measurementConfigurationHandler) {
        this.measurementConfigurationHandler = measurementConfigurationHandler;
        return this;
    }

    public MeasurementConfigurationController setDisplayConfigurationHandler(DisplayConfigurationHandler displayConfigurationHandler) {
        this.displayConfigurationHandler = displayConfigurationHandler;
        return this;
    }

    public MeasurementConfigurationController setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
        return this;
    }

    /**
     * No default exists for the transaction handler, so getTransactionHandler returns null until
     * this has been called.
     */
    public MeasurementConfigurationController setTransactionHandler(TransactionHandler transactionHandler) {
        this.transactionHandler = transactionHandler;
        return this;
    }

    public MeasurementConfigurationController setServiceHandler(ServiceHandler serviceHandler) {
        this.serviceHandler = serviceHandler;
        return this;
    }

    public MeasurementConfigurationController setConnectionHandler(IConnectionHandler connectionHandler) {
        this.connectionHandler = connectionHandler;
        return this;
    }

    public MeasurementConfigurationController setDataBaseHandler(IDataBaseHandler dataBaseHandler) {
        this.dataBaseHandler = dataBaseHandler;
        return this;
    }

    public MeasurementConfigurationController setMcChartHandler(MCChartHandler mcChartHandler) {
        this.mcChartHandler = mcChartHandler;
        return this;
    }

    /**
     * Stored in mesurementServiceFactory and read back by getMeasurementServiceFactory, so the
     * setter, field and getter names do not all match.
     */
    public MeasurementConfigurationController setMeasurementServiceFactory(ExtendedMeasurementServiceFactory eMesurementServiceFactory) {
        this.mesurementServiceFactory = eMesurementServiceFactory;
        return this;
    }

    public MeasurementConfigurationController setFrameWindowBuilder(IFrameWindowBuilder frameWindowBuilder) {
        this.frameWindowBuilder = frameWindowBuilder;
        return this;
    }
    
    /**
     * Replaces the DefaultTimeParserFactory set in the constructor; passing null makes
     * getTimeParserFactory return null.
     */
    public MeasurementConfigurationController setTimeParserFactory(ITimeParserFactory timeParserFactory) {
        this.timeParserFactory = timeParserFactory;
        return this;
    }    
    
    public MeasurementConfigurationController setPrintHandler(IPrintHandler printHandler) {
        this.printHandler = printHandler;
        return this;
    }

    /**
     * This and the getters below return the stored reference directly, so callers get null for any
     * collaborator whose setter was never called.
     */
    public IPrintHandler getPrintHandler() {
        return printHandler;
    }

    public ChannelHandler getChannelHandler() {
        return channelHandler;
    }

    public MCChartHandler getMcChartHandler() {
        return mcChartHandler;
    }

    public IConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    public IMeasurementConfigurationFileHandler getFileHandler() {
        return fileHandler;
    }

    public IMeasurementConfigurationHandler getMeasurementConfigurationHandler() {
        return measurementConfigurationHandler;
    }

    public ChannelGroupHandler getChannelGroupHandler() {
        return channelGroupHandler;
    }

    public DisplayConfigurationHandler getDisplayConfigurationHandler() {
        return displayConfigurationHandler;
    }

    public DataSourceHandlerContainer getDataSourceHandlerContainer() {
        return dataSourceHandlerContainer;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public TransactionHandler getTransactionHandler() {
        return transactionHandler;
    }

    public ServiceHandler getServiceHandler() {
        return serviceHandler;
    }

    public IDataBaseHandler getDataBaseHandler() {
        return dataBaseHandler;
    }

    public ExtendedMeasurementServiceFactory getMeasurementServiceFactory() {
        return mesurementServiceFactory;
    }

    public IMeasurementCsvFileHandler getCsvFileHandler() {
        return csvFileHandler;
    }

    public IFrameWindowBuilder getFrameWindowBuilder() {
        return frameWindowBuilder;
    }

    public ITimeParserFactory getTimeParserFactory() {
        return timeParserFactory;
    }

    /**
     * Always returns the storage instance created in the constructor, since no code in the class
     * reassigns this field.
     */
    public LastMeasurementConfigurationStorage getLastMeasurementConfigurationStorage() {
        return lastMeasurementConfigurationStorage;
    }
}
