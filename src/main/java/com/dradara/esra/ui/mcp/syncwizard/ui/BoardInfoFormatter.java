/*
 * Formats a board entry as the full name of its board; the board tree editor and renderer use it
 * for both the label and the combo box.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.sync.BoardInfo;

public class BoardInfoFormatter implements IDataFormatter<BoardInfo> {

	@Override
	public String toString(BoardInfo data)
	{		
		return data.getBoard().getFullName();
	}

}
