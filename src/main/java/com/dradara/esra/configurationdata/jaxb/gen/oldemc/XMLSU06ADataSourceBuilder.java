/*
 * Turns an SU06A data source model into a JAXB element tree made with the given ObjectFactory, and
 * returns it wrapped in an XMLSu06ADataSource. The build runs in two passes. The first pass
 * creates one XML element per analog folder, digital channel and output channel, with the measured
 * and selected-by-hand flags false on every channel element. The second pass walks the managed
 * channels of every channel group in the configuration and copies their selection state onto the
 * matching elements. Output and relay channels also get an expression text, resolved from the
 * measured channel they reference, with one MLSHandler shared across all of these conversions.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAcceleratorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ARelayOutputChannel;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generator class for creation of SU06A specific XML data structure.
 */
public class XMLSU06ADataSourceBuilder {

    /**
     * Serves both as the root element's name and as the key for the root's opened-state lookup.
     */
    private static final String SU06A = "SU06A";

    /**
     * Builds a proper xml structure from the inner model of the plugin that can be understood by the
     * previous version of the esra configuration maker.
     *
     * @param mc                        @link com.dradara.measurement.property.MeasurementContainer
     * @param mcd                       @link com.dradara.measurement.configurationdata.MeasurementConfigurationData
     * @param chg                       the caller chg for the xml construction
     * @param su06ads                   the corresponding SU06A data source inner model
     * @param aliasNameMap              a map with id and associated real name of the variable
     * @param factory                   @link com.dradara.esra.configurationdata.jaxb.gen.oldemc.ObjectFactory
     * @return @link XMLSu06ADataSource
     */
    public XMLSu06ADataSource build(MeasurementContainer mc,
                                    MeasurementConfigurationData mcd,
                                    ChannelGroup chg,
                                    SU06ADataSource su06ads,
                                    HashMap<Integer, String> aliasNameMap,
                                    ObjectFactory factory) {
        XMLSu06ADataSource su06a = factory.createXMLSu06ADataSource();

        XMLSu06ARoot su06aRoot = factory.createXMLSu06ARoot();
        su06aRoot.setName(SU06A);
        // Opened state is looked up in the configuration data by name; the analog and digital
        // folders below are looked up the same way under their own names.
        su06aRoot.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, SU06A));

        su06aRoot.setCycleTime(su06ads.getSampleTime());
        // Built once per call from the container's data source handler container and channel
        // handler, then reused by every expression conversion in the output loop.
        MLSHandler mlsHandler = new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(), mc.getProperties().getMcc().getChannelHandler());

        // The map key is the folder's group id; the selection pass later finds each folder again
        // by comparing this id with a channel's getGroupId().
        for (Map.Entry<Integer, SU06AAnalogFolder> entry : su06ads.getAnalogGroups().entrySet()) {
            XMLSu06AAnalogChannels analogChannels = factory.createXMLSu06AAnalogChannels();
            analogChannels.setGroupId(BigInteger.valueOf(entry.getKey()));
            SU06AAnalogFolder folder = entry.getValue();
            analogChannels.setName(folder.getName());
            analogChannels.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, folder.getName()));
            // Only the input range's description text is stored.
            analogChannels.setInputRange(folder.getInputRange().getDescription());

            // The folder element is added to the root before its channels are filled in; the loop
            // below keeps writing to the same object through analogChannels, so the added element
            // ends up complete.
            su06aRoot.getSu06AAnalogChannels().add(analogChannels);

            // Accelerator channels sit in the same list as plain analog channels, so the subtype
            // test decides which XML element each one becomes.
            for (SU06AAnalogChannel ch : entry.getValue().getChannels()) {
                if (ch instanceof SU06AAcceleratorChannel) {
                    XMLSu06AAcceleratorSensor aSensor = factory.createXMLSu06AAcceleratorSensor();
                    aSensor.setName(ch.getDescription());
                    aSensor.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                    // Both selection flags start false and change only in the managed-channel pass
                    // further down, so a channel that no channel group manages keeps them false.
                    aSensor.setIsMeasured(false);
                    aSensor.setIsSelectedByHand(false);
                    aSensor.setUnit(ch.getUnit());
                    aSensor.setIsTransformed(ch.isNormalTransformation());
                    aSensor.setFactor(ch.getNormalFactor());
                    aSensor.setOffset(ch.getNormalOffset());
                    aSensor.setOriginalDataType(ST03AConfigurationHelper.getOriginalDataType(ch.getChannelTypeForDataStore()));
                    aSensor.setSiTransformation(ch.isHasSITransformation());
                    // The analog filter exists only on the accelerator subtype, hence the cast;
                    // its int is written as text, so 3 becomes "3".
                    aSensor.setAnalogFilter(Integer.toString(((SU06AAcceleratorChannel) ch).getAnalogFilter()));
                    // Channel ids are stored as a BigInteger built from the int's decimal text;
                    // the selection pass builds its comparison value the same way and tests with
                    // compareTo == 0.
                    aSensor.setChannelId(new BigInteger(Integer.toString(ch.getChannelId())));
                    // Written with Double.toString, so 0.5 becomes "0.5" and 2 becomes "2.0".
                    aSensor.setPT1Factor(Double.toString(ch.getPt1Factor()));

                    // A folder has a single accelerator sensor slot: if a folder held two
                    // accelerator channels, the second would replace the first.
                    analogChannels.setSu06AAcceleratorSensor(aSensor);
                } else {
                    XMLSu06AAnalogChannel aCh = factory.createXMLSu06AAnalogChannel();
                    aCh.setName(ch.getDescription());
                    aCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                    aCh.setIsMeasured(false);
                    aCh.setIsSelectedByHand(false);
                    aCh.setUnit(ch.getUnit());
                    aCh.setIsTransformed(ch.isNormalTransformation());
                    aCh.setFactor(ch.getNormalFactor());
                    aCh.setOffset(ch.getNormalOffset());
                    aCh.setOriginalDataType(ST03AConfigurationHelper.getOriginalDataType(ch.getChannelTypeForDataStore()));
                    aCh.setSiTransformation(ch.isHasSITransformation());
                    aCh.setChannelId(new BigInteger(Integer.toString(ch.getChannelId())));
                    aCh.setPT1Factor(Double.toString(ch.getPt1Factor()));

                    analogChannels.getSu06AAnalogChannel().add(aCh);
                }
            }
        }

        // Exactly one digital element is built, outside any loop, while the analog folders yield
        // one element per group.
        XMLSu06ADigitalChannels digitalChannels = factory.createXMLSu06ADigitalChannels();
        digitalChannels.setName(su06ads.getDigitalFolder().getName());
        digitalChannels.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, su06ads.getDigitalFolder().getName()));
        digitalChannels.setComparisonLevel(su06ads.getDigitalFolder().getComparisonLevel().toString());

        // Digital channels carry only name, alias, unit, id and the two flags, with no factor,
        // offset or data type.
        for (SU06ADigitalChannel ch : su06ads.getDigitalFolder().getChannels()) {
            XMLSu06ADigitalChannel dCh = factory.createXMLSu06ADigitalChannel();
            dCh.setName(ch.getDescription());
            dCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
            dCh.setIsMeasured(false);
            dCh.setIsSelectedByHand(false);
            dCh.setUnit(ch.getUnit());
            dCh.setChannelId(new BigInteger(Integer.toString(ch.getChannelId())));

            digitalChannels.getSu06ADigitalChannel().add(dCh);
        }

        for (SU06AOutputChannel ch : su06ads.getOutputFolder().getChannels()) {
            // Relay channels come from the output folder's list, so they are also
            // SU06AOutputChannel instances; this test must come before the generic branch.
            if (ch instanceof SU06ARelayOutputChannel) {
                XMLSu06ARelayOutputChannel relayCh = factory.createXMLSu06ARelayOutputChannel();
                relayCh.setName(ch.getDescription());
                relayCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                relayCh.setIsMeasured(false);
                relayCh.setIsSelectedByHand(false);
                // Unlike analog outputs, the relay element gets no channel id; the selection pass
                // reaches it through the root's single relay slot instead.
                relayCh.setUnit(ch.getUnit());

                // The referenced measurement element may be missing; on null neither branch below
                // runs and the expression stays unset.
                MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider().getMeasurementElement(ch.getMeasuredChannelId());
                // An expression channel has its text rewritten against a channel group; any other
                // measured channel is written as the name of the channel it wraps.
                if (measCh != null && measCh.getChannel() instanceof ExpressionChannel) {
                    ExpressionChannel exp = (ExpressionChannel) measCh.getChannel();
                    // The group is looked up from the expression's own data source.
                    ChannelGroup expChg = ST03AConfigurationHelper.getChannelGroup(mcd, exp.getDataSource());

                    // The shared MLSHandler, a builder created for this group and the alias map go
                    // into getMinimumPathExpression, whose result replaces the raw expression
                    // text.
                    relayCh.setExpression(ST03AConfigurationHelper.getMinimumPathExpression(expChg, mlsHandler,
                            ST03AConfigurationHelper.createBuilder(mcd, mc.getProperties().getMcc(), expChg, mlsHandler),
                            aliasNameMap, exp.getExpressionText()));

                } else if (measCh != null) {
                    relayCh.setExpression(ST03AConfigurationHelper.getChannelName(aliasNameMap, measCh.getChannel().getId()));
                }

                // The root holds only one relay output; if the folder has several relay channels,
                // the last one processed is kept.
                su06aRoot.setSu06ARelayOutputChannel(relayCh);
            } else {
                XMLSu06AAnalogOutputChannel outputCh = factory.createXMLSu06AAnalogOutputChannel();
                outputCh.setName(ch.getDescription());
                outputCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                outputCh.setIsMeasured(false);
                outputCh.setIsSelectedByHand(false);
                outputCh.setUnit(ch.getUnit());
                outputCh.setChannelId(new BigInteger(Integer.toString(ch.getChannelId())));

                // Same expression resolution as for relay channels, applied here to an analog
                // output element that does carry a channel id.
                MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider().getMeasurementElement(ch.getMeasuredChannelId());
                if (measCh != null && measCh.getChannel() instanceof ExpressionChannel) {
                    ExpressionChannel exp = (ExpressionChannel) measCh.getChannel();
                    ChannelGroup expChg = ST03AConfigurationHelper.getChannelGroup(mcd, exp.getDataSource());

                    outputCh.setExpression(ST03AConfigurationHelper.getMinimumPathExpression(expChg, mlsHandler,
                            ST03AConfigurationHelper.createBuilder(mcd, mc.getProperties().getMcc(), expChg, mlsHandler),
                            aliasNameMap, exp.getExpressionText()));
                } else if (measCh != null) {
                    outputCh.setExpression(ST03AConfigurationHelper.getChannelName(aliasNameMap, measCh.getChannel().getId()));
                }

                su06aRoot.getSu06AAnalogOutputChannel().add(outputCh);
            }
        }

        // Transfer the selection state of the managed channels onto the generated XML channels
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            // Managed channels are keyed by data source, and a group that manages nothing from
            // this source returns null and is skipped. When a channel is managed in several
            // groups, each match overwrites its flags, so the last group in getChannelGroups()
            // order wins.
            List<ManagedChannel> channelList = cg.getManagedChannels().get(su06ads);
            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    // Accelerator channels also pass the SU06AAnalogChannel test, and relay
                    // channels the SU06AOutputChannel test, so the subtype branches must stay
                    // before the general ones; reordering them would update the wrong XML element.
                    if (managedChannel.getChannel() instanceof SU06AAcceleratorChannel) {
                        SU06AAcceleratorChannel ch = (SU06AAcceleratorChannel) managedChannel.getChannel();

                        // The folder is matched by comparing BigInteger group ids, so a channel
                        // with group id 2 finds the element built from map key 2.
                        XMLSu06AAnalogChannels analogChannels = su06aRoot.getSu06AAnalogChannels().stream().filter(folder -> folder.getGroupId().
                                compareTo(BigInteger.valueOf(ch.getGroupId())) == 0).findFirst().orElse(null);

                        // The sensor is read from the folder's single slot, not searched by
                        // channel id.
                        XMLSu06AAcceleratorSensor aSensor = analogChannels.getSu06AAcceleratorSensor();
                        if (aSensor != null) {
                            aSensor.setIsMeasured(managedChannel.isSelected());
                            aSensor.setIsSelectedByHand(managedChannel.isSelectedByHand());
                        }
                    } else if (managedChannel.getChannel() instanceof SU06AAnalogChannel) {
                        SU06AAnalogChannel ch = (SU06AAnalogChannel) managedChannel.getChannel();
                        XMLSu06AAnalogChannel aCh = factory.createXMLSu06AAnalogChannel();

                        // Plain analog channels need two lookups: first the folder by group id,
                        // then the channel inside it by channel id.
                        XMLSu06AAnalogChannels analogChannels = su06aRoot.getSu06AAnalogChannels().stream().filter(folder -> folder.getGroupId().
                                compareTo(BigInteger.valueOf(ch.getGroupId())) == 0).findFirst().orElse(null);

                        if (analogChannels != null) {
                            aCh = analogChannels.getSu06AAnalogChannel().stream().filter(analogCh -> analogCh.getChannelId().
                                    compareTo(new BigInteger(Integer.toString(ch.getChannelId())))== 0).findFirst().orElse(null);

                            // A managed channel with no matching element in the folder is skipped.
                            if (aCh != null) {
                                aCh.setIsMeasured(managedChannel.isSelected());
                                aCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            }
                        }
                    } else if (managedChannel.getChannel() instanceof SU06ADigitalChannel) {
                        SU06ADigitalChannel ch = (SU06ADigitalChannel) managedChannel.getChannel();

                        // Only the channel id is compared here, since there is a single digital
                        // folder.
                        XMLSu06ADigitalChannel dCh = digitalChannels.getSu06ADigitalChannel().stream().filter(digitalCh -> digitalCh.getChannelId().
                                compareTo(new BigInteger(Integer.toString(ch.getChannelId())))== 0).findFirst().orElse(null);

                        if (dCh != null) {
                            dCh.setIsMeasured(managedChannel.isSelected());
                            dCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                        }
                    } else if (managedChannel.getChannel() instanceof SU06ARelayOutputChannel) {
                        // The relay is read from the root slot filled in the output loop; if no
                        // relay channel was built, the slot is null and nothing is copied.
                        XMLSu06ARelayOutputChannel relayCh = su06aRoot.getSu06ARelayOutputChannel();

                        if (relayCh != null) {
                            MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider().getMeasurementElement(((SU06ARelayOutputChannel) managedChannel.getChannel()).getMeasuredChannelId());
                            if (measCh != null && measCh.getChannel() instanceof ExpressionChannel) {
                                ExpressionChannel exp = (ExpressionChannel) measCh.getChannel();
                                // A relay driven by a constant expression keeps both flags false
                                // whatever the managed selection is; a missing or non-expression
                                // measured channel takes the else branch and copies the selection.
                                if (!exp.isConstant()) {
                                    relayCh.setIsMeasured(managedChannel.isSelected());
                                    relayCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                }
                            } else {
                                relayCh.setIsMeasured(managedChannel.isSelected());
                                relayCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            }
                        }
                    } else if (managedChannel.getChannel() instanceof SU06AOutputChannel) {
                        SU06AOutputChannel ch = (SU06AOutputChannel) managedChannel.getChannel();

                        XMLSu06AAnalogOutputChannel outputCh = su06aRoot.getSu06AAnalogOutputChannel().stream().filter(outCh -> outCh.getChannelId().
                                compareTo(new BigInteger(Integer.toString(ch.getChannelId())))== 0).findFirst().orElse(null);

                        if (outputCh != null) {
                            MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider().getMeasurementElement(ch.getMeasuredChannelId());
                            if (measCh != null && measCh.getChannel() instanceof ExpressionChannel) {
                                ExpressionChannel exp = (ExpressionChannel) measCh.getChannel();
                                // Same constant-expression rule as for the relay: a constant
                                // expression leaves both flags false.
                                if (!exp.isConstant()) {
                                    outputCh.setIsMeasured(managedChannel.isSelected());
                                    outputCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                }
                            } else {
                                outputCh.setIsMeasured(managedChannel.isSelected());
                                outputCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            }
                        }
                    }
                }
            }
        }

        // The digital element is attached to the root only here, after the selection pass has
        // updated it through the local variable.
        su06aRoot.setSu06ADigitalChannels(digitalChannels);

        su06a.setSu06ARoot(su06aRoot);

        return su06a;
    }
}
