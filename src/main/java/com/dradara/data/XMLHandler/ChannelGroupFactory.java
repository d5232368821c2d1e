package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.IOFeature;
import com.dradara.data.NetVarAccess;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Subclasses build the groups; the shared helpers resolve board signals and reuse them through
 * ios.
 */
public abstract class ChannelGroupFactory {
    /**
     * Every BoardSignal made by this factory instance, so one board and channel access pair always
     * maps to the same object across groups.
     */
    Vector<BoardSignal> ios = new Vector<BoardSignal>();
    
    /**
     * Creates CaChannelGroups from <tt>node</tt>
     * @param node input XML node
     * @return created channel groups
     * @throws ProjectExcetion If some error occured
     */
    public abstract Vector buildChannelGroups(Node node) throws ProjectExcetion;
    
    /**
     * Returns channel with specific id from board
     * @param b board
     * @param chNode node oj channel
     * @return Channel with specific id
     */
    private Channel getChannelByID2GEN(Board b, Node chNode){
        // Stays null when the board has no BSW config or that config has no IOFeature.
        Channel channel = null;
        // check if board has a BSW config with an IOFeature
        if (b.getBSWConfig() != null &&
            b.getBSWConfig().hasFeature("IOFeature") ){

            IOFeature ioFeat = (IOFeature)b.getBSWConfig().getFeature("IOFeature");
            //get channel
            int id = Integer.parseInt(
                             chNode.getAttributes().getNamedItem("channelRef").getNodeValue());
            // The channelRef attribute must be a decimal integer; a NumberFormatException reaches
            // getChannelGroupMember, which turns it into null.
            channel = ioFeat.getChannelByID(id);
        }
        return channel;
    }

    /**
     * Returns channel with specific id from board
     * @param b board
     * @param chNode node of channel
     * @return Channel with specific id
     */
    private Channel getChannelByID3GEN(Board b, Node chNode){
        // IO features are searched first; application features are searched only when no IO
        // channel has that id.
        Channel channel = getChannelByID2GEN(b, chNode);
        if ( (channel == null) && 
             b.getBSWConfig() != null &&
             b.getBSWConfig().hasFeature("ApplicationFeature") ){
            
            ApplicationFeature appFeat = 
              (ApplicationFeature)b.getBSWConfig().getFeature("ApplicationFeature");
            
            int id = Integer.parseInt( 
                              chNode.getAttributes().getNamedItem("channelRef").getNodeValue());
            channel = appFeat.getChannelByID(id);
        }
        return channel;
    }

    /**
     * Creates channel group member from node
     * @param chNode node with input file
     * @return new BoardSignal object
     */
    protected BoardSignal getChannelGroupMember(Node chNode){
        try {
            // A non-numeric boardRef or channelRef is caught below and yields null.
            int boardID = Integer.parseInt(
                               chNode.getAttributes().getNamedItem("boardRef").getNodeValue());
            Board b = XMLAssistant.getProject().getBoardByID(boardID);
            if (b == null || b.getBSWConfig() == null) return null;
            Channel channel = null;
            // check if board uses BSW3GEN in its BSW config
            // in that case, search for named application channel
            // in application features. otherwise search for IO
            // channel in IO features
            if (b.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN){
                channel = getChannelByID3GEN(b, chNode);
            }
            else{ // BSW2GEN
                channel = getChannelByID2GEN(b, chNode);
            }
            // An unknown channel id yields null, not an exception.
            if (channel == null) return null;
            ChannelAccess ca;
            // find reader of channels net variable and look 
            // in its directives for board
            for(Board board: XMLAssistant.getProject().getBoards()){
                // Boards without an application feature cannot access net variables and are
                // skipped.
                if ( (board.getBSWConfig() == null) ||
                        (board.getBSWConfig().getApplicationFeature() == null) ) continue;
                NetVarAccess nva = board.getBSWConfig().getApplicationFeature().
                        getNetVarAccessByNetVar(channel.getNetVar());
                if (nva == null) continue;
                List<Integer> readers = XMLAssistant.getProject().getNetVarReaders(nva);
                // Only a net variable with at least one reader counts.
                if (readers == null || readers.isEmpty()) continue;
                ca = nva.getChannelAccessByChannelID(channel.getID());
                if (ca == null) continue;
                // Returns on the first qualifying board, but the signal is tied to b, the board
                // named by boardRef, not to the board that reads the net variable.
                return createBs(b, ca);
            }
        }
        catch(NumberFormatException nfe){nfe.printStackTrace();}
        // Also reached when no board both reads the channel's net variable and has an access for
        // this channel.
        return null;
    }
    
    /**
     * Creates new BoardSignal object
     * @param board board
     * @param pd channel access
     * @return BoardSignal
     */
    BoardSignal createBs(Board board, ChannelAccess pd){
        // try to find if such element is not already created
        for(Object elem: ios){
            BoardSignal bs = (BoardSignal)elem;
            // A new BoardSignal is made only when no cached one has an equal board and an equal
            // signal.
            if (bs.getBoard().equals(board) && bs.getSignal().equals(pd)) return bs;
        }
        // create new
        BoardSignal bs = new BoardSignal(board, pd);
        ios.add(bs);
        return bs;
    }
    
}
