/*
 * Writes and reads an ExpressionChannel as one element. The common channel attributes go through
 * ChannelXMLHandler, and the expression text is added as the expression attribute.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;

import org.w3c.dom.Element;

public class ExpressionChannelXml {

	public static String ATTR_EXPRESSION = "expression";
	
	public static void writeExpressionChannel(ExpressionChannel channel, Element node) {
		// A missing expression, or a missing expression text, is written as an empty string, so
		// the attribute is always present.
		writeExpressionChannelWithText(channel, channel.getExpression() != null && channel.getExpression().getExpressionText() != null
				? channel.getExpression().getExpressionText() : "", node);
	}
	
	public static void writeExpressionChannelWithText(ExpressionChannel channel, String exp, Element node) {
		ChannelXMLHandler.writeChannel(channel, node);
		
		node.setAttribute(ATTR_EXPRESSION, exp);			 
	}

	/**
	 * Builds the channel from the name and expression attributes. loadExpressionChannel then fills
	 * the common attributes and sets the expression again from the same attribute.
	 */
	public static ExpressionChannel readExpressionChannel(Element node) throws AbstractConfigurationException {
		String name = node.getAttribute("name");

		String expression = node.getAttribute(ATTR_EXPRESSION);
		
		ExpressionChannel channel = new ExpressionChannel(name, new Expression(expression));

		loadExpressionChannel(node, channel);
		
		return channel;		
	}
	
	public static void loadExpressionChannel(Element node, ExpressionChannel channel) throws AbstractConfigurationException {
		
		ChannelXMLHandler.readChannel(node, channel);
		
		channel.setExpression(new Expression(node.getAttribute(ATTR_EXPRESSION)));
	}
}
