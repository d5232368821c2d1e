/*
 * Turns the expression channels of a measurement configuration into an XMLExpressions tree for XML
 * output. build creates the fixed "Expressions" folder element. It then calls createChannels
 * twice: first for the expression data source of the normal channel group, then for the one of the
 * global group. Both passes append to the same two lists, so normal channels come before global
 * ones. createChannels sorts each expression channel into a plain expression element or a trigger
 * element, and getType gives the type string that the trigger element carries.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class XMLExpressionsBuilder {
    /**
     * Folder name written to the group element and also the key passed to isOpened, so both uses
     * must stay the same.
     */
    private static final String EXPRESSIONS = "Expressions"; 
    /**
     * Trigger type strings; getType picks one per channel, with BOTH as the fallback for every
     * type it does not match by name.
     */
    private static final String BOTH = "BOTH"; 
    private static final String TRUE_TO_FALSE = "TRUE_TO_FALSE"; 
    private static final String FALSE_TO_TRUE = "FALSE_TO_TRUE"; 

    public XMLExpressions build(MeasurementContainer mc, MeasurementConfigurationData mcd, HashMap<Integer, String> aliasNameMap, ObjectFactory factory) {
        XMLExpressions expressions = factory.createXMLExpressions();
        XMLExpressionGroup expGroup = factory.createXMLExpressionGroup();
        expGroup.setName(EXPRESSIONS);
        // The open or closed state of the folder is read from the configuration data under the
        // same "Expressions" key that names it.
        expGroup.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, XMLExpressionsBuilder.EXPRESSIONS));
        expressions.setExpressionGroup(expGroup);
        
        // normale Channels
        ChannelGroup chg = ST03AConfigurationHelper.getChannelGroup(mcd);
        
        ExpressionDataSource expDs = ST03AConfigurationHelper.getDs(chg, ExpressionDataSource.class);
        createChannels(expDs, chg, factory, mc, mcd, expressions, aliasNameMap);

        // global channels
        ChannelGroup glChg = ST03AConfigurationHelper.getGlobalChg(mcd, ExpressionDataSource.class);
        ExpressionDataSource glExpDs = ST03AConfigurationHelper.getDs(glChg, ExpressionDataSource.class);
        // Second pass over the global group; its channels are appended after the normal ones, into
        // the same lists.
        createChannels(glExpDs, glChg, factory, mc, mcd, expressions, aliasNameMap);
       
        return expressions;
    }
    
    private void createChannels(ExpressionDataSource expDs, ChannelGroup chg, ObjectFactory factory, 
            MeasurementContainer mc, MeasurementConfigurationData mcd, XMLExpressions expressions, HashMap<Integer,String> aliasNameMap) {
        // If either group has no expression data source, that pass adds nothing, and the handler
        // and builder below are not created.
        if( expDs != null ) {
            MLSHandler mlsHandler = new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(), mc.getProperties().getMcc().getChannelHandler());
            // The builder is made once per pass and shared by the expression rewrite of every
            // channel below.
            ExpressionBuilder builder = ST03AConfigurationHelper.createBuilder(mcd, mc.getProperties().getMcc(), chg, mlsHandler);

            // Channels are looked up per data source; if the group has no entry for this source
            // the lookup yields null and the pass adds nothing.
            List<ManagedChannel> channelList = chg.getManagedChannels().get(expDs);
            if (channelList != null) {
                Iterator<ManagedChannel> channelIt = channelList.iterator();
                while (channelIt.hasNext()) {
                    ManagedChannel managedChannel = channelIt.next();
                    // Managed channels that are not ExpressionChannel instances are skipped.
                    if (managedChannel.getChannel() instanceof ExpressionChannel) {
                        ExpressionChannel ch = (ExpressionChannel) managedChannel.getChannel();
                        
                        // Only the EXPRESSION type becomes an expression element; every other type
                        // goes to the trigger branch.
                        if( ch.getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION ) {
                            XMLExpressionChannel expCh = factory.createXMLExpressionChannel();
                            expCh.setName(ch.getOriginalName());
                            // The element name keeps the channel's original name, while the alias
                            // is whatever checkName returns for the channel id and current name
                            // against the shared alias map.
                            expCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                            expCh.setIsMeasured(managedChannel.isSelected());
                            expCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            expCh.setUnit(ch.getUnit());
                            
                            // The stored expression text is rewritten by getMinimumPathExpression
                            // against this group's channels before it is written.
                            expCh.setExpression(ST03AConfigurationHelper.getMinimumPathExpression(chg, mlsHandler, builder, aliasNameMap, ch.getExpressionText()));

                            expressions.getExpressionChannel().add(expCh);
                        }
                        else {
                            XMLTriggerChannel triggerCh = factory.createXMLTriggerChannel();
                            triggerCh.setType(getType(ch)); 
                            triggerCh.setName(ch.getOriginalName());
                            triggerCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                            triggerCh.setIsMeasured(managedChannel.isSelected());
                            triggerCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            triggerCh.setUnit(ch.getUnit());
                            triggerCh.setExpression(ST03AConfigurationHelper.getMinimumPathExpression(chg, mlsHandler, builder, aliasNameMap, ch.getExpressionText()));

                            expressions.getTriggerChannel().add(triggerCh);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the channel type to a trigger string: for example, TRIGGER_TRUE_TO_FALSE gives
     * "TRUE_TO_FALSE", and any type not listed here gives "BOTH".
     */
    private static String getType(ExpressionChannel ch) {
        switch( ch.getType() ) {
        case TRIGGER_FALSE_TO_TRUE:
            return FALSE_TO_TRUE;
            
        case TRIGGER_TRUE_TO_FALSE:
            return TRUE_TO_FALSE;
        default:
            return BOTH;
        }
    }    
}
