package com.dradara.project;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;
import com.dradara.data.KcfVersion;
import com.dradara.util.LogViewTransmitter;

import java.util.HashMap;
import com.dradara.util.ILogView;

/**
 * Utility class for board specific operations
 *
 */
public class BoardUtils {
	private static final String MPC_BOARD_NAME_PATTERN = "HCM|CB12A|CB09[DEFG]";

	/**
	 * Check whether the board is an MPC
	 * @param boardName the board name
	 * @return true if it's an MPC
	 */
	public static boolean isMPCBoard(String boardName) {
		return boardName != null && boardName.toUpperCase().matches(MPC_BOARD_NAME_PATTERN);
	}

	/**
	 * Updates MPC application board type versions
	 * @param appFeature the application to check
	 */
	public static void updateMPCApplicationVersion(ApplicationFeature appFeature, Board board) {
		if (appFeature != null && appFeature.getVersion() != null && appFeature.getVersion().getVersionNumber() != null) {
			if (isMPCBoard(board.getName())) {
				// MPC boards use board type 2
				appFeature.getVersion().setVersionNumber(
						new KcfVersion((byte) 2, appFeature.getVersion().getVersionNumber()).toString());
			}
		}
	}

	/**
	 * Returns the ESRA board name based on the STN number
	 * @param boardSTN the board STN number
	 * @param fwName the firmware name in the application
	 * @param esraCatalogMap the ESRA catalog map
	 * @return the board name
	 */
	public static String getBoardName(String boardSTN, String fwName, HashMap<String, String> esraCatalogMap)
	{
		if(null != boardSTN && !"".equals(boardSTN)) {
			String boardSTNUpper = boardSTN.toUpperCase();
			if(boardSTNUpper.startsWith("STN")) {
				boardSTNUpper = boardSTNUpper.substring(3);
			}
			if(boardSTNUpper.endsWith("00000")) {
				boardSTNUpper = boardSTNUpper.substring(0, boardSTNUpper.length() - 5);
			}
			boardSTNUpper = boardSTNUpper.trim();

			// ESRA CATALOG MECHANISM
			String boardName = esraCatalogMap.get(boardSTNUpper);
			if (null != boardName) {
				return boardName;
			}

			int index;
			if ((index = boardSTNUpper.indexOf("/")) > 0) {
				boardName = esraCatalogMap.get(boardSTNUpper.substring(0, index));
				if (null != boardName) {
					return boardName;
				}
			}

			// If no catalog has been available, return the board name from fw file
			if (null != fwName && fwName.length() > 0) {
				return fwName;
			}

			// If there is no STN available to catalog or in the fw file
			return "-";
		}
		else {
			LogViewTransmitter.create().println(ILogView.PROGRAMMER, "No board STN");

			if (null != fwName && fwName.length() > 0) {
				return fwName;
			}

			// If there is no STN available to catalog or in the fw file
			return "-";
		}

	}
	
	/**
	 * Checks whether the STN contains only characters from code 32 upwards
	 * @param boardSTNArray the STN
	 * @return true if it is not empty and has no control characters
	 */
	public static boolean isValidBoardSTN(short[] boardSTNArray)
	{
		if(null==boardSTNArray || boardSTNArray.length==0)
			return false;
		for(int i=0;i< boardSTNArray.length;i++)
		{
			byte b = (byte)boardSTNArray[i];
			if(b<32)
				return false;
		}
		return true;
	}
}
