/*
 * Simulates a download-and-erase service for the boards described by a loaded XMLSTE.
 * handleMessage answers service 19. The start command fills per-node board states from the message
 * data and launches a DownloadWorker thread. That thread walks the boards through download, a
 * wait, a reset during which every message gets null, erase and unit-info reading, then clears
 * everything. The get-state command reports the overall state, each board's states and a percent
 * taken from the progress window the worker sets for each phase. The worker reads ste and
 * swiBoards, so load must run before a start command.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLSTE;
import com.dradara.esra.winst.simulator.jaxb.XMLSwiBoard;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Simulates download and erase process. */
public class SimulatorDownloadController {
	/** DownloadState. */
	private TreeMap<Short, BoardState2> boardStates = new TreeMap<Short, BoardState2>();

	/** Simulated Swi boards. */
	private Map<Short, XMLSwiBoard> swiBoards = new HashMap<Short, XMLSwiBoard>();

	/** Actual download state. */
	private short downloadState = 0;

	/**
	 * True while the worker simulates the reset; handleMessage then answers nothing.
	 */
	private boolean resetting;

	/**
	 * Set by the stop command; the worker checks it after each board and then leaves the download
	 * loop.
	 */
	private boolean stopped = false;

	/**
	 * Start of the current progress window; getPercent measures elapsed time from here.
	 */
	private long progressStartTime;

	/**
	 * Length of the current progress window in milliseconds; 0 makes getPercent report 0.
	 */
	private long progressDuration;

	/**
	 * Guards the board states, downloadState and progress fields between the message thread and
	 * the worker.
	 */
	private final Object stateLock = new Object();

	/**
	 * The most recently started worker; clear stops it.
	 */
	private DownloadWorker worker;

	/**
	 * Supplies the time-before-reset, reset and unit-info durations the worker waits for.
	 */
	private XMLSTE ste;

	/** Clear. */
	void clear() {
		// Stopping wakes the worker's current wait and skips its remaining phases, but it still
		// does its final 5000 ms wait and then resets downloadState to 0, which clear itself
		// leaves untouched.
		if (worker != null) {
			worker.stopWorker();
		}
		boardStates.clear();
		swiBoards.clear();
		stopped = false;
		resetting = false;
	}

	/** Set boards. */
	void load(XMLSTE ste) {
		clear();
		this.ste = ste;
		for (XMLSwiBoard swiBoard : ste.getSwiBoard()) {
			// Keyed by node number cast to short, so a later board with the same node number
			// replaces an earlier one.
			swiBoards.put((short) swiBoard.getNodeNumber(), swiBoard);
		}
	}

	/**
	 * Builds the simulated answer to a download service message.
	 * 
	 * @return the answer, or <code>null</code> while resetting or for
	 *         unhandled messages.
	 */
	SimulatorResponseMessage handleMessage(TerminalMessage message) {

		// During the simulated reset every message, of any service, gets null.
		if (resetting) {
			return null;
		}
		SimulatorResponseMessage answer = null;
		// Only service 19 is handled; other services and unknown commands leave answer null.
		if (message.getServiceId() == 19) {
			switch (message.getCommandId()) {
			case 2:
				short[] data = new short[1];
				data[0] = 0;
				answer = new SimulatorResponseMessage(message.getNodeNumber(),
						message.getServiceId(), message.getCommandId(), data);
				break;

			/** Start download. */
			case 3:
				data = new short[1];
				// The answer starts as 1 and becomes 0 only if no download was active and the data
				// parsed without an exception.
				data[0] = 1;
				answer = new SimulatorResponseMessage(message.getNodeNumber(),
						message.getServiceId(), message.getCommandId(), data);
				if (downloadState == 0) {
					boardStates.clear();
					// Any exception, such as reading past the end of the data, is swallowed: the
					// answer stays 1 and no worker starts, though boards read so far stay in
					// boardStates.
					try {
						int index = 0;
						// Layout: board count, their node numbers, then erase count and its node
						// numbers. E.g. {2, 5, 7, 1, 9} gives boards 5 and 7 states (2, 1) and
						// board 9 states (5, 2).
						short u8NumberBoards = message.getData()[index++];
						for (int i = 0; i < u8NumberBoards; i++) {
							boardStates.put(message.getData()[index++],
									new BoardState2(2, 1));
						}

						u8NumberBoards = message.getData()[index++];
						for (int i = 0; i < u8NumberBoards; i++) {
							short nodeNumber = message.getData()[index++];
							BoardState2 boardState = boardStates
									.get(nodeNumber);
							if (boardState == null) {
								boardStates
										.put(nodeNumber,
												new BoardState2(5, 2));
							} else {
								boardState
										.setEraseState(2);
							}
						}
						stopped = false;
						downloadState = 1;
						worker = new DownloadWorker();
						worker.start();
						answer.getData()[0] = 0;
					} catch (Throwable e) {
					}
				}
				break;
				
			/** Stop download. */
			case 4:
				data = new short[1];
				// With no download active the stop answers 1; otherwise boards still queued (state
				// 2) become 4, and the worker leaves after its current board.
				if (downloadState == 0) {
					data[0] = 1;
				} else {
					synchronized (stateLock) {
						// set scheduled boards to stopped
						for (Map.Entry<Short, BoardState2> entry : boardStates.entrySet()) {
							if (entry.getValue().getDownloadState() == 2) {
								entry.getValue().setDownloadState(4);
							}
						}
						stopped = true;						
					}
					data[0] = 0;
				}
				answer = new SimulatorResponseMessage(message.getNodeNumber(),
						message.getServiceId(), message.getCommandId(), data);
				break;
				
			/** Get Download State. */
			case 5:
				synchronized (stateLock) {
					// Three header values plus three per board: two boards give 9 shorts, namely
					// downloadState, 2, node/download/erase for each board, then the percent.
					data = new short[3 * boardStates.size() + 3];
					int index = 0;
					data[index++] = downloadState;
					data[index++] = (short) boardStates.size();
					// boardStates is a TreeMap, so boards are reported in ascending node-number
					// order.
					for (Map.Entry<Short, BoardState2> entry : boardStates
							.entrySet()) {
						data[index++] = entry.getKey();
						data[index++] = (short) entry.getValue()
								.getDownloadState();
						data[index++] = (short) entry.getValue().getEraseState();
					}
					// Progress
					data[index++] = (short) getPercent();
					answer = new SimulatorResponseMessage(message
							.getNodeNumber(), message.getServiceId(), message
							.getCommandId(), data);
				}
				break;
				
			case 255:
				data = new short[6];
				int index = 0;
				data[index++] = 0;
				data[index++] = 'S';
				data[index++] = 'T';
				data[index++] = 'E';
				data[index++] = 0x0A;
				data[index++] = 0;
				answer = new SimulatorResponseMessage(message.getNodeNumber(),
						message.getServiceId(), message.getCommandId(), data);
				break;
				
			default:
				break;
			}
		}
		return answer;
	}

	/**
	 * Per-board download and erase state codes, written by the start and stop commands and by the
	 * worker.
	 */
	private static class BoardState2 {
		private int downloadState;
		private int eraseState;

		/** Constructor. */
		public BoardState2(int dwldState, int eraseState) {
			this.downloadState = dwldState;
			this.eraseState = eraseState;
		}

		/** Get download state. */
		public int getDownloadState() {
			return downloadState;
		}

		/** Set download state. */
		public void setDownloadState(int downloadState) {
			this.downloadState = downloadState;
		}

		/** Get erase state. */
		public int getEraseState() {
			return eraseState;
		}

		/** Set erase state. */
		public void setEraseState(int eraseState) {
			this.eraseState = eraseState;
		}
	}

	/**
	 * Elapsed share of the progress window, clamped to 0–100 and computed in long arithmetic; e.g.
	 * 1500 ms into a 6000 ms window gives 150000 / 6000 = 25.
	 */
	private int getPercent() {
		return progressDuration > 0 ? Math.max(
				0,
				Math.min(100, (int) ((100l * (System.currentTimeMillis() - progressStartTime)) / progressDuration)))
				: 0;
	}

	/**
	 * Runs the whole simulated sequence once on its own thread, each phase being a timed wait on
	 * lock.
	 */
	private class DownloadWorker extends Thread {

		/**
		 * Cleared by stopWorker; each phase checks it and is skipped once it is false.
		 */
		boolean isRunning = true;
		/**
		 * Used only for timed waits, so stopWorker's notify can cut a wait short.
		 */
		private final Object lock = new Object();

		public void run() {
			if (!isRunning) {
				return;
			}
			downloadState = 1;
			// Only boards queued with state 2 are downloaded, in ascending node order; a node with
			// no configured board goes straight to 3.
			for (Map.Entry<Short, BoardState2> entry : boardStates.entrySet()) {
				if (!isRunning
						|| entry.getValue().getDownloadState() != 2) {
					continue;
				}
				XMLSwiBoard swiBoard = swiBoards.get(entry.getKey());
				if (swiBoard == null) {
					entry.getValue().setDownloadState(3);
					continue;
				}
				// The progress window becomes this board's download time, and the board is marked
				// 1 while it waits.
				synchronized (stateLock) {
					progressStartTime = System.currentTimeMillis();
					progressDuration = swiBoard.getDownloadTime();
					entry.getValue().setDownloadState(1);
				}
				// Simulate the download of this board
				synchronized (lock) {
					try {
						lock.wait(progressDuration);
					} catch (InterruptedException e) {
					}
				}

				synchronized (stateLock) {
					// After a stop no result is recorded, so the board keeps state 1.
					if (isRunning) {
						if (swiBoard.isDownloadResult()) {
							entry.getValue().setDownloadState(0);
						} else {
							entry.getValue().setDownloadState(3);
						}
					}
					// Zero duration makes the percent read 0 between boards.
					progressDuration = 0;
					if (stopped) {
						break;
					}
				}
			}

			// Wait before reset
			if (isRunning) {
				synchronized (lock) {
					try {
						lock.wait(ste.getTimeBeforeReset());
					} catch (InterruptedException e) {
					}
				}
			}

			// Resetting
			if (isRunning) {
				// From here until the reset wait ends, handleMessage returns null for everything.
				resetting = true;
				synchronized (lock) {
					try {
						lock.wait(ste.getResetTime());
					} catch (InterruptedException e) {
					}
				}
				synchronized (stateLock) {
					progressStartTime = System.currentTimeMillis();
					progressDuration = ste.getTimeBeforeReset();
					resetting = false;
					// Downloading is over
					downloadState = 2;
				}
			}

			// Erase
			if (isRunning) {
				// Sums the erase times of boards flagged for erase that have a configured board;
				// e.g. 300 and 700 ms give one 1000 ms window for the whole erase phase.
				long eraseLength = 0;
				for (Map.Entry<Short, BoardState2> entry : boardStates.entrySet()) {
					if (entry.getValue().getEraseState() == 2) {
						XMLSwiBoard swiBoard = swiBoards.get(entry.getKey());
						if (swiBoard != null) {
							eraseLength += swiBoard.getEraseTime();
						}
					}
				}

				if (eraseLength > 0) {
					synchronized (stateLock) {
						progressStartTime = System.currentTimeMillis();
						progressDuration = eraseLength;
					}

					for (Map.Entry<Short, BoardState2> entry : boardStates
							.entrySet()) {
						if (!isRunning
								|| entry.getValue().getEraseState() != 2) {
							continue;
						}
						XMLSwiBoard swiBoard = swiBoards.get(entry.getKey());
						// A flagged node without a configured board gets erase state 3 at once.
						if (swiBoard == null) {
							synchronized (stateLock) {
								entry.getValue().setEraseState(3);
							}
							continue;
						}

						synchronized (lock) {
							try {
								lock.wait(swiBoard.getEraseTime());
							} catch (InterruptedException e) {
							}
						}

						synchronized (stateLock) {
							// As with downloads, a stopped worker records no erase result.
							if (isRunning) {
								if (swiBoard.isEraseResult()) {
									entry.getValue().setEraseState(0);
								} else {
									entry.getValue().setEraseState(3);
								}
							}
						}
					}
				}
			}

			// Reading unit info
			if (isRunning) {
				synchronized (stateLock) {
					// State 3 covers the unit-info wait, with its own progress window.
					downloadState = 3;
					progressStartTime = System.currentTimeMillis();
					progressDuration = ste.getUnitInfoTime();
				}

				synchronized (lock) {
					try {
						lock.wait(progressDuration);
					} catch (InterruptedException e) {
					}
				}
			}

			// Returning to online state
			synchronized (lock) {
				try {
					// Runs even after stopWorker; the earlier notify is already used up, so this
					// wait normally lasts the full 5000 ms.
					lock.wait(5000);
				} catch (InterruptedException e) {
				}
			}

			// Reset everything
			synchronized (stateLock) {
				// Clearing the boards and returning downloadState to 0 lets the next start command
				// be accepted.
				boardStates.clear();
				downloadState = 0;
			}

		}

		/**
		 * The notify wakes the worker only if it is waiting on lock at that moment; otherwise the
		 * cleared flag alone makes later phases skip.
		 */
		public void stopWorker() {
			isRunning = false;			
			synchronized (lock) {
				lock.notify();
			}
		}

	}

}
