/*
 * Builds and edits measurement configurations: it creates a new configuration with its default
 * data sources, one channel group and a default connection, and it adds, removes, validates and
 * renames data sources. It also renames and describes the configuration and seeds printing
 * properties from a template file. New configurations are assembled by asking the controller's
 * data-source, display, channel-group, connection and file handlers for each piece.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dradara.util.ILogView;

public class DefaultMeasurementConfigurationHandler implements IMeasurementConfigurationHandler {

    @Override
    public MeasurementConfigurationData createNewMeasurementConfigurationData(MeasurementProperties mProperties, MeasurementConfigurationController mcc) throws ConfigurationException {
        MeasurementConfigurationData mcd = new MeasurementConfigurationData();
        mcd.setComment("This is a mock MCD");

        // Data sources are added before the display configuration and channel group are built; a
        // failure here throws ConfigurationException, so no half-built configuration is returned.
        addDataSources(mProperties, mcd, mcc);

        ChannelGroupHandler chgHandler = mcc.getChannelGroupHandler();
        mcd.setDisplayConfiguration(mcc.getDisplayConfigurationHandler().createEmtpyConfiguration(mcd));

        // Reads the auto display mode from the user settings and falls back to ADD_TO_FIRST; the
        // cast assumes any stored value is an AutoDisplayMode.
        MeasurementConfigurationOptions.AutoDisplayMode autoDisplayMode = (MeasurementConfigurationOptions.AutoDisplayMode) mProperties.getSettings().get("AutoDisplayMode", MeasurementConfigurationOptions.AutoDisplayMode.ADD_TO_FIRST);
        mcd.getOptions().setAutoDisplayMode(autoDisplayMode);

        ChannelGroup chg = chgHandler.createChannelGroup(mcd, "DefaultChannelGroup", "", null);
        NoConnectionDescriptor descriptor = new NoConnectionDescriptor();
        // The default connection uses a NoConnectionDescriptor and a localized name, and it is
        // registered as a measurement element before it is handed to the connection handler.
        Connection conn = new Connection(KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/connection/ConnectionResourceBundle").getString("Default_connection"), descriptor);
        mcd.registerMeasurementElement(conn);
        mcc.getConnectionHandler().addConnection(mcd, conn);

        // Activation failures are only printed to standard error; the channel group is still
        // attached to the connection and filled with the data sources below.
        try {
            mcc.getConnectionHandler().activateConnection(chgHandler, mcd, mcc, conn);
        } catch (DuplicateConnectionNameException | DuplicateConnectionTypeException | MeasurementException ex) {
            System.err.println(ex.getMessage());
        }
        chgHandler.addChannelGroupToConnection(mcd, mcc, conn, chg);

        for (IDataSource ds : mcd.getDataSources()) {
            chg.addDataSource(ds);
        }

        return mcd;
    }

    /**
     * For each default data-source class, asks that class's handler to create its data sources and
     * adds every key of the result map. A null result or a fatal error throws at once, and data
     * sources from earlier classes stay added.
     */
    protected void addDataSources(MeasurementProperties mProperties, MeasurementConfigurationData mcd, MeasurementConfigurationController mcc) throws ConfigurationException {

        for (Class c : mProperties.getDefaultDataSources()) {
            CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(c).getDataSourceConfigurationHandler().createDataSource(mProperties, mcc.getFileManager());
            if (cdr == null) {
                throw new ConfigurationException(KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationDataResourceBundle").getString("Cannot_create_data_source"));
            }
            if (cdr.isFatalError()) {
                throw new ConfigurationException(cdr.getErrorMessage());
            }
            if (cdr.getResultMap()!=null && cdr.getResultMap().keySet() != null) {
                for (IDataSource ds : cdr.getResultMap().keySet()) {
                    mcd.addDataSource(ds);
                }
            }
        }
    }

    @Override
    public void addDataSource(MeasurementConfigurationData mcd, IDataSource dataSource) {
        mcd.addDataSource(dataSource);
    }

    @Override
    public List<ChannelGroup> removeDataSource(MeasurementConfigurationPanelMediator mediator, IDataSource dataSource) {
        // Detaches the data source from every channel group holding it and collects those groups,
        // then removes the data source from the configuration, so the caller receives the affected
        // groups.
        List<ChannelGroup> ret = new ArrayList<>();
        for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
            if (chg.getDataSources().contains(dataSource)) {
                mediator.getController().getChannelGroupHandler().removeDataSource(mediator, dataSource, chg);
                ret.add(chg);
            }
        }
        mediator.getConfiguration().removeDataSource(dataSource);
        return ret;
    }

    @Override
    public RENAME_RETURN_VALUES checkDataSourceName(MeasurementConfigurationData mcd, String name) {
        // Starts as INVALID_PARAMETERS, so a null configuration or a null name returns that value
        // unchanged.
        RENAME_RETURN_VALUES ret = RENAME_RETURN_VALUES.INVALID_PARAMETERS;
        if (mcd != null && name != null) {
            // The name must start with an ASCII letter; for example "Sensor_1" passes, while
            // "1Sensor" and the empty string give INVALID_NAME.
            if (!name.matches("[A-Za-z][\\p{Blank}-0-9A-Za-z_]*")) {
                ret = RENAME_RETURN_VALUES.INVALID_NAME;
            } else {
                ret = RENAME_RETURN_VALUES.OK;
            }
            // Runs after the format check and overrides it, comparing case-insensitively: if
            // "Temp" exists, "temp" gives NAME_CONFLICT, and so does a data source's own current
            // name.
            for (IDataSource ids : mcd.getDataSources()) {
                if (ids.getName().equalsIgnoreCase(name)) {
                    ret = RENAME_RETURN_VALUES.NAME_CONFLICT;
                    break;
                }
            }
        }

        return ret;
    }

    @Override
    public RENAME_RETURN_VALUES renameDataSource(MeasurementProperties mProperties, DataSourceHandlerContainer dshc, MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, String newName) {
        RENAME_RETURN_VALUES ret = RENAME_RETURN_VALUES.INVALID_PARAMETERS;
        if (mcd != null && dshc != null && ds != null && newName != null) {
            RENAME_RETURN_VALUES checkResult = checkDataSourceName(mcd, newName);
            switch (checkResult) {
                case INVALID_NAME:
                    ret = RENAME_RETURN_VALUES.INVALID_NAME;
                    break;
                case INVALID_PARAMETERS:
                    ret = RENAME_RETURN_VALUES.INVALID_PARAMETERS;
                    break;
                case NAME_CONFLICT:
                    ret = RENAME_RETURN_VALUES.NAME_CONFLICT;
                    break;
                case OK: {
                    // A missing handler, a missing configuration handler or a refusal from
                    // canBeRenamed all give CANNOT_BE_RENAMED and leave the name untouched.
                    IDataSourceHandler dsh = dshc.getDataSourceHandler(ds.getClass());
                    IDataSourceConfigurationHandler dsch = dsh == null ? null : dsh.getDataSourceConfigurationHandler();
                    if (dsch != null && dsch.canBeRenamed(mProperties, ds)) {
                        String oldName = ds.getName();
                        // The new name is set before the rename callbacks run, so each handler
                        // sees the data source already renamed and gets the old name as a separate
                        // argument.
                        ds.setName(newName);

                        // The renamed data source is notified first, passed as both subject and
                        // renamed source; then every other data source is notified so it can react
                        // to the old name.
                        dshc.getDataSourceHandler(ds.getClass()).getDataSourceConfigurationHandler().applyDataSourceNameRename(mcd, mcc, ds, ds, oldName, mProperties);
                        for (IDataSource dss : mcd.getDataSources()) {
                            if (dss != ds) {
                                dshc.getDataSourceHandler(dss.getClass()).getDataSourceConfigurationHandler().applyDataSourceNameRename(mcd, mcc, dss, ds, oldName, mProperties);
                            }
                        }
                        ret = RENAME_RETURN_VALUES.OK;
                    } else {
                        ret = RENAME_RETURN_VALUES.CANNOT_BE_RENAMED;
                    }
                    break;
                }
                default:
                    // Any other check result is logged for developers, and INVALID_PARAMETERS is
                    // returned.
                    LogViewTransmitter.create().println(ILogView.DEVELOPER, "DefaultMeasurementConfigurationHandler.renameDataSource: no handled check result: " + checkResult);
            }
        }
        return ret;
    }

    @Override
    public void setConfigurationName(MeasurementConfigurationData mcd, String name) {
        // Opened folder paths are taken to start with the current name. That prefix is cut by
        // length and replaced, so "Old/a" becomes "New/a" when "Old" is renamed to "New". An entry
        // shorter than the old name makes substring throw.
        if(mcd.getOpenedFolders()!=null){
            List<String> newList = new ArrayList<>();

            int beginIndex = mcd.getName().length();

            for(String c : mcd.getOpenedFolders()){
                newList.add(name+c.substring(beginIndex));
            }

            mcd.setOpenedFolders(newList);
        }

        mcd.setName(name);

    }

    @Override
    public void setConfigurationDescription(MeasurementConfigurationData mcd, String desc) {
        mcd.setDescription(desc);
    }

    @Override
    public void setupPrintingProperties(MeasurementContainer mc) {
        // Runs only when the configuration and its channel groups exist; otherwise the printing
        // properties are left alone and not marked initialized.
        if (mc.getMcd() != null && mc.getMcd().getChannelGroups() != null) {
            PrintingUserProperties printingUserProperties = mc.getMcd().getPrintingUserProperties();
            // Reads default_template.html from the directory named by the xml.dir system property,
            // with the platform default charset; if that property is unset, the path begins with
            // "null".
            try (InputStream defaultTemplate = new FileInputStream(System.getProperty("xml.dir") + File.separator + "default_template.html");
                 BufferedReader br = new BufferedReader(new InputStreamReader(defaultTemplate))) {
                String line;
                // Group 1 is the text in the first quotes and group 2 the text in the second, so
                // #("A"->"b") yields group 1 "A" and group 2 "b". Only the first find() on each
                // line is used.
                Pattern customProperty = Pattern.compile("#\\(\"(.*)\"->\"(.*)\"\\)");
                while ((line = br.readLine()) != null) {
                    Matcher m = customProperty.matcher(line);
                    if (m.find()) {
                        // A property whose key is already present, looked up by group 2, is kept
                        // and never overwritten, so repeated runs add only new keys.
                        if (printingUserProperties.findByKey(m.group(2)) == null) {
                            printingUserProperties.addProperty(m.group(2), m.group(1));
                        }
                    }
                }
            } catch (IOException ex) {
                //do nothing
            }
            // Runs even when the template could not be read, because IOException is swallowed
            // above, so a missing file still marks the properties initialized.
            mc.getMcd().getPrintingUserProperties().setInitialized(true);
        }
    }

}
