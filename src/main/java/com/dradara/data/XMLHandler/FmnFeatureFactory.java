package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.ConfigRefSection;
import com.dradara.data.FMNFeature;
import com.dradara.data.Section;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory Class for building Objects of type {@link FMNFeature} from an {@link Node}.
 */
public class FmnFeatureFactory extends FeatureFactory 
{	
	/**
	 * Implementation of the abstract method of {@link FeatureFactory} to build
	 * a Feature from a node.
	 * Creates an object of type {@link FMNFeature} if the name is right.
	 * For every child, if it is a Section (boardEventSection, slaveEventSection,
	 * applicationEventSection or masterEventSection), a section is created and
	 * added to the returned feature.
	 * 
	 * @param node	root node description of a FMNFeature
	 * @return the read FMNFeature or null if not applicable
	 */
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {
	
		FMNFeature fmnFeature = null;
		if (node.getNodeName().equals("fmnFeature"))
		{
			fmnFeature = new FMNFeature();
			getClearPermission(fmnFeature, node);
			readCANStatus(fmnFeature, node);				
			NodeList nodeList= node.getChildNodes();
			for(int i=0; i< nodeList.getLength();i++) {
				Node childNode=nodeList.item(i);
				// Skips "#text", "#comment" and similar nodes. Every other child must carry a
				// decimal "index" attribute, even if its name matches no section type below.
				if(!childNode.getNodeName().startsWith("#")) {
					int sectionIndex = Integer.parseInt((childNode.getAttributes().getNamedItem("index").getNodeValue()));
					Section s = new Section();
					s.setSectionId(sectionIndex);
					
					if (childNode.getNodeName().equals("boardEventSection")) {
						// events are taken from the referenced event handler of the board event feature
						BoardEventFeature boardFeat = XMLAssistant.getBoardEventFeature();
						// The board event feature must already be read. eventSectionRef selects
						// its event handler, whose events fill this section.
						int eventSectionRef = Integer.parseInt((childNode.getAttributes().getNamedItem("eventSectionRef").getNodeValue()));
						s.setEvents(boardFeat.getEventHandler (eventSectionRef).getEvents());
						fmnFeature.addSection(s);
					} else if (childNode.getNodeName().equals("applicationEventSection")) {
						// The application feature must already be read. All of its events go into
						// this section.
						ApplicationFeature appFeature = XMLAssistant.getApplicationFeature();
						s.setEvents(appFeature.getEvents());
						fmnFeature.addSection(s);
					
					} else if (childNode.getNodeName().equals("slaveEventSection")) {
						// slave section is refered node number
						int baseNodeNumber = Integer.parseInt((childNode.getAttributes().getNamedItem("swConfigRef").getNodeValue()));
						// Slave and master sections hold only the referenced node number, not
						// events.
						ConfigRefSection cfr = new ConfigRefSection(ConfigRefSection.TYPE.SLAVE_EVENT_SECTION, baseNodeNumber);
						cfr.setSectionId(sectionIndex);
						fmnFeature.addSection(cfr);
					} else if (childNode.getNodeName().equals("masterEventSection")) {
						// Any masterEventSection child marks the project as having a master
						// section.
						XMLAssistant.getProject().setMasterEventSection(true);
						// use refered node number
						int baseNodeNumber = Integer.parseInt((childNode.getAttributes().getNamedItem("swConfigRef").getNodeValue()));
						ConfigRefSection cfr = new ConfigRefSection(ConfigRefSection.TYPE.MASTER_EVENT_SECTION, baseNodeNumber);
						cfr.setSectionId(sectionIndex);
						fmnFeature.addSection(cfr);
					}
				}
			}
		}
		return fmnFeature;
	}
	
	/**
	 * Sets the all clear permission for the given FMNFeature.
	 * This value is a long value and saved to the given feature.
	 * 
	 * @param fmnFeature
	 * @param node
	 */
	private void getClearPermission(FMNFeature fmnFeature, Node node) {
		// The node must be an Element. The value is hexadecimal, so "FF" gives 255.
		Attr attr = ((Element)node).getAttributeNode("clearAllPermission");
		if (attr != null)
		{
			fmnFeature.setAllClearPermission(Long.parseLong(attr.getValue(), 16));
		}
		
	}
	
	private void readCANStatus(FMNFeature fmnFeature, Node node) {
		Attr attr = ((Element)node).getAttributeNode("errStatusToCan");
		if (attr != null && attr.getValue() != null)
		{
			FMNFeature.ERROR_STATUS_TO_CAN status = FMNFeature.ERROR_STATUS_TO_CAN.MISSING;
			// Matched against getText() without regard to case. With no match, or with no
			// attribute, the feature's value is left unchanged.
			for (FMNFeature.ERROR_STATUS_TO_CAN v : FMNFeature.ERROR_STATUS_TO_CAN.values()) {
				if (v.getText().equalsIgnoreCase(attr.getValue())) {
					fmnFeature.setErrStatusToCan(v);
					return;
				}
			}
		}
	}
}
