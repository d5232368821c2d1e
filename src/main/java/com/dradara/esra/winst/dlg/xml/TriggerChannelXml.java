/*
 * Writes a trigger channel into a DOM element as an expression channel plus its edge type and last
 * value, and reads one back. ExpressionChannelXml handles the expression attributes. This class
 * adds the type attribute, which holds one of three fixed strings, and the lastValue flag. On
 * reading, the type string is turned into a pair of edge flags before the expression channel data
 * is loaded onto the same TriggerChannel.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;

import org.w3c.dom.Element;

public class TriggerChannelXml
{
    public static final String typeAttr="type";
    public static final String lastValueAttr="lastValue";
    public static final String trueToFalseType="TRUE_TO_FALSE";
    public static final String falseToTrueType="FALSE_TO_TRUE";
    public static final String bothType="BOTH";

    static public void writeTriggerChannel(TriggerChannel channel,Element expressionParent)
    {
        // A channel with no expression, or with an expression that has no text, is written with an
        // empty expression string.
        String text="";
        
        if(channel.getExpression()!=null&&channel.getExpression().getExpressionText()!=null)
            text=channel.getExpression().getExpressionText();    
        
        TriggerChannelXml.writeTriggerChannelWithExpression(channel,text,expressionParent);
    }

    static public void writeTriggerChannelWithExpression(TriggerChannel channel, String expression, Element expressionParent)
    {
        ExpressionChannelXml.writeExpressionChannelWithText(channel, expression, expressionParent);
        
        // The type starts as BOTH, so a channel with neither edge flag set is also written as
        // BOTH. Exactly one flag set gives that flag's type.
        String type=bothType;
        if(channel.getFalseToTrue()&&channel.getTrueToFalse())
            type=bothType;
        else if(channel.getFalseToTrue())
            type=falseToTrueType;
        else if(channel.getTrueToFalse())
            type=trueToFalseType;

        expressionParent.setAttribute(typeAttr, type);
        expressionParent.setAttribute(lastValueAttr,Boolean.toString(channel.getLastValue()));
    
    }

    /**
     * Builds the channel from its name and expression attributes, then reads the edge type. Both
     * attributes read as empty strings when absent.
     */
    static public TriggerChannel readTriggerChannel(Element triggerChannelElement) throws AbstractConfigurationException
    {
        String name=triggerChannelElement.getAttribute("name");
        String expressionString=triggerChannelElement.getAttribute(ExpressionChannelXml.ATTR_EXPRESSION);
        TriggerChannel triggerChannel=new TriggerChannel(name,new Expression(expressionString));
        TriggerChannelXml.readTriggerType(triggerChannelElement,triggerChannel);
        return triggerChannel;
    }

    static public void readTriggerType(Element triggerChannelElement, TriggerChannel triggerChannel)throws AbstractConfigurationException
    {
        String type=triggerChannelElement.getAttribute(typeAttr);
        boolean falseToTrue=false;
        boolean trueToFalse=false;

        // Matching is exact and case-sensitive. A missing or unknown type leaves both flags false;
        // for example, "both" sets neither flag.
        if(TriggerChannelXml.trueToFalseType.equals(type))
            trueToFalse=true;
        else if(TriggerChannelXml.falseToTrueType.equals(type))
            falseToTrue=true;
        else if(TriggerChannelXml.bothType.equals(type))
        {
            falseToTrue=true;
            trueToFalse=true;
        }
        // setEdgeFlags takes trueToFalse first, which is the reverse of the order the local flags
        // are declared above.
        triggerChannel.setEdgeFlags(trueToFalse,falseToTrue);
        ExpressionChannelXml.loadExpressionChannel(triggerChannelElement,triggerChannel);
    }
}
