/*
 * Saves and restores the TriggerDataSource of the measurement configuration as a dlgDataSource
 * element that holds a dlgRoot element. save writes the trigger folder's attributes onto dlgRoot,
 * then one child element per channel, grouped as analog, logical, boolean and trigger channels.
 * load rebuilds the folder, registers a new TriggerDataSource with the configuration and inserts
 * the folder under the tree root. It then adds a leaf node for each known child element and sets
 * each channel's container to its new tree node.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.AnalogDlgChannel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.DlgBooleanChannel;
import com.dradara.esra.winst.dlg.channelselection.DlgBooleanChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.DlgChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.DlgTriggerChannel;
import com.dradara.esra.winst.dlg.channelselection.DlgTriggerChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.Folder;
import com.dradara.esra.winst.dlg.channelselection.LogicalDlgChannel;
import com.dradara.esra.winst.dlg.channelselection.TriggerDataSource;
import com.dradara.esra.winst.dlg.channelselection.TriggerFolder;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TriggerDataSourceXml implements XmlSerializable {

	public static final String TAG_DATA_SOURCE = "dlgDataSource";
	public static final String TAG_ROOT = "dlgRoot";
	public static final String TAG_ANALOG_CHANNEL = "dlgAnalogChannel";
	public static final String TAG_LOGICAL_CHANNEL = "dlgLogicalChannel";
	public static final String TAG_TRIGGER_BOOLEAN_CHANNEL = "dlgTriggerBooleanChannel";
	public static final String TAG_TRIGGER_CHANNEL = "dlgTriggerChannel";
	public static final String ATTR_TRIGGER_ID = "triggerId";
	public static final String ATTR_DLG_ID = "dlgId";
	
	@Override
	public Node save() {
		// A null result means the configuration has no trigger data source, and save then writes
		// nothing.
		TriggerDataSource dataSource = (TriggerDataSource) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getDataSource(TriggerDataSource.class);
		
		if (dataSource == null) {
			return null;
		}
				
		Element rootNode = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_DATA_SOURCE);
		rootNode.setAttribute(ATTR_TRIGGER_ID, Integer.toString(dataSource.getTriggerId()));		
			
		Element triggerRoot = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_ROOT);
					
		TriggerFolder triggerFolder = (TriggerFolder) dataSource.getRootFolder();
		TriggerFolderXMLHandler.writeTriggerFolder(triggerFolder, triggerRoot);
				
		Vector analogChannels = new Vector();
		Vector logicalChannels = new Vector();
		
		DlgTriggerChannel triggerChannel = null;
		DlgBooleanChannel booleanChannel = null;

		// Only the folder's direct children that are DlgChannelLeafNode instances are examined,
		// and each is sorted by the type of its user object.
		for (int i=0; i<triggerFolder.getChildCount(); i=i+1) {
			Object node = triggerFolder.getChildAt(i);					
			
			if (node instanceof DlgChannelLeafNode) {
				Object u = ((DlgChannelLeafNode) node).getUserObject();
				if (u instanceof AnalogDlgChannel) {
					analogChannels.add(u);
				} else if (u instanceof LogicalDlgChannel) {
					logicalChannels.add(u);
				} else if (u instanceof DlgTriggerChannel) {
					// If several children carry a DlgTriggerChannel, or several carry a
					// DlgBooleanChannel, the last one seen is kept and written.
					triggerChannel = ((DlgTriggerChannel) u);					
				} else if (u instanceof DlgBooleanChannel) {
					booleanChannel = ((DlgBooleanChannel) u);					
				} else {
					// An unsupported channel type is reported as a stack trace and left out of the
					// output.
					new Exception("Not supported channel : " + u.getClass()).printStackTrace();
				}
			}
		}	
		
		int i;
				
		// Analog elements are written before logical ones, followed by the boolean and trigger
		// channels; load accepts these elements in any order.
		for (i=0; i<analogChannels.size(); i=i+1) {
			AnalogDlgChannel ch = (AnalogDlgChannel) analogChannels.get(i);
			Element temp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_ANALOG_CHANNEL);
			ChannelXMLHandler.writeChannel(ch, temp);
			// Analog channels also store their transform and their dlgId, which load needs in
			// order to construct the channel.
			TransformedChannelXml.writeTransform(ch, temp);
			temp.setAttribute(ATTR_DLG_ID, Integer.toString(ch.getId()));				
			
			triggerRoot.appendChild(temp);
		}
		
		for (i=0;i<logicalChannels.size(); i=i+1) {
			LogicalDlgChannel ch = (LogicalDlgChannel) logicalChannels.get(i);
			Element temp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_LOGICAL_CHANNEL);
			ChannelXMLHandler.writeChannel(ch, temp);
			// Logical channels store the dlgId as well, but no transform.
			temp.setAttribute(ATTR_DLG_ID, Integer.toString(ch.getId()));		
			
			triggerRoot.appendChild(temp);			
		}		
		
		if (booleanChannel != null) {
			Element temp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_TRIGGER_BOOLEAN_CHANNEL);
			ChannelXMLHandler.writeChannel(booleanChannel, temp);
			triggerRoot.appendChild(temp);
		} else {
			// A missing boolean or trigger channel is only reported; the element is still returned
			// without it.
			new Exception("Incorrect configuration: there is no DlgBooleanChannel").printStackTrace();
		}
		
		if (triggerChannel != null) {
			Element temp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(TAG_TRIGGER_CHANNEL);
			TriggerChannelXml.writeTriggerChannel(triggerChannel, temp);
			triggerRoot.appendChild(temp);
		} else {
			new Exception("Incorrect configuration: there is no DlgTriggerChannel").printStackTrace();
		}
		
		rootNode.appendChild(triggerRoot);
		return rootNode;
	}
	
	@Override
	public void load(Element node) throws AbstractConfigurationException {
		int triggerId = XMLValueParser.getInteger(node.getAttribute(ATTR_TRIGGER_ID));

		Element triggerRootNode = XMLValueParser.findChildElement(node, TAG_ROOT);
		TriggerFolder rootFolder = TriggerFolderXMLHandler.readTriggerFolder(triggerRootNode);				
				
		// The data source is added to the configuration before any channel is read. The folder is
		// placed under the tree root before its channels are inserted, so each insertNodeInto
		// targets a node already in the model.
		TriggerDataSource dataSource = new TriggerDataSource(triggerId, rootFolder);
		MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().addDataSource(dataSource);
		
		// insert root in the tree
		SorterFilterTreeModel model = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel();
		model.insertNodeInto(rootFolder, (Folder) model.getRoot());
		
		// fill the trigger folder with channels
		NodeList nodes = triggerRootNode.getChildNodes();

		// Children are handled in document order whatever their kind. Elements with other tags are
		// ignored, and non-element nodes such as whitespace are skipped.
		for (int i=0; i<nodes.getLength(); i++) {
	    	if (nodes.item(i) instanceof Element) {
	    		Element elem = (Element) nodes.item(i);
	    		
	    		if (TAG_ANALOG_CHANNEL.equals(elem.getNodeName())) {
	    			
	    			int id = XMLValueParser.getInteger(elem.getAttribute(ATTR_DLG_ID));
	    			String name = elem.getAttribute("name");	    			
	    			// The analog channel is constructed from the name attribute and its dlgId, and
	    			// then ChannelXMLHandler and TransformedChannelXml fill in the rest.
	    			AnalogDlgChannel ch = new AnalogDlgChannel(name, id);
	    			ChannelXMLHandler.readChannel(elem, ch);
	    			TransformedChannelXml.readTransform(elem, ch);
	    			
	    			// insert channel to the tree
	    			ChannelLeafNode node2 = (ChannelLeafNode) model.insertNodeInto(new DlgChannelLeafNode(ch),
	    					rootFolder);
	    			// and set channel's container to the tree node
	    			ch.setContainer(node2);
	    			
	    		} else if (TAG_LOGICAL_CHANNEL.equals(elem.getNodeName())) {
	    			
	    			int id = XMLValueParser.getInteger(elem.getAttribute(ATTR_DLG_ID));
	    			String name = elem.getAttribute("name");
	    			LogicalDlgChannel ch = new LogicalDlgChannel(name, id);
	    			ChannelXMLHandler.readChannel(elem, ch);

	    			// insert channel to the tree
	    			ChannelLeafNode node2 = (ChannelLeafNode) model.insertNodeInto(new DlgChannelLeafNode(ch),
	    					rootFolder);
	    			// and set channel's container to the tree node
	    			ch.setContainer(node2);
	    			
	    		} else if (TAG_TRIGGER_BOOLEAN_CHANNEL.equals(elem.getNodeName())) {
	    			
	    			// The boolean channel has no dlgId; it is created empty, and all its values
	    			// come from ChannelXMLHandler.readChannel.
	    			DlgBooleanChannel ch = new DlgBooleanChannel();
		    		ChannelXMLHandler.readChannel(elem, ch);

		    		// insert channel to the tree
	    			ChannelLeafNode node2 = (ChannelLeafNode) model.insertNodeInto(
	    					new DlgBooleanChannelLeafNode(ch),
	    					rootFolder);
	    			// and set channel's container to the tree node
	    			ch.setContainer(node2);	    			
	    			
	    		} else if (TAG_TRIGGER_CHANNEL.equals(elem.getNodeName())) {
	    			
	    			DlgTriggerChannel ch = new DlgTriggerChannel();
	    			// For the trigger channel only the trigger type is read back, through
	    			// TriggerChannelXml.readTriggerType, although save wrote it with
	    			// writeTriggerChannel.
	    			TriggerChannelXml.readTriggerType(elem, ch);
		    			
	    			// insert channel to the tree
	    			ChannelLeafNode node2 = (ChannelLeafNode) model.insertNodeInto(
	    					new DlgTriggerChannelLeafNode(ch),
	    					rootFolder);
	    			// and set channel's container to the tree node
	    			ch.setContainer(node2);
	    			
	    		} 
	    	}
		}
	}	
}
