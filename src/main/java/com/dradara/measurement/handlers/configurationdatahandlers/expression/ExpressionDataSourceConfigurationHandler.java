package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.so.ExpressionChannelSO;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeSelectionData;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.service.expression.ExpressionEvaluator;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.chart.IQueryFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpressionDataSourceConfigurationHandler implements IDataSourceConfigurationHandler {

    /**
     * Property change key for the change of a expression value.
     */
    public static final String EXPRESSION_CHANNEL_CHANGED = "EXPRESSION_CHANNEL_CHANGED";
    
    /**
     * Property change key for the change of a expression channel type.
     */
    public static final String EXPRESSION_CHANNEL_TYPE_CHANGED = "EXPRESSION_CHANNEL_CHANGED";

    /**
     * MLS handler.
     */
    private IMLSHandler mlsHandler;

    /**
     * The list of undesirable words, which should be prohibited in ExpressionDataSource.
     */
    private static String[] undesirableWordsStr = { "sin", "cos", "tan", "ctg", "asin",
                                                    "acos", "atan", "actg", "div", "mod",
                                                    "true", "false", "CalcIntegral", "CalcDerivative", "min",
                                                    "max", "xor", "shl", "shr", "not", "pt1", "ln", "abs",
                                                    "last", "delta", "Integrate", "calcintegral", "Derivate",
                                                    "calcderivative", "Floor", "Ceil", "Round", "NumericValue" };

    /**
     * Boolean value to decide if global channels are allowed. If NOT the connection item has to be selected by the user.
     */
    private boolean globalExpSupported;

    /**
     * Constructor.
     * 
     * @param mlsHandler mls handler
     * @param globalExpSupported flag to decide if global channels are allowed
     */
    public ExpressionDataSourceConfigurationHandler(final IMLSHandler mlsHandler, final boolean globalExpSupported) {
        this.mlsHandler = mlsHandler;
        this.globalExpSupported = globalExpSupported;
    }

    /**
     * Constructor.
     * 
     * @param mlsHandler mls handler
     */
    public ExpressionDataSourceConfigurationHandler(final IMLSHandler mlsHandler) {
        // Without the flag, global expression sources are not supported.
        this(mlsHandler, false);
    }

    /**
     * Creates a datasouce.
     * 
     * @param measurementProperty the measurement properties
     * @param fileManager the filemanager
     * 
     * @return the result
     */
    @Override
    public CreateDatasourceResult createDataSource(final MeasurementProperties measurementProperty, final FileManager fileManager) {
        return createDataSourcewithResult(false);
    }

    /**
     * Creates a new expression channel.
     * 
     * @param name name of channel
     * @param unit unit
     * @param chg chg
     * @param type type
     * @param expText expression text
     * @param mcd mcd
     * @param mcc mcc
     * @param manuallySelectable boolean to decide if this channel should appear in resource panel
     * @return ec
     */
    public ExpressionChannel createNewExpressionChannel(
        final String name,
        final String unit,
        final ChannelGroup chg,
        final ExpressionChannel.EXPRESSION_TYPE type,
        final String expText,
        final MeasurementConfigurationData mcd,
        final MeasurementConfigurationController mcc,
        final boolean manuallySelectable) {
        
        return createNewExpressionChannel(name, unit, chg, type, expText, true, mcd, mcc, manuallySelectable);
    }

    /**
     * Creates a new ExpressionChannel.
     * 
     * @param name name of channel
     * @param unit unit
     * @param chg chg
     * @param type type
     * @param expText expression text
     * @param addToChg flag, if expressionchannel should be added to chg
     * @param mcd mcd
     * @param mcc mcc
     * @param manuallySelectable boolean to decide if this channel should appear in resource panel
     * @return ec
     */
    public ExpressionChannel createNewExpressionChannel(
        final String name,
        final String unit,
        final ChannelGroup chg,
        final ExpressionChannel.EXPRESSION_TYPE type,
        final String expText,
        final boolean addToChg,
        final MeasurementConfigurationData mcd,
        final MeasurementConfigurationController mcc,
        final boolean manuallySelectable) {
        
        // Precondition: chg must already hold an ExpressionDataSource; only the first one is used,
        // and an empty list makes get(0) throw.
        ExpressionChannel ec = new ExpressionChannel(
            name,
            expText,
            type,
            chg.getDataSources(ExpressionDataSource.class).get(0),
            manuallySelectable);
        // The given text is stored first, then replaced by its non-MLS full-path form resolved
        // against chg.
        ec.setExpressionText(ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler).getNonMLSFullPathExpression(ec.getExpressionText()));
        ec.setUnit(unit);
        // With addToChg false the channel is returned without being registered in the data source.
        if (addToChg) {
            List<ExpressionDataSource> dsList = chg.getDataSources(ExpressionDataSource.class);
            dsList.get(0).addExpressionChannel(chg, ec);
        }
        return ec;
    }


    /**
     * Create Expression Channel so.
     * 
     * @param chg the channel group
     * @param ds the datasource
     * @param mc the managed channel
     * 
     * @return the new expression channel SO
     */
    public ExpressionChannelSO createExpressionChannelSO(
        final ChannelGroup chg,
        final ExpressionDataSource ds,
        final ManagedChannel mc) {
        
        return new ExpressionChannelSO(chg, ds, mc);
    }

    /**
     * Build.
     * 
     * @param mcd mcd
     * @param mcc mcc
     * @param ch ch
     * @param chg chg
     * @return boolean if build was successfull
     * @throws InvalidExpressionException if the expression is invalid
     * @throws CyclicExpressionException if there are cycles detected in the expression
     */
    public boolean build(
        final MeasurementConfigurationData mcd,
        final MeasurementConfigurationController mcc,
        final ExpressionChannel ch,
        final ChannelGroup chg) throws InvalidExpressionException, CyclicExpressionException {
        // Returns true or throws; it never returns false.
        ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler).build(ch);
        return true;
    }

    /**
     * Changes the expression text and type of an expression channel and updates the measurement selection.
     * 
     * @param mcd the mcd
     * @param mcc the mcc
     * @param chHandler the channel handler
     * @param ch the channel
     * @param type type
     * @param newExpressionText the new expression text
     * @param chg the chg
     * @return boolean if changing the expression text was successfull
     */
    public boolean changeExpressionText(
        final MeasurementConfigurationData mcd,
        final MeasurementConfigurationController mcc,
        final ChannelHandler chHandler,
        final ManagedChannel ch, 
        final ExpressionChannel.EXPRESSION_TYPE type, 
        final String newExpressionText,
        final ChannelGroup chg) {

        boolean ret = false;
        boolean measured = ch.isSelected();
        ExpressionChannel ec = (ExpressionChannel) ch.getChannel();
        int oldType = ec.getChannelType();
        boolean wasConstant = ec.isConstant();

        ec.setType(type);
        ec.setExpressionText(newExpressionText);
        ec.setEvaluated(false);
        Set<ManagedChannel> dependencies = new HashSet<ManagedChannel>();
        Set<ManagedChannel> expchannels = new HashSet<ManagedChannel>();
        ec.setEvaluatedForUsedChannels(false);
        if (measured) {
            // collect the used channels that were not selected by hand
            Set<ManagedChannel> tempSet = chHandler.getUsedChannels(mcd, mcc, chg, ch, mcc.getDataSourceHandlerContainer());
            for (ManagedChannel mc : tempSet) {
                if (!mc.isSelectedByHand()) {
                    dependencies.add(mc);
                }
            }
            // The channel goes into dependencies so the failure path deselects it too; on success
            // it is taken out again before deselection.
            dependencies.add(ch);
            expchannels.add(ch);
        }
        try {
            // When the channel is not measured, expchannels is empty and no channel gets selected
            // here.
            chHandler.selectChannelsForMeasurement(mcd, chg, expchannels, mcc, ch.isSelectedByHand(), true);
            ExpressionBuilder builder = ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler);
            ec.setExpressionText(builder.getNonMLSFullPathExpression(ec.getExpressionText()));
            builder.build(ec);
            ret = true;
            if (measured) {

                // Type-change handling runs when the type number changes or the channel has just
                // become constant; becoming non-constant with an unchanged type does not trigger
                // it.
                if (oldType != ec.getChannelType()
                    || (ec.isConstant() && !wasConstant)) {
                    chHandler.applyChannelTypeChange(mcd, mcc, ec, oldType);
                }

                // Set difference: auto-selected channels the old expression used, minus those the
                // new one still uses, minus the channel itself. Example: old uses {A, B}, new uses
                // {B, C}; only A is deselected.
                Set<ManagedChannel> newDependencies = chHandler.getUsedChannels(mcd, mcc, chg, ch, mcc.getDataSourceHandlerContainer());
                for (ManagedChannel mc : newDependencies) {
                    dependencies.remove(mc);
                }
                dependencies.remove(ch);
                chHandler.deselectChannelsForMeasurement(mcd, mcc, chg, dependencies);

                ChannelChangeContainer ccc = mcd.getChannelChangeContainer();
                if (ccc != null) {
                    // The edited channel and every expression channel that uses it are recorded,
                    // so perfomUpdate recalculates the whole chain.
                    ccc.addChange(EXPRESSION_CHANNEL_CHANGED, ec);
                    // add changes for all channels, which are dependent from this channel
                    for (ManagedChannel mc :
                        chHandler.getUsers(mcd, mcc, chg, ch, mcc.getDataSourceHandlerContainer(), true)) {

                        if (mc.getChannel() instanceof ExpressionChannel) {
                            ccc.addChange(EXPRESSION_CHANNEL_CHANGED, mc.getChannel());
                        }
                    }
                }
            }
        } catch (CyclicExpressionException | MeasurementException ex) {
            chHandler.deselectChannelsForMeasurement(mcd, mcc, chg, dependencies);
        }
        return ret;
    }

    /**
     * Checks if the channelname is reserved.
     * 
     * @param name name
     * @return false if the channelname is reserved, otherwise true
     */
    @Override
    public boolean checkChannelNameReserved(final String name) {
        // Matching ignores case, so "SIN" or "Floor" are rejected as well. A null name matches
        // nothing and yields true.
        for (String expName : undesirableWordsStr) {
            if (expName.equalsIgnoreCase(name)) {
                // undesirable word is used
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the datasource rename.
     * 
     * @param mcd the mcd
     * @param mcc MeasurementConfigurationController
     * @param ds the datasource (maybe new)
     * @param renameDs the old datasource
     * @param oldName the oldName
     * @param mProperties the MeasurementProperties
     */
    @Override
    public void applyDataSourceNameRename(
        final MeasurementConfigurationData mcd,
        final MeasurementConfigurationController mcc,
        final IDataSource ds,
        final IDataSource renameDs,
        final String oldName,
        final MeasurementProperties mProperties) {

        // Only expression sources are handled; the property is read once for all groups.
        if (ds instanceof ExpressionDataSource) {

            final ExpressionDataSource eds = (ExpressionDataSource) ds;
            final boolean manuallySelectable =
                mProperties
                    .getKBProperties()
                    .getBooleanPropertyValue(
                        "expressionds.resourcepanel.expressionchannels.manually.selectable");

            for (ChannelGroup chg : mcd.getChannelGroups()) {
                for (ExpressionChannel ec : eds.getChannels(chg)) {
                    for (IChannel ch : ec.getDependency()) {
                        // Compared by identity: only dependencies on the exact renamed instance
                        // are rewritten.
                        if (ch.getDataSource() == renameDs) {
                            final String[] oldPath = ch.getPath();
                            // Works on a copy so the dependency's own path array is left
                            // unchanged.
                            final String[] newPath = new String[oldPath.length];
                            for (int i = 0; i < oldPath.length; i++) {
                                newPath[i] = oldPath[i];
                            }

                            // Only the first path element changes, to oldName. An empty path makes
                            // this throw.
                            newPath[0] = oldName;
                            // The cast needs every matching dependency to be a ManagedChannel.
                            final String newExpText =
                                ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler)
                                    .renameChannelInExpression(
                                        ec.getExpressionText(),
                                        (ManagedChannel) ch,
                                        newPath,
                                        mcd,
                                        manuallySelectable);
                            ec.setExpressionText(newExpText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new datasource.
     * 
     * @param measurementProperty the measurement properties
     * @param mch the measurementconfigurationhandler
     * @param configuration the measurement configuration data
     * @param file the file
     * @param fileManager the filemanager
     * @return result
     */
    @Override
    public CreateDatasourceResult createDataSource(
        final MeasurementProperties measurementProperty, 
        final IMeasurementConfigurationHandler mch,
        final MeasurementConfigurationData configuration, 
        final File file,
        final FileManager fileManager) {
        
        return createDataSourcewithResult(false);
    }

    /**
     * Creates the datasource with result.
     * 
     * @param isGlobal is global
     * @return result
     */
    private CreateDatasourceResult createDataSourcewithResult(final boolean isGlobal) {
        CreateDatasourceResult cdr = new CreateDatasourceResult();
        // A non-global request always yields one new source. A global one is created only when
        // globalExpSupported is set; otherwise the result map stays empty.
        if (!isGlobal) {
            cdr.getResultMap().put(new ExpressionDataSource(), new ArrayList<>());
        } else if (globalExpSupported && isGlobal) {
            ExpressionDataSource globalDS = new ExpressionDataSource();
            globalDS.setGlobal(true);
            cdr.getResultMap().put(globalDS, new ArrayList<>());
        }
        return cdr;
    }

    /**
     * Creates a new datasource.
     * 
     * @param isGlobal is global
     * @return result
     */
    public ExpressionDataSource createDataSource(final boolean isGlobal) {
        ExpressionDataSource eds = new ExpressionDataSource();
        eds.setGlobal(isGlobal);
        return eds;
    }

    /**
     * Renames an existing datasource.
     * 
     * @param mcd the measurement configuration data
     * @param dataSource old datasource
     * @param newName new name
     */
    @Override
    public void renameDataSource(final MeasurementConfigurationData mcd, final IDataSource dataSource, final String newName) {
    }

    /**
     * Checks if newDs can be added to the given channelGroup.
     * 
     * @param mcd the measurement configuration data
     * @param mcc the MeasurementConfiguration controller
     * @param newDs datasource which should be added
     * @param chg the channelGroup to which the new datasouce should be added
     * @throws MeasurementException measurement exception
     */
    @Override
    public void checkDataSourceAdding(final MeasurementConfigurationData mcd, 
        final MeasurementConfigurationController mcc, final IDataSource newDs, final ChannelGroup chg) 
        throws MeasurementException {
        
        // Only expression sources are checked, in order: at most one per channel group, a global
        // one only if every assigned connection is virtual, then general compatibility. Other
        // source types pass unchecked.
        if (newDs instanceof ExpressionDataSource) {
            for (IDataSource chgDS : chg.getDataSources()) {
                if (chgDS instanceof ExpressionDataSource) {
                    throw new MeasurementException(ExpressionResourceBundle.getString("CHG_DS_Error"));
                }
            }
            if (newDs.isGlobal()) {
                for (Connection conn : mcd.getAssignedConnections(chg)) {
                    if (!conn.getDescriptor().isVirtual()) {
                        throw new MeasurementException(ExpressionResourceBundle.getString("CHG_DS_Error_Global"));
                    }
                }
            }
            if (!mcc.getChannelGroupHandler().isCompatibleDataSource(newDs, chg.getDataSources())) {
                throw new MeasurementException(ExpressionResourceBundle.getString("Not_supported_data_source_is_already_added"));
            }
        }
    }

    /**
     * Deletes an existing datasource.
     * 
     * @param dataSource the datasource which will be deleted
     * @param mediator the mediator which called the operation
     */
    @Override
    public void deleteDataSource(final IDataSource dataSource, final MeasurementConfigurationPanelMediator mediator) {
    }

    /**
     * Performs an update for that dataSourceConfigurationHandler.
     * 
     * @param mc the measurement container
     * @param mcc the mcc
     * @param ccc the channel change container which holds all changes to all data
     */
    @Override
    public void perfomUpdate(final MeasurementContainer mc, final MeasurementConfigurationController mcc, final ChannelChangeContainer ccc) {
        final IQueryFactory queryFactory = mc.getProperties().getMcc().getDataBaseHandler().createQueryFactory(mc);
        final MeasurementFrameDB db = mc.getDataBaseContainer().getFirstDB(MeasurementFrameDB.class);
        final ExpressionEvaluator ee = new ExpressionEvaluator(
            mc,
            queryFactory,
            new FrameDataHandler(mc.getDataBaseContainer()),
            mc.getMeasuredChannelMap(),
            db);
        // A set, so a channel reported by several change lists is recalculated only once.
        final Set<Integer> expressionDSIDToBeRecalculated = new HashSet<Integer>();
 
        List<ExpressionChannel> changedExpressionChannelList = ccc.get(
            EXPRESSION_CHANNEL_CHANGED, ExpressionChannel.class);

        for (ExpressionChannel ec : changedExpressionChannelList) {
            if (!expressionDSIDToBeRecalculated.contains(ec.getId())) {
                expressionDSIDToBeRecalculated.add(ec.getId());
            }
        }
        
        List<ExpressionChannel> changedTypeExpressionChannelList = ccc.get(
            EXPRESSION_CHANNEL_CHANGED, ExpressionChannel.class);

        for (ExpressionChannel ec : changedTypeExpressionChannelList) {
            if (!expressionDSIDToBeRecalculated.contains(ec.getId())) {
                expressionDSIDToBeRecalculated.add(ec.getId());
            }
        }
        
        List<MeasuredChannel> channelChangedList =
            ccc.get("CHANNEL_PROPERTY_CHANGE_KEY", MeasuredChannel.class);

        for (MeasuredChannel measCh : channelChangedList) {
            // Property changes count only for expression channels.
            if (measCh.getChannel() instanceof ExpressionChannel
                && !expressionDSIDToBeRecalculated.contains(measCh.getChannel().getId())) {
                expressionDSIDToBeRecalculated.add(measCh.getChannel().getId());
            }
        }

        List<ChannelChangeSelectionData> channelSelectionChangedList =
            ccc.get("CHANNEL_SELECTION_CHANGE_KEY", ChannelChangeSelectionData.class);

        for (ChannelChangeSelectionData  ccsd : channelSelectionChangedList) {
            // Only selections count; a deselected channel triggers no recalculation.
            if (ccsd.getSelection() && ccsd.getMc().getChannel() instanceof ExpressionChannel) {
                expressionDSIDToBeRecalculated.add(ccsd.getMc().getChannel().getId());
            }
        }
        // The evaluator runs only when at least one channel id was collected.
        if (!expressionDSIDToBeRecalculated.isEmpty()) {
            List<Integer> list = new ArrayList<>();
            list.addAll(expressionDSIDToBeRecalculated);
            // The recalculation receives both the distinct ids and the changed list from ccc.
            ee.recalculate(list, changedTypeExpressionChannelList);
        }
    }

    /**
     * Removes the expressionChannel with the path of manualchannel.
     * 
     * @param configuration configuration
     * @param chg chg
     * @param ch ch
     */
    public void removeExpressionChannelByManCh(final MeasurementConfigurationData configuration, 
                                final ChannelGroup chg,
                                final ManagedChannel ch) {

        // A channel matches when its path has the same length and every element is equal, ignoring
        // case.
        final String[] path = ch.getPath();

        // look for an expressionchannel with the same path as ch
        for (IDataSource ids : chg.getDataSources(ExpressionDataSource.class)) {

            final ExpressionDataSource eeds = (ExpressionDataSource) ids;
            for (ExpressionChannel expch : eeds.getChannels(chg)) {
                final String[] mcPath = expch.getPath();
    
                if (path.length == mcPath.length) {
                    boolean pathEquals = true;
                    for (int i = 0; i < path.length; i++) {
                        if (!path[i].equalsIgnoreCase(mcPath[i])) {
                            pathEquals = false;
                            break;
                        }
                    }
                    if (pathEquals) {
                        // remove this expressionchannel
                        eeds.removeExpressionChannel(chg, expch);
                        // Stops after the first match, so each data source loses at most one
                        // channel.
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Removes the expressionChannel from every expression datasource.
     * 
     * @param configuration configuration
     * @param chg chg
     * @param expCh expCh
     */
    public void removeExpressionChannel(final MeasurementConfigurationData configuration, 
                                        final ChannelGroup chg,
                                        final ExpressionChannel expCh) {

        // Runs over every expression source in the group; checkDataSourceAdding allows only one
        // per group, so normally a single source is affected.
        for (IDataSource ids : chg.getDataSources(ExpressionDataSource.class)) {
            ExpressionDataSource eeds = (ExpressionDataSource) ids;
            eeds.removeExpressionChannel(chg, expCh);
        }
    }

    /**
     * Adds the expressionChannel to every expression datasource.
     * 
     * @param configuration configuration
     * @param chg chg
     * @param expCh expCh
     */
    public void addExpressionChannel(final MeasurementConfigurationData configuration, 
                                        final ChannelGroup chg,
                                        final ExpressionChannel expCh) {

        for (IDataSource ids : chg.getDataSources(ExpressionDataSource.class)) {
            ExpressionDataSource eeds = (ExpressionDataSource) ids;
            eeds.addExpressionChannel(chg, expCh);
        }
    }

    /**
     * True if DS can be renamed, otherwise false.
     * 
     * @param properties the properties
     * @param ds the DS
     * 
     * @return boolean
     */
    @Override
    public boolean canBeRenamed(final MeasurementProperties properties, final IDataSource ds) {
        // Expression sources can never be renamed; every other source type can.
        return !(ds instanceof ExpressionDataSource);
    }

    /**
     * True if the datasource is global.
     * 
     * @param properties the properties.
     * @param ds the DataSource
     * 
     * @return boolean
     */
    @Override
    public boolean canBeDeleted(final MeasurementProperties properties, final IDataSource ds) {
        // Decided by the global flag alone, whatever the source type.
        return ds.isGlobal();
    }
}
