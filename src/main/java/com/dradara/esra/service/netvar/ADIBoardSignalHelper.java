/*
 * Groups board signals by the netvar that carries them and decides which reader boards (masters)
 * each netvar will be read from, skipping node numbers listed as not working. getMasterMap first
 * merges signals into BoardNetVar entries through createBoardNetVarList. It then asks the project
 * for the reader node numbers of each entry and files the entry, whole or cut down to the channels
 * a reader's access covers, under that reader board. getOptimalMasterMap then prunes the map in
 * place so that, per entry, boards whose signals are already covered by another board lose their
 * copy.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ADIBoardSignalHelper {

	public static Map<Board, List<BoardNetVar>> getMasterMap(Project project, Collection<BoardSignal> boardSignalList, List<Integer> nonWorkingNodeNumbers) {
		Map<Board, List<BoardNetVar>> masterMap = new HashMap<Board, List<BoardNetVar>>();

		// Converting boardSignalList to boardNetVarList
		List<BoardNetVar> boardsNetVarList = createBoardNetVarList(boardSignalList);

		Iterator<BoardNetVar> iterator = boardsNetVarList.iterator();
		while (iterator.hasNext()) {
			BoardNetVar boardNetVar = iterator.next();
			// Reader lookup key: netvar id, scope string and the owning board's node number
			// concatenated in that order, so the same netvar on two boards gives two keys.
			String ID = boardNetVar.getNetVar().getNetVarID()	+ boardNetVar.getNetVar().getScopeStr()	+ boardNetVar.getBoard().getNodeNumber();
			Board board = null;
			int nodeNumber = 0;

			List<Integer> readers = project.getNetVarReaders(ID);
			if (readers != null && readers.size() > 0) {
				for (int i = 0; i < readers.size(); i++) {
					nodeNumber = readers.get(i);
					// Readers listed as non-working are passed over and the next reader in the
					// list is tried.
					if (nonWorkingNodeNumbers.contains(nodeNumber) == false) {
						try {
							board = project.getBoardByNodeNumber(nodeNumber);
						} catch (InvalidProjectException e) {
							e.printStackTrace();
							// A reader whose board cannot be resolved is skipped; the remaining
							// readers are still tried.
							continue;
						}

						// checking weather board is master and containing netVar that we want to read
						NetVarAccess netVarAccess = board.getBSWConfig().getApplicationFeature().getNetVarAccessByNetVar(boardNetVar.getNetVar());

						// if masterMap contains board add to it else new entry
						List<BoardNetVar> mastersBoardNetVarList;
						// The board gets a map entry as soon as it is reached, even before knowing
						// what will be added to it.
						if (masterMap.containsKey(board)) {
							mastersBoardNetVarList = masterMap.get(board);
						} else {
							mastersBoardNetVarList = new ArrayList<BoardNetVar>();
							masterMap.put(board, mastersBoardNetVarList);
						}

						// Full access adds the entry unchanged and stops the reader loop, so later
						// readers are not considered. With subset access a trimmed copy is added
						// and the loop continues, so the remaining channels can come from further
						// readers.
						if (netVarAccess.isSubset() == false) {
							mastersBoardNetVarList.add(boardNetVar);
							break;
						} else {
							List<BoardSignal> signals = boardNetVar.getBoardSignals();
							BoardNetVar boardNetVarTemp = new BoardNetVar(boardNetVar.getBoard(), boardNetVar.getNetVar());
							for (int k = 0; k < signals.size(); k++) {
								BoardSignal temp = signals.get(k);
								// The cast holds because createBoardNetVarList only keeps signals
								// whose signal is a ChannelAccess.
								ChannelAccess channelAccess = (ChannelAccess) temp.getSignal();
								if (netVarAccess.containsChannel(channelAccess.getChannel())) {
									boardNetVarTemp.addBoardSignal(temp);
								}
							}
							mastersBoardNetVarList.add(boardNetVarTemp);
						}

					}
					
					
				}
			}
		}
		// filter out remaining duplicates as a pre-treatment of 
		// netVars sent if they seem to be identical 
		// (i.e had signals in a superset <-> subset way)
		return getOptimalMasterMap(boardsNetVarList, masterMap);
	}

	/**
	 * Builds one BoardNetVar per board and netvar pair in first-seen order, attaching every
	 * matching signal to it. Signals of any other kind are dropped.
	 */
	private static List<BoardNetVar> createBoardNetVarList(Collection<BoardSignal> boardSignalList) {
		List<BoardNetVar> boardNetVarList = new ArrayList<BoardNetVar>();
		Iterator<BoardSignal> iterator = boardSignalList.iterator();
		while (iterator.hasNext()) {
			BoardSignal boardSignal = iterator.next();

			// only signals accessed through a netvar channel are handled
			if (boardSignal.getSignal() instanceof ChannelAccess) {
				NetVar netVar = ((ChannelAccess) boardSignal.getSignal()).getNetVarAccess().getNetVar();
				BoardNetVar boardNetVar = new BoardNetVar(boardSignal.getBoard(), netVar);
				// Relies on BoardNetVar equality so a second signal on the same board and netvar
				// joins the existing entry instead of creating a new one.
				if (boardNetVarList.contains(boardNetVar)) {
					boardNetVar = boardNetVarList.get(boardNetVarList.indexOf(boardNetVar));
				} else {
					boardNetVarList.add(boardNetVar);
				}

				boardNetVar.addBoardSignal(boardSignal);
			}
		}

		return boardNetVarList;
	}

	private static Map<Board, List<BoardNetVar>> getOptimalMasterMap(List<BoardNetVar> boardsNetVarList, Map<Board, List<BoardNetVar>> masterMap) {
		for (BoardNetVar boardNetVar : boardsNetVarList) {
			// Filtering master who doesn't have this netVar

			List<Board> boards = new ArrayList<Board>(masterMap.keySet());
			for (int i = 0; i < boards.size(); i++) {
				Board board = boards.get(i);
				List<BoardNetVar> boardNetVarList = masterMap.get(board);

				if ( boardNetVarList == null || 0 > boardNetVarList.indexOf(boardNetVar) || boardNetVarList.indexOf(boardNetVar) > boardNetVarList.size()) {
					// Stepping the index back keeps the element that slides into the removed slot
					// from being skipped.
					i--;
					boards.remove(board);
				}
			}

			// sorting master with more channels for given netvar
			for (int i = 0; i < boards.size()-1; i++) {
				Board a = boards.get(i);
				int numberOfChannel = getBoardSpecificNetVar(masterMap.get(a), boardNetVar).getBoardSignals().size();
				for (int j = i; j < boards.size(); j++) {
					Board b = boards.get(j);
					BoardNetVar boardNetVarElement = getBoardSpecificNetVar(masterMap.get(b), boardNetVar);
					if (numberOfChannel < boardNetVarElement.getBoardSignals().size()) {
						boards.remove(a);
						boards.remove(b);
						boards.add(i, b);
						boards.add(j, a);
						a = b;
						numberOfChannel = boardNetVarElement.getBoardSignals().size();
					}
				}
			}

			// removing existing signals from signal list
			List<BoardSignal> signals = new ArrayList<BoardSignal>();
			List<Board> processedBoards = new ArrayList<Board>();
			for (Board board : boards) {
				BoardNetVar boardSpecificNetVar = getBoardSpecificNetVar(masterMap.get(board), boardNetVar);
				boolean hasToAdd = false;

				// When this board's signals cover everything gathered so far, the copies on boards
				// kept earlier become redundant and are removed from their lists.
				if (boardSpecificNetVar.getBoardSignals().containsAll(signals)) {
					for (int i = 0; i < processedBoards.size(); i++) {
						masterMap.get(processedBoards.get(i)).remove(boardSpecificNetVar);
					}
					processedBoards.clear();
					hasToAdd = true;
				}

				if (signals.containsAll(boardSpecificNetVar.getBoardSignals()) && hasToAdd == false) {
					masterMap.get(board).remove(boardSpecificNetVar);
					processedBoards.remove(board);
					continue;
				} else {
					signals.addAll(boardSpecificNetVar.getBoardSignals());
					processedBoards.add(board);
				}
			}
		}
		return masterMap;
	}

	/**
	 * Returns the list element equal to the given entry (the board's own, possibly trimmed, copy),
	 * or null when the list has none.
	 */
	private static BoardNetVar getBoardSpecificNetVar(List<BoardNetVar> boardNetVarList, BoardNetVar netVarToBeRead) {
		Object o = null;
		for (int i = 0; i < boardNetVarList.size(); i++) {
			o = boardNetVarList.get(i);
			if (o.equals(netVarToBeRead)) {
				return (BoardNetVar) o;
			}
		}
		return null;
	}
}
