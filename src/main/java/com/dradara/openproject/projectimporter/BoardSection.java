/*
 * Parses the board lines of a project file into ProjectBoards, places each one in its box and
 * registers itself as the project's board section. Each line yields a name, type code, rack and
 * position, and node. Node numbers are overridden by the two fixed name tables, and boardIDs gives
 * every board a distinct ID key. The project's boxes must already be set before construction,
 * since rack numbers index into them.
 */
package com.dradara.openproject.projectimporter;

import java.util.HashMap;
import java.util.Vector;

public class BoardSection {
	private Vector myBoards;
	private HashMap boardIDs = new HashMap ();
	/**
	 * Boards with these names are treated as having no node, so their node ends up as -1.
	 */
	private String[] boardNotNode = {"BCL01A", "BC01A", "BCL02A", "BC02A", "BCL02E", "BC02E", 
			"BCL04A", "BC04A", "BCL06A", "BC06A", "BCL07A", "BC07A", "CB01A", "CB03A", 
			"CB06A", "EVT", "PB01A", "PB02A", "PB03A", "SB01A", "SB02A", "SB03A"};
	/**
	 * Name and node pairs are read two at a time; the constructor loads them into brd2FixNode
	 * before any line is parsed.
	 */
	private String[] boardsOnFixNode = {"CB02A", "28", "CB05A", "29", "CB07A", "28", "CB08A", "28", 
			"CB09A", "28"};
	private HashMap brd2FixNode = new HashMap ();
	
	public BoardSection (Vector fileContent, ProjectFile project){
		for (int i=0; i<boardsOnFixNode.length; i+=2){
			brd2FixNode.put(boardsOnFixNode[i], boardsOnFixNode[i+1]);
		}
		myBoards = new Vector();
		parse(fileContent, project.getBoxes());
		project.setBoardSection (this);
	}

	protected Vector parse(Vector data2Parse, Vector boxes){
		Vector boards = new Vector ();
		for (int i=0; i<data2Parse.size(); i++){
			ProjectBoard brd = parseBoard ( (Vector) data2Parse.elementAt(i));
			// Racks are one-based: rack 1 adds the board to the first box in the project's box
			// list.
			boards.addElement (brd);
			((Box)boxes.elementAt(brd.getRack()-1)).addBoard(brd);
			myBoards.addElement (brd);
		}
		return boards;
	}

	protected ProjectBoard parseBoard (Vector boardData){
		if (boardData==null)
			return null;
		String name = null;
		int node = 0;
		int typeCode = 0;
		int position = 0;
		int rack = 0;
		for (int k = 0; k < boardData.size(); k++) {
			switch (k) {
			case 0:
				String nameData = (String) boardData.elementAt(k);
				// The name is the text before the first '=', so this entry must contain one.
				name = nameData.substring(0, nameData.indexOf("="));
				break;
			case 1:
				typeCode = Integer.parseInt( (String) boardData.elementAt(k));
				break;
			case 2:
				String boardPosition = (String) boardData.elementAt(k);
				// The first character is the rack digit and the rest is the position, e.g. "214"
				// gives rack 2, position 14.
				rack = Character.getNumericValue(boardPosition.charAt(0));
				position = Integer.parseInt(boardPosition.substring(1));
				break;
			case 3:
				node= Integer.parseInt( (String) boardData.elementAt(k));
				// A fixed-node table entry replaces the node read from the file; a node of 0,
				// whether read or forced by the no-node list, then becomes -1.
				if (!hasItNode(name))
					node=0;
				else if (brd2FixNode.containsKey(name))
						node = Integer.parseInt( (String) brd2FixNode.get(name));
				if (node == 0)
					node = -1;
				break;
			default:
				break;
			}
		}
		ProjectBoard retVal = null;
		// On a clash the ID search moves away from zero: a second board with node -1 finds -1
		// taken and gets ID -2, and a second board on node 28 gets ID 29 if that key is free.
		if (boardIDs.get(new Integer (node)) == null){
			retVal=new ProjectBoard(typeCode, position, node, rack, name);
			boardIDs.put (new Integer(node), retVal);
		}
		else {
			int ID = node;
			while (boardIDs.get (new Integer (ID)) != null){
				if (node<0)
					ID--;
				else
					ID++;
			}
			retVal=new ProjectBoard(typeCode, position, node, rack, name, ID);
			boardIDs.put (new Integer (ID), retVal);
		}
		return retVal;
	}

	Vector getBoards() {
		return myBoards;
	}

	ProjectBoard getBoard(int index) {
		return (ProjectBoard) myBoards.elementAt(index);
	}
	
	private boolean hasItNode (String boardName){
		for (int i=0; i<boardNotNode.length; i++)
			if (boardNotNode[i].compareTo(boardName)==0)
				return false;
		return true;
	}
}
