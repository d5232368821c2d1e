/*
 * Moves board descriptions between the board elements of an XML document and the measurement
 * configuration held by the MeasurementConfigurationXmlHandler singleton. load reads every board
 * element below the given element and passes its attributes to setBoardInfo. save builds a boards
 * element in the singleton's current document, with one board child for each occupied board slot.
 * Both methods use whatever configuration and document the singleton holds at the time of the
 * call, so the caller must set these up first. Save leaves out optional values that are empty or
 * at their default, and load turns absent attributes back into null or 0, so a saved board reads
 * back the same.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.BoardInfo;
import com.dradara.util.DateConverter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Klasse, die ein Board einer Knotennummer zuordnet
 */
public class BoardsXMLHandler implements XmlSerializable
{
	/**
	 * Tag and attribute names shared by load and save; renaming one breaks reading of files that
	 * were already written.
	 */
	public static final String BOARDS_TAG="boards",
					 BOARD_TAG="board",
					 NODE_ATTR="node",
					 NAME_ATTR="name",
					 APPLICATION_NAME_ATTR="applicationName",
					 APPLICATION_STN_ATTR="applicationStn",
					 APPLICATION_VERSION_ATTR="applicationVersion",
					 APPLICATION_CREATION_DATE_ATTR="applicationCreationDate",
					 ADDRESS_MODE_ATTR="addressMode",
					 BSW_GENERATION_ATTR="bswGeneration",
					 BOARD_STN_ATTR="boardStn";


 /**
  * Methode, um die Boards aus einem Element in die MeasurementConfiguration einzulesen
  */
 @Override
 public void load(Element node) throws AbstractConfigurationException
 {
		Element currentNode;
		String nodeName, nodeAppName, nodeAppStn, nodeAppVersion, nodeAppDate, nodeBoardStn;
		int nodeNumber;
		BSWGeneration bswGeneration;
		Integer addressMode;
		// getElementsByTagName matches board elements at any depth below node, in document order,
		// not only its direct children.
		NodeList boards = node.getElementsByTagName(BoardsXMLHandler.BOARD_TAG);
		//alles durchlaufen
		if (boards == null) return;
		for (int i=0; i<boards.getLength(); i++){
			// The availability flag is raised inside the loop, so it is set only when at least one
			// board element exists; with none, the configuration is left as it was.
			MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().setBoardInfoAvailable (true);
			currentNode = (Element)(boards.item(i));
			// getInteger returns null for text it cannot parse, and a null cannot be unboxed into
			// the int nodeNumber, so every board needs a numeric node attribute.
			nodeNumber = XMLValueParser.getInteger((currentNode.getAttribute(BoardsXMLHandler.NODE_ATTR)));
			nodeName = currentNode.getAttribute(BoardsXMLHandler.NAME_ATTR);
			nodeAppName = currentNode.getAttribute(BoardsXMLHandler.APPLICATION_NAME_ATTR);
			nodeAppStn = currentNode.getAttribute(BoardsXMLHandler.APPLICATION_STN_ATTR);
			nodeAppVersion = currentNode.getAttribute(BoardsXMLHandler.APPLICATION_VERSION_ATTR);
			nodeAppDate = currentNode.getAttribute(BoardsXMLHandler.APPLICATION_CREATION_DATE_ATTR);
			// An absent addressMode attribute gives the empty string, which getInteger turns into
			// null; the call below then passes 0.
			addressMode = XMLValueParser.getInteger(currentNode.getAttribute(BoardsXMLHandler.ADDRESS_MODE_ATTR));
			bswGeneration = BSWGeneration.parse(currentNode.getAttribute(BoardsXMLHandler.BSW_GENERATION_ATTR));
			nodeBoardStn = currentNode.getAttribute(BoardsXMLHandler.BOARD_STN_ATTR);
			// DOM returns "" for an absent attribute, and each optional string is mapped back to
			// null. A board saved without an application name therefore reads back with null,
			// matching save, which skips null values. The name is passed on unchanged, even when
			// it is empty.
			MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().
				setBoardInfo(nodeNumber, nodeName,
					(nodeAppName==null||nodeAppName.equals(""))?null:nodeAppName,
					(nodeAppStn==null||nodeAppStn.equals(""))?null:nodeAppStn,
					(nodeAppVersion==null||nodeAppVersion.equals(""))?null:nodeAppVersion,
					(nodeAppDate==null||nodeAppDate.equals(""))?null:nodeAppDate,
					addressMode==null?0:addressMode.intValue(),
					bswGeneration,
					(nodeBoardStn==null||nodeBoardStn.equals(""))?null:nodeBoardStn);
		}
 }


 /**
  * Methode, um alle Boards dieser MeasurementConfiguration als Kinder eines neuen Nodes
	* zurückzuliefern
  */
 @Override
 public Node save()
 {
		Element elementToExpand, currentAddedNode;
		BoardInfo currentBoard;
		// Root
		elementToExpand = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(BOARDS_TAG);
		// Boards
		for (int i=0; i<30; i++){
			 // Only board slots 0 to 29 are queried; a board stored at any other index is not
			 // written.
			 currentBoard = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getBoardInfo(i);
			 if (currentBoard != null){
					currentAddedNode = MeasurementConfigurationXmlHandler.getInstance().getDocument().
						createElement(BOARD_TAG);
					// The node number comes from the board itself, not from the loop index.
					currentAddedNode.setAttribute(NODE_ATTR, ""+currentBoard.getNode());
					currentAddedNode.setAttribute(NAME_ATTR, currentBoard.getName());
					if (currentBoard.getAppName() != null)
						currentAddedNode.setAttribute(APPLICATION_NAME_ATTR, currentBoard.getAppName());
					if (currentBoard.getAppArticle() != null)
						currentAddedNode.setAttribute(APPLICATION_STN_ATTR,	currentBoard.getAppArticle());
					if (currentBoard.getAppVersion() != null)
						currentAddedNode.setAttribute(APPLICATION_VERSION_ATTR, currentBoard.getAppVersion());
					if (currentBoard.getAppDate() != null)
						currentAddedNode.setAttribute(APPLICATION_CREATION_DATE_ATTR,
							DateConverter.Date2swiDateFormat(currentBoard.getAppDate()));
					// Both 0 and -1 are left out. Load turns an absent attribute into 0, so a
					// board saved with -1 reads back as 0.
					if (currentBoard.getAddressMode() != 0 && currentBoard.getAddressMode() !=-1){
						currentAddedNode.setAttribute(ADDRESS_MODE_ATTR,
							Integer.toString(currentBoard.getAddressMode()));
					}
					// A null or UNKNOWN generation is left out, so the file only holds generations
					// that toXMLString can express.
					if (currentBoard.getBswGeneration() != null &&
							 currentBoard.getBswGeneration() != BSWGeneration.UNKNOWN){
							currentAddedNode.setAttribute
								(BSW_GENERATION_ATTR, currentBoard.getBswGeneration().toXMLString());
					}
					if (currentBoard.getBoardArticle() != null &&
						 !currentBoard.getBoardArticle().equals("")){
						 currentAddedNode.setAttribute(BOARD_STN_ATTR, currentBoard.getBoardArticle());
					}
					elementToExpand.appendChild(currentAddedNode);
			 }
		}
		// The boards element is created in the singleton's document but is not attached to it; the
		// caller has to append it.
		return elementToExpand;
 }

}
