package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;

/**
 * Specific formatter for instances of {@link DcuBoardInfo}.
 *
 */
public class DcuBoardInfoFormatter implements IDcuDataFormatter<DcuBoardInfo> {

	/**
	 * Shows the full name of the board's DCU in the label and in the combo box.
	 */
	@Override
	public String toString(DcuBoardInfo data) {

		return data.getDcu().getFullName();
	}
}
