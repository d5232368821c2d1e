/*
 * Static helpers that write a TriggerFolder onto a trigger element and read it back. FolderXml
 * handles the general folder attributes, and these methods add the trigger ID, the node number and
 * the description.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.TriggerFolder;

import org.w3c.dom.Element;

/**
 * Klasse, die eine Triggergruppe aus dem XML repräsentiert
 */
public class TriggerFolderXMLHandler{

	public static final String
		TRIGGER_ID_ATTR="triggerId",
		NODE_ATTR="node",
		DESCRIPTION_ATTR="description";

  /**
	 * Methode, um ein Trigger-Element zu beschreiben
	 */
	public static void writeTriggerFolder(TriggerFolder actFolder, Element trigger){
		 FolderXml.writeFolderAttributes(actFolder, trigger);
		 // Triggerattribute
		 trigger.setAttribute(TRIGGER_ID_ATTR, Integer.toString(actFolder.getTriggerId()));
		 trigger.setAttribute(NODE_ATTR, Integer.toString(actFolder.getNode()));
		 String desc = actFolder.getDescription();
		 // A null description is written as "", so the attribute is always present; reading it
		 // back gives "" rather than null.
		 if (desc == null) desc = "";
		 trigger.setAttribute(TriggerFolderXMLHandler.DESCRIPTION_ATTR, desc);
	}

	/**
	 * Methode, um eine TriggerGruppe aus einem Element einzulesen
	 */
	public static TriggerFolder readTriggerFolder(Element trigger)
	{
		 TriggerFolder result = null;
		 // Trigger erzeugen
		 result = new TriggerFolder(trigger.getAttribute("name"));
		 FolderXml.readFolderAttributes(trigger,result);
		 // Triggerattribute
		 result.setDescription(trigger.getAttribute(TriggerFolderXMLHandler.DESCRIPTION_ATTR));
		 // getInteger yields null for an absent or non-numeric trigger ID or node.
		 result.setTriggerId(XMLValueParser.getInteger(trigger.getAttribute(TRIGGER_ID_ATTR)));
		 result.setNode(XMLValueParser.getInteger(trigger.getAttribute(TriggerFolderXMLHandler.NODE_ATTR)));
		 return result;
	}

}
