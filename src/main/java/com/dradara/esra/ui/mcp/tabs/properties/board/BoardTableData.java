/*
 * Holds one table row for a board: the board itself plus a cycle time given at construction, which
 * may differ from the board's stored one. Other getters read through to the board, and they return
 * null when the software config or its version is missing.
 */
package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.measurement.data.SampleTimes;

import java.util.Date;

public class BoardTableData {
	private Board board;
	/**
	 * Cycle time shown for the row, kept apart from the board so it can differ from
	 * getOriginalCycleTime.
	 */
	private SampleTimes cycleTime;
	

	public BoardTableData(Board b,	SampleTimes sTime) {
		board = b;
		cycleTime = sTime;
	}

	public Board getBoard() {
		return board;
	}

    /**
     * Read live from the board each call, so it reflects any later change to the board.
     */
    public SampleTimes getOriginalCycleTime() {
		return board.getCycleTime();
	}

	public SampleTimes getCycleTime() {
		return cycleTime;
	}

	public String getName() {
		return board.getName();
	}

	public int getNodeNumber() {
		return board.getNodeNumber();
	}
	
	/**
	 * Null when either the software config or its version is absent.
	 */
	public String getVersionNumber() {
		return (board.getSwConfig() == null)
				? null
				: (board.getSwConfig().getVersion() == null)
						? null
						: board.getSwConfig().getVersion().getVersionNumber();
	}

	public String getApplicationName() {
		return (board.getSwConfig() == null) ? null : board.getSwConfig().getApplicationName();
	}
	
	public String getApplicationSTN() {
		return (board.getSwConfig() == null) ? null : board.getSwConfig().getApplicationSTN();
	}

	public NetVar.NetVarScope getNetvarScope() {
		return board.getNetvarScope();
	}

	public Date getCreationDate() {
		return (board.getSwConfig() == null)
				? null
				: (board.getSwConfig().getVersion() == null)
						? null
						: board.getSwConfig().getVersion().getDate();
	}
}
