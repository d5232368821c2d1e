/*
 * Builds an IOFeature for each given board, using the channels recorded on the matching project
 * board and looking each one up in the catalog's IOFeature. A board is skipped if it has no
 * catalog entry, no channels, or no catalog IOFeature. A channel that the catalog lacks is skipped
 * with a warning. Channels are gathered into one NetVar per NetVar ID at instance 0, and the
 * feature is added to the board's BSWConfig.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.IOChannel;
import com.dradara.data.IOFeature;
import com.dradara.data.NetVar;
import com.dradara.data.Project;
import com.dradara.openproject.ESRACatalog;
import com.dradara.openproject.ImportException;
import com.dradara.openproject.WarningHandler;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

public class IOBuilder
{
    private ProjectBuilder  builder;
    private ChannelCreator  channelTool;

    
    /**
     * This constructor leaves builder and channelTool null, so buildIOFeature needs the other
     * constructor.
     */
    public IOBuilder(){}
    
    public IOBuilder(ProjectBuilder builder)
    {
        this.builder = builder;
        this.channelTool = new ChannelCreator();
    }
    void buildIOFeature(Vector boards,Vector projectBoards) throws ImportException
    {
        ESRACatalog catalog = builder.getESRACatalog();
        NetVar newNetVar;

        for(int i=0;i<boards.size();i++)
        {
            // The input board is resolved by ID to the project's own board, so the feature is
            // attached to the board the project holds.
            Board brd = builder.getProject().getBoardByID(((Board)boards.elementAt(i)).getBoardID());
            
            Project catProject = catalog.getBoardInfo(brd.getName());
            
            
            if(catProject != null)
            {
                BSWConfig bswConfigCat=null;
                // For catalog entries with several boards, the configuration is taken from the
                // second board; otherwise from the only one.
                if(catProject.getBoards().size() >1)
                   bswConfigCat = catProject.getBoards().elementAt(1).getBSWConfig();
                else
                   bswConfigCat = catProject.getBoards().elementAt(0).getBSWConfig();
                
                //find project board
                ProjectBoard prjBoard = BSWConfigBuilder.findProjectBoard(brd,projectBoards);
                
                // prjBoard is dereferenced here without a check, so a matching project board must
                // exist.
                if(prjBoard.getChannels().size() > 0 && bswConfigCat != null && bswConfigCat.getFeature("IOFeature") != null)
                {
                    IOFeature catIOFeature = (IOFeature)bswConfigCat.getFeature("IOFeature");
                    IOFeature ioFeature    = new IOFeature();

                    
                    Vector prjChannels = prjBoard.getChannels();
                    for(int k=0;k<prjChannels.size();k++)
                    {
                        ProjectChannel prjCh  = (ProjectChannel)prjChannels.elementAt(k);
                        
                        //get NetVar from catalog, instance 0
                        NetVar catNetVar = catIOFeature.getNetVar(prjCh.getNetVarID(),0);
                        
                        // A missing catalog NetVar or channel name leaves catIOChannel null.
                        IOChannel catIOChannel = catNetVar == null ? null : (IOChannel) catNetVar.getChannelByName(prjCh.getIdentifier());
                        if (catIOChannel == null) {
                            // A missing channel is reported through WarningHandler instead of
                            // thrown, so the import goes on with the next channel.
                            WarningHandler.get().addMessage(new ImportException(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("The_channel_of_<prjCh.getBoard().getName()>_board_at_<prjCh.getBoard().getNodeNumber()>_node_is_not_available_in_ESRA_catalog._(_<prjCh.getIdentifier()>_)"), prjCh.getBoard().getName() , new Integer(prjCh.getBoard().getNodeNumber()) , prjCh.getIdentifier()) ));
                            continue;
                        }
                        //see if a netVar for channel exists
                        newNetVar = ioFeature.getNetVar(prjCh.getNetVarID(),0);
                        if(newNetVar == null)
                        {
                                 newNetVar = new NetVar(prjCh.getNetVarID(), 0, brd.getBSWConfig(),2);
                                 ioFeature.addNetVar(newNetVar);
                        }
                        // The new channel is made by ChannelCreator from the catalog channel.
                        newNetVar.addChannel(channelTool.createNewIOChannel(ioFeature,catIOChannel));
                    }
                    // The feature is added even when every channel was skipped, leaving it without
                    // NetVars.
                    brd.getBSWConfig().addFeature(ioFeature);
                }
            }
        }
    }
}
