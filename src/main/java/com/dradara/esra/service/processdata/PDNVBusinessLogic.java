package com.dradara.esra.service.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.MONPDFeature;
import com.dradara.data.ProcessData;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class provides the business logic of the ProcessData read and write.
 * 
 */
public class PDNVBusinessLogic {

    /**
     * Positions of the ADI and MON lists inside each board's two-element list, built by
     * sortBoardSignalListByBoardAndService.
     */
    private static final int MON_SERVICE_INDEX = 1;
    private static final int ADI_SERVICE_INDEX = 0;

    private List<IPDNVService> readers;

    private List<IPDNVService> writers;

    /**
     * Starts reading the provided board signals.
     * 
     * @param boardSignalList
     *            board signals which provide connection to the project file.
     * @param connection
     *            open connection.
     * @param listeners
     *            listeners which are getting notification during processing.
     * @throws ProcessDataException
     *             if the newly created instance of the class failed because of incorrect configuration of the node (for ADI)
     * @throws CommunicationException
     *             if the newly created instance of the class failed because of connection problem
     * @throws NullPointerException
     *             if any of the parameters are <code>null</code>.
     */
    public void startRead(List<BoardSignal> boardSignalList, AbstractTCHConnection connection, List<IPDNetVarServiceListener> listeners) throws ProcessDataException, CommunicationException {

        // Earlier readers are not stopped here. Call stopRead before a new startRead, or the
        // earlier readers keep running.
        readers = new ArrayList<IPDNVService>();
        HashMap<Board, List<List<BoardSignal>>> boardSignalMap = sortBoardSignalListByBoardAndService(boardSignalList);
        Set<Board> boards = boardSignalMap.keySet();

        for (Board b : boards) {
            IPDNVService reader;
            List<List<BoardSignal>> serviceSignalList = boardSignalMap.get(b);
            // A board with both MON and ADI signals gets two readers. The second check is
            // independent, not an else branch.
            if ((serviceSignalList.get(MON_SERVICE_INDEX) != null && serviceSignalList.get(MON_SERVICE_INDEX).size() > 0)) { // ako udje odavde ca je mon
                reader = PDNVServiceFactory.createMONPDReadService(b, connection, serviceSignalList.get(MON_SERVICE_INDEX), listeners);
                reader.startService();
                readers.add(reader);
            } if (serviceSignalList.get(ADI_SERVICE_INDEX) != null && serviceSignalList.get(ADI_SERVICE_INDEX).size() > 0) { // ako je adi
                 reader = PDNVServiceFactory.createADIPDReadService(b, connection, serviceSignalList.get(ADI_SERVICE_INDEX), listeners);
                reader.startService();
                readers.add(reader);
            }
        }
    }

    /**
     * Stops all reading.
     */
    public void stopRead() {
        if (readers != null) {
            for (IPDNVService rs : readers) {
                rs.stopService();
            }
        }
        // Clearing readers means a repeated stopRead stops nothing twice.
        readers = null;
    }

    /**
     * Starts writing the provided board signals.
     * 
     * @param boardSignalList
     *            board signals which provide connection to the project file.
     * @param values
     *            values of the selected board signals.
     * @param connection
     *            an open CAN connection.
     * @param listeners
     *            listeners which are getting notification during processing.
     * @throws ProcessDataException
     *             if the newly created instance of the class failed because of incorrect configuration of the node
     * @throws CommunicationException
     *             if the newly created instance of the class failed because of connection problem
     * @throws NullPointerException
     *             if any of the parameters are <code>null</code>.
     */
    public void startWrite(List<BoardSignal> boardSignalList, long[] values, AbstractTCHConnection connection, List<IPDNetVarServiceListener> listeners) throws ProcessDataException, CommunicationException {

        // Previous writers are stopped first, so only one write set is active at a time.
        stopWrite();
        this.writers = new ArrayList<IPDNVService>();

        List<PDForceSignal> signals = createPDForceSignalList(boardSignalList, values);
        HashMap<Board, List<PDForceSignal>> boardSignalMap = sortBoardSignalListByBoard(signals);
        Set<Board> boards = boardSignalMap.keySet();

        for (Board b : boards) {
            IPDNVService writer = PDNVServiceFactory.createADIPDWriteService(b, connection, boardSignalMap.get(b), listeners);
            writer.startService();
            this.writers.add(writer);
        }
    }

    /**
     * Stops all writing.
     */
    public void stopWrite() {
        // writers is kept after stopping, so a second call stops the same services again.
        if (writers != null) {
            for (IPDNVService rs : writers) {
                rs.stopService();
            }
        }
    }

    /**
     * Pairs signal i with values[i]. The length of values sets the count, so boardSignalList needs
     * at least that many entries, and any extra signals are ignored.
     */
    private List<PDForceSignal> createPDForceSignalList(List<BoardSignal> boardSignalList, long[] values) {
        List<PDForceSignal> signals = new LinkedList<PDForceSignal>();
        for (int i = 0; i < values.length; i++) {
            signals.add(new PDForceSignal(boardSignalList.get(i), values[i]));
        }
        return signals;
    }

    /**
     * Groups signals by board and keeps input order within each board. HashMap gives no order
     * between boards.
     */
    private HashMap<Board, List<PDForceSignal>> sortBoardSignalListByBoard(List<PDForceSignal> list) {
        HashMap<Board, List<PDForceSignal>> boardSignalMap = new HashMap<Board, List<PDForceSignal>>();
        Board b = null;
        for (PDForceSignal bs : list) {
            b = bs.getSignal().getBoard();
            if (boardSignalMap.keySet().contains(b)) {
                boardSignalMap.get(b).add(bs);
            } else {
                ArrayList<PDForceSignal> mapList = new ArrayList<PDForceSignal>();
                mapList.add(bs);
                boardSignalMap.put(b, mapList);
            }
        }
        return boardSignalMap;
    }

    /**
     * Each board maps to [ADI list, MON list]. Both lists are always present, though either may be
     * empty.
     */
    private HashMap<Board, List<List<BoardSignal>>> sortBoardSignalListByBoardAndService(List<BoardSignal> list) {
        HashMap<Board, List<List<BoardSignal>>> boardSignalMap = new HashMap<Board, List<List<BoardSignal>>>();
        Board b = null;
        for (BoardSignal bs : list) {
            b = bs.getBoard();
            if (boardSignalMap.keySet().contains(b)) {
                addToListByFeature(bs, boardSignalMap.get(b).get(ADI_SERVICE_INDEX), boardSignalMap.get(b).get(MON_SERVICE_INDEX));
            } else {
                ArrayList<List<BoardSignal>> mapListList = new ArrayList<List<BoardSignal>>();
                ArrayList<BoardSignal> adiMapList = new ArrayList<BoardSignal>();
                ArrayList<BoardSignal> monMapList = new ArrayList<BoardSignal>();
                addToListByFeature(bs, adiMapList, monMapList);
                mapListList.add(adiMapList);
                mapListList.add(monMapList);
                boardSignalMap.put(b, mapListList);
            }
        }
        return boardSignalMap;
    }

    private void addToListByFeature(BoardSignal bs, List<BoardSignal> adiList, List<BoardSignal> monList) {
        if (isMONFeature(bs)) {
            monList.add(bs);
        } else {
            adiList.add(bs);
        }
    }

    /**
     * Every signal must carry a ProcessData, or the cast fails.
     */
    private boolean isMONFeature(BoardSignal bs) {
        return ((ProcessData) bs.getSignal()).getPDFeature() instanceof MONPDFeature;
    }
}
