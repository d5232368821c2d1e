/*
 * Builds one BoardSignalGroup per project board with a positive node number, named "<board
 * name>_<node number>". Each group is filled with the channel accesses from every application's
 * NetVar accesses, matched by the name and node of the board that owns the NetVar. BoardSignal
 * objects are cached in ios, so one board and access pair always maps to the same instance. Groups
 * that stay empty are not added to the project.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Project;
import com.dradara.util.MlsString;

import java.util.Vector;

/**
 * This class handles the creation of the IO channel groups
 * 
 */
public class IOChGroupBuilder
{
    private ProjectFile prjFile;
    /**
     * Cache of created BoardSignals; it only grows and is kept across calls on the same instance.
     */
    Vector <BoardSignal> ios = new Vector<BoardSignal>();
    public IOChGroupBuilder(ProjectFile prjFile)
    {
        this.prjFile = prjFile;
    }
    /**
     * Create the channel groups for the project: one group for every board
     * with a node number, filled with the channel accesses of all applications.
     * Only groups that have members are added to the project.
     * @param myProject
     */
    void buildIOChannelGroups(Project myProject)
    {
        Board brd;
        NetVarAccess nvAccess;
        ApplicationFeature myAppFeat;
        Vector boards                 = myProject.getBoards();
        Vector chGroups               = new Vector();
        Vector chAccesses;
        BoardSignalGroup ioChGrp  = null;
        BoardSignal chMember      = null;
        BoardSignalGroup chGrp;
        String grpName;

        //create ioChannel groups for every board
        for (int i = 0; i < boards.size(); i++ )
        {
            Board board = (Board)boards.elementAt(i);
            if(board.getNodeNumber() > 0)
            {
                // A board "DIO" at node 5 gives the name "DIO_5"; two boards with the same name
                // and node give equal names, and both groups receive the same members.
                ioChGrp = new BoardSignalGroup(new MlsString(null,new String(board.getName()+"_"+Integer.toString(board.getNodeNumber()))), false, -1,false);
                chGroups.addElement(ioChGrp);
            }
        }

        for (int i = 0; i < myProject.getApplications().size(); i++)
        {
            myAppFeat = myProject.getApplications().elementAt(i).getApplicationFeature();
            for (int j = 0; j < myAppFeat.getNetVarAccesses().size(); j++)
            {
                nvAccess = myAppFeat.getNetVarAccess(j);
                brd = nvAccess.getNetVar().getBoard();
                chAccesses = nvAccess.getChannelAccesses();
                for (int k = 0; k < chAccesses.size(); k++)
                {
                    // Every group is tested for every access; after its first call, createBs
                    // returns the cached signal.
                    for (int m = 0; m < chGroups.size(); m++)
                    {
                        chGrp = (BoardSignalGroup)chGroups.elementAt(m);
                        grpName    = brd.getName() + "_" + Integer.toString(brd.getNodeNumber());
                        chMember   = createBs(brd, (ChannelAccess)chAccesses.elementAt(k));

                        // A member goes only into a group whose name matches the board name and
                        // node, and only if the group has no member with the same board ID and
                        // channel name. Accesses to boards with node 0 match no group.
                        if (chGrp.getName().compareTo(grpName) == 0 && !containsElement(chGrp,chMember))
                        {
                            chGrp.addMember(chMember);
                        }
                    }
                }
            }
        }
        // Groups without members are dropped here.
        for(int i=0;i<chGroups.size();i++)
        {
            if(((BoardSignalGroup)chGroups.elementAt(i)).getMembers().size() > 0)
                 myProject.addIOChannelGroup((BoardSignalGroup)chGroups.elementAt(i));
        }
    }
    
    /*
     * Do not allow the same channel access twice in the same group.
     */
    private boolean containsElement(BoardSignalGroup group, BoardSignal element)
    {
        // Two members count as duplicates when they have the same board ID and the same channel
        // name, even if they are different ChannelAccess objects.
        Vector grpMembers = group.getMembers();
        if(grpMembers != null)
        {
            for(int i = 0; i < grpMembers.size(); i++)
            {
                BoardSignal member = (BoardSignal)grpMembers.elementAt(i);
                if (member.getBoard().getBoardID() == element.getBoard().getBoardID())
                {
                    if (((ChannelAccess)member.getSignal()).getChannel().getName().compareTo(((ChannelAccess)element.getSignal()).getChannel().getName()) == 0)
                    {
                        return(true);
                    }
                }

            }
        }
        return(false);
    }

    /**
     * Does a linear search of the cache, matching board and access with equals; on a miss it
     * creates a signal and caches it, so the search grows with every new pair.
     */
    BoardSignal createBs(Board board, ChannelAccess pd)
    {
       for (Object elem: ios)
       {
           BoardSignal bs = (BoardSignal)elem;
           if(bs.getBoard().equals(board) && bs.getSignal().equals(pd))
               return bs;
       }

       BoardSignal bs = new BoardSignal(board, pd);
       ios.add(bs);
       return(bs);
    }

}
