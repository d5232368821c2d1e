package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressionChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressions;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLTriggerChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the expression and trigger channels of a dlg configuration into one expression data
 * source. A single data source entry in the shared channel list refers to all of its channels.
 */
class ConvertDlgExpressionDataSource {

  /**
   * Converts the expression and trigger channels of the dlg configuration into an expression data source
   * and registers the matching data source in the given channel list.
   *
   * @return XMLV2ExpressionDataSource
   */
  static XMLV2ExpressionDataSource convert(XMLConfiguration xmlConfig, XMLV2Channels xmlChannelsList, HashMap<String, Integer> aliasNameMap,
      HashMap<String, Boolean> ioChannelAliasMap) {

    XMLV2ExpressionDataSource xmlExpressionDataSource = new XMLV2ExpressionDataSource();
    // The id is set before the data source entry is built, because that entry refers to it.
    xmlExpressionDataSource.setId(ST03ADlgConfigurationConverter.getUniqueId(xmlExpressionDataSource));

    XMLV2DataSource xmlDataSource = new XMLV2DataSource();
    xmlDataSource.setDataSourceRefID(xmlExpressionDataSource.getId());

    XMLV2ExpressionChannels xmlExpressionChannels = new XMLV2ExpressionChannels();

    XMLExpressions expressions = xmlConfig.getDlgRoot().getExpressions();
    // set data source with expressions
    if (!expressions.getExpressionChannel().isEmpty()) {
      // Expressions are added before triggers, so all expression channels come first in both
      // channel lists.
      for (XMLExpressionChannel xmlExpressionCh : expressions.getExpressionChannel()) {
        setDataSourceWithExpression(xmlExpressionCh, xmlExpressionChannels, xmlDataSource, aliasNameMap, ioChannelAliasMap);
      }
    }
    // set data source with triggers
    if (!expressions.getTriggerChannel().isEmpty()) {
      for (XMLTriggerChannel xmlTriggerCh : expressions.getTriggerChannel()) {
        setDataSourceWithTrigger(xmlTriggerCh, xmlExpressionChannels, xmlDataSource, aliasNameMap, ioChannelAliasMap);
      }
    }


    xmlExpressionDataSource.setExpressionChannels(xmlExpressionChannels);
    // Each call adds one more data source entry to the shared list, even when no channels were
    // found.
    xmlChannelsList.getDataSource().add(xmlDataSource);

    return xmlExpressionDataSource;

  }

  private static void setDataSourceWithExpression(XMLExpressionChannel xmlExpressionCh, XMLV2ExpressionChannels xmlExpressionChannels,
      XMLV2DataSource xmlDataSource, HashMap<String, Integer> aliasNameMap, HashMap<String, Boolean> ioChannelAliasMap) {
    /**
         * The dlg file has <expressionChannels>
         * Under <expressionChannels> there is a tag <expressionChannel >
         * The new esra file has <exp:expressionChannels>
         * Under <exp:expressionChannels> there is a tag <expressionChannel>
         */
    XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
    xmlExpressionChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(xmlExpressionCh));

    // This passes the id set just above, so the id must be set before the name.
    xmlExpressionChannel.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap, xmlExpressionChannel.getId(), xmlExpressionCh.getAliasName()));
    xmlExpressionChannel.setExpressionText(convertIOChannels(xmlExpressionCh.getExpression(), ioChannelAliasMap));
    xmlExpressionChannel.setUnit(xmlExpressionCh.getUnit());
    xmlExpressionChannel.setType("EXPRESSION");

    // Every expression channel gets a matching channel entry with the same id, so both lists stay
    // in step and in the same order.
    xmlExpressionChannels.getExpressionChannel().add(xmlExpressionChannel);

    XMLV2Channel xmlChannel = new XMLV2Channel();
    xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
    xmlChannel.setSelected(xmlExpressionCh.isIsMeasured());
    xmlChannel.setSelectedByHand(xmlExpressionCh.isIsSelectedByHand());
    xmlDataSource.getChannel().add(xmlChannel);
  }

  private static void setDataSourceWithTrigger(XMLTriggerChannel xmlTriggerCh, XMLV2ExpressionChannels xmlExpressionChannels, XMLV2DataSource xmlDataSource,
      HashMap<String, Integer> aliasNameMap, HashMap<String, Boolean> ioChannelAliasMap) {

    /**
         * The dlg file has <expressionChannels>
         * Under <expressionChannels> there is a tag <triggerChannel >
         * The new esra file has <exp:expressionChannels>
         * Under <exp:expressionChannels> there is a tag <expressionChannel>
         */

    XMLV2ExpressionChannel xmlExpressionChannel = new XMLV2ExpressionChannel();
    xmlExpressionChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(xmlTriggerCh));
    xmlExpressionChannel.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap, xmlExpressionChannel.getId(), xmlTriggerCh.getAliasName()));
    xmlExpressionChannel.setExpressionText(convertIOChannels(xmlTriggerCh.getExpression(), ioChannelAliasMap));
    xmlExpressionChannel.setUnit(xmlTriggerCh.getUnit());
    // A trigger becomes an ordinary expression channel that differs only by this type.
    xmlExpressionChannel.setType("TRIGGER_ANY_CHANGE");

    xmlExpressionChannels.getExpressionChannel().add(xmlExpressionChannel);

    XMLV2Channel xmlChannel = new XMLV2Channel();
    xmlChannel.setChannelRefID(xmlExpressionChannel.getId());
    xmlChannel.setSelected(xmlTriggerCh.isIsMeasured());
    xmlChannel.setSelectedByHand(xmlTriggerCh.isIsSelectedByHand());
    xmlDataSource.getChannel().add(xmlChannel);

  }

  /**
   * Wraps every IO channel alias found in the expression with "electrical(alias)" or "physical(alias)",
   * depending on the value stored for the alias.
   *
   * @param expression
   *          String
   * @return String
   */
  private static String convertIOChannels(String expression, HashMap<String, Boolean> ioChannelAliasMap) {
    String ret = expression;
    // With an empty map the expression comes back unchanged. A null expression throws once the map
    // has an entry.
    if (ioChannelAliasMap.isEmpty()) {
      return ret;
    }
    List<String> aliases = new ArrayList<>(ioChannelAliasMap.keySet());
    // Longer aliases are tried first, so an alias that starts another one does not match part of it.
    aliases.sort(Comparator.comparingInt(String::length).reversed());
    StringBuilder pattern = new StringBuilder();
    for (String alias : aliases) {
      if (pattern.length() > 0) {
        pattern.append('|');
      }
      pattern.append(Pattern.quote(alias));
    }
    // All aliases are replaced literally in one pass. Example: with Ain1 mapped to true,
    // "Ain1 * 2" becomes "electrical(Ain1) * 2"; with false it becomes "physical(Ain1) * 2".
    Matcher matcher = Pattern.compile(pattern.toString()).matcher(ret);
    StringBuffer sb = new StringBuffer();
    while (matcher.find()) {
      String alias = matcher.group();
      matcher.appendReplacement(sb, Matcher.quoteReplacement(((ioChannelAliasMap.get(alias)) ? "electrical(" : "physical(") + alias + ")"));
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

}
