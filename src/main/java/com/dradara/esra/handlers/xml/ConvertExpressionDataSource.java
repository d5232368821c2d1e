/*
 * Converts the expression and trigger channels of an old-format measurement configuration into v2
 * expression data sources. Each channel is routed by whether its expression text names an alias
 * from the SU06A or DGH03 data sources. convert builds a local expression source from the channels
 * that name no such alias. createGlobalExpr makes an empty global source, which
 * convertVirtualExpressions fills with the channels that do. Both sides use the same alias list
 * and test, so a given expression or trigger is accepted by one side only.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03AnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressionChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressions;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLTriggerChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ConvertExpressionDataSource {
    /**
     * Builds the local expression source from channels whose expression names no SU06A or DGH03
     * alias. Each kept channel gets a definition here and a reference entry in xmlDataSource. The
     * three passed channel lists must be non-null and each gains one data-source entry per call.
     */
    static XMLV2ExpressionDataSource convert(
            XMLMeasurementConfiguration xmlConfig,
            XMLV2Channels xmlChannelsList, XMLV2Channels xmlDgh03ChannelsList, XMLV2Channels xmlSu06aChannelsList
    ) {

        // The channel and expression sections are dereferenced without null checks, so the
        // configuration must contain both.
        XMLExpressions expressions = xmlConfig.getChannels().getExpressions();

        XMLV2ExpressionDataSource xmlExpressionDataSource = new XMLV2ExpressionDataSource();
        // The id is produced by ST03AConfigurationConverter.getUniqueId from the new object and
        // must be set before the references below read it.
        xmlExpressionDataSource.setId(ST03AConfigurationConverter.getUniqueId(xmlExpressionDataSource));

        XMLV2ExpressionChannels xmlExpressionChannels = new XMLV2ExpressionChannels();

        XMLV2DataSource xmlDataSource = new XMLV2DataSource();
        // All three references point at the same expression source id; only xmlDataSource receives
        // channel entries in this method, so the DGH03 and SU06A references stay empty here.
        xmlDataSource.setDataSourceRefID(xmlExpressionDataSource.getId());

        XMLV2DataSource xmlDgh03DataSource = new XMLV2DataSource();
        xmlDgh03DataSource.setDataSourceRefID(xmlExpressionDataSource.getId());

        XMLV2DataSource xmlSu06aDataSource = new XMLV2DataSource();
        xmlSu06aDataSource.setDataSourceRefID(xmlExpressionDataSource.getId());

        // Computed once and reused for every channel so each test sees the same alias set.
        List<String> globalChannels = getGlobalChannelAliasNames(xmlConfig);

        if (!expressions.getExpressionChannel().isEmpty()) {
            for (XMLExpressionChannel xmlExpressionCh : expressions.getExpressionChannel()) {
                // Channels that fail this test are left for convertVirtualExpressions, which
                // applies the inverse condition.
                if (!hasSu06AOrDGH03ChInExpressionText(xmlExpressionCh.getExpression(), globalChannels)) {
                    setDataSourceWithExpression(xmlExpressionCh, xmlExpressionChannels, xmlDataSource);
                }
            }
        }
        if (!expressions.getTriggerChannel().isEmpty()) {
            for (XMLTriggerChannel xmlTriggerCh : expressions.getTriggerChannel()) {
                if (!hasSu06AOrDGH03ChInExpressionText(xmlTriggerCh.getExpression(), globalChannels)) {
                    setDataSourceWithTrigger(xmlTriggerCh, xmlExpressionChannels, xmlDataSource);
                }

            }
        }

        // Attached even when empty, so the returned source always has a channel container.
        xmlExpressionDataSource.setExpressionChannels(xmlExpressionChannels);
        // Added unconditionally, so each list gains a reference even when no channel was kept.
        xmlChannelsList.getDataSource().add(xmlDataSource);
        xmlDgh03ChannelsList.getDataSource().add(xmlDgh03DataSource);
        xmlSu06aChannelsList.getDataSource().add(xmlSu06aDataSource);

        return xmlExpressionDataSource;
    }

    /**
     * Creates the channel definition with a fresh id and the fixed type EXPRESSION, then a
     * reference whose ChannelRefID points back to it. The reference carries the measured and
     * selected-by-hand flags. Definition and reference are added to separate containers, linked
     * only by that id.
     */
    private static void setDataSourceWithExpression(XMLExpressionChannel xmlExpressionCh, XMLV2ExpressionChannels xmlExpressionChannels, XMLV2DataSource xmlDataSource) {
        XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
        xmlExpressionChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlExpressionCh));
        xmlExpressionChannel.setName(xmlExpressionCh.getAliasName());
        xmlExpressionChannel.setExpressionText(xmlExpressionCh.getExpression());
        xmlExpressionChannel.setUnit(xmlExpressionCh.getUnit());
        xmlExpressionChannel.setType("EXPRESSION");
        xmlExpressionChannels.getExpressionChannel().add(xmlExpressionChannel);

        XMLV2Channel xmlChannel = new XMLV2Channel();
        xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
        xmlChannel.setSelected(xmlExpressionCh.isIsMeasured());
        xmlChannel.setSelectedByHand(xmlExpressionCh.isIsSelectedByHand());
        xmlDataSource.getChannel().add(xmlChannel);
    }

    /**
     * Same pairing as for plain expressions, except the type comes from getTriggerType, which maps
     * the source trigger kind.
     */
    private static void setDataSourceWithTrigger(XMLTriggerChannel xmlTriggerCh, XMLV2ExpressionChannels xmlExpressionChannels, XMLV2DataSource xmlDataSource) {
        XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
        xmlExpressionChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlTriggerCh));
        xmlExpressionChannel.setName(xmlTriggerCh.getAliasName());
        xmlExpressionChannel.setExpressionText(xmlTriggerCh.getExpression());
        xmlExpressionChannel.setUnit(xmlTriggerCh.getUnit());
        xmlExpressionChannel.setType(getTriggerType(xmlTriggerCh.getType()));
        xmlExpressionChannels.getExpressionChannel().add(xmlExpressionChannel);

        XMLV2Channel xmlChannel = new XMLV2Channel();
        xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
        xmlChannel.setSelected(xmlTriggerCh.isIsMeasured());
        xmlChannel.setSelectedByHand(xmlTriggerCh.isIsSelectedByHand());
        xmlDataSource.getChannel().add(xmlChannel);
    }

    /**
     * Returns a global source with an id, the global flag set, and an empty channel container.
     * convertVirtualExpressions appends to that container without creating it, so this setup is
     * required first.
     */
    static XMLV2ExpressionDataSource createGlobalExpr() {

        XMLV2ExpressionDataSource xmlExpressionDataSource = new XMLV2ExpressionDataSource();
        xmlExpressionDataSource.setId(ST03AConfigurationConverter.getUniqueId(xmlExpressionDataSource));
        xmlExpressionDataSource.setIsGlobal(Boolean.TRUE);

        XMLV2ExpressionChannels xmlExpressionChannels = new XMLV2ExpressionChannels();
        xmlExpressionDataSource.setExpressionChannels(xmlExpressionChannels);

        return xmlExpressionDataSource;
    }

    /**
     * Inverse of convert: only channels whose expression names an SU06A or DGH03 alias are taken.
     * Each one adds a definition to the global source and a reference to xmlExpDataSource, which
     * the caller supplies. The global source must already hold an expression channel container, as
     * createGlobalExpr provides.
     */
    static void convertVirtualExpressions(XMLMeasurementConfiguration xmlConfig, XMLV2DataSource xmlExpDataSource,
                                          XMLV2ExpressionDataSource xmlGlobalExpressionDataSource) {
        XMLExpressions expressions = xmlConfig.getChannels().getExpressions();
        List<String> globalChannels = getGlobalChannelAliasNames(xmlConfig);

        // The isEmpty check only skips an empty loop; the trigger loop below behaves the same
        // without it.
        if (!expressions.getExpressionChannel().isEmpty()) {
            for (XMLExpressionChannel xmlExpressionCh : expressions.getExpressionChannel()) {
                if (hasSu06AOrDGH03ChInExpressionText(xmlExpressionCh.getExpression(), globalChannels)) {
                    XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
                    xmlExpressionChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlExpressionCh));
                    xmlExpressionChannel.setName(xmlExpressionCh.getAliasName());
                    xmlExpressionChannel.setExpressionText(xmlExpressionCh.getExpression());
                    xmlExpressionChannel.setUnit(xmlExpressionCh.getUnit());
                    xmlExpressionChannel.setType("EXPRESSION");

                    XMLV2Channel xmlChannel = new XMLV2Channel();
                    xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
                    xmlChannel.setSelected(xmlExpressionCh.isIsMeasured());
                    xmlChannel.setSelectedByHand(xmlExpressionCh.isIsSelectedByHand());
                    xmlExpDataSource.getChannel().add(xmlChannel);

                    // The definition goes into the shared global source while its reference goes
                    // into xmlExpDataSource, so references and definitions live in different
                    // objects.
                    xmlGlobalExpressionDataSource.getExpressionChannels().getExpressionChannel().add(xmlExpressionChannel);
                }
            }
        }
        for (XMLTriggerChannel xmlTriggerCh : expressions.getTriggerChannel()) {
            if (hasSu06AOrDGH03ChInExpressionText(xmlTriggerCh.getExpression(), globalChannels)) {
                XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
                xmlExpressionChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlTriggerCh));
                xmlExpressionChannel.setName(xmlTriggerCh.getAliasName());
                xmlExpressionChannel.setExpressionText(xmlTriggerCh.getExpression());
                xmlExpressionChannel.setUnit(xmlTriggerCh.getUnit());
                // Global triggers get their type from the source type, as in convert.
                xmlExpressionChannel.setType(getTriggerType(xmlTriggerCh.getType()));

                XMLV2Channel xmlChannel = new XMLV2Channel();
                xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
                xmlChannel.setSelected(xmlTriggerCh.isIsMeasured());
                xmlChannel.setSelectedByHand(xmlTriggerCh.isIsSelectedByHand());
                xmlExpDataSource.getChannel().add(xmlChannel);

                xmlGlobalExpressionDataSource.getExpressionChannels().getExpressionChannel().add(xmlExpressionChannel);
            }
        }
    }

    /**
     * Returns true if any identifier token in expressionText exactly matches an alias and is not a
     * listed function or keyword name. Matching is case-sensitive, and expressionText must be
     * non-null. Example with aliases [AI1]: "sin(AI1)*2" splits into sin, AI1, an empty token and
     * 2. The token sin is a listed word, and AI1 matches, so the result is true.
     */
    static boolean hasSu06AOrDGH03ChInExpressionText(String expressionText, List<String> aliasNames) {
        boolean hasSu06AOrDGH03ChInExpressionText = false;
        // An alias spelled exactly like one of these words, such as min, is never treated as a
        // match.
        String[] undesirableWordsStr = {"sin", "cos", "tan", "ctg", "asin",
                "acos", "atan", "actg", "div", "mod", "true", "false", "CalcIntegral",
                "CalcDerivative", "min", "max", "xor", "shl", "shr", "not", "pt1", "ln", "abs",
                "last", "delta", "Integrate", "calcintegral", "Derivate", "calcderivative", "Floor", "Ceil", "Round", "NumericValue"};
        List<String> undesirableWordList = Arrays.asList(undesirableWordsStr);
        // Any character outside letters, digits and underscore separates tokens. Adjacent
        // separators yield empty tokens, which only match an empty alias.
        String splitRegex = "[^A-Za-z0-9_]";
        String[] splittedExpression = expressionText.replaceAll("\\s+", "").split(splitRegex);

        for (String s : splittedExpression) {
            // Stops at the first matching token; the order of tokens does not affect the result.
            if (!undesirableWordList.contains(s) && aliasNames.contains(s)) {
                hasSu06AOrDGH03ChInExpressionText = true;
                break;
            }
        }

        return hasSu06AOrDGH03ChInExpressionText;
    }

    /**
     * Maps the old trigger kind to the v2 type. Any unrecognised string falls back to
     * TRIGGER_ANY_CHANGE. A null type throws a NullPointerException from the string switch.
     */
    private static String getTriggerType(String type) {
        switch (type) {
            case "FALSE_TO_TRUE":
                return "TRIGGER_FALSE_TO_TRUE";
            case "TRUE_TO_FALSE":
                return "TRIGGER_TRUE_TO_FALSE";
            default:
                return "TRIGGER_ANY_CHANGE";
        }
    }

    /**
     * Collects alias names from the SU06A and DGH03 sources, in that order, keeping duplicates.
     * Only the data-source objects are null-checked. Once one is present, its root and nested
     * channel groups are dereferenced directly and must exist.
     */
    static List<String> getGlobalChannelAliasNames(XMLMeasurementConfiguration xmlConfig) {
        List<String> globalChannels = new ArrayList<>();
        if (xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null) {
            // Analog channels are grouped in folders, so two nested loops flatten them into the
            // one list.
            for (XMLSu06AAnalogChannels folder : xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot().getSu06AAnalogChannels()) {
                for (XMLSu06AAnalogChannel su06aChannel : folder.getSu06AAnalogChannel()) {
                    globalChannels.add(su06aChannel.getAliasName());
                }
            }
            for (XMLSu06ADigitalChannel su06aChannel : xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot().getSu06ADigitalChannels().getSu06ADigitalChannel()) {
                globalChannels.add(su06aChannel.getAliasName());
            }
            for (XMLSu06AAnalogOutputChannel su06aChannel : xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot().getSu06AAnalogOutputChannel()) {
                globalChannels.add(su06aChannel.getAliasName());
            }
            // The relay output is a single channel rather than a list, so exactly one alias is
            // added for it.
            globalChannels.add(xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot().getSu06ARelayOutputChannel().getAliasName());
        }
        // If neither source exists, the list is empty and every expression is treated as local by
        // convert.
        if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null) {
            for (XMLDgh03AnalogChannel dgh03Channel : xmlConfig.getChannels().getDataSources().getDgh03DataSource().getDgh03Root().getDgh03AnalogChannel()) {
                globalChannels.add(dgh03Channel.getAliasName());
            }
            for (XMLDgh03DigitalChannel dgh03Channel : xmlConfig.getChannels().getDataSources().getDgh03DataSource().getDgh03Root().getDgh03DigitalChannel()) {
                globalChannels.add(dgh03Channel.getAliasName());
            }
        }
        return globalChannels;
    }
}
