package com.dradara.esra.winst.eepdescriptor;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.esra.winst.eepdescriptor.data.ApplicationInfo;
import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.BoardInfo2;
import com.dradara.esra.winst.eepdescriptor.data.EEPDescriptor;
import com.dradara.esra.winst.eepdescriptor.data.EEPProject;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructureType;
import com.dradara.esra.winst.eepdescriptor.data.PredefinedEEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.PredefinedVariable;
import com.dradara.esra.winst.eepdescriptor.data.RegularVariable;
import com.dradara.esra.winst.eepdescriptor.data.Resolution;
import com.dradara.esra.winst.eepdescriptor.data.SpecialVariable;
import com.dradara.esra.winst.eepdescriptor.data.Variable2;
import com.dradara.esra.winst.eepdescriptor.data.UserDefinedVariable;
import com.dradara.esra.winst.eepdescriptor.data.VariableType;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses the descriptor file.
 */
public class EepDescriptorParser
{
 /**
  * Shared by all instances and computed only once, by whichever constructor runs first, so later
  * changes to the "systemxsd.dir" property are not picked up.
  */
 private static String schemaPath = null;
 private Element rootElement = null;
 private Document document = null;
 private HashMap variableTypesByName;
 private HashMap structureTypesByName;
 private EEPDescriptor eepDescriptor;
 
    public EepDescriptorParser(InputStream descInputStream) throws SAXException, IOException, ParserConfigurationException
    {
	if(schemaPath==null){
		// For example a property of "C:\xsd" gives "C:\xsd\EEP_Descriptor.xsd" on Windows; "%20"
		// is turned back into a space so URL-style directory names still resolve.
		schemaPath = System.getProperty("systemxsd.dir") + File.separator + "EEP_Descriptor.xsd";
		schemaPath = schemaPath.replace("%20", " ");
	}
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	// Namespace awareness keeps element namespaces in the DOM, which the schema validator needs
	// when it checks the parsed document.
	dbf.setNamespaceAware(true);
	// do not resolve external entities
	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	// Entity references stay as reference nodes in the DOM rather than being replaced by their
	// text.
	dbf.setExpandEntityReferences(false);
    // parse the XML file to document
	document = dbf.newDocumentBuilder().parse(descInputStream);
    // get root element
	rootElement = document.getDocumentElement();
    }
    /**
     * Same set-up as the stream constructor; the two must be kept identical so both inputs are
     * parsed the same way.
     */
    public EepDescriptorParser(File descFile) throws SAXException, IOException, ParserConfigurationException
    {
	if(schemaPath==null){
		schemaPath = System.getProperty("systemxsd.dir") + File.separator + "EEP_Descriptor.xsd";
		schemaPath = schemaPath.replace("%20", " ");
	}
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	dbf.setNamespaceAware(true);
	// do not resolve external entities
	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	dbf.setExpandEntityReferences(false);
    // parse the XML file to document
	document = dbf.newDocumentBuilder().parse(descFile);
    // get root element
	rootElement = document.getDocumentElement();
    }
    /**
     * Shows an error dialog and returns false if either the schema or the document fails; the
     * constructors never call this, so callers must call it before parse() to rely on the schema's
     * required attributes.
     */
    public boolean validateAgainstSchema()
    {
	// loads schema representation
	SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    // The schema file is read from disk on every call.
    Source schemaFile = new StreamSource(new File(schemaPath));
    Schema schema = null;
	try
    {
	schema = factory.newSchema(schemaFile);
	}
    catch (SAXException e1)
    {
	KBErrorDialog.showMessageDialog(
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), 
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Schema_file_could_not_be_parsed!"),
		   FrameWork.getInstance().getMainFrame(), 
		   e1);
	return false;
    }
    // parsing
    Validator validator = schema.newValidator();	
    try{  
		// This validates the already parsed DOM, not the raw input, so the entity settings from
		// the constructor also apply to what is validated.
		validator.validate(new DOMSource(document));
		return true;
    }
    catch (SAXException e1){
	KBErrorDialog.showMessageDialog(
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), 
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Descriptor_file_is_not_valid!"),
		   FrameWork.getInstance().getMainFrame(), 
		   e1);
	return false;
    }
    catch (IOException e1){
	KBErrorDialog.showMessageDialog(
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), 
		   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Descriptor_file_could_not_be_opened!"),
		   FrameWork.getInstance().getMainFrame(), 
		   e1);
	return false;
    }
	

    }
    // checks, if the project, to which the winst project refers match the actual project
    public boolean matchesProject(){
    	Project project = WinstServices.getProject();
    	NodeList nodeList = rootElement.getChildNodes();
    	Node projectNode = null;
        for(int index = 0; index<nodeList.getLength(); index++){
        	Node actItem = nodeList.item(index);
        	if(actItem instanceof Element){
        		if(actItem.getNodeName().equals("project")) projectNode = actItem;
        	}
        }
        //TODO: we should trim the strings here (REALLY???)
	String name = projectNode.getAttributes().getNamedItem("name").getNodeValue();
	String stnNumber = projectNode.getAttributes().getNamedItem("stnNumber").getNodeValue();
	String version = projectNode.getAttributes().getNamedItem("version").getNodeValue();
	
    // All three values must be exactly equal, with case and surrounding whitespace counting.
    if( !(project.getCatalogInfo().getName().equals(name) && 
    	  project.getCatalogInfo().getSTNNumber().equals(stnNumber) &&
    	  project.getVersion().getVersionNumber().equals(version))
      ){
    	KBErrorDialog.showMessageDialog(
    								KBResourceBundle.getBundle(
    								"com/dradara/esra/winst/WinstResourceBundle").getString("Error"), 
    								KBResourceBundle.getBundle(
    								"com/dradara/esra/winst/WinstResourceBundle").getString("Descriptor_file_does_not_match_with_the_project!"),
    								FrameWork.getInstance().getMainFrame());
    	return false;
    }
    else return true;
    }
    
    /**
     * Returns one or two Strings: index 0 is the name, and index 1 is the comment only when the
     * attribute exists.
     */
    public Vector getDescriptorNameAndComment(){
    	Vector retVec = new Vector();

// name of the descriptor:
		String name = rootElement.getAttributes().getNamedItem("name").getNodeValue();
		retVec.add(name);// String!!!
// we can leave the comment optional:
		if(rootElement.getAttributes().getNamedItem("comment")!= null){
//		comment of the descriptor;
			String comment = rootElement.getAttributes().getNamedItem("comment").getNodeValue();
			retVec.add(comment);// String!!!
		}		
    	return retVec;
    }
    
    // returns a summary of the actual descriptor with the comment, and the project name, stnnumber, version
    public String getDescriptorSummary(){
    	if (rootElement != null){
        	Vector descVec = getDescriptorNameAndComment();
        	NodeList nodeList = rootElement.getChildNodes();
        	Node projectNode = null;
        	// For example, name "Desc", comment "c1" and project "P", "123", "1.0" give "Desc, c1,
        	// P, 123, 1.0".
        	String commentString = (String) descVec.elementAt(0);
	    	if(descVec.size()>1) commentString += ", " + (String) descVec.elementAt(1);
            for(int index = 0; index<nodeList.getLength(); index++){
            	Node actItem = nodeList.item(index);
            	if(actItem instanceof Element){
            		// If several "project" elements exist, the last one is used.
            		if(actItem.getNodeName().equals("project")) projectNode = actItem;
            	}
            }
        	commentString += ", " + projectNode.getAttributes().getNamedItem("name").getNodeValue(); 
           	commentString += ", " + projectNode.getAttributes().getNamedItem("stnNumber").getNodeValue(); 
           	commentString += ", " + projectNode.getAttributes().getNamedItem("version").getNodeValue();
           	
        	return commentString;
    	}
    	else
    	return new String("");
    }
    /**
     * Fills eepDescriptor from the DOM; if the root is not named "EEPDescriptor", nothing is built
     * and getEepDescriptor() keeps returning null.
     */
    public void parse(){
	Node projectNode = null;
	
	// XML structure: root element "EEPDescriptor" with mandatory attributes:
	// name, schemaVersion, and optional: comment

	// verify that there is a root element
	if (rootElement.getNodeName().equals("EEPDescriptor"))
	{
// create eep descriptor
// name of the descriptor;
		String descriptorName = rootElement.getAttributes().getNamedItem("name").getNodeValue();
// version of the schema:
		String schemaVersion = rootElement.getAttributes().getNamedItem("schemaVersion").getNodeValue();
		eepDescriptor = new EEPDescriptor(descriptorName, schemaVersion); 
// we can leave the comment optional:
		if(rootElement.getAttributes().getNamedItem("comment")!= null){
//		comment of the descriptor;
			String comment = rootElement.getAttributes().getNamedItem("comment").getNodeValue();
			getEepDescriptor().setComment(comment);
		}

		//loop over all root children. We expect to find the following child-elements:
		//(project), predefinedEEPStructures, predefinedVariables.
		NodeList nodeList = rootElement.getChildNodes();
	    Node predefinedStructuresNode = null;
	    Node predefinedVariablesNode = null;
	    //loop over all nodes
	    for(int index = 0; index<nodeList.getLength(); index++){
	    	Node actItem = nodeList.item(index);
	    	if(actItem instanceof Element){
	    		// For each of the three names, the last matching element wins if it appears more
	    		// than once.
	    		if(actItem.getNodeName().equals("project")) projectNode = actItem;
    			else if(actItem.getNodeName().equals("predefinedEEPStructures")) predefinedStructuresNode = actItem;
	    		else if(actItem.getNodeName().equals("predefinedVariables")) predefinedVariablesNode = actItem;
	    	}
	    }
	    
	    // Build up all predefined VariableTypes 
	    variableTypesByName = new HashMap(); //HashMap for fast access of variable types
	    // Variable types must be collected before structure types, because parseStructureType
	    // resolves "predefinedVariable" references through variableTypesByName. A missing
	    // predefinedVariables element throws NullPointerException here.
	    NodeList predefinedVariableList = predefinedVariablesNode.getChildNodes();
	    for(int index = 0; index<predefinedVariableList.getLength(); index++){
	    	if(predefinedVariableList.item(index) instanceof Element){
	    		Node currVariableNode = predefinedVariableList.item(index);
	    		VariableType currVariable = parseVariable(currVariableNode);
	    		if(currVariable != null){
	    			// Variables without a recognised type child are skipped; a repeated type name
	    			// replaces the earlier entry.
	    			variableTypesByName.put(currVariable.getTypeName(), currVariable);
	    		}
	    	}
	    }
	    
	    //Now Build up all predefined Structures within the EEPDescriptor
	    structureTypesByName = new HashMap(); //HashMap for fast access of structure types
	    // Structure types must exist before the boards are parsed, because "predefinedArea"
	    // entries look them up by name.
	    NodeList predefinedEEPStructureList = predefinedStructuresNode.getChildNodes();
	    for(int index = 0; index<predefinedEEPStructureList.getLength(); index++){
	    	if(predefinedEEPStructureList.item(index) instanceof Element){
	    		Node eepStructureNode = predefinedEEPStructureList.item(index);
	    		//Type of the current  structure
	    		EEPStructureType currEEPStructureType = parseStructureType(eepStructureNode);
	    		// A repeated structure name replaces the earlier entry.
	    		structureTypesByName.put(currEEPStructureType.getName(), currEEPStructureType); //insert the current structureType into the hashmap
	    	}
	    }
	// set project name, stn number, version
		String name = projectNode.getAttributes().getNamedItem("name").getNodeValue();
		String stnNumber = projectNode.getAttributes().getNamedItem("stnNumber").getNodeValue();
		String version = projectNode.getAttributes().getNamedItem("version").getNodeValue();
		// boardList is passed to the project while still empty and is filled by the loop below.
		Vector<EEPBoard> boardList = new Vector<EEPBoard>();
		EEPProject project = new EEPProject(name, stnNumber, version, boardList); 
//	further optional attributes: date and description	    
		if(projectNode.getAttributes().getNamedItem("date")!= null){
			project.setDate(projectNode.getAttributes().getNamedItem("date").getNodeValue());
		}	    
		if(projectNode.getAttributes().getNamedItem("description")!= null){
			project.setDescription(projectNode.getAttributes().getNamedItem("description").getNodeValue());
		}
		getEepDescriptor().setProject(project);	
//	  	Build up project
		NodeList boardNodeList = projectNode.getChildNodes();
		//loop over all projects boards
		for(int i = 0; i < boardNodeList.getLength(); i++){
			if(boardNodeList.item(i) instanceof Element){
				//current board node
				Node boardNode = boardNodeList.item(i);
				boardList.add(parseBoard(boardNode));
			}
		}
	}//end if rootElement
	}
    
    //Create Board
	private EEPBoard parseBoard(Node boardNode){
		// we need a list for further EEPArea's in the board
		Vector EEPAreaList = new Vector();
		// The area list is handed to the board first and filled while the children are read.
		EEPBoard board = new EEPBoard(EEPAreaList);
		NodeList boardChildren = boardNode.getChildNodes();
//		For each board there is a boardInfo element;
		for(int j = 0; j<boardChildren.getLength(); j++){
			if(boardChildren.item(j) instanceof Element){
			// The checks are separate ifs, not else-ifs; each element name can match only one of
			// them anyway.
			if(boardChildren.item(j).getNodeName().equals("boardInfo")){
				Node boardInfoNode = boardChildren.item(j);
				String boardName =  boardInfoNode.getAttributes().getNamedItem("boardName").getNodeValue();
				String stnNumber = boardInfoNode.getAttributes().getNamedItem("stnNumber").getNodeValue();
				String nodeNumber = boardInfoNode.getAttributes().getNamedItem("nodeNumber").getNodeValue();
				String addressingMode =  boardInfoNode.getAttributes().getNamedItem("addressingMode").getNodeValue();
				BoardInfo2 boardInfo = new BoardInfo2(boardName, stnNumber, nodeNumber, addressingMode); 
				board.setBoardInfo(boardInfo);
			}
			// each board has also an applicationInfo element
			if(boardChildren.item(j).getNodeName().equals("applicationInfo")){
				Node applicationInfoNode = boardChildren.item(j);
				String name =  applicationInfoNode.getAttributes().getNamedItem("name").getNodeValue();
				String stnNumber = applicationInfoNode.getAttributes().getNamedItem("stnNumber").getNodeValue();
				String version =  applicationInfoNode.getAttributes().getNamedItem("version").getNodeValue();
				ApplicationInfo applicationInfo = new ApplicationInfo(name, stnNumber, version, null); 
				if(applicationInfoNode.getAttributes().getNamedItem("description")!= null){
					applicationInfo.setDescription(
							applicationInfoNode.getAttributes().getNamedItem("description").getNodeValue()
					);
				}
				board.setApplicationInfo(applicationInfo);
			}
//			EEParea
			if(boardChildren.item(j).getNodeName().equals("EEPArea")){
				//some variables for EEParea attributes
				String areaId;
				String name;
				String key;
//				parse EEPArea further
				// current EEPArea node
				Node eepAreaNode = boardChildren.item(j);
				// areaId, name and key are required on every EEPArea.
				areaId =  eepAreaNode.getAttributes().getNamedItem("areaId").getNodeValue();
				name =  eepAreaNode.getAttributes().getNamedItem("name").getNodeValue();
				key =  eepAreaNode.getAttributes().getNamedItem("key").getNodeValue();
				// we need a list for further EepStructures in our EEparea
				Vector<EEPStructure> eepStructureList = new Vector<EEPStructure>();

				// The area receives the current name and key values; reassigning the locals later
				// for each structure does not change what the area already holds.
				EEPArea eepArea = new EEPArea(areaId, name, eepStructureList, board, key);
				// optional attributes:
				if(eepAreaNode.getAttributes().getNamedItem("areaType")!= null){
							eepArea.setAreaType(eepAreaNode.getAttributes().getNamedItem("areaType").getNodeValue());
				}
				if(eepAreaNode.getAttributes().getNamedItem("comment")!= null){
							eepArea.setComment(eepAreaNode.getAttributes().getNamedItem("comment").getNodeValue());
				}
				
				// add the current eeparea to the List
				EEPAreaList.add(eepArea);
				
				//children of the current EEParea element
				NodeList eepAreaChildren = eepAreaNode.getChildNodes();
				//loop over all children
				for(int k = 0; k<eepAreaChildren.getLength(); k++){
					if(eepAreaChildren.item(k) instanceof Element){
						//current Structure node
						Node currStructureNode = eepAreaChildren.item(k);
						//start position and key
						String startPosition = currStructureNode.getAttributes().getNamedItem("startPosition").getNodeValue();
						key = currStructureNode.getAttributes().getNamedItem("key").getNodeValue();
						
						EEPStructure currStructure = null;
						// "predefinedArea" refers to a type parsed earlier from
						// predefinedEEPStructures; "structure" defines its type inline.
						if(currStructureNode.getNodeName().equals("predefinedArea")){
							//current EEParea attributes
							name = currStructureNode.getAttributes().getNamedItem("name").getNodeValue();
							String structureName = currStructureNode.getAttributes().getNamedItem("structureName").getNodeValue();
							currStructure = new PredefinedEEPStructure();
							((PredefinedEEPStructure)currStructure).setName(name);
							((PredefinedEEPStructure)currStructure).setVariableName(structureName);
							currStructure.setStartPosition(startPosition) ;
							currStructure.setKey(key);
							//getting the structure type from the already parsed types
							if(((EEPStructureType)structureTypesByName.get(structureName))!=null){
								currStructure.setStructureType((EEPStructureType)structureTypesByName.get(structureName));
							}
							
						}
						else if(currStructureNode.getNodeName().equals("structure")){
							currStructure = new EEPStructure();
							
							EEPStructureType structureType = parseStructureType(currStructureNode);
							
							currStructure.setStartPosition(startPosition);
							currStructure.setKey(key);
							if(structureType!=null) currStructure.setStructureType(structureType);
						}
						// Only "predefinedArea" and "structure" elements create a structure; for
						// any other element name currStructure is still null when it is added.
						eepStructureList.add(currStructure);
					}
					 //end if k node is an instance of Element
				} 
			} //end if eeparea node exists
			} //end if j node is an instance of Element	
		}//end for j
		
		return board;
	}

	
	//Function to parse a single variable
	private VariableType parseVariable(Node variableNode){
		// Stays null unless a "regularVariable" or "userDefinedVariable" child is found; if there
		// are several, the last one decides the result.
		VariableType variable = null;
		for(int i = 0; i<variableNode.getChildNodes().getLength(); i++){
			//we will have exactly one element child node
			if(variableNode.getChildNodes().item(i) instanceof Element){
				Node variableType = variableNode.getChildNodes().item(i);
				//Regular variable
				if(variableType.getNodeName().equals("regularVariable")){
					variable = new RegularVariable();
					((RegularVariable)variable).setType(variableType.getAttributes().getNamedItem("type").getNodeValue());
					if(variableType.getAttributes().getNamedItem("byteOrder")!=null){
						((RegularVariable)variable).setByteOrder(variableType.getAttributes().getNamedItem("byteOrder").getNodeValue());
					}
					//each regular variable may/has a resolution and/or specialVariable element child
					//get the children
					NodeList regularVariableChildren = variableType.getChildNodes();
					for(int j = 0 ; j<regularVariableChildren.getLength(); j++){
						if(variableNode.getChildNodes().item(i) instanceof Element){
							Node regularVariableChild = regularVariableChildren.item(j);
							if(regularVariableChild.getNodeName().equals("resolution")){
								NodeList resolutionNodes = regularVariableChild.getChildNodes();
								Resolution resolution = new Resolution();
								for(int k=0; k<resolutionNodes.getLength(); k++){
									if(resolutionNodes.item(k) instanceof Element){
										Node resolutionNode = resolutionNodes.item(k);
										// Each of "implementation" and "model" carries a required
										// min and max pair.
										if(resolutionNode.getNodeName().equals("implementation")){
											resolution.setImpl(
												resolutionNode.getAttributes().getNamedItem("min").getNodeValue(),
												resolutionNode.getAttributes().getNamedItem("max").getNodeValue()
											);
										}
										else if(resolutionNode.getNodeName().equals("model")){
											resolution.setModel(
												resolutionNode.getAttributes().getNamedItem("min").getNodeValue(),
												resolutionNode.getAttributes().getNamedItem("max").getNodeValue()
											);
										}
									}
								}
								((RegularVariable)variable).setResolution(resolution);
							}
							else if(regularVariableChild.getNodeName().equals("specialVariable")){
								// allocatedMemorySize is required; the algorithm type is optional.
								String allocatedMemorySize = regularVariableChild.getAttributes().getNamedItem("allocatedMemorySize").getNodeValue();
								SpecialVariable specialVariable = new SpecialVariable(allocatedMemorySize);
								if(regularVariableChild.getAttributes().getNamedItem("type")!=null){
									String algorithmType = regularVariableChild.getAttributes().getNamedItem("type").getNodeValue();
									specialVariable.setAlgorithmType(algorithmType);
								}
								((RegularVariable)variable).setSpecialVariable(specialVariable);
							}
						}
					}
				}
				//userdefined variable
				else if(variableType.getNodeName().equals("userDefinedVariable")){
					// size is required for user-defined variables.
					String size = variableType.getAttributes().getNamedItem("size").getNodeValue();
					variable = new UserDefinedVariable(size);
					//optional user defined type
					if(variableType.getAttributes().getNamedItem("userDefinedType")!=null){
						((UserDefinedVariable)variable).setUserDefinedType(variableType.getAttributes().getNamedItem("userDefinedType").getNodeValue());
					}
				}
			}
		}
		//setting attributes of the variable, if variable has been parsed successful
		if(variable!=null){
			// The name comes from the outer node, so every node passed in here needs a "name"
			// attribute, including inline "variable" elements.
			variable.setTypeName(variableNode.getAttributes().getNamedItem("name").getNodeValue());
			if(variableNode.getAttributes().getNamedItem("unit")!=null){
				variable.setUnit(variableNode.getAttributes().getNamedItem("unit").getNodeValue());
			}
			if(variableNode.getAttributes().getNamedItem("comment")!=null){
				variable.setComment(variableNode.getAttributes().getNamedItem("comment").getNodeValue());
			}
		}
		return variable;
	}
	
	//Function to parse an eepstructure type
	private EEPStructureType parseStructureType(Node eepStructureNode) {
		// Used both for entries under predefinedEEPStructures and for inline "structure" elements
		// inside an area; in both cases "name" is required.
		Vector<Variable2> eepStructureVariables = new Vector<Variable2>();
		EEPStructureType eepStructureType = new EEPStructureType(eepStructureVariables);
		//setting basic attributes of the current structure type
		eepStructureType.setName(eepStructureNode.getAttributes().getNamedItem("name").getNodeValue());
		//optional attributes are comment and accessRight
		if(eepStructureNode.getAttributes().getNamedItem("comment")!=null){
			eepStructureType.setComment(eepStructureNode.getAttributes().getNamedItem("comment").getNodeValue());
		}
		if(eepStructureNode.getAttributes().getNamedItem("accessRight")!=null){
			eepStructureType.setAccessRight(eepStructureNode.getAttributes().getNamedItem("accessRight").getNodeValue());
		}
		
		//check the children of the current structure node
		NodeList eepStructureChildren = eepStructureNode.getChildNodes();
		for(int i = 0; i<eepStructureChildren.getLength();i++ ){
			if(eepStructureChildren.item(i) instanceof Element){
				//current Variable node
				Node currVariableNode = eepStructureChildren.item(i);
				//offset and key. Required attributes
				String offset = currVariableNode.getAttributes().getNamedItem("offset").getNodeValue();
				String key = currVariableNode.getAttributes().getNamedItem("key").getNodeValue();
				
				Variable2 currVariable = null;
				//if it's a variable
				if(currVariableNode.getNodeName().equals("variable")){
					currVariable = new Variable2();
					
					VariableType currVariableType = parseVariable(currVariableNode);
					
					// A variable whose type could not be parsed is still added, but without a
					// type.
					if(currVariableType!=null){
						currVariable.setVariableType(currVariableType);
					}
				}
				else if(currVariableNode.getNodeName().equals("predefinedVariable")){
					//variable name
					String variableName = currVariableNode.getAttributes().getNamedItem("name").getNodeValue();
					//predefined variable name
					String variableRefName = currVariableNode.getAttributes().getNamedItem("variableName").getNodeValue();
					
					//fish out predefined variable type
					if(variableTypesByName.containsKey(variableRefName)){
						// A reference to an unknown predefined variable drops the entry
						// completely, so nothing is added for it.
						currVariable = new PredefinedVariable(variableName);
						currVariable.setVariableType((VariableType)variableTypesByName.get(variableRefName));
					}
				}
				if(currVariable!=null){
					currVariable.setOffset(offset);
					currVariable.setKey(key);
					eepStructureVariables.add(currVariable);
				}
			}
		}
		return eepStructureType;
	}


	/**
	 * @return Returns the eepDescriptor.
	 */
	public EEPDescriptor getEepDescriptor()
	{
	    // Null until parse() has run on a document whose root is "EEPDescriptor".
	    return eepDescriptor;
	}
}
