/*
 * Turns the imported boxes into HardwareSegment objects added to the builder's project. Boxes of
 * style 2 give one rackless segment per catalog board. Other boxes give one segment whose rack and
 * backplane hold all of the box's boards. Board details come from the ESRA catalog entry named
 * after each project board.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BackPlane;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.data.HardwareSegment;
import com.dradara.data.Rack;
import com.dradara.util.MlsString;

import java.util.List;
import java.util.Vector;

public class HardwareSegmentBuilder
{
	private ProjectBuilder myBuilder;
	private Vector<Box> allBoxes;
	
	public HardwareSegmentBuilder(ProjectBuilder builder,Vector<Box> boxes)
	{
		myBuilder = builder;
		allBoxes = boxes;
	}
	
	Vector buildHardwareSegments()
	{
		
		for (Box myBox : allBoxes)
		{
			// Style 2 boxes have no rack: every catalog board from every project board becomes its
			// own segment.
			if(myBox.getStyle() == 2)
			{
				Vector<ProjectBoard> prjBrds = myBox.getBoards();
				for(ProjectBoard prjBoard : prjBrds)
				{
					Vector<Board> boardsInCatalog = convertBoard(prjBoard);
					for(Board board : boardsInCatalog)
					{
						HardwareSegment hw = new HardwareSegment();
						hw.addBoard(board);
						myBuilder.getProject().addHardwareSegment(hw);
					}
				}
			}
			else
			{
				HardwareSegment hw = new HardwareSegment();
			
				// Box size 2 maps to rack size 1; size 1 and any other value map to 0.
				int rackSize = convertSize(myBox.getSize());
				
				BackPlane	bp = new BackPlane(rackSize, new CatalogInfo(new MlsString(null,""), new MlsString(null,"")));
				// Rack size 1 takes the first catalog identity, and every other size takes the
				// second.
				CatalogInfo ci = rackSize == 1 ? new CatalogInfo(new MlsString(null, "HS01A"), new MlsString(null,"STN31160"))
												: new CatalogInfo(new MlsString(null,"HS02A"), new MlsString(null,"STN31350"));
			
			
				Rack myRack = new Rack(rackSize,bp,ci);
				hw.setRack(myRack);
			
				Vector prjBrds = (Vector)myBox.getBoards();
				//Import boards in rack if they exist
				for(int k=0;k<prjBrds.size();k++)
				{
					ProjectBoard prjBoard = (ProjectBoard)prjBrds.elementAt(k);
					Vector boardsInCatalog = convertBoard(prjBoard);
				
					for(int l=0;l<boardsInCatalog.size();l++)
					{
						Board board = (Board)boardsInCatalog.elementAt(l);
						// The backplane slot is derived from the board position: position 3 gives
						// (3-1)*6+1 = 13. All catalog boards from one project board share that
						// slot.
						bp.addPosition((prjBoard.getPosition()-1)*6 + 1, board);
						hw.addBoard(board);
					}
				}
				//Add hardware segment if there are some boards in the rack 
				if(prjBrds.size()>0)
					myBuilder.getProject().addHardwareSegment(hw);
			}
		}
		
		// Results reach the caller only through the project's addHardwareSegment; the return value
		// is always null.
		return (null);
	}
	
	private int convertSize(int prjBox)
	{
		
		switch(prjBox)
		{
			case 1:
				return(0);
			case 2:
				return(1);
		}
		return(0);
	}
	
	/**
	 * Copies the boards of the first hardware segment in the catalog entry for the board's name,
	 * each with a fresh CatalogInfo. If the entry has more than one board, the first keeps the
	 * catalog's board ID and node number; every other board, and a lone board, takes the project
	 * board's ID and node. With 3 catalog boards, boards 2 and 3 share the project board's ID.
	 */
	Vector<com.dradara.data.Board> convertBoard(ProjectBoard prjBrd)
	{
	    List<Board> tempBoardsCat = myBuilder.getESRACatalog().getBoardInfo(prjBrd.getName()).getHardwareSegments().get(0).getBoards();
	    Vector<Board> retVal = new Vector<Board>();
	    int i = 0;
	    for (Board brdCatalog : tempBoardsCat)
	    {

			Board brd;
	        CatalogInfo cat = new CatalogInfo(new MlsString(null,brdCatalog.getCatalogInfo().getName()), 
			                                  new MlsString(null,brdCatalog.getCatalogInfo().getSTNNumber()),
			                                  new MlsString(null,brdCatalog.getCatalogInfo().getDescription()));
	        int sizeInBits = brdCatalog.getAddressSizeInBits();
	        if(tempBoardsCat.size()>1 && i==0)
            {
                brd = new Board(brdCatalog.getBoardID(), cat);
                brd.setNodeNumber(brdCatalog.getNodeNumber());
            }
            else
            {
                brd = new Board(prjBrd.getID(),cat);
                brd.setNodeNumber(prjBrd.getNodeNumber());
            }
	        brd.setAddressSizeInBits(sizeInBits);

	        retVal.addElement(brd);
	        i++;
	    }
		return( retVal );	
	}


}
