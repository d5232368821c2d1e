package com.dradara.esra.service.netvar;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.project.ProjectProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs once at start-up. It groups the signals to be read per board and NetVar, picks the reading
 * boards (masters), reads each master's interface ID and starts one read service per master.
 */
public class ADIReadServiceInitializer extends Thread
{
    protected List<BoardSignal> boardSignalList;
    protected AbstractConnection connection;
    protected ADINVBusinessLogic businessLogic;
    protected List<BoardNetVar> boardsNetVarList = null;
    protected List<IADINetVarServiceListener> listeners;
    protected List<ADIIFContainer> adiContainers;
    /**
     * Set by doStop and checked only just before each read service is created, so services already
     * started keep running.
     */
    protected volatile boolean stopped;

    public ADIReadServiceInitializer(List<BoardSignal> boardSignalList, AbstractConnection connection,ADINVBusinessLogic businessLogic,
            List<IADINetVarServiceListener> listeners,List<ADIIFContainer> adiContainers)
    {
        this.boardSignalList = boardSignalList;
        this.connection = connection;
        this.businessLogic = businessLogic;
        this.listeners = listeners;
        this.adiContainers = adiContainers;
        this.stopped = false;
    }

    void doStop()
    {
        stopped = true;
    }

    @Override
    public void run()
    {
        boolean hasToBeReOptimized;
        
        // All loops below stop as soon as the business logic reports that start-up is over.
        businessLogic.setIsStartUp(true);

        // With no signals nothing is grouped and no read service is started.
        if (boardSignalList.size() > 0)
        {
            // Node numbers already tried, kept across repeat passes, so a board is asked for its
            // interface ID at most once per run.
            List<Integer> checkedNodeNumber = new ArrayList<>();

            // first create a new list where the signals are grouped
            // in BoardNetVars
            // e.g. 4 Signals for one master from the same NetVar make a
            // BoardNetVar containing the 4 signals
            boardsNetVarList = createBoardNetVarList(boardSignalList);

            // Try out the best way to read the NetVars. First it has to be decided which boards
            // will send out the data. To optimize the read way only boards will be read which
            // are master of all netvars.
            // e.g. Board A can receive all data from all Netvars while Board B can only
            // be a master for one NetVar.
            // If boardsNetVarList contained a BoardElement from Board B all other
            // BoardNetVar from Board A will be read from Board B, if possible
            // Board A is only getting data for the other Boards.

            
            Map optimalMasterMap = null;

            // Repeat while boards fail, so that as many boards as possible
            // can be processed.
            do
            {
                hasToBeReOptimized = false;
                List<Board> boardsToBeChecked;
            	// Only check the boards that are not already checked.
            	boardsToBeChecked = new ArrayList<Board>();
            
            	// The master map is built again on every pass without the nodes that failed so
            	// far, so their NetVars move to other readers where the project allows it.
            	optimalMasterMap = getOptimalMasterMap(getMasterMap(businessLogic.getNonWorkingNodeNumbers()));
            	Iterator boards = optimalMasterMap.keySet().iterator();
		        while(boards.hasNext())
		        {
		        	Board masterBoard =(Board)boards.next();
		        	if(! checkedNodeNumber.contains(masterBoard.getNodeNumber()))
		        	{
		        		boardsToBeChecked.add(masterBoard);
		        	}
		        }
                for (Board board : boardsToBeChecked)
                {
                    if (!businessLogic.getIsStartUp())
                    {
                        break;
                    }
                    
                    try
                    {
                        // The board counts as checked before the read is tried, so a board that
                        // fails is not tried again on a later pass.
                        checkedNodeNumber.add(board.getNodeNumber()); 
                        // No interface ID is read for DCU_V3 hardware, so this board never
                        // triggers another pass.
                        if(ProjectProperties.getProject().getHardwareType() == ProjectHwType.DCU_V3_HW)
                        {
                            /*
                             * TODO request IFID message from MDI-BSW and save into containers
                             */
                            hasToBeReOptimized = false;
                        }
                        else
                        {
                            //read the interface ID for the board only if not already in the list
                        
                            if(!ADIIFContainer.isIFIDFromContainer(adiContainers, connection, board))
                            {
                                // A serial connection wraps the link that is actually in use. The
                                // interface ID can only be read over a TCH connection; for any
                                // other kind no container is added.
                                AbstractConnection currentConnection =  connection;
                                if(connection instanceof SerialConnection)
                                {
                                    currentConnection = ((SerialConnection) connection).getCurrentConnection();
                                }
                                if(currentConnection instanceof AbstractTCHConnection)
                                {
                                    ESRA.SRV_ADI.ADI_IFID boardIfId = 
                                        ADINVServiceFactory.readIfId(board, (AbstractTCHConnection)currentConnection);
                                    // The container is stored under the outer connection because
                                    // the read services look it up under that same connection.
                                    adiContainers.add(new ADIIFContainer(connection,board,boardIfId));
                                }
                            }    
                        }
                    }
                    catch (CommunicationException ce)
                    {
                        // Marking the node as not working drops it from the next master map. The
                        // extra pass then picks other masters for its NetVars.
                        businessLogic.getNonWorkingNodeNumbers().add(board.getNodeNumber());
                        hasToBeReOptimized = true;
                    }
                    catch (Exception e)
                    {
                        //TODO build in logging for this service
                        e.printStackTrace();
                    }
                }
            }
            while (hasToBeReOptimized && businessLogic.getIsStartUp());
            // Start-up is checked again while holding the business logic lock, and readers are
            // registered under that same lock.
            synchronized (businessLogic.getLock())
            {
                if (businessLogic.getIsStartUp())
                {
                    Board master;
                    List<BoardNetVar> boardNetVarList;
                    IADINVReadService nvservice;
    
                    Iterator iterator = optimalMasterMap.keySet().iterator();
    
                    while (iterator.hasNext())
                    {
                        master = (Board) iterator.next();
                        boardNetVarList = (List<BoardNetVar>) optimalMasterMap.get(master);
    
                        // Masters whose list was emptied by getOptimalMasterMap get no read
                        // service.
                        if (boardNetVarList.size() > 0 && !stopped)
                        {
                            try
                            {
                                nvservice = ADINVServiceFactory.createADINVReadService(master, connection, boardNetVarList, ADIIFContainer.getIFIDFromContainer(adiContainers, connection, master));
                           
                                // Listeners are attached before startService so they receive the
                                // first values.
                                nvservice.addListners(listeners);
                                businessLogic.addReader(nvservice);
                                nvservice.startService();
                            }
                            catch (CommunicationException e)
                            {
                                //TODO build in logging for this service
                                // TODO Was soll geschehen wenn ein Master nicht erreichbar ist.
                                // Que: sendupdaterequest auf jemand anderen verschieben
                            }
    
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects for each reading board the BoardNetVars it can deliver
     * 
     * @param nonWorkingNodeNumbers node numbers of boards that are skipped
     * @return Map<Board,<List<BoardNetVar>> masterMap
     */
    protected Map<Board, List<BoardNetVar>> getMasterMap(List<Integer> nonWorkingNodeNumbers)    
    {
        // Maps each reading board to the BoardNetVars it will deliver. A BoardNetVar with no
        // usable reader does not appear in any list.
        Map<Board, List<BoardNetVar>> masterMap = new HashMap<Board, List<BoardNetVar>>();
        int nodeNumber;
        Board board;
        Iterator iterator = boardsNetVarList.iterator();
        List<Integer> readers;
        while (iterator.hasNext())
        {
            BoardNetVar boardNetVar = (BoardNetVar) iterator.next();
            
            //first check if the netvar is read in netvar manager (e.g. locallogging, lonlogging or the sdi displays )
            //if so the netvar has to be read in esra
            //netvar manager requires at least one reader
            
            //example ID == 1234AFS1
            String ID =
                    boardNetVar.getNetVar().getNetVarID() + boardNetVar.getNetVar().getScopeStr()
                    + boardNetVar.getBoard().getNodeNumber();
            
            board = null;
            nodeNumber = 0;
            // A null or empty reader list leaves this BoardNetVar out of every master's list.
            readers = ProjectProperties.getProject().getNetVarReaders(ID);
            if (readers != null && readers.size() > 0) 
            {
                for (int i=0;i < readers.size();i++)
                {
                    nodeNumber = readers.get(i);
                    // Readers are tried in project order. Nodes that already failed are skipped.
                    if(!nonWorkingNodeNumbers.contains(nodeNumber))
                    {
                        try
                        {
                            board = ProjectProperties.getProject().getBoardByNodeNumber(nodeNumber);
                        }
                        catch (InvalidProjectException e)
                        {
                            // A reader node missing from the project is skipped and the next
                            // reader is tried.
                            e
                                .printStackTrace();
                            //board is not in project so we
                            //cannot create NetVarAccess object
                            //netVar is not existing on the board
                            continue;
                        }
                        NetVarAccess netVarAccess =
                            board.getBSWConfig().getApplicationFeature().getNetVarAccessByNetVar(
                               boardNetVar.getNetVar());
                        
                        List<BoardNetVar> mastersBoardNetVarList;
                        
                        //get a list or create a new one for the current master. This list will hold
                        // all BoardNetVars that will be read from master only use it for why got data
                        // e.g. master read * will get data from all Netvars
                        if(masterMap.containsKey(board))
                        {
                            mastersBoardNetVarList = masterMap.get(board);
                        }
                        else
                        {
                            mastersBoardNetVarList = new ArrayList<BoardNetVar>();
                            masterMap.put(board, mastersBoardNetVarList);
                        }
                        // A subset reader only gets some channels. The loop therefore goes on to
                        // further readers, and the same BoardNetVar can end up in several masters'
                        // lists.
                        if (netVarAccess.isSubset())
                        {
                            // create a new subset only of the boardNetVar pased in
                            // (not consisting of all possible boardsignals)
                            // the receiving node is only interested in the given channels
                            // even so the master node could send out all 8 channels
                            List signals = boardNetVar.getBoardSignals();
                            // The copy equals boardNetVar, because equality looks only at node
                            // number and NetVar ID. This lets getOptimalMasterMap find it with
                            // indexOf and remove.
                            BoardNetVar boardNetVarTemp = new BoardNetVar(boardNetVar.getBoard(), boardNetVar.getNetVar());
                            for (int k=0;k < signals.size();k++)
                            {
                                BoardSignal temp = (BoardSignal) signals.get(k);
                                ChannelAccess channelAccess = (ChannelAccess)temp.getSignal(); 
                                if(netVarAccess.containsChannel(channelAccess.getChannel()))
                                {
                                    boardNetVarTemp.addBoardSignal(temp);
                                }
                            }
                            mastersBoardNetVarList.add(boardNetVarTemp);
                        }
                        else
                        {
                            mastersBoardNetVarList.add(boardNetVar);
                            // A reader with full access covers every channel, so no further reader
                            // is needed for this BoardNetVar.
                            break;
                        }
                    }    
                }
            }
        }
        return masterMap;
    }

    /**
     * Procedure to get the minimal number of Masters to read all data
     * 
     * @param masterMap the possible masters with their BoardNetVars
     * @return Map<Board,<List<BoardNetVar>> optimalMasterMap
     */
    protected Map<Board, List<BoardNetVar>> getOptimalMasterMap(Map<Board, List<BoardNetVar>> masterMap)
    {
        // for each BoardNetVar (e.g. a NetVar on a board with one or more signals)
        // check out which master may get it.
        // add all masters to second layer. Layer 1 will contain all possible boards.
        // sort list by count of BoardNetVars
        // first one is optimum master, all netVars will be taken from this one!
        
        List<Board> boards;
        int a,numberOfChannel;
        List<BoardNetVar> boardNetVarList;
        // Changes masterMap in place so that each signal is read from as few masters as possible.
        // The same map is returned.
        for (BoardNetVar boardNetVar : boardsNetVarList)
        {
            boards = new ArrayList<Board>(masterMap.keySet());
            //boards should contain all possible boards that can be master for this NetVar.
            //Now pick out the best ones
            for (int i=0; i < boards.size();i++)
            {
                Board board = boards.get(i);
                boardNetVarList = masterMap.get(board);
                if (boardNetVarList == null || 0 > boardNetVarList.indexOf(boardNetVar) || boardNetVarList.indexOf(boardNetVar) > boardNetVarList.size())
                {
                    // All boards that cannot give data to the netvar have to be removed.
                    i--;
                    // Drops boards that do not hold this BoardNetVar. The i-- keeps the index on
                    // the element that moves into the freed slot.
                    boards.remove(board);
                }
            }
            // now the boards list should contain all boards that can be master for the netvar
            // sort with order of best master to less competent master
            Board a_b;
            // Moves boards that receive more signals of this BoardNetVar toward the front, so the
            // board covering most channels is looked at first.
            for (int i=0; i < boards.size()-1;i++)
            {
                a = i;
                a_b = boards.get(a);
                // Every board left in the list holds an entry equal to boardNetVar, so the lookup
                // is never null here.
                numberOfChannel = getBoardSpecificNetVar(masterMap.get(a_b), boardNetVar).getBoardSignals().size();
                for(int j=a;j < boards.size();j++)
                {
                    Board b = boards.get(j);
                    BoardNetVar boardNetVarElement = getBoardSpecificNetVar((ArrayList)masterMap.get(b), boardNetVar);
                    if(numberOfChannel < boardNetVarElement.getBoardSignals().size())
                    {
                        boards.remove(a_b);
                        boards.remove(b);
                        boards.add(i,b);
                        boards.add(j,a_b);
                        a_b = b;
                        numberOfChannel = boardNetVarElement.getBoardSignals().size();
                    }
                }
            }
            // now the first board is the best board to get all data from for a particular BoardNetVar
            // but this will be only used for the first BoardNetVar
            // next to be taken has to contain all Signals on the first also another one might be
            // able to read the signals from the first to the last board
            List<BoardSignal> signals = new ArrayList<BoardSignal>();
            // signals collects what the boards seen so far already deliver. checkedBoards holds
            // the boards kept since the last board that covered everything.
            List<Board> checkedBoards = new ArrayList<Board>();
            
            for(Board board : boards)
            {
                    BoardNetVar boardSpecificNetVar = getBoardSpecificNetVar(masterMap.get(board), boardNetVar);
                    boolean hasToAdd = false;
                    // A board that covers every signal collected so far replaces all boards kept
                    // since then. Example: A delivers {1,2}, then B delivers {1}. A is kept and
                    // signals becomes {1,2}. B adds nothing, so the entry is removed from B's list
                    // and only A reads this NetVar.
                    if (boardSpecificNetVar.getBoardSignals().containsAll(signals))
                    {
                        for (int i = 0; i < checkedBoards.size(); i++)
                        {
                            masterMap.get(checkedBoards.get(i)).remove(boardSpecificNetVar);
                        }
                        checkedBoards.clear();
                        hasToAdd = true;
                    }
                    if (signals.containsAll(boardSpecificNetVar.getBoardSignals()) && !hasToAdd)
                    {
                        masterMap.get(board).remove(boardSpecificNetVar);
                        checkedBoards.remove(board);
                    }
                    else
                    {
                        signals.addAll(boardSpecificNetVar.getBoardSignals());
                        checkedBoards.add(board);
                    }
            }
        }
        return masterMap;
    }
    
    /**
     * Procedure to create the list for sending ADI-messages to the boards 
     * The boardSignals list of a BoardNetVar contains all Signals for a particular board
     * One BoardNetVar only for one Board and only one netVar 
     * 
     * @param boardSignalList Contains all the signals that has to be notified
     */
    protected List<BoardNetVar> createBoardNetVarList(List<BoardSignal> boardSignalList)
    {
        // Groups signals into one BoardNetVar per board and NetVar, in order of first appearance.
        // Example: channels 0 and 1 of NetVar 12 on node 3 give one BoardNetVar with two signals.
        // Every signal must be a ChannelAccess, or the cast throws ClassCastException.
        BoardSignal boardSignal;
        NetVar netVar;
        List<BoardNetVar> boardNetVarList = new ArrayList<BoardNetVar>();
            
        Iterator<BoardSignal> iterator = boardSignalList.iterator();
        while (iterator.hasNext())
        {
            boardSignal = iterator.next();
            netVar = ((ChannelAccess)boardSignal.getSignal()).getNetVarAccess().getNetVar();
            BoardNetVar boardNetVar = new BoardNetVar(boardSignal.getBoard(), netVar);
            // The match uses BoardNetVar.equals, which compares node number and NetVar ID only.
            if (boardNetVarList.contains(boardNetVar))
            {
                boardNetVar = boardNetVarList.get(boardNetVarList.indexOf(boardNetVar));
            }
            else
            {
                boardNetVarList.add(boardNetVar);
            }
            boardNetVar.addBoardSignal(boardSignal);
        }
        return boardNetVarList;
    }

    protected BoardNetVar getBoardSpecificNetVar(List<BoardNetVar> boardNetVarList,
            BoardNetVar netVarToBeRead)
    {
        // Returns the entry equal to netVarToBeRead, which may hold only a subset of its signals,
        // or null if there is none. The list must not be null.
        Object o = null;
        for (int i=0; i < boardNetVarList.size(); i++)
        {
            o = boardNetVarList.get(i);
            if (o.equals(netVarToBeRead))
            {
                return (BoardNetVar) o;
            }
        }
        return null;
    }
}
