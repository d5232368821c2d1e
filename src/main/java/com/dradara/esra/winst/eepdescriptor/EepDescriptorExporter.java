/*
 * Builds an in-memory XML DOM from the inherited descriptor and panel selections, writes it to a
 * temporary XML file, then encrypts that file into the target file. exportToFile runs the steps in
 * a fixed order: buildDocument, createTempXmlFile, encryptFile, then deletes the temporary file.
 * The document field is the state the steps share: buildDocument creates it, and the element
 * builders and createTempXmlFile read it. The tree nests a root, one project element, one board
 * per selected board, and the selected areas of each board, each area holding its structures and
 * their variables.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.crypto.Encryption;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;
import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.EEPProject;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.RegularVariable;
import com.dradara.esra.winst.eepdescriptor.data.Resolution;
import com.dradara.esra.winst.eepdescriptor.data.UserDefinedVariable;
import com.dradara.esra.winst.eepdescriptor.data.Variable2;
import com.dradara.esra.winst.eepdescriptor.data.VariableType;
import com.dradara.util.xml.SchemaHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exporting an EEPDescriptor to .EDF format (ESRA EEP Descriptor File).
 */
public class EepDescriptorExporter extends EEPDataExporter implements EepExporter {

    /**
     * Null until buildDocument runs, so createTempXmlFile, buildBoardElement and buildAreaElement
     * fail with NullPointerException if they are called first.
     */
    private Document document;

    /**
     * Constructor.
     * 
     * @param _exportPanel the exportPanel containing the values to be exported
     */
    public EepDescriptorExporter(EEPDataExportPanel _exportPanel) {
        // The exportPanel, eepDescriptor and xsdPath fields used below are not declared here, so
        // they come from the superclass, which receives this panel.
        super(_exportPanel);
    }

    /**
     * Exports an EEPProject to the given file. The function works properly only if
     * the panel, given with the constructor has the necessary data, otherwise it
     * will fall in NullPointerException.
     * 
     * @param _file File to where the object should be exported
     * @return the given file
     * @throws Exception
     */
    @Override
    public File exportToFile(File _file) throws Exception {
        // The document must exist before it is serialized, so building comes first.
        buildDocument();
        File tmpFile  = createTempXmlFile();
        try {
            // Only the encrypted output reaches the caller's file; the plain XML exists only in
            // the temporary file.
            encryptFile(tmpFile, _file);
        } finally {
            // The plain XML file is removed even when encryption throws, and the exception still
            // reaches the caller.
            tmpFile.delete();
        }
        return _file;
    }

    /**
     * @return the temporary xml file holding the built document.
     */
    File createTempXmlFile() throws FileNotFoundException, TransformerException, IOException {
        FileOutputStream exportStream = null;
        File tmpFile = null;
        try {
            // Creates a uniquely named file in the platform's default temporary directory.
            tmpFile = File.createTempFile("eep", "edf");
            exportStream = new FileOutputStream(tmpFile);
            DOMSource domSource = new DOMSource(document);
            // A transformer with no stylesheet copies the DOM unchanged, so the file holds the
            // tree exactly as buildDocument left it.
            TransformerFactory.newInstance().newTransformer().transform(domSource, new StreamResult(exportStream));

        } finally {
            // The null check matters when createTempFile or the FileOutputStream constructor
            // throws before the stream exists.
            if (exportStream != null) {
                exportStream.flush();
                exportStream.close();
            }
        }

        return tmpFile;
    }

    /**
     * Encrypts the given plain input file and stores the result in the given enc
     * file.
     * 
     * @param inpFile the input file to be encrypted. (It will remain unchanged.)
     * @param encFile the output file to where the encrypted values should to be
     *                written.
     * @throws FileNotFoundException
     * @throws IOException
     */
    void encryptFile(File inpFile, File encFile) throws FileNotFoundException, IOException {
        // The output stream is opened first and closed in the outer finally, so it is released
        // even if the input file cannot be opened.
        FileOutputStream encFileOutStream = new FileOutputStream(encFile);
        try {
            FileInputStream actDataFileInpStream = new FileInputStream(inpFile);
            try {
                // Streams the XML bytes straight from the input file into the encrypted output
                // without loading the whole file into memory.
                Encryption.encrypt(actDataFileInpStream, encFileOutStream, (byte[]) null);
            } finally {
                // The input is closed in its own finally before the output is flushed, so both
                // streams are released whether or not encryption throws.
                actDataFileInpStream.close();
            }
            encFileOutStream.flush();
        } finally {
            encFileOutStream.close();
        }
    }

    /**
     * Builds the actual xml document object in memory.
     * 
     * @return the generated xml document
     * @throws IOException
     * @throws ParserConfigurationException
     */
    Document buildDocument() throws IOException, ParserConfigurationException {

        // Each call replaces the field with a new empty document, so a second export does not add
        // onto the first tree.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        
        // creating the root element
        Element root = getDocument().createElementNS("http://www.w3.org/2001/XMLSchema-instance", "EEPDataFile");
        // The root is the document's only top-level node; every other element hangs below it.
        getDocument().appendChild(root);
        root.setAttribute("userName", exportPanel.getUserName());

        // Records the export moment as year/month/day and 24-hour time with seconds.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        String creationDate = dateFormat.format(date);
        root.setAttribute("creationDate", creationDate);
        // The root name comes from the service's current project, while applicationName below
        // comes from the descriptor's own project.
        String name = DataExportService.getInstance().getCurrentProject().getName();
        root.setAttribute("name", name);
        // The schema version is read from the schema file at xsdPath when each export runs.
        String version = new SchemaHandler(xsdPath).getVersion();
        root.setAttribute("schemaVersion", version);
        String descName =  eepDescriptor.getName() ;
        root.setAttribute("EEPDescriptorName", descName);
        String descSchemaVersion = eepDescriptor.getSchemaVersion();
        root.setAttribute("EEPDescriptorSchemaVersion", descSchemaVersion);
        String applName = eepDescriptor.getProject().getName() ;
        root.setAttribute("applicationName", applName);
        String applVersion = eepDescriptor.getProject().getVersion() ;
        root.setAttribute("applicationVersion", applVersion);



        // Optional values are written only when present, so absent attributes are left out of the
        // file rather than written empty.
        if (eepDescriptor.getComment() != null) {
            String comment = eepDescriptor.getComment();
            root.setAttribute("comment", comment);
        }
        // project element
        Element project = getDocument().createElement("project");
        root.appendChild(project);
        // The same project object supplies applicationName and applicationVersion on the root
        // above.
        EEPProject eepProject = eepDescriptor.getProject();
        project.setAttribute("name", eepProject.getName());
        project.setAttribute("stnNumber", eepProject.getStnNumber());
        project.setAttribute("version", eepProject.getVersion());

        if (eepProject.getDate() != null) {
            project.setAttribute("date", eepProject.getDate());
        }
        if (eepProject.getDescription() != null) {
            project.setAttribute("description", eepProject.getDescription());
        }
        // The position IDs are written as attributes of the appended positionInfo child element.
        if (eepProject.getPositionInfo() != null) {
            // positionInfo is created only when position data exists, and then it gets all eight
            // ID attributes together.
            Element positionInfo = getDocument().createElement("positionInfo");
            project.appendChild(positionInfo);
            positionInfo.setAttribute("trainID", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.TRAIN_TYPE));
            positionInfo.setAttribute("consistID", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.CONSIST_TYPE));
            positionInfo.setAttribute ("carID", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.CAR_TYPE));
            positionInfo.setAttribute("CANSegmentID", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT));
            positionInfo.setAttribute ("subsystemTypeID", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.SUBSYSTEM_TYPE));  
            positionInfo.setAttribute ("projectType", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.PROJECT_NAME));
            positionInfo.setAttribute ("trainNumber", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.TRAIN_NUMBER));
            positionInfo.setAttribute("projectNumber", eepProject.getPositionInfo().getData(POS_INFO_ID_TYPE.PROJECT_ID));
        }

        // Only the boards chosen in the panel are exported, in the list's order.
        List boardList = exportPanel.getSelectedBoards();
        Iterator iter = boardList.iterator();
        // A double counter keeps the percentage from being cut off by integer division.
        double counter = 0;
        while (iter.hasNext()) {
            EEPBoard currBoard = (EEPBoard) iter.next();
            project.appendChild(buildBoardElement(currBoard));
            counter++;
            // Rounds up after each board; with 3 boards the progress goes 34, 67, 100. The loop
            // body runs only for a non-empty list, so the size is never zero here.
            exportPanel.setProgress((int) Math.ceil(((counter * 100) / boardList.size())));
        }
        return document;
    }
    
    /**
     * Creates and returns a node for the given argument board.
     * 
     * @param board EEPBoard for which the node should be created
     * @return a node for the given argument board
     */
    Element buildBoardElement(EEPBoard board) {
        // Children are appended in a fixed order: boardInfo, applicationInfo, then the chosen
        // areas.
        Element boardNode = getDocument().createElement("board");
        
        Element boardInfo = getDocument().createElement("boardInfo");
        boardNode.appendChild(boardInfo);
        boardInfo.setAttribute("boardName", board.getBoardInfo().getBoardName());
        boardInfo.setAttribute("stnNumber", board.getBoardInfo().getStnNumber());
        // The node number is converted to text because DOM attributes hold only strings.
        boardInfo.setAttribute("nodeNumber", String.valueOf(board.getBoardInfo().getNodeNumber()));
        
        Element applicationInfo = getDocument().createElement("applicationInfo");
        boardNode.appendChild(applicationInfo);
        applicationInfo.setAttribute("name", board.getApplicationInfo().getName());
        applicationInfo.setAttribute("stnNumber", board.getApplicationInfo().getStnNumber());
        applicationInfo.setAttribute("version", board.getApplicationInfo().getVersion());
        if (board.getApplicationInfo().getDescription() != null) {
            applicationInfo.setAttribute("description", board.getApplicationInfo().getDescription());
        }
        
        List areaList = board.getAreas();
        // The panel's selection is shared by all boards; an area is written only if it belongs to
        // this board and is also selected.
        List selectedAreaList = exportPanel.getSelectedAreas();
        Iterator iter = areaList.iterator();
        while (iter.hasNext()) {
            EEPArea currArea = (EEPArea) iter.next();
            // Membership is decided by the list's contains, so it follows EEPArea's equals.
            if (selectedAreaList.contains(currArea)) {
                boardNode.appendChild(buildAreaElement(currArea));
            }
        }
        
        return boardNode;
    }
    
    /**
     * Creates and returns a node for the given argument area
     * 
     * @param area EEPArea for which the node should be created
     * @return a node for the given argument area
     */
    Element buildAreaElement(EEPArea area) {
        Element areaNode = getDocument().createElement("EEPArea");
        // The numeric area ID is stored as its decimal text.
        areaNode.setAttribute("areaId", String.valueOf(area.getAreaId()));
        areaNode.setAttribute("name", area.getName());
        if (area.getAreaType() != null) {
            areaNode.setAttribute("areaType", area.getAreaType());
        }
        if (area.getComment() != null) {
            areaNode.setAttribute("comment", area.getComment());
        }
        areaNode.setAttribute("key", area.getKey());
        
        // Each structure becomes a structure child; its variables come from the structure's type,
        // not from the structure itself.
        Iterator iter = (area.getStructures()).iterator();
        while (iter.hasNext()) {
            EEPStructure currStructure = (EEPStructure) iter.next();
            Element structureNode = getDocument().createElement("structure");
            areaNode.appendChild(structureNode);
            structureNode.setAttribute("name", currStructure.getName());
            // Access right, like the other optional attributes, is written only when it is set.
            if (currStructure.getStructureType().getAccessRight() != null) {
                structureNode.setAttribute("accessRight", currStructure.getStructureType().getAccessRight());
            }
            structureNode.setAttribute("key", currStructure.getKey());
            Iterator variableIter = currStructure.getStructureType().getVariables().iterator();
            while (variableIter.hasNext()) {
                Variable2 currVariable = (Variable2) variableIter.next();
                Element variableNode = getDocument().createElement("variable");
                structureNode.appendChild(variableNode);
                variableNode.setAttribute("name", currVariable.getName());
                // The stored value is the area's reading of this variable within this structure,
                // so the same variable can have different values in different structures.
                variableNode.setAttribute("value", area.readValue(currVariable, currStructure));
                VariableType variableType = currVariable.getVariableType();
                if (variableType.getComment() != null) {
                    variableNode.setAttribute("comment", variableType.getComment());
                }
                if (variableType.getUnit() != null) {
                    variableNode.setAttribute("unit", variableType.getUnit());
                }
                
                variableNode.setAttribute("key", currVariable.getKey());
                // The variable's type decides which single child element is added: regularVariable
                // or userDefinedVariable.
                if (variableType instanceof RegularVariable) {
                    Element regularVariableNode = getDocument().createElement("regularVariable");
                    variableNode.appendChild(regularVariableNode);                 
                    regularVariableNode.setAttribute("type", ((RegularVariable) variableType).getType());
                    if (((RegularVariable) variableType).getByteOrder() != null) {
                        regularVariableNode.setAttribute("byteOrder", ((RegularVariable) variableType).getByteOrder());
                    }
                    // The resolution element appears only when a resolution exists; it always
                    // holds implementation bounds, and holds model bounds only if they were set.
                    if(((RegularVariable) variableType).getResolution() != null) {
                        Element resolutionNode = getDocument().createElement("resolution");
                        regularVariableNode.appendChild(resolutionNode);                                           
                        Resolution resolution = ((RegularVariable) variableType).getResolution();
                        Element implementationNode = getDocument().createElement("implementation");
                        resolutionNode.appendChild(implementationNode);
                        implementationNode.setAttribute("min", String.valueOf(resolution.getImplMin()));
                        implementationNode.setAttribute("max", String.valueOf(resolution.getImplMax()));
                        // For example, a resolution with its model set gets both an implementation
                        // and a model element, each with min and max.
                        if (resolution.isModelSet()) {
                            Element modelNode = getDocument().createElement("model");
                            resolutionNode.appendChild(modelNode);
                            modelNode.setAttribute("min", String.valueOf(resolution.getModelMin()));
                            modelNode.setAttribute("max", String.valueOf(resolution.getModelMax()));
                        }
                    }
                } else {
                    // Any type that is not a RegularVariable is cast to UserDefinedVariable, so a
                    // third kind of VariableType would raise ClassCastException here.
                    Element userdefinedvariableNode = getDocument().createElement("userDefinedVariable");
                    variableNode.appendChild(userdefinedvariableNode);
                    // Size is always written; userDefinedType is added only when it is present.
                    userdefinedvariableNode.setAttribute("size", String.valueOf(((UserDefinedVariable) variableType).getSize()));
                    if (((UserDefinedVariable) variableType).getUserDefinedType() != null) {
                        userdefinedvariableNode.setAttribute("userDefinedType", ((UserDefinedVariable) variableType).getUserDefinedType());
                    }
                }
            }
        }
        return areaNode;
    }
    
    /**
     * All element creation goes through this accessor, so every node belongs to the document built
     * in buildDocument.
     */
    private Document getDocument() {
        return this.document;
    }
}
