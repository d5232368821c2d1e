/*
 * Keeps expression channels of a channel group consistent as the configuration changes. Most
 * callbacks first confirm that the managed channel is listed under its own data source in the
 * group, then call rebuild, which clears the channel's used channels, evaluated flag and operation
 * and runs a freshly created expression builder on it. getUsedChannels and getUsedMeasuredChannels
 * then read the channel's dependency list, rebuilding only while the evaluatedForUsedChannels flag
 * is false; other callbacks reset that flag so the next query rebuilds. Rename callbacks rewrite
 * expression text through an ExpressionTextUpdater fed by an ExpressionChannelResolver that knows
 * the old paths or connection name.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionChannelResolver;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextUpdater;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.TooltipHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExpressionChannelHandler implements IChannelHandler {

    /**
     * Bundle path for the generic Name label that is always the first tooltip key.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";//NOI18N
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";//NOI18N
    /**
     * Bundle path for the expression text and type labels shown in tooltips.
     */
    private static final String EXPRESSION_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle";
    /**
     * Passed to every expression builder this handler creates, both in rebuild and in
     * getTooltipData.
     */
    private final IMLSHandler mlsHandler;

    public ExpressionChannelHandler(IMLSHandler mlsHandler) {
        this.mlsHandler = mlsHandler;
    }

    @Override
    public void applyManagedChannelAdded(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, IDSChannel dsChannel) {
        List<ExpressionDataSource> edsList = chg.getDataSources(ExpressionDataSource.class);

        for (ExpressionDataSource eds : edsList) {
            List<ExpressionChannel> expList = eds.getChannels(chg);
            for (ExpressionChannel ch : expList) {
                ch.setEvaluatedForUsedChannels(false);
            }
        }
    }

    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
        for (IDSChannel ch : channelsToAdd) {
            if (ch instanceof ExpressionChannel) {
                try {
                    rebuild(mcd, mcc, (ExpressionChannel) ch, chg);
                } catch (InvalidExpressionException ex) {
                    throw new InvalidExpressionException(ExpressionResourceBundle.getString("Illegal_expression", ch.getName()) + getDetailes(ex));
                } catch (CyclicExpressionException ex) {
                    throw new InvalidExpressionException(ExpressionResourceBundle.getString("Illegal_expression", ch.getName()) + getDetailes(ex));
                }
            }
        }
    }


    /**
     * Returns the message prefixed by a newline, or an empty string when the message is null or
     * empty, so the caller's text never ends in a bare newline or the word null.
     */
    private String getDetailes(Exception e) {
        return (e.getMessage() != null && e.getMessage().length() != 0 ? "\n" + e.getMessage() : "");
    }

    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        boolean ret = true;
        List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
        if (list != null && list.contains(ch) && ch.getChannel() instanceof ExpressionChannel) {
            try {
                rebuild(mcd, mcc, (ExpressionChannel) ch.getChannel(), chg);
            } catch (InvalidExpressionException | CyclicExpressionException ex) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        Set<ManagedChannel> result = new HashSet<ManagedChannel>();
        List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
        if (list != null && list.contains(ch) && ch.getChannel() instanceof ExpressionChannel) {
            ExpressionChannel ech = (ExpressionChannel) ch.getChannel();
            if (!ech.isEvaluatedForUsedChannels()) {
                ech.setEvaluatedForUsedChannels(true);
                try {
                    rebuild(mcd, mcc, (ExpressionChannel) ch.getChannel(), chg);
                } catch (InvalidExpressionException | CyclicExpressionException ex) {
                    ech.setEvaluatedForUsedChannels(false);

                }
            }
            for (IChannel x : ((ExpressionChannel) ch.getChannel()).getDependency()) {
                if (x instanceof ManagedChannel) {
                    result.add((ManagedChannel) x);
                }
            }
        }
        return result;
    }

    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {
        if (ds instanceof ExpressionDataSource) {
            boolean b = ((ExpressionDataSource) ds).isGlobal();

            if (!b && conn.getDescriptor().isVirtual()) {
                throw new MeasurementException(ExpressionResourceBundle.getString("CHG_connection_measurement_virtual_exception"));
            } else if (b && !conn.getDescriptor().isVirtual()) {
                throw new MeasurementException(ExpressionResourceBundle.getString("CHG_connection_measurement_non_virtual_exception"));
            }
        }

    }

    @Override
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
        return new HashSet<>();
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
            ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
        List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
        if (list != null && list.contains(ch) && ch.getChannel() instanceof ExpressionChannel) {
            ExpressionChannel ech = (ExpressionChannel) ch.getChannel();
            ech.clearUsedChannels();
            ech.setEvaluated(false);
            ech.setEvaluatedForUsedChannels(false);
            ech.setOperation(null);
        }
    }

    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        boolean ret = false;
        List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
        if (list != null && list.contains(ch) && ch.getChannel() instanceof ExpressionChannel) {
            try {
                ExpressionChannel ec = (ExpressionChannel) ch.getChannel();
                rebuild(mcd, mcc, ec, chg);
                ret = true;
            } catch (InvalidExpressionException | CyclicExpressionException ex) {
            }
        }
        return ret;
    }

    /**
     * Compares the wrapped channel by identity, and searches only the list kept for the channel's
     * own data source.
     */
    private boolean isEchInChg(ChannelGroup chg, ExpressionChannel ch) {
        List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
        if (list != null) {
            for (ManagedChannel manCh : list) {
                if (manCh.getChannel() == ch) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false without touching the channel when it is not managed in chg. Otherwise the
     * previous used channels, evaluated flag and operation are cleared before building, so a
     * failed build leaves none of the earlier parse in place; parse and cycle errors propagate to
     * the caller.
     */
    public boolean rebuild(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ExpressionChannel ch, ChannelGroup chg) throws InvalidExpressionException, CyclicExpressionException {
        if (isEchInChg(chg, ch)) {
            ch.clearUsedChannels();
            ch.setEvaluated(false);
            ch.setOperation(null);

            ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler).build(ch);
            return true;
        }

        return false;

    }

    @Override
    public boolean renameChannel(IDSChannel dsChannel, String[] newPath) {
        boolean ret = false;
        if (dsChannel instanceof ExpressionChannel) {
            ((ExpressionChannel) dsChannel).setName(newPath[newPath.length - 1]);
            ret = true;
        }
        return ret;
    }

    @Override
    public void applyConnectionRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, Connection conn, String oldName, IDataSource ds) {
        if (ds instanceof ExpressionDataSource) {
            ExpressionChannelResolver ecr = new ExpressionChannelResolver();
            ExpressionDataSource eds = (ExpressionDataSource) ds;
            ExpressionTextUpdater updater = new ExpressionTextUpdater(ecr, ecr);

            if (eds.isGlobal()) {
                List<MeasuredChannel> collectMeasuredChannels = mcc.getChannelHandler().collectMeasuredChannels(mcd);

                for (MeasuredChannel mc : collectMeasuredChannels) {
                    if (mc.getConnection() == conn) {
                        ecr.addMeasuredChannelWithOldConnectionName(mc, oldName);
                    } else {
                        ecr.addChannel(mc);
                    }
                }

                for (ChannelGroup tmpChg : mcd.getChannelGroups()) {
                    List<ExpressionChannel> ecList = eds.getChannels(tmpChg);
                    for (ExpressionChannel ec : ecList) {
                        String updatedText = updater.update(ec.getExpressionText());
                        ec.setExpressionText(updatedText);
                    }
                }
            }
        }
    }

    @Override
    public void applyChannelRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDSChannel dsCh, String[] oldPath, IDataSource ds) {
        Map<IDSChannel, String[]> svMap = new HashMap<IDSChannel, String[]>();
        svMap.put(dsCh, oldPath);
        applyChannelsRename(mcd, mcc, svMap, ds);
    }

    @Override
    public void applyChannelsRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, Map<IDSChannel, java.lang.String[]> channelToPathMap, IDataSource ds) {

        if (channelToPathMap != null && !channelToPathMap.isEmpty() && ds instanceof ExpressionDataSource) {
            // The cast relies on the handler container returning an
            // ExpressionDataSourceConfigurationHandler for this source class; its build is used
            // below in place of rebuild.
            ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler) mcc.getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getDataSourceConfigurationHandler();

            ExpressionDataSource eds = (ExpressionDataSource) ds;
            for (ChannelGroup chg : mcd.getChannelGroups()) {
                if (chg.getDataSources().contains(ds)) {
                    ExpressionChannelResolver ecr = new ExpressionChannelResolver();
                    ExpressionTextUpdater updater = new ExpressionTextUpdater(ecr, ecr);

                    // add all (managed) channels to ExpressionChannelResover
                    for (IDataSource chgDs : chg.getDataSources()) {
                        // A channel found in the map by identity is registered with its old path
                        // so references written under that path can still be resolved; every other
                        // channel is registered without one. The map is scanned once for each
                        // managed channel.
                        for (ManagedChannel manChTmp : chg.getManagedChannels(chgDs)) {
                            boolean changed = false;
                            for (Map.Entry<IDSChannel, String[]> entry : channelToPathMap.entrySet()) {
                                if (entry.getKey() == manChTmp.getChannel()) {
                                    ecr.addChannel(manChTmp, entry.getValue());
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                ecr.addChannel(manChTmp);
                            }
                        }
                    }
                    // A global source may refer to measured channels outside this group, so those
                    // are registered as well, again with the old path when renamed.
                    if (eds.isGlobal()) {
                        List<MeasuredChannel> collectMeasuredChannels = mcc.getChannelHandler().collectMeasuredChannels(mcd);

                        for (MeasuredChannel measCh : collectMeasuredChannels) {
                            boolean changed = false;
                            for (Map.Entry<IDSChannel, String[]> entry : channelToPathMap.entrySet()) {
                                if (entry.getKey() == measCh.getChannel()) {
                                    ecr.addChannel(measCh, entry.getValue());
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                ecr.addChannel(measCh);
                            }
                        }
                    }
                    // update all ExpressionChannels of this ExpressionDataSource
                    for (ManagedChannel manCh : chg.getManagedChannels(ds)) {
                        // The cast relies on every managed channel of an expression source
                        // wrapping an ExpressionChannel.
                        ExpressionChannel ec = (ExpressionChannel) manCh.getChannel();
                        try {
                            // The text is rewritten before building so the new parse sees the new
                            // paths, and only selected channels are built again. An invalid
                            // expression deselects just that channel, while a cycle is only logged
                            // and the channel stays selected.
                            ec.setExpressionText(updater.update(ec.getExpressionText()));
                            if (manCh.isSelected()) {
                                edsch.build(mcd, mcc, ec, chg);
                            }
                        } catch (InvalidExpressionException ex) {
                            Set<ManagedChannel> hs = new HashSet<ManagedChannel>();
                            hs.add(manCh);
                            mcc.getChannelHandler().deselectChannelsForMeasurement(mcd, mcc, chg, hs);
                        } catch (CyclicExpressionException ex) {
                            Logger.getLogger(ExpressionChannelHandler.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
    }

    @Override
    public Set<MeasuredChannel> getUsedMeasuredChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        if (ch.getChannel() instanceof ExpressionChannel) {
            ExpressionChannel ech = (ExpressionChannel) ch.getChannel();
            if (!ech.isEvaluatedForUsedChannels()) {
                ech.setEvaluatedForUsedChannels(true);
                try {
                    rebuild(mcd, mcc, (ExpressionChannel) ch.getChannel(), chg);
                } catch (InvalidExpressionException ex) {
                    ech.setEvaluatedForUsedChannels(false);
                } catch (CyclicExpressionException ex) {
                    ech.setEvaluatedForUsedChannels(false);
                }
            }
        }
        Set<MeasuredChannel> result = new HashSet<MeasuredChannel>();
        for (IChannel x : ((ExpressionChannel) ch.getChannel()).getDependency()) {
            if (x instanceof MeasuredChannel) {
                result.add((MeasuredChannel) x);
            }
        }
        return result;
    }

    public ManagedChannel changeChannelGroup(MeasurementConfigurationData mcd, ManagedChannel mc, ChannelGroup oldCHG,
            ChannelGroup newCHG, MeasurementConfigurationController mcc) {

        // The selection state and by-hand flag are read first so the new managed channel keeps
        // them. Only when a new managed channel is created is the expression moved in the source's
        // configuration handler, the old managed channel removed, and the new one rebuilt through
        // the channel handler registered for its source class, whose result is ignored; null means
        // nothing moved.
        boolean withSelection = mc.isSelected();
        boolean byHand = mc.isSelectedByHand();
        ExpressionChannel oldEch = (ExpressionChannel) mc.getChannel();
        ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler)
                mcc.getDataSourceHandlerContainer().getDataSourceHandler(mc.getDataSource().getClass()).getDataSourceConfigurationHandler();

        ManagedChannel newMc = mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, newCHG, oldEch, withSelection, byHand);
        if (newMc != null) {

            edsch.removeExpressionChannel(mcd, oldCHG, oldEch);
            edsch.addExpressionChannel(mcd, newCHG, oldEch);

            mcc.getChannelHandler().removeChannelFromManagedChannels(mcd, oldCHG, mc, mcc);
            mcc.getDataSourceHandlerContainer().getDataSourceHandler(mc.getDataSource().getClass()).getChannelHandler().applyCHGChanges(mcd, mcc, newCHG, newMc);
        }
        return newMc;
    }

    @Override
    public void applyRemoveMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel channel) {
        HashSet<ManagedChannel> channelSet = new HashSet<ManagedChannel>();
        channelSet.add(channel);
        if (channel.getChannel() instanceof ExpressionChannel) {
            ((ExpressionChannel) channel.getChannel()).setEvaluatedForUsedChannels(false);
        }
        mcc.getChannelHandler().deselectChannelsForMeasurement(mcd, mcc, chg, channelSet);
    }

    /**
     * Returns the first group whose list for the channel's data source holds it by identity, or
     * null when no group does.
     */
    private ChannelGroup findChannelGroup(MeasurementConfigurationData mcd, ExpressionChannel expChannel) {

        ChannelGroup result = null;
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            if (isEchInChg(chg, expChannel)) {
                result = chg;
                break;
            }
        }
        return result;
    }

    @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dSChannel) {
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dSChannel.getName()); //NOI18N
        if (dSChannel instanceof ExpressionChannel) {
            ExpressionChannel expChannel = (ExpressionChannel) dSChannel;
            if (properties.getKBProperties().
                    getBooleanPropertyValue("expressionds.create_and_edit_expression")) {
                String displayExpression = ExpressionBuilderFactory.createExpressionBuilder(mcd, properties.getMcc(), findChannelGroup(mcd, expChannel), mlsHandler).getMinimumPathExpression(expChannel.getExpressionText());
                result.put(KBResourceBundle.getBundle(EXPRESSION_RESORCE_BUNDLE).getString("Expression_text_column_name"), TooltipHelper.forHTML(displayExpression));
            }
            result.put(KBResourceBundle.getBundle(EXPRESSION_RESORCE_BUNDLE).getString("Type_column_name"), expChannel.getType().getName());
        }

        return result;
    }

 
}
