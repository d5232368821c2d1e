/*
 * Builds a measurement configuration from a single GTM file. read() first creates a fresh
 * configuration through createNewMeasurementConfigurationData, which also stores a default
 * connection and measured channel group in two fields. It then copies the file into a new
 * datasource folder and lets GTMReader validate and parse that copy. readAndValidate registers the
 * parsed channels and lays them out on plots, using those two fields, so it only works after
 * createNewMeasurementConfigurationData has run. A compound database handler is installed on the
 * controller only if reading succeeds.
 */
package com.dradara.gtm.handlers.gtm;

import com.dradara.gtm.GtmMeasurementProperties;
import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalChannel;
import com.dradara.gtm.handlers.chart.pdf.GtmPrintingUserProperties;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GTMReader;
import com.dradara.gtm.handlers.datastorage.gtm.GtmDBHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationException;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionNameException;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles files accepted by isSupported; of the file-handler methods, only read and isSupported do
 * work here.
 */
public class GtmFileHandler implements IMeasurementConfigurationFileHandler {

    /**
     * Measured channel group bound to defaultConnection; null until
     * createNewMeasurementConfigurationData assigns it. readAndValidate adds new measured channels
     * to it and searches it for ones already created.
     */
    private MeasuredChannelGroup defaultMcg = null;
    /**
     * Connection that every MeasuredChannel created in readAndValidate is bound to; it is assigned
     * in createNewMeasurementConfigurationData.
     */
    private Connection defaultConnection = null;

    /**
     * Runs in this order: progress phases, new configuration data with panel settings, datasource
     * and copied file, parse and plot layout, then the database handler. Any IOException skips the
     * remaining steps, but progress is still finished.
     */
    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        /**
         * Set up the progress phases for validation and loading
         */
        List<ProgressPhase> phases = new ArrayList<>();
        // The indices 0 and 1 of these two phases are the first arguments readAndValidate passes
        // to setPercent, so the list order must stay in step with those calls.
        ProgressPhase unPackPhase = new ProgressPhase(0, KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Check_file_validity"), 100, false);
        ProgressPhase decryptPhase = new ProgressPhase(1, KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Loading_measurement_data"), 1, false);
        phases.add(unPackPhase);
        phases.add(decryptPhase);
        // Must be set before readAndValidate reports percentages against phase indices 0 and 1.
        progressListener.setProgressPhases(phases);

        try {
            /**
             * create a new MCD
             */
            MeasurementConfigurationData mcd = createNewMeasurementConfigurationData(mc.getProperties(), mc.getProperties().getMcc());
            {
                // Default panel layout: a 1200 by 800 area at the origin, with every tab and
                // scroll position at zero.
                MeasurementConfigurationPanelSettings settings = new MeasurementConfigurationPanelSettings();
                settings.setCspPosition(new Point(0, 0));
                settings.setCspSize(new Dimension(1200, 800));

                settings.setDividerLocation(-1);
                settings.setLastSelectedPath(null);
                settings.setSelectedTab(0);
                settings.setHorizontalScrollPos(0);
                settings.setVerticalScrollpos(0);
                settings.setSelectedPlotTab(0);
                settings.setSelectedWindowTab(0);
                mcd.setSettings(settings);
                // The configuration is attached to the container here, before the datasource and
                // the reader are created.
                mc.setMcd(mcd);
            }
            mcd.setDescription(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("GTM_measurement"));
            mcd.setHistory(new ArrayList<>());

            /**
             * The datasource
             */
            GtmDataSource gtmDs = new GtmDataSource();
            GtmMeasurementProperties.setUp(mc.getProperties().getKBProperties());
            gtmDs.setName("GTM");
            // A new DATASOURCE subfolder is created and its id is kept on the datasource, so
            // createFile places the copy inside that folder.
            gtmDs.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));
            File gtmFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, gtmDs.getFolderId(), configFile.getName());
            // REPLACE_EXISTING overwrites a same-named file already in the folder; from here on
            // the reader and the datasource use the copy, not configFile.
            Files.copy(configFile.toPath(), gtmFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            gtmDs.setGtmFile(gtmFile);
            /**
             * Read the measurement GTM file into the datasource
             */
            GTMReader reader = new GTMReader(mc, gtmDs, gtmFile);
            readAndValidate(progressListener, reader, configFile, gtmDs, mcd, mc);

            // The compound handler wraps the frame handler first and the GTM handler second, and
            // is installed only after readAndValidate returned without an exception.
            List<IDataBaseHandler> dbHandlers = new ArrayList<>();
            dbHandlers.add(new MeasurementFrameDBHandler());
            dbHandlers.add(new GtmDBHandler());
            CompoundDBHandler dbHandler = new CompoundDBHandler(dbHandlers);
            mc.getProperties().getMcc().setDataBaseHandler(dbHandler);
        } catch (ConfigurationException ex) {
            // Converts the failure from createNewMeasurementConfigurationData into the IOException
            // this method declares; only the message is carried over.
            throw new IOException(ex.getMessage());
        } finally {
            // Runs on success and on every exception, so the listener is always closed.
            progressListener.finishProgress();
        }
    }

    /**
     * Validates and parses the copied file, fills the GTM datasource, and creates managed,
     * measured and displayed channels on plots. It uses chg, defaultMcg and defaultConnection as
     * prepared by createNewMeasurementConfigurationData. The channels end up either in the plot
     * layout stored in the file or, when the file has none, on one analog and/or one logical plot.
     */
    private void readAndValidate(IProgressListener progressListener, GTMReader reader, File configFile, GtmDataSource gtmDs, MeasurementConfigurationData mcd, MeasurementContainer mc) throws IOException {
        /**
         * Validate the GTM file
         */
        progressListener.setPercent(0, 0, 100, 60000L);
        // Validation reports its progress on phase 0; afterwards phase 0 is set to 100 to mark it
        // done.
        reader.validate(progressListener);
        progressListener.setPercent(0, 100);

        /**
         * Read GTM
         */
        progressListener.setPercent(1, 0, 100, 1000L);

        // Fills the date, the comment, the channel list and the plot maps that the reader's
        // getters return below.
        reader.readGtm();

        gtmDs.setDate(reader.getDate());
        // Replaces the default comment set in createNewMeasurementConfigurationData.
        mcd.setComment(reader.getComment());
        boolean hasAnalogChannels = false, hasDigitalChannels = false;
        // Each channel is registered on the configuration and sorted by type: a GtmAnalogChannel
        // goes to the analog folder and any other channel is cast to GtmDigitalChannel. The two
        // flags decide which default plots are made when the file has no plots.
        for (GtmChannel gtmChannel : reader.getGtmChannels()) {
            mcd.registerMeasurementElement(gtmChannel);
            if (gtmChannel instanceof GtmAnalogChannel) {
                gtmDs.getGtmAnalogFolder().addChannel((GtmAnalogChannel) gtmChannel);
                hasAnalogChannels = true;
            } else {
                gtmDs.getGtmDigitalFolder().addChannel((GtmDigitalChannel) gtmChannel);
                hasDigitalChannels = true;
            }
        }
        // The GTM datasource is added only after all of its channels are in its folders.
        mcd.addDataSource(gtmDs);
        // This is the DefaultChannelGroup that createNewMeasurementConfigurationData created. It
        // receives the GTM datasource here, after the other datasources were added during
        // creation.
        ChannelGroup chg = mcd.getChannelGroups().get(0); // there must be one till now
        chg.addDataSource(gtmDs);
        // The first window comes from the empty display configuration created with the
        // configuration data, and already holds a first plot that gets reused below.
        MeasurementWindow window = mcd.getDisplayConfiguration().getWindows().get(0);
        if (!reader.getPlots().isEmpty()) {
            int plotIndex = 0;
            // A set counts a channel shown on several plots only once. Example: plot maps {A, B}
            // and {B, C} give the three names A, B and C.
            Set<String> channelsOnPlot = new HashSet<>();
            for (Map<String, Color> colorsToChannel : reader.getPlots()) {
                channelsOnPlot.addAll(colorsToChannel.keySet());
            }
            // every channel of the datasource must appear on a plot
            if (mcd.getDataSources(GtmDataSource.class).get(0).getChannels().size() != channelsOnPlot.size()) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Number_of_measured_channels_and_number_of_all_defined_channels_must_be_equal"));
            }

            for (Map<String, Color> colorsToChannel : reader.getPlots()) {
                // Stays null until the first channel of this plot is resolved. All channels of one
                // plot must share isAnalog: a mix throws Wrong_channel_type, and a name missing
                // from the datasource throws Invalid_channel.
                Boolean analog = null;
                for (String channelName : colorsToChannel.keySet()) {
                    GtmChannel gtmChannel = gtmDs.getChannelByName(channelName);
                    if (gtmChannel != null) {
                        if (analog == null) {
                            analog = gtmChannel.isAnalog();
                        } else if (analog != gtmChannel.isAnalog()) {
                            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Wrong_channel_type", new Object[] {
                                channelName
                            }));
                        }
                    } else {
                        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_channel", new Object[] {
                            channelName
                        }));
                    }
                }
                // The first plot map reuses the window's existing plot 0. Each later map gets a
                // new plot from the display handler, typed by the analog flag and added to the
                // window.
                MeasurementPlot plot = null;
                if (plotIndex == 0) {
                    plot = window.getPlots().get(0);
                }
                if (plot == null) {
                    plot = mc.getProperties().getMcc().getDisplayConfigurationHandler().addNewPlot(window, analog ? MeasurementPlot.PlotType.ANALOG : MeasurementPlot.PlotType.LOGICAL);
                    window.addPlot(plot);
                }
                // Names follow file order, so the third map becomes "Plot 3".
                plot.setName("Plot " + (plotIndex + 1));
                if (analog) {
                    plot.setType(MeasurementPlot.PlotType.ANALOG);
                    for (String channelName : colorsToChannel.keySet()) {
                        GtmChannel analogChannel = gtmDs.getChannelByName(channelName);
                        MeasuredChannel measCh = null;
                        boolean channelAlreadyAdded = false;
                        // A channel is already managed if an earlier plot used it. In that case
                        // its existing MeasuredChannel in defaultMcg is reused and its reference
                        // count is raised. Example: B on plots 1 and 2 gives one MeasuredChannel
                        // with count 2.
                        for (ManagedChannel manCh : chg.getManagedChannels(gtmDs)) {
                            if (manCh.getChannel().equals(analogChannel)) {
                                channelAlreadyAdded = true;
                                break;
                            }
                        }
                        if (channelAlreadyAdded) {
                            for (MeasuredChannel meas : defaultMcg.getMeasuredChannels()) {
                                if (meas.getChannel().equals(analogChannel)) {
                                    measCh = meas;
                                    measCh.setReferenceCount(measCh.getReferenceCount() + 1);
                                    break;
                                }
                            }
                        } else {
                            // First appearance: the channel becomes managed in the default group,
                            // and a new MeasuredChannel on defaultConnection starts with count 1,
                            // is registered and joins defaultMcg.
                            chg.addManagedChannel(analogChannel, true, true);
                            measCh = new MeasuredChannel(analogChannel, defaultConnection);
                            measCh.setReferenceCount(1);
                            mcd.registerMeasurementElement(measCh);
                            defaultMcg.addMeasuredChannel(measCh);
                        }
                        // Each appearance on a plot gets its own DisplayedChannel wrapping the
                        // shared measured channel, so a channel on two plots is drawn twice.
                        DisplayedChannel dChannel = mc.getProperties().getMcc().getDisplayConfigurationHandler().addDisplayabelChannelToPlot(mcd, new MeasuredChannelWrapper(measCh), plot, window);
                        // The color comes from this plot's map, so the same channel can have
                        // different colors on different plots.
                        if (colorsToChannel.containsKey(analogChannel.getName())) {
                            dChannel.setColor(colorsToChannel.get(analogChannel.getName()));
                        }
                    }
                } else {
                    // Same steps as the analog branch, with a LOGICAL plot type and digital
                    // channels.
                    plot.setType(MeasurementPlot.PlotType.LOGICAL);
                    for (String channelName : colorsToChannel.keySet()) {
                        GtmChannel logicalChannel = gtmDs.getChannelByName(channelName);
                        MeasuredChannel measCh = null;
                        boolean channelAlreadyAdded = false;
                        for (ManagedChannel manCh : chg.getManagedChannels(gtmDs)) {
                            if (manCh.getChannel().equals(logicalChannel)) {
                                channelAlreadyAdded = true;
                                break;
                            }
                        }
                        if (channelAlreadyAdded) {
                            for (MeasuredChannel meas : defaultMcg.getMeasuredChannels()) {
                                if (meas.getChannel().equals(logicalChannel)) {
                                    measCh = meas;
                                    measCh.setReferenceCount(measCh.getReferenceCount() + 1);
                                    break;
                                }
                            }
                        } else {
                            chg.addManagedChannel(logicalChannel, true, true);
                            measCh = new MeasuredChannel(logicalChannel, defaultConnection);
                            measCh.setReferenceCount(1);
                            mcd.registerMeasurementElement(measCh);
                            defaultMcg.addMeasuredChannel(measCh);
                        }
                        DisplayedChannel dChannel = mc.getProperties().getMcc().getDisplayConfigurationHandler().addDisplayabelChannelToPlot(mcd, new MeasuredChannelWrapper(measCh), plot, window);
                        if (colorsToChannel.containsKey(logicalChannel.getName())) {
                            dChannel.setColor(colorsToChannel.get(logicalChannel.getName()));
                        }
                    }
                }
                ++plotIndex;
            }
        } else {
            // Without a plot layout in the file, each analog channel is managed, measured with
            // count 1 and shown on the window's first plot, which is renamed and typed ANALOG.
            if (hasAnalogChannels) {
                MeasurementPlot analogPlot = window.getPlots().get(0);
                analogPlot.setName(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("GTM_Analog_Channels"));
                analogPlot.setType(MeasurementPlot.PlotType.ANALOG);
                for (GtmAnalogChannel analogChannel : gtmDs.getGtmAnalogFolder().getChannels()) {
                    chg.addManagedChannel(analogChannel, true, true);
                    MeasuredChannel measCh = new MeasuredChannel(analogChannel, defaultConnection);
                    measCh.setReferenceCount(1);
                    mcd.registerMeasurementElement(measCh);
                    defaultMcg.addMeasuredChannel(measCh);
                    DisplayedChannel dChannel = mc.getProperties().getMcc().getDisplayConfigurationHandler().addDisplayabelChannelToPlot(mcd, new MeasuredChannelWrapper(measCh), analogPlot, window);
                    for (Map<String, Color> colorsToChannel : reader.getPlots()) {
                        if (colorsToChannel.containsKey(analogChannel.getName())) {
                            dChannel.setColor(colorsToChannel.get(analogChannel.getName()));
                            break;
                        }
                    }
                }
            }
            if (hasDigitalChannels) {
                MeasurementPlot logicalPlot = null;
                // When analog channels already occupy the first plot, the digital channels get a
                // new plot; otherwise the first plot is used for them.
                if (hasAnalogChannels) {
                    logicalPlot = new MeasurementPlot();
                } else {
                    logicalPlot = window.getPlots().get(0);
                }
                logicalPlot.setName(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("GTM_Digital_Channels"));
                logicalPlot.setType(MeasurementPlot.PlotType.LOGICAL);
                window.addPlot(logicalPlot);
                // Each digital channel follows the same steps as an analog channel in the branch
                // above, on the logical plot.
                for (GtmDigitalChannel logicalChannel : gtmDs.getGtmDigitalFolder().getChannels()) {
                    chg.addManagedChannel(logicalChannel, true, true);
                    MeasuredChannel measCh = new MeasuredChannel(logicalChannel, defaultConnection);
                    measCh.setReferenceCount(1);
                    mcd.registerMeasurementElement(measCh);
                    defaultMcg.addMeasuredChannel(measCh);
                    DisplayedChannel dChannel = mc.getProperties().getMcc().getDisplayConfigurationHandler().addDisplayabelChannelToPlot(mcd, new MeasuredChannelWrapper(measCh), logicalPlot, window);
                    for (Map<String, Color> colorsToChannel : reader.getPlots()) {
                        if (colorsToChannel.containsKey(logicalChannel.getName())) {
                            dChannel.setColor(colorsToChannel.get(logicalChannel.getName()));
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<MeasurementFileType> getFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<MeasurementFileType> getConfigurationFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MeasurementFileType getDataFileDescriptor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Matching is case-insensitive on the name's last three letters, so "RUN.GTM" is accepted, as
     * is any name ending in "gtm" without a dot.
     */
    @Override
    public boolean isSupported(File configFile) {
        return configFile.getName().toLowerCase().endsWith("gtm");
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Creates a new measurement configuration dataset and generates a new
     * default ChannelGroup, MeasuredChannelGroup and connection
     *
     * @param mProperties
     * @param mcc
     * @return the new and configured MCD
     * @throws ConfigurationException
     */
    MeasurementConfigurationData createNewMeasurementConfigurationData(MeasurementProperties mProperties, MeasurementConfigurationController mcc) throws ConfigurationException {
        /**
         * Step 1: creates a new measurement configuration data chain
         */
        MeasurementConfigurationData mcd = new MeasurementConfigurationData();

        /**
         * Adjust the settings of the new Measurement Configuration Data object.
         */
        mcd.setComment("ESRA Measurement"); // Set a default comment
        // The GTM printing properties are set at creation time, so every configuration this
        // handler builds carries them.
        mcd.setPrintingUserProperties(new GtmPrintingUserProperties());

        /**
         * Manual Step 3 : try to create a new data source
         */
        CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler().createDataSource(mProperties, mcc.getFileManager());
        // The datasource comes from the ExpressionDataSource handler. A null result fails with a
        // generic message, and a fatal result fails with that result's own message; both throw
        // ConfigurationException, which read turns into an IOException.
        if (cdr == null) {
            throw new ConfigurationException(KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationDataResourceBundle").getString("Cannot_create_data_source"));

        }

        if (cdr.isFatalError()) {
            throw new ConfigurationException(cdr.getErrorMessage());
        }

        /**
         * Register the new datasource in the Measurement Configuration Data
         * object
         */
        if (cdr.getResultMap() != null && cdr.getResultMap().keySet() != null) {
            // Every datasource in the result map's key set is added to the configuration; an empty
            // or null map adds none.
            for (IDataSource ds : cdr.getResultMap().keySet()) {
                mcd.addDataSource(ds);
            }
        }

        /**
         * Step 4: create a new channel group and place the measured channels
         * from the new data source in
         */
        ChannelGroupHandler chgHandler = mcc.getChannelGroupHandler();

        /**
         * Create the default display configuration
         */
        mcd.setDisplayConfiguration(mcc.getDisplayConfigurationHandler().createEmtpyConfiguration(mcd));

        /**
         * Get the default automatic display mode from the user settings Add the
         * automatic display mode to the measurement configuration data
         */
        MeasurementConfigurationOptions.AutoDisplayMode autoDisplayMode = (MeasurementConfigurationOptions.AutoDisplayMode) mProperties.getSettings().get("AutoDisplayMode", MeasurementConfigurationOptions.AutoDisplayMode.ADD_TO_FIRST);
        // The user's setting is used when present; otherwise ADD_TO_FIRST is the default.
        mcd.getOptions().setAutoDisplayMode(autoDisplayMode);

        /**
         * Create the default channel group without adding data sources to it
         */
        ChannelGroup chg = chgHandler.createChannelGroup(mcd, "DefaultChannelGroup", "", null);
        /**
         * Create a no connection connection
         */
        NoConnectionDescriptor descriptor = new NoConnectionDescriptor();

        // The connection uses a NoConnectionDescriptor and is kept in defaultConnection for the
        // measured channels that readAndValidate creates.
        Connection conn = new Connection(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Default_connection"), descriptor);
        defaultConnection = conn;
        /**
         * Register the connection at the mcd
         */
        mcd.registerMeasurementElement(conn);

        /**
         * Add the connection
         */
        mcc.getConnectionHandler().addConnection(mcd, conn);
        // Activation failures are printed to standard error and do not stop creation; the channel
        // group is still attached and the measured channel group is still looked up afterwards.
        try {
            /**
             * Let the connection handler activate the connection
             */
            mcc.getConnectionHandler().activateConnection(chgHandler, mcd, mcc, conn);
        } catch (DuplicateConnectionNameException | DuplicateConnectionTypeException | MeasurementException ex) {
            System.err.println(ex.getMessage());
        }
        /**
         * Then add this channel group to the connection
         */
        chgHandler.addChannelGroupToConnection(mcd, mcc, conn, chg);
        /**
         * Get the default MCG all channels get linked to
         */
        defaultMcg = mcd.getMeasuredChannelGroup(conn);

        /**
         * Add all non-global datasources to the default channel group
         */
        for (IDataSource ds : mcd.getDataSources()) {
            // Global expression datasources are skipped, and every other datasource present so far
            // joins the default channel group. The GTM datasource does not exist yet and is added
            // to the group later, in readAndValidate.
            if ((ds instanceof ExpressionDataSource) && ((ExpressionDataSource) ds).isGlobal()) {
                continue;
            }
            chg.addDataSource(ds);
        }

        // By now defaultConnection and defaultMcg are set, which readAndValidate depends on.
        return mcd;
    }

}
