/*
 * Turns the children of an application feature XML node into the data of the current
 * configuration's application feature: the application image and its lines, the filter file,
 * variables, events, net variable accesses, measurement data, requests and statistical module
 * properties. The read order matters because two maps are shared across the readers. getVariables
 * fills variablesMap by plain name and getEvents fills keyMapToEvents. Both maps are handed to
 * NetVarAccessFactory, whose maps then replace them and are used by getMeasData to resolve
 * variableRef. getHexFile and getFilterFile detach the node they consume from the feature node
 * before the other readers walk it.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.ApplicationFile;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BitFieldFormat;
import com.dradara.data.DisplayFormat;
import com.dradara.data.Event;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.FilterFile;
import com.dradara.data.MeasData;
import com.dradara.data.Permission;
import com.dradara.data.Request;
import com.dradara.data.RequestData;
import com.dradara.data.S3bAppFile;
import com.dradara.data.SMProperties;
import com.dradara.data.StateFormat;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApplicationFeatureFactory extends FeatureFactory {
	
	/*
	 * events are read first, and this map will be created in the order of the events.
	 * then, when reading and creating the data for the netVarAccesses, the events for activation and reset 
	 * will be gotten from this map, using the event name as key.
	 */
	private HashMap keyMapToEvents = new HashMap(); 
	
	/**
	 * Variables keyed by their plain name attribute, filled by getVariables and looked up by
	 * getMeasData and the net variable access factory.
	 */
	private HashMap variablesMap = new HashMap();

	@Override
	public BSWConfigFeature buildFeature(Node featureXMLNode, ProjectFileManager projectFileManager) throws ProjectExcetion {

		XMLAssistant.create();
		// The feature filled here is the one already held by the current configuration after
		// create(), not a newly built object.
		ApplicationFeature appFeature = XMLAssistant.getCurrentBSWConfig().getApplicationFeature();
		// Runs first; it and getFilterFile detach the hexFile and filterFile nodes from
		// featureXMLNode, so the later readers no longer see them.
		appFeature.setApplicationFile(getHexFile(featureXMLNode, projectFileManager));
		appFeature.setFilterFile(getFilterFile(featureXMLNode));
		appFeature.setVariables(getVariables(featureXMLNode));
		appFeature.setEvents(getEvents(featureXMLNode));
		// Needs getVariables and getEvents done first, since the net variable access factory
		// resolves events and variables through the maps they fill.
		appFeature.setNetVarAccesses(getNetVarAccesses(featureXMLNode));
		// Uses variablesMap as replaced by getNetVarAccesses; a variableRef with no match gives
		// MeasData a null variable.
		appFeature.setMeasData(getMeasData(featureXMLNode));
		appFeature.setRequests(getRequests(featureXMLNode));
		appFeature.setsMProperties(getSMProperties(featureXMLNode));
		appFeature.setSavedToProject(true);
		return appFeature;
	}
	
	/**
	 * Parses a string of two-digit hex bytes, e.g. "0A1F" gives {10, 31}; an odd-length string
	 * gives null, and non-hex digits throw NumberFormatException.
	 */
	private short[] getHeaderArray(String headerStr){
		short[] sArray = null;
		int counter = 0;
		int sLength = headerStr.length();
		if (sLength % 2 == 0) {
			sArray = new short[sLength / 2];
			for (int i = 0; i < sLength - 1; i += 2){
				sArray[counter++] = (short) Integer.parseInt(headerStr.substring(i, i + 2), 16);
			}
		}
		return sArray;
	}

	/**
	 * Reads each request child: its name, its header bytes, an optional permission element and its
	 * requestData children, each name wrapped in an MlsString keyed by the element's XPath.
	 */
	private Vector<Request> getRequests(Node requestsXMLNode) {
		Vector<Request> requests = new Vector<Request>();
		Vector requestDataVector = new Vector();
		long read = 0, write = 0;
		String name;
		short[] headerArray = null;
		String dataName, storageType;
		int dataSize;
		Permission permission = null;
		RequestData rd;
		Request request = null;
		
		NodeList nodeList = requestsXMLNode.getChildNodes();
		Node fNode;
		int i = 0;
		while (i < nodeList.getLength()) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("request")) {
				name = fNode.getAttributes().getNamedItem("name").getNodeValue();
				// The header attribute must be present; an odd-length value leaves headerArray
				// null.
				headerArray = getHeaderArray(fNode.getAttributes().getNamedItem("header").getNodeValue());
				NodeList nList = fNode.getChildNodes();
				Node n;
				
				requestDataVector.clear();
				// Default used when the request has no permission child; a permission element
				// replaces it.
				permission = new Permission(0x0F, 0x0F);
				for (int j = 0 ; j < nList.getLength(); j++){
						n = nList.item(j);
						DisplayFormat df;
						
						if (n.getNodeName().equals("permission")){
							Node tempNode = n.getAttributes().getNamedItem("readPermission");
							if (tempNode != null){
								// Parsed as hex, so "0C" gives 12.
								read = Long.parseLong(tempNode.getNodeValue(), 16);
							}
							else{
																	
								read = 0x0F;
							} 
							tempNode = n.getAttributes().getNamedItem("writePermission");
							if (tempNode != null){
								write = Long.parseLong(tempNode.getNodeValue(), 16);
							}
							else{																
								// A missing writePermission gives 12 (0x0C), while a missing
								// readPermission gives 0x0F.
								write = 12;
							}
							permission = new Permission(read,write);
						}
						if (n.getNodeName().equals("requestData")){
							dataName = n.getAttributes().getNamedItem("name").getNodeValue();
							dataSize = new Integer(n.getAttributes().getNamedItem("sizeInBytes").getNodeValue());
							Node nStType = n.getAttributes().getNamedItem("storageType");
							if (nStType != null) {								
								storageType = n.getAttributes().getNamedItem("storageType").getNodeValue();
							} else {
								storageType = "unknown";
							}
							
							// don't forget to initialize the display-format
							df = getDisplayFormat(n);
							// the name is wrapped as MlsString keyed by its XPath
							String xpath = DOMUtil.getXPath(n);
							MlsString mlsDataName = new MlsString(xpath +"/@name", dataName);
							
							// The signed flag is true only for storage types starting with "sint",
							// so "unknown" counts as unsigned.
							rd = new RequestData(mlsDataName, (ExpressionFormat) df, dataSize,
									storageType.startsWith("sint"));
							Attr attr = ((Element) n).getAttributeNode("defaultValue");
							if(attr!=null){
								// defaultValue is parsed as a decimal long.
								rd.setDefaultValue(new Long(attr.getValue()));
							}

							requestDataVector.add(rd);						
						}
				}
				String xpath = DOMUtil.getXPath(fNode);
				// The name key is the request element's XPath plus "/@name".
				request = new Request(new MlsString(xpath + "/@name",name), headerArray, permission);
				Attr attr = ((Element) fNode).getAttributeNode("hasCurrentValue");
				
				if(attr!=null){
					// Only the exact text "true" sets the flag; any other value clears it.
					request.setHasCurrentValue(attr.getValue().equals("true") ? true : false);

				}
				request.setRequestData(requestDataVector);
				requests.add(request);
			}
			i++;
		}
		return requests;
	}
	
	/**
	 * Builds one MeasData per measData child, parsing address as hex (e.g. "1A" gives 26) and
	 * resolving variableRef through variablesMap.
	 */
	private Vector getMeasData(Node MDXMLNode) {
		Vector measData = new Vector();
		MeasData mData = null;
		String address;

		NodeList nodeList = MDXMLNode.getChildNodes();
		Node fNode;
		int i = 0;
		while (i < nodeList.getLength()) {
			Variable var;
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("measData")) {
				address = fNode.getAttributes().getNamedItem("address")
						.getNodeValue();
				var = (Variable) variablesMap.get(fNode.getAttributes()
						.getNamedItem("variableRef").getNodeValue());
				mData = new MeasData(Long.parseLong(address, 16), var);
				measData.add(mData);
			}
			i++;
		}
		return measData;
	}
	
	/**
	 * Builds an Event for each event child from its name, code characters and decimal id. It then
	 * applies the optional priority (0 when absent), set and reset times, texts, and any
	 * permission from PermissionFactory.
	 */
	private List<Event> getEvents(Node eventsXMLNode) {

		List<Event> events = new ArrayList();		
		NodeList nodeList = eventsXMLNode.getChildNodes();
		Node fNode;
		int i = 0;
		while (i < nodeList.getLength()) {
			fNode = nodeList.item(i);
			try{
				if (fNode.getNodeName().equals("event")) {					
					
					String xpath = DOMUtil.getXPath(fNode);
					Event event = new Event(new MlsString(xpath + "/@name",fNode.getAttributes().getNamedItem("name").getNodeValue()), 
							fNode.getAttributes().getNamedItem("code").getNodeValue().toCharArray(), 
							Integer.parseInt(fNode.getAttributes().getNamedItem("id").getNodeValue()));
					
					Node n;
					int priority = 0;
					if ((n = fNode.getAttributes().getNamedItem("priority")) != null) {
						priority = new Integer(n.getNodeValue());
					}
					if ((n = fNode.getAttributes().getNamedItem("setTime")) != null) {
						event.setSetTime(Integer.parseInt(n.getNodeValue()));
					}
					if ((n = fNode.getAttributes().getNamedItem("resetTime")) != null) {
						event.setResetTime(Integer.parseInt(n.getNodeValue()));
					}
					if ((n = fNode.getAttributes().getNamedItem("description")) != null) {
						event.setDescription(new MlsString(xpath +"/@description", n.getNodeValue()));
					}
					if ((n = fNode.getAttributes().getNamedItem("comment")) != null) {
						event.setComment(new MlsString(xpath +"/@comment", n.getNodeValue()));
					}
					if ((n = fNode.getAttributes().getNamedItem("troubleshooting")) != null) {
						event.setTroubleshooting(new MlsString(xpath +"/@troubleshooting", n.getNodeValue()));
					}
										
					event.setPriority(priority);
					event.setXmlElement(fNode);
					
					PermissionFactory pf = new PermissionFactory();
					Permission p = pf.buildPermission(fNode);
					if (p!= null){
						event.setPermission(p);
					}
					events.add(event);
					// Keyed by getName(); a later event with the same name replaces the earlier
					// map entry, while both stay in the list.
					keyMapToEvents.put(event.getName(), event);
				}				
			} catch (NumberFormatException e){
				// A bad number skips only this event; the loop goes on with the next child.
				e.printStackTrace();
			}
			
			i++;
		}
		return events;
	}
	
	/**
	 * Passes both maps into the factory, along with one ChannelCounter shared by all accesses, so
	 * channel numbers continue from access to access.
	 */
	private Vector getNetVarAccesses(Node nvaXMLNode) throws ProjectExcetion {

		Vector netVarAccesses = new Vector();		
		
		NetVarAccessFactory nvaF = new NetVarAccessFactory(keyMapToEvents, variablesMap);
		ChannelCounter channelCounter = new ChannelCounter();
		NodeList nodeList = nvaXMLNode.getChildNodes();
		Node fNode;
		int i = 0;
		while (i < nodeList.getLength()) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("netVarAccess")) {
				netVarAccesses.add(nvaF.getNetVarAccess(fNode, channelCounter));
				// After each access the factory's maps replace this object's maps, so later
				// readers such as getMeasData use the factory's versions.
				this.keyMapToEvents = nvaF.getKeyMapToEvents();
				this.variablesMap = nvaF.getVariablesMap();				
			}
			i++;
		}
		return netVarAccesses;
	}
	/**
	 * Starts at -1, so the first increaseCounter call returns 0 and the next returns 1;
	 * getLastCounter gives the last number handed out, or -1 before any.
	 */
	public static class ChannelCounter {
		private int counter = -1;
		
		public int increaseCounter(){
			return ++counter;
		}
		
		public void setCounter(int counter){
			this.counter = counter;
		}
		
		public int getLastCounter(){
			return counter;
		}
	}

	
	// used by getDisplayFormat to build the physical and logical VariableViews of an expressionFormat.
	private VariableView getExpressionVariableView(Node viewNode){
		VariableView vv = new VariableView();
		if (viewNode.getAttributes().getNamedItem("unit") != null){
			// wrap @unit property as MlsString keyed by its XPath
			String xpath = DOMUtil.getXPath(viewNode);
			vv.setUnit(new MlsString(xpath + "/@unit", viewNode.getAttributes().getNamedItem("unit").getNodeValue()));
		}
		if (viewNode.getAttributes().getNamedItem("maxValue") != null){
			vv.setMaxValue(new Double(viewNode.getAttributes().getNamedItem("maxValue").getNodeValue()));
		}
		if (viewNode.getAttributes().getNamedItem("minValue") != null){
			vv.setMinValue(new Double(viewNode.getAttributes().getNamedItem("minValue").getNodeValue()));
		}
		return vv;
	}
	
	// returns null if no expression, state or bit field format child exists
	private DisplayFormat getDisplayFormat(Node displayFormatNode){
		// When several format children exist, df is reassigned on each, so the last one wins.
		DisplayFormat df = null; 
		NodeList nL = displayFormatNode.getChildNodes();
		Node fNode;
		for (int j = 0; j < nL.getLength(); j++) {
			fNode = nL.item(j);
			String fName = fNode.getNodeName();
			if (fName.equals("expressionFormat")) {
								
				// inputFormat and outputFormat are required; a missing one throws
				// NullPointerException.
				df = new ExpressionFormat(fNode.getAttributes().getNamedItem("inputFormat").getNodeValue()
											,fNode.getAttributes().getNamedItem("outputFormat").getNodeValue());				
				String xpath = DOMUtil.getXPath(fNode);
				NodeList fList = fNode.getChildNodes();
				Node fItem;
				VariableView logical = null;
				VariableView physical = null;
				// A physical or logical view missing from the XML stays null when passed to
				// setViews.
				for (int k = 0; k < fList.getLength(); k++) {
					fItem = fList.item(k);
					if (fItem.getNodeName().equals("physical")) {
						physical = getExpressionVariableView(fItem);
					} else if (fItem.getNodeName().equals("logical")){
						logical = getExpressionVariableView(fItem);
					}						
				}
				((ExpressionFormat) df).setViews(physical, logical);
				Attr attr = ((Element) fNode).getAttributeNode("description");
				if(attr!=null){
					// wrap @description property as MlsString keyed by its XPath
					df.setDescription(new MlsString(xpath + "/@description", attr.getNodeValue()));						
				}	
			} else if (fName.equals("stateFormat")) {
				df = new StateFormat();
				NodeList fList = fNode.getChildNodes();
				Node fItem;
				String xpath = DOMUtil.getXPath(fNode);
				for (int k = 0; k < fList.getLength(); k++) {
					fItem = fList.item(k);
					// State values are parsed as decimal longs, and each state needs a text
					// attribute.
					if (fItem.getNodeName().equals("state")) {
						((StateFormat) df).addState(new Long(fItem.getAttributes().getNamedItem("value").getNodeValue()), fItem.getAttributes().getNamedItem("text").getNodeValue());						
					}					
				}	
				Attr attr = ((Element) fNode).getAttributeNode("description");
				if(attr!=null){
					df.setDescription(new MlsString(xpath + "/@description", attr.getNodeValue()));						
				}	
			} else if (fName.equals("bitFieldFormat")) {
				df = new BitFieldFormat();
				NodeList fList = fNode.getChildNodes();
				Node fItem;
				String xpath = DOMUtil.getXPath(fNode);
				for (int k = 0; k < fList.getLength(); k++) {
					fItem = fList.item(k);
					// Bit positions are parsed as decimal integers.
					if (fItem.getNodeName().equals("bit")) {
						((BitFieldFormat) df).addBit(new Integer(fItem.getAttributes().getNamedItem("position").getNodeValue()), fItem.getAttributes().getNamedItem("text").getNodeValue());						
					}					
				}	
				Attr attr = ((Element) fNode).getAttributeNode("description");
				if(attr!=null){
					df.setDescription(new MlsString(xpath + "/@description", attr.getNodeValue()));						
				}	
			}				
		}
		return df;
	}
	
	/**
	 * Builds a Variable per variable child from its name, sizeInBits, optional storageType (null
	 * when missing) and display format. Each one is recorded in variablesMap under its plain name,
	 * the key that getMeasData's variableRef uses.
	 */
	private Vector getVariables(Node featureXMLNode) {

		Vector vars = new Vector();
		String name;		
		Variable var = null;
		NodeList nodeList = featureXMLNode.getChildNodes();
		Node fNode;
		int i = 0;
		while (i < nodeList.getLength()) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("variable")) {
				name = fNode.getAttributes().getNamedItem("name").getNodeValue();
				// the name is wrapped as MlsString keyed by its XPath
				String xpath = DOMUtil.getXPath(fNode);
				MlsString mlsName = new MlsString(xpath +"/@name", name);
				
				int size = new Integer(fNode.getAttributes().getNamedItem("sizeInBits").getNodeValue());
				Node n  = fNode.getAttributes().getNamedItem("storageType");
				String storageType=null;
				if (n != null){
					storageType =  n.getNodeValue();
				}
				
				var = new Variable(mlsName, getDisplayFormat(fNode), size, storageType);
				Attr attr = ((Element) fNode).getAttributeNode("defaultValue");
				if(attr!=null){
					var.setDefaultValue(new Long(attr.getValue()));
				}
				vars.add(var);
				variablesMap.put(name, var);
			}
			i++;
		}
		return vars;
	}
	
	/**
	 * Handles only the first hexFile child, creating an ApplicationFile of the chosen type and
	 * detaching the node from the feature; returns null if there is no hexFile child.
	 */
	private ApplicationFile getHexFile(Node AppFileXMLNode, ProjectFileManager projectFileManager) {
		ApplicationFile hFile = null;
		String hName;

		Node fNode;
		NodeList nodeList = AppFileXMLNode.getChildNodes();
		Node child = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("hexFile")) {
				hName = fNode.getAttributes().getNamedItem("applicationName")
						.getNodeValue();
				Node typeAttr = fNode.getAttributes().getNamedItem("type");
				ApplicationFile.AppFileType appFileType = ApplicationFile.AppFileType.HexFile;
				if (typeAttr!=null) { // if type attribute exists read it from there.
					appFileType = ApplicationFile.AppFileType.getById(typeAttr.getNodeValue());
				} else { // otherwise look for a project file named after the application with another type's extension
					// Without a type attribute the type stays HexFile, unless a project file
					// exists named applicationName plus the extension of some type outside these
					// three; the first such type in values() order is chosen.
					List<ApplicationFile.AppFileType> knownTypes = new ArrayList();
					knownTypes.add(ApplicationFile.AppFileType.Binary_S_Record);
					knownTypes.add(ApplicationFile.AppFileType.HexFile);
					knownTypes.add(ApplicationFile.AppFileType.Kcf);
					
					boolean found = false;
					for (ApplicationFile.AppFileType fileType : ApplicationFile.AppFileType.values()) {
						if (!found && !knownTypes.contains(fileType)) {
							for (VirtualFile file : projectFileManager.getXmlProjectFileManager().getFiles()) {
								if (file.getName().equals(hName + fileType.getExtension())) {
									appFileType = fileType;
									found = true;
									break;
								}
							}
						}
					}
				}
								
				hFile = ApplicationFile.createAppFile(appFileType, hName);
				hFile.setFileName(hName + appFileType.getExtension());

				NodeList nL;
				nL = fNode.getChildNodes();
				int hexFileSize = 0;
				switch (hFile.getType()){
					// A Binary_S_Record is marked MERGED and then reads its hexLine children like
					// a hex file; other types read no lines.
					case Binary_S_Record:
						((S3bAppFile)hFile).setS3bFileType(S3bAppFile.S3bFileType.MERGED);
						// falls through to read the lines like a hex file
					case HexFile:
						Node cN;
						for (int j = 0; j < nL.getLength(); j++) {
							cN = nL.item(j);
							if (cN.getNodeName().equals("hexLine")) {
								String line = cN.getFirstChild().getNodeValue();
								hFile.addAppLine(line);
								// Each line counts its length plus two, e.g. two 43-character
								// lines give a size of 90.
								hexFileSize += line.length() + 2;
							}
						}
						// With no hexLine children, the size and the info read by findAndReadInfo
						// are left unset.
						if (hexFileSize != 0){
							hFile.setSize(hexFileSize);
							try {
								hFile.findAndReadInfo();
							} catch (IOException e) {
							} catch (ProjectException e) {
							}
						}
						break;
					default:
						break;
				}		
				child = fNode;
				break;
			}
		}
		if (child != null) {
			// Detaching the consumed node keeps it out of the child lists that the later readers
			// walk.
			AppFileXMLNode.removeChild(child);
		}
		return hFile;
	}
	
	/**
	 * Reads the first filterFile child into an EFLT FilterFile named by filterName and then
	 * detaches the node; returns null when there is none.
	 */
	private FilterFile getFilterFile(Node AppFileXMLNode) {
		FilterFile filterFile = null;
		String fName;

		Node fNode;
		NodeList nodeList = AppFileXMLNode.getChildNodes();
		Node child = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("filterFile")) {
				fName = fNode.getAttributes().getNamedItem("filterName").getNodeValue();
				filterFile = new FilterFile(FilterFile.TYPE.EFLT);
				filterFile.setFilterName(fName);
				child = fNode;
				break;
			}
		}
		if (child != null) {
			AppFileXMLNode.removeChild(child);
		}
		return filterFile;
	}
	
	/**
	 * Only the first statisticalModule child is read; returns null when there is none.
	 */
	private SMProperties getSMProperties(Node featureXMLNode) {
		SMProperties sMProperties = null;
		Node fNode;
		NodeList nodeList = featureXMLNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			fNode = nodeList.item(i);
			if (fNode.getNodeName().equals("statisticalModule")){
				sMProperties = new SMProperties();
				// receiver e-mail address, empty if the attribute is missing
				Node receiverEmailAddress = fNode.getAttributes().getNamedItem("receiverEmailAddress");
				sMProperties.setEmailAddress( receiverEmailAddress != null ? receiverEmailAddress.getNodeValue() : "" );
				break;
			}
		}
		return sMProperties;
	}
}
