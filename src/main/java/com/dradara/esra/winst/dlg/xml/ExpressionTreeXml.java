/*
 * Saves and restores the expression branch of the channel-selection tree held by the measurement
 * configuration. save finds the first ExpressionFolder under the tree root and writes one
 * expressions element whose children come in a fixed order: expressionGroup elements for the
 * folders, then expressionChannel elements, then triggerChannel elements. load reads the children
 * back in that same order, creating a new ExpressionFolder under the tree root and inserting each
 * channel as a leaf of it. The protected write methods and addExtraChannels let subclasses change
 * what is written.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.ExpressionChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.ExpressionFolder;
import com.dradara.esra.winst.dlg.channelselection.Folder;
import com.dradara.esra.winst.dlg.channelselection.TriggerChannelLeafNode;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;

import java.util.Enumeration;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExpressionTreeXml implements XmlSerializable{

	public static final String TAG_EXPRESSIONS = "expressions"; 
	public static final String TAG_ST01A_EXPRESSION_CHANNEL = "ST01AExpressionChannel"; 
	public static final String TAG_EXPRESSION_GROUP = "expressionGroup";
	public static final String TAG_CUSTOM_ESRA_VARIABLE_CHANNEL = "customEsraVariableChannel"; 
	public static final String TAG_TRIGGER_CHANNEL = "triggerChannel";
	public static final String TAG_EXPRESSION_CHANNEL = "expressionChannel";
	public static final String TAG_CUSTOM_GROUP = "customGroup";
	public static final String ATTR_ID = "id";
	public static final String ATTR_PARENT_ID_REF = "parentIdRef";
	public static final String ATTR_FOLDER_ID = "folderID";
	
	
	@Override
	public Node save() {
		// Only the first ExpressionFolder among the root's direct children is used; the loop
		// condition stops at the first match.
		ExpressionFolder expressionFolder = null;
		
		// search expression root folder		
		Folder root = (Folder) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getRoot();		
		if (root != null) {
			for (int i=0; i<root.getChildCount() && expressionFolder == null; i=i+1) {					
				if (root.getChildAt(i) instanceof ExpressionFolder) {					
					expressionFolder = (ExpressionFolder) root.getChildAt(i);		
				}
			}							
		}		
	
		// Returning null tells the caller there is nothing to save, as XmlSerializable allows.
		if (expressionFolder == null) {
			return null;
		}
		
		Element expressionElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_EXPRESSIONS);
		
		// collect channels in breadth-first tree order
		LinkedList<ExpressionChannel> expressionChannels = new LinkedList<ExpressionChannel>();
		LinkedList<TriggerChannel> triggerChannels = new LinkedList<TriggerChannel>();
		
		Enumeration<?> enumeration = expressionFolder.breadthFirstEnumeration();
		
		// Folders are appended to the output at once, while channels are only collected, so every
		// expressionGroup element comes before every channel element, as load expects. Only
		// ExpressionFolder nodes become groups; nodes of any type not tested below are not
		// written.
		while (enumeration.hasMoreElements()) {
			Object o = enumeration.nextElement();
			if (o instanceof ExpressionFolder) {
				Folder folder = (Folder) o;
				Element folderElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_EXPRESSION_GROUP);
				writeFolder(folder, folderElement);
				expressionElement.appendChild(folderElement);			
			} else if (o instanceof TriggerChannelLeafNode) {
				triggerChannels.add((TriggerChannel)((TriggerChannelLeafNode) o).getUserObject());
			} else if (o instanceof ExpressionChannelLeafNode) {
				expressionChannels.add((ExpressionChannel) ((ExpressionChannelLeafNode) o).getUserObject());
			}
		}		
					
		// Called after the enumeration, so channels added by a subclass are written after the
		// tree's own channels, with the same element tags.
		addExtraChannels(expressionChannels, triggerChannels);	
		
		for (int i=0; i<expressionChannels.size(); i=i+1) {
			Element channelElem = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_EXPRESSION_CHANNEL);
			// A null expression, or a null expression text, is written as an empty string.
			writeExpressionChannelElement(expressionChannels.get(i),
					expressionChannels.get(i).getExpression() != null && expressionChannels.get(i).getExpression().getExpressionText() != null
					? expressionChannels.get(i).getExpression().getExpressionText() : "", channelElem);
			expressionElement.appendChild(channelElem);			
		}		
				
		for (int i=0; i<triggerChannels.size(); i=i+1) {
			Element channelElem = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_TRIGGER_CHANNEL);
			writeTriggerChannelElement(triggerChannels.get(i), 
					triggerChannels.get(i).getExpression() != null && triggerChannels.get(i).getExpression().getExpressionText() != null
					? triggerChannels.get(i).getExpression().getExpressionText() : "", channelElem);
			expressionElement.appendChild(channelElem);			
		}
				
		return expressionElement;
	}
	
	/**
	 * Hook for subclasses to add further channels before they are written.
	 */
	protected void addExtraChannels(LinkedList<ExpressionChannel> expressionChannels, LinkedList<TriggerChannel> triggerChannels) {}
	
	/**
	 * Subclasses may override this method and the two write methods below to change the attributes
	 * of each element.
	 */
	protected void writeFolder(Folder folder, Element folderElement) {
		FolderXml.writeFolderAttributes(folder, folderElement);
	}
	
	protected void writeExpressionChannelElement(ExpressionChannel ch, String exp, Element channelElement) {
		ExpressionChannelXml.writeExpressionChannelWithText(ch, exp, channelElement);
	}
	
	protected void writeTriggerChannelElement(TriggerChannel ch, String exp, Element channelElement) {
		TriggerChannelXml.writeTriggerChannelWithExpression(ch, exp, channelElement);
	}
	
	@Override
	public void load(Element node) throws AbstractConfigurationException {		
		// Child elements are expected in the order save produces them. Each loop below advances
		// the shared index i and stops at the first element of another kind, so elements out of
		// that order are not read. Text nodes such as whitespace are passed over by the instanceof
		// checks.
		NodeList nodes = node.getChildNodes();

		Element tempNode = null;
		
		int i = 0;
		
		// read expression folder
		i = 0;
		while (i< nodes.getLength()) {
			if (nodes.item(i) instanceof Element) {
				if (TAG_EXPRESSION_GROUP.equals(nodes.item(i).getNodeName())) {
					tempNode = (Element) nodes.item(i);
					// Moves past the group element, so the next loop starts at the element that
					// follows it.
					++i;
					break;
				}
			}
			i=i+1;
		}

		ExpressionFolder temp = new ExpressionFolder();
		ExpressionFolder expressionFolder = new ExpressionFolder();		
		FolderXml.readFolderAttributes(tempNode, expressionFolder);
		// The name read from XML is replaced by what a newly constructed ExpressionFolder returns
		// from toString.
		expressionFolder.setName(temp.toString());		
		// inserts ExpressionFolder as a tree branch		
		MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel()
				.insertNodeInto(expressionFolder, (Folder) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getRoot());		 
		
		// read custom groups
		for (; i< nodes.getLength(); ++i) {
			// customGroup elements and any further expressionGroup elements are only skipped here.
			// The loop leaves i at the first other element, and the channel loop starts from that
			// element.
			if (nodes.item(i) instanceof Element) {
				tempNode = (Element) nodes.item(i);
				if (!TAG_CUSTOM_GROUP.equals(tempNode.getNodeName()) && !TAG_EXPRESSION_GROUP.equals(tempNode.getNodeName())) { 
					break;
				}
			}
		}
				
		// read expression channels
		for (; i< nodes.getLength(); ++i) {
			if (nodes.item(i) instanceof Element) {
				tempNode = (Element) nodes.item(i);
				if (!TAG_EXPRESSION_CHANNEL.equals(tempNode.getNodeName())) { 
					break;
				}
				
				ExpressionChannel ch = ExpressionChannelXml.readExpressionChannel(tempNode);
				ExpressionChannelLeafNode expressionNode = new ExpressionChannelLeafNode(ch);
				// inserts ExpressionChannel as a leaf in the tree
				ChannelLeafNode tNode = (ChannelLeafNode)
					MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().insertNodeInto(expressionNode, expressionFolder);
				// Links the channel to the tree node that insertNodeInto returns.
				ch.setContainer(tNode);
			}
		}

		// read trigger channels
		for (; i< nodes.getLength(); ++i) {
			if (nodes.item(i) instanceof Element) {
				tempNode = (Element) nodes.item(i);
				if (!TAG_TRIGGER_CHANNEL.equals(tempNode.getNodeName())) {
					break;
				}
				
				// Trigger channels are read only after the expression channels, and any element
				// that is not a triggerChannel here ends the whole load.
				TriggerChannel ch = TriggerChannelXml.readTriggerChannel(tempNode);
				TriggerChannelLeafNode triggerNode = new TriggerChannelLeafNode(ch);
				// inserts trigger channel as a leaf in the tree
				ChannelLeafNode tNode = (ChannelLeafNode)
					MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().insertNodeInto(triggerNode, expressionFolder);
				ch.setContainer(tNode);
			}
		}
	}
}
