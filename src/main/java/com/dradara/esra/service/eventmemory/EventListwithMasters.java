package com.dradara.esra.service.eventmemory;

import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.BackPlane;
import com.dradara.data.Board;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.ConfigRefSection;
import com.dradara.data.DummyBoard;
import com.dradara.data.Event;
import com.dradara.data.FMNFeature;
import com.dradara.data.FMNMasterFeature;
import com.dradara.data.HardwareSegment;
import com.dradara.data.Project;
import com.dradara.data.Section;
import com.dradara.data.XMLHandler.XMLAssistant;
import com.dradara.project.ProjectProperties;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Responsible for layout of the events respecting the application layout and
 * board layout and connecting to the next master ( but not to eachother.)
 *
 */
public class EventListwithMasters {

    // we use a treemap instead of a HashMap to get a predictable order
    private TreeMap<Board, EventList> allEvents = new TreeMap<>();

    public EventListwithMasters() {
        initMasterBoards(ProjectProperties.getProject());
    }

    public EventListwithMasters(Project project) {
        initMasterBoards(project);
    }

    public Collection<EventList> getAllMasterLists() {
        return allEvents.values();
    }

    /**
     * Sections are filled before any event list is built. One MasterToSlaveHandler is shared by
     * all masters, so slave lookups are cached across the whole project.
     */
    private void initMasterBoards(Project project
            ) {
        // read in all events from Backune Project
        // store in masterboard the correct applicationnumbers.

        // collect project boards
        // collect project masters
        // extract slaveboards

        MasterToSlaveHandler slaveToMaster = new MasterToSlaveHandler();

        // filling the events with bsw3gen events of slave and master sections.
        fillEventsWithBSW3GenEventSections(project);

        // A board becomes a master only if it has a BSW config with an application feature and no
        // other board on the same segment claims it as a slave.
        for (HardwareSegment h : project.getHardwareSegments()) {
            for (Board board : h.getBoards()) {
                if (board.getBSWConfig() != null
                        && board.getBSWConfig().getApplicationFeature() != null
                        && !isSlave(board, h.getBoards())
                ) {
                    BSWConfig bswConfig = board.getBSWConfig();

                    EventList eventList = new EventList(board);

                    // TreeMap keyed by Board: boards that compare equal replace each other's event
                    // list.
                    allEvents.put(board, eventList);

                    for (Event e : bswConfig.getEvents()) {
                        AbsoluteEvent ev = new AbsoluteEvent(board, e, slaveToMaster, project);
                        eventList.addElement(ev);
                    }
                }
            }
        }
    }
    
    public EventList getEList(Board b) {
        return allEvents.get(b);
    }

    /**
     * If masterNode equals node, a list with that master returns the master itself. Otherwise the
     * first slave with that node under a master with masterNode is returned, in board order.
     * Returns null if there is no match.
     */
    public Board find(int masterNode, int node) {

        for (EventList l : allEvents.values()) {
            if (l.getMaster().getNodeNumber() == masterNode
                    && // if master and slave are the same board this is a shortcut for getting the master board
                    masterNode == node
                    ) {
                return l.getMaster();
            }
            for (Board b : l.getSlaveBoards()) {
                if (b.getNodeNumber() ==node
                    && l.getMaster().getNodeNumber()==masterNode
                ) {
                    return b;
                }
            }
        }

        return null;
    }

    /**
     * Linear search in board order that builds a new set for each list; returns null if no list
     * holds the board as master or slave.
     */
    public EventList getEListBySlaveOrMaster(Board slaveOrMaster
    ) {
        for (EventList l : allEvents.values()) {
            if (l.getBoards().contains(slaveOrMaster)) {
                return l;
            }
        }

        return null;
    }

    public int size() {
        return allEvents.size();
    }

    /**
     * A board is a slave when any board in the list references its base node number. Non-BSW3GEN
     * boards do this through their FMN master slave configs, and BSW3GEN boards through a master
     * event section. The board itself is also in the list.
     */
    private static boolean isSlave(Board b, List<Board> boards ) {

        // Callers pass only boards that have a BSW config.
        int nodeNumber = b.getBSWConfig().getBaseNodeNumber();

        for (Board board : boards) {
            if (board.getBSWConfig() != null) {

                if (board.getBSWConfig().getGeneration() != BSWGeneration.BSW3GEN) {

                    FMNMasterFeature fmnFeat = board.getBSWConfig().
                            getFeature(FMNMasterFeature.class);
                    // checking master sections
                    if (fmnFeat != null) {
                        Iterator<BSWConfig> iterator = fmnFeat.getFMNSlaves().iterator();
                        while (iterator.hasNext()) {
                            BSWConfig config = iterator.next();
                            if (config.getBaseNodeNumber() == nodeNumber) {
                                return true;
                            }
                        }
                    }
                }
                if (board.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
                    FMNFeature fmnFeat = board.getBSWConfig().getFeature(FMNFeature.class);

                    if (fmnFeat != null) {
                        // searching for the board in the master event sections of the fmnfeat
                        for (Section sec : fmnFeat.getSectionMap().values()) {
                            if (sec instanceof ConfigRefSection && ((ConfigRefSection) sec).getType() ==ConfigRefSection. TYPE.MASTER_EVENT_SECTION
                                    && ((ConfigRefSection) sec).getNodeNumber() == nodeNumber
                            ) {
                                //The element is a MasterEventSection within this boards FMNFeature
                                return true;

                            }
                        }
                    }
                }
            }
        }

        // none has found, it not a slave.
        return false;
    }

    /**
     * Reading the Application and matching them with all referenced events
     */
    private void fillEventsWithBSW3GenEventSections(Project project) {

        //1st collect and set all slave events to the sections of the master
        for (HardwareSegment h : project.getHardwareSegments()) {
            // Slave sections must be filled on all segments before master sections.
            for (Board board : h.getBoards()) {
                //loop through all BSW3Gen boards on segment and recap the event sections
                if (board.getBSWConfig() != null
                        && board.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
                    // Only sections that still have no events are filled, so already filled
                    // sections are left unchanged.
                    for (Section s : board.getBSWConfig().getFMNSections()) {

                        //the slave event section has empty event section list, and it has a ConfigRefSection
                        if (s.getEvents().isEmpty() && s instanceof ConfigRefSection) {
                            ConfigRefSection crs = (ConfigRefSection) s;
                            // The referenced config must exist and carry a BoardEventFeature, or
                            // this throws NullPointerException.
                            if (crs.getType() == ConfigRefSection.TYPE.SLAVE_EVENT_SECTION) {
                                //search for the referenced config (with the correct node number)
                                BSWConfig slaveBSWConfig = XMLAssistant.getBSWConfigByNodeNumber(crs.getNodeNumber());
                                //set the slave events to master section
                                crs.setEvents((slaveBSWConfig.
                                        getFeature(BoardEventFeature.class)).getEvents());
                            }
                        }
                    }
                }
            }
        }

        //2nd collect and set all master events to the master sections
        for (HardwareSegment h : project.getHardwareSegments()) {
            // Second pass: master event sections take the complete event list of the referenced
            // config.
            for (Board board : h.getBoards()) {
                //loop through all BSW3Gen boards on segment and recap the event sections
                if (board.getBSWConfig() != null
                        && board.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
                    for (Section s : board.getBSWConfig().getFMNSections()) {

                        //the master event section has empty event section list, and it has a ConfigRefSection
                        if (s.getEvents().isEmpty() && s instanceof ConfigRefSection) {
                            ConfigRefSection crs = (ConfigRefSection) s;
                            // The config referenced by node number must exist, or this throws
                            // NullPointerException.
                            if (crs.getType() == ConfigRefSection.TYPE.MASTER_EVENT_SECTION) {
                                //search for the referenced config (with the correct node number)
                                BSWConfig masterBSWConfig = XMLAssistant.getBSWConfigByNodeNumber(crs.getNodeNumber());
                                //copy the master events of the masterBSWConfig to the master section
                                crs.setEvents(masterBSWConfig.getEvents());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Caches the resolved board per master and absolute slave node, dummies included, so every
     * event of one slave shares one Board instance.
     */
    static class MasterToSlaveHandler {

        private HashMap<MBSN, Board> masterToSlave = new HashMap<>();

        /**
         * Cache key; masterBoard must be set before hashing or comparing, since both dereference
         * it.
         */
        class MBSN {

            public Board masterBoard;
            public int slaveNode;

            @Override
            public int hashCode() {
                int hash = 5;
                hash = 89 * hash + this.masterBoard.hashCode();
                hash = 89 * hash + this.slaveNode;
                return hash;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                if (getClass() != obj.getClass()) {
                    return false;
                }
                final MBSN other = (MBSN) obj;
                if (!this.masterBoard.equals(other.masterBoard)) {
                    return false;
                }
                if (this.slaveNode != other.slaveNode) {
                    return false;
                }
                return true;
            }

        }

        /**
         * The absolute node is the master node plus the slave's base node minus the master's base
         * node. E.g. a master at node 5 with base 2 and a slave with base 4 gives node 7.
         */
        Board getBoardByMasterAndSlaveNodeNumber(Board masterBoard, BSWConfigFeature feat, Project project) {

            // calculating absolute for slave
            int absoluteNodeNumber = masterBoard.getNodeNumber() + feat.getBSWConfig().getBaseNodeNumber() - masterBoard.getBSWConfig().
                    getBaseNodeNumber();

            // trying to find a board on the master segment
            MBSN mbsn = new MBSN();
            mbsn.masterBoard = masterBoard;
            mbsn.slaveNode = absoluteNodeNumber;

            Board slave = masterToSlave.get(mbsn);
            if (slave != null) {
                return slave;
            }
            // if no is found: check in the segments of the project
            List<Board> boardsByNodeNumber = masterBoard.getHardwareSegment().
                    getBoardsByNodeNumber(absoluteNodeNumber);

            // Null means the master's segment has no board with this node. Segments are then
            // searched in project order, and the first match wins.
            if (boardsByNodeNumber == null) {
                for (HardwareSegment h : project.getHardwareSegments()) {
                    for (Board board : h.getBoards()) {
                        List<Board> brdsByNodeNr = board.getHardwareSegment().getBoardsByNodeNumber(absoluteNodeNumber);
                        if (brdsByNodeNr != null) {
                            boardsByNodeNumber = brdsByNodeNr;
                            break;
                        }
                    }
                    if (boardsByNodeNumber != null) {
                        break;
                    }
                }
            }

            // If no segment has a board with this node, a DummyBoard with the slave config's
            // catalog info and the computed node stands in.
            if (boardsByNodeNumber == null) {
                // no other segment(s) contains a board for this nodenumber.
                slave = new DummyBoard(-1, feat.getBSWConfig().getCatalogInfo());
                slave.setNodeNumber(absoluteNodeNumber);
            } else if (boardsByNodeNumber.size() > 1) {
                // there is more then one board with this nodeNumber. we have to select one that is nearest to master.
                int differenceBetweenPositons = Integer.MAX_VALUE;
                // Picks the candidate closest to the master on the master's backplane. Because the
                // comparison is strict, ties keep the earlier board. E.g. master at 3 with
                // candidates at 1 and 6 gives distances 2 and 3, so position 1 is chosen.
                Board board1;
                BackPlane backPlane = masterBoard.getHardwareSegment().getRack().getBackPlane();
                int masterPosition = backPlane.getPosition(masterBoard);
                Iterator<Board> iterator = boardsByNodeNumber.iterator();
                while (iterator.hasNext()) {
                    board1 = iterator.next();
                    int position = backPlane.getPosition(board1);
                    if (Math.abs(position - masterPosition) < differenceBetweenPositons) {
                        differenceBetweenPositons = Math.abs(position - masterPosition);
                        slave = board1;
                    }
                }
            } else if (boardsByNodeNumber.size() == 1) {
                // one board for node number. fine.
                slave = boardsByNodeNumber.get(0);

            }
            // avoid adding a dummy on the same master again
            masterToSlave.put(mbsn, slave);
            // An empty candidate list leaves slave null, and that null is cached and returned.
            return slave;
        }

    }

    /**
     * Union of masters and slaves over all lists; a board in several lists appears once.
     */
    public Set<Board> getAllBoards() {
        Set<Board> s = new HashSet<>();
        for (EventList l : allEvents.values()) {
            s.addAll(l.getBoards());
        }

        return s;

    }

    /**
     * Keyed by master node number, so masters sharing a node number overwrite each other, and the
     * later one in board order wins.
     */
    public Map<Integer, Set<Board>> getMasterMap() {
        Map<Integer, Set<Board>> s = new HashMap<>();
        for (EventList l : allEvents.values()) {
            s.put(l.getMaster().getNodeNumber(), l.getBoards());
        }

        return s;

    }
}
