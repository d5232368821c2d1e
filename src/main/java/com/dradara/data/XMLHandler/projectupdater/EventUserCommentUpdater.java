/*
 * Copies event comments from a project XML document onto the matching events of the in-memory
 * Project. Either importUserComments overload hands this object to an XMLReader, which parses with
 * schema validation, skips the digest check and calls back useDocument with the root element.
 * useDocument walks the swConfig elements, finds each configuration by baseNodeNumber and descends
 * through the feature sections to event elements. Each event that has a comment attribute is
 * matched by name and updated through updateEvent, and the changed map collects every altered
 * event across calls.
 */
package com.dradara.data.XMLHandler.projectupdater;

import com.dradara.data.BSWConfig;
import com.dradara.data.Event;
import com.dradara.data.Project;
import com.dradara.data.XMLHandler.IXMLDocumentHandler;
import com.dradara.data.XMLHandler.ProjectExcetion;
import com.dradara.data.XMLHandler.XMLReader;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.util.DOMUtil;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.MlsString;
import com.dradara.util.io.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventUserCommentUpdater implements IXMLDocumentHandler {
	private Project project;
	/**
	 * Maps each event whose comment was replaced to the comment it held just before the
	 * replacement; insertion order keeps the order in which events were first changed.
	 */
	private LinkedHashMap<Event, String> changed = new LinkedHashMap<Event, String>();

	public EventUserCommentUpdater(Project project) {
		super();
		this.project = project;
	}

	public void importUserComments(String oldProjectFile) throws XMLReaderException, ProjectExcetion {
		XMLReader xmlReader = new XMLReader(this);
		// Passing false for requireDigest lets a file without a valid digest still be imported,
		// while schema validation stays on.
		xmlReader.readXML(oldProjectFile, true, false);
	}

	public void importUserComments(VirtualFile buff) throws XMLReaderException, ProjectExcetion {
		XMLReader xmlReader = new XMLReader(this);
		// Two separate streams over the same bytes are needed because readXML takes the digested
		// stream and the XML stream as distinct arguments.
		ByteArrayInputStream firstStream = new ByteArrayInputStream(buff.getBuff());
		ByteArrayInputStream secondStream = new ByteArrayInputStream(buff.getBuff());
		try 
		{
			xmlReader.readXML(firstStream, secondStream, true, false);
		} finally {
			try 
			{
				if (firstStream != null)
				{
					firstStream.close();
					firstStream = null;
				}
				if (secondStream != null)
				{
					secondStream.close();
					secondStream = null;
				}
			} catch (IOException e) 
			{
				// A failure while closing is reported with the same message as a missing file,
				// formatted with the buffer's path.
				throw new XMLReaderException(MessageFormat.format(	KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("File_not_found_<_projectXML_>"),
						buff.getPath()));
			}
		}
		
	}

	public void initalizeEventsOfProject() {
	}

	private void updateNode(Node node, List<Event> allEventOfABWSConfig) {
		Attr attr = ((Element) node).getAttributeNode("name");
		String name = attr.getValue();
		attr = ((Element) node).getAttributeNode("comment");
		if (attr!=null) {
			//events without a comment attribute are skipped
			Event event = searchEvent(name, allEventOfABWSConfig);
			
			if (event != null) {
				String xpath = DOMUtil.getXPath(node);
				updateEvent(event, new MlsString(xpath+"/@comment", attr.getValue()));
			}
		}
	}

	@Override
	public void useDocument(Node node) {
		initalizeEventsOfProject();
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			if (childNode.getNodeName().equals("swConfig")) {
				Node bNN = childNode.getAttributes().getNamedItem("baseNodeNumber");
				// baseNodeNumber must parse as a decimal integer, otherwise new Integer throws
				// NumberFormatException and the import stops.
				int bN = new Integer(bNN.getNodeValue());
				Node nod = childNode.getAttributes().getNamedItem("baseSWGeneration");
				String bGen ="";
				if (nod!=null) {
					bGen = nod.getNodeValue();
					System.out.println(bGen);
				}
				// A configuration the project does not know, or one with no defined events, is
				// skipped together with all of its features.
				BSWConfig bswConfig = project.getBSWConfigByBaseNodeNumber(bN);
				if (bswConfig != null) {
					List<Event> allEventOfABWSConfig = bswConfig.getDefinedEvents();
					if (allEventOfABWSConfig != null && allEventOfABWSConfig.size() != 0) {
						NodeList swConfigNodeList = childNode.getChildNodes();
						for (int j = 0; j < swConfigNodeList.getLength(); j++) {
							Node swConfigChildNode = swConfigNodeList.item(j);
							// Both features and featuresMpc sections are searched in the same way.
							if (swConfigChildNode.getNodeName().equals("features") || swConfigChildNode.getNodeName().equals("featuresMpc")) {
								NodeList featuresNodeList = swConfigChildNode.getChildNodes();
								for (int k = 0; k < featuresNodeList.getLength(); k++) {
									Node featuresChildNode = featuresNodeList.item(k);
									if (featuresChildNode.getNodeName().equals("boardEventFeature")) {
										NodeList boardEventFeatureNodeList = featuresChildNode.getChildNodes();
										for (int l = 0; l < boardEventFeatureNodeList.getLength(); l++) {
											Node boardEventFeatureChildNode = boardEventFeatureNodeList.item(l);
											String bname = boardEventFeatureChildNode.getNodeName();
											// Board events may sit directly under
											// boardEventFeature or one level deeper inside an
											// eventSection; both placements are handled.
											if ("eventSection".equals(bname)) {
												NodeList boardEventSectionFeatureNodeList = boardEventFeatureChildNode.getChildNodes();
												for (int m = 0; m < boardEventSectionFeatureNodeList.getLength(); m++) {
													Node boardEventSectionFeatureChildNode = boardEventSectionFeatureNodeList.item(m);
													String bsname = boardEventSectionFeatureChildNode.getNodeName();
													if ("event".equals(bsname)) {
														updateNode(boardEventSectionFeatureChildNode, allEventOfABWSConfig);
													}
												}
											} else if ("event".equals(bname)) {
												updateNode(boardEventFeatureChildNode, allEventOfABWSConfig);
											}
										}
									} else if (featuresChildNode.getNodeName().equals("applicationFeature")) {
										// Under applicationFeature only direct event children are
										// read, with the same steps as updateNode.
										NodeList applicationFeatureNodeList = featuresChildNode.getChildNodes();
										for (int l = 0; l < applicationFeatureNodeList.getLength(); l++) {
											Node applicationFeatureChildNode = applicationFeatureNodeList.item(l);
											if (applicationFeatureChildNode.getNodeName().equals("event")) {
												Attr attr = ((Element)applicationFeatureChildNode).getAttributeNode("name");
												String name = attr.getValue();
												attr = ((Element)applicationFeatureChildNode).getAttributeNode("comment");
												if (attr!=null) {
													//events without a comment attribute are skipped
													Event event = searchEvent(name, allEventOfABWSConfig);
													if (event!=null) {
														String xpath = DOMUtil.getXPath(applicationFeatureChildNode);
														updateEvent(event, new MlsString(xpath+"/@comment", attr.getValue()));
													}
												}
											}

										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public Map<Event, String> getChanged() {
		return changed;
	}

	/**
	 * The old value is recorded and the new MlsString set only when the stored comment differs
	 * from comment.toString(), so importing identical comments leaves changed untouched.
	 */
	private void updateEvent(Event event, MlsString comment) {
		// update the comment of the eventattribute
		// mark the changed events
		if (!event.getComment().equals(comment.toString())) {
			changed.put(event, event.getComment());
			event.setComment(comment);
		}
	}

	/**
	 * Linear scan returning the first event whose name equals name ignoring case, skipping null
	 * entries; a null name or a null or empty list gives null. For example, "MotorStart" matches
	 * an event named "motorstart".
	 */
	private Event searchEvent(String name, List<Event> events) {
		if (name != null && events != null && !events.isEmpty()) {
			for (int i = 0; i < events.size(); i++) {
				Event tempEvent = events.get(i);
				if (tempEvent != null) {
					if (name.equalsIgnoreCase(tempEvent.getName())) {
						return tempEvent;
					}
				}
			}
		}
		return null;
	}

}
