/*
 * Extends a copied software version record with the node number, hardware revision, board STN and
 * board name of a board. The text comes either as strings or as raw short arrays from the board.
 * The STN setters split the number into a first part of five characters and a second part. A
 * second part shorter than five characters is folded into the first part as "12345/678", so the
 * second part ends up empty. createFirmwareState builds an instance from BCU info, copying the
 * firmware fields and decoding the hardware STN array.
 */
package com.dradara.esra.service.unitinfo.data;

import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

public class FirmwareState extends SWVersionInfo {

	
	private int nodeNumber;
	/**
	 * These fields start as empty strings; the String setters can still store null.
	 */
	private String hardwareRevision = "";
	private String boardSTN = "";
	private String stn1st5char = "";
	private String stn2nd5char = "";
	private String boardName = "";

	public FirmwareState(int nodeNumber, SWVersionInfo firmwareState) {
		super(firmwareState);
		this.nodeNumber = nodeNumber;
		// An out-of-range node is only logged; the object is still built with that node number.
		if (nodeNumber > 31 || nodeNumber < 0) {
			LogViewTransmitter.create().println(
					ILogView.PROGRAMMER,
					"Invalid node number: " + nodeNumber);
		}
	}

	/**
	 * Each short keeps only its low byte. Any byte below 0x20 becomes '.', which includes control
	 * codes and, because byte is signed, values 0x80 to 0xFF. A null or empty array leaves the
	 * previous revision unchanged.
	 */
	public void setHWRevision(short[] hwRevision) {
		if (hwRevision != null && hwRevision.length > 0) {
			byte[] hwRevBytes = new byte[hwRevision.length];
			for (int i = 0; i < hwRevision.length; i++) {
				hwRevBytes[i] = (byte) hwRevision[i];
				if (hwRevBytes[i] < 0x20) {
					hwRevBytes[i] = (byte) '.';
				}
			}
			hardwareRevision = new String(hwRevBytes);
		}
	}

	public void setHWRevision(String hwRevision) {
		hardwareRevision = hwRevision;
	}

	/**
	 * A null argument changes nothing. Otherwise a leading "stn" in any case is stripped and the
	 * rest is trimmed. Example: "STN 12345/678" becomes "12345/678" and splits into "12345" and
	 * "678". Because "678" is shorter than five characters, the result is boardSTN "STN
	 * 12345/678". If the split gives more than two parts, none of the fields are updated.
	 */
	public void setBoardSTN(String stn) {
		if (stn != null) {
			if (stn.toLowerCase().startsWith("stn")) {
				stn = stn.substring(3);
			}
			stn = stn.trim();
			String[] stnParts;
			// The '/' split is used only when a slash appears after index 0; a leading slash falls
			// through to the fixed five-character split, and a trailing slash yields one part
			// because split drops trailing empty strings.
			if (stn.indexOf('/') > 0) {
				stnParts = stn.split("/");
			} else {
				stnParts = new String[(stn.length() > 5) ? 2 : 1];

				stnParts[0] = stn.substring(0, Math.min(5, stn.length()));
				if (stn.length() > 5) {
					stnParts[1] = stn.substring(5);
				}
			}

			if (stnParts.length == 1) {
				stn1st5char = stnParts[0];
				stn2nd5char = "";
				boardSTN = "STN " + stn1st5char;
			} else if (stnParts.length == 2) {
				stn1st5char = stnParts[0];
				stn2nd5char = stnParts[1];
				if (stn2nd5char.trim().length() < 5) {
					stn1st5char = stn1st5char + "/" + stn2nd5char.trim();
					stn2nd5char = "";
					boardSTN = "STN " + stn1st5char;
				} else {
					boardSTN = "STN " + stn1st5char + "/" + stn2nd5char;
				}
			}
		}
	}

	/**
	 * All three STN fields are cleared first, so a null, short or blank array leaves them empty
	 * rather than stale.
	 */
	public void setBoardSTN(short[] boardSTNArray) {
		boardSTN = "";
		stn2nd5char = "";
		stn1st5char = "";

		if (boardSTNArray == null) {
			return;
		}

		if (boardSTNArray != null && boardSTNArray.length > 0) {
			byte[] stnBytes = new byte[boardSTNArray.length];
			for (int i = 0; i < boardSTNArray.length; i++) {
				stnBytes[i] = (byte) boardSTNArray[i];
				// Zero bytes become spaces so that NUL padding counts as blank. Any other byte
				// below 0x20, including high bytes that are negative as a byte, becomes '.'.
				if (stnBytes[i] == 0) {
					stnBytes[i] = (byte) ' ';
				} else if (stnBytes[i] < 0x20) {
					stnBytes[i] = (byte) '.';
				}
			}
			String xTmp = "";
			String tmp = new String(stnBytes);
			// Only the first ten characters are used. Example: "12345" followed by five zeros
			// gives "STN 12345". "12345678" followed by two zeros gives a second part "678  ",
			// which trims to "678", so the result is "STN 12345/678".
			if (tmp.length() < 10 || tmp.equals("          ")) {
				return;
			} else {
				stn1st5char = tmp.substring(0, 5);
				stn2nd5char = tmp.substring(5, 10);
				if (!tmp.substring(5, 10).equals("     ")) {
					xTmp = stn2nd5char.trim();
					if (xTmp.length() < 5) {
						stn1st5char = stn1st5char + "/" + xTmp;
						stn2nd5char = "";
						boardSTN = "STN " + stn1st5char;
					} else {
						boardSTN = "STN " + stn1st5char + "/" + stn2nd5char;
					}
				} else {
					boardSTN = "STN " + stn1st5char;
				}
			}
		}
	}

	public void setBoardName(String newName) {
		boardName = newName;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

	public String getHardwareRevision() {
		return hardwareRevision;
	}

	public String getBoardSTN1st5char() {
		return stn1st5char;
	}

	public String getBoardSTN() {
		return boardSTN;
	}

	public String getBoardName() {
		return boardName;
	}

	
	/**
	 * The hardware revision and board name stay empty; only the hardware STN array is decoded
	 * here.
	 */
	public static FirmwareState createFirmwareState(BCUInfo info) {
		SWVersionInfo versionInfo = new SWVersionInfo();
		versionInfo.setCreationDate(info.getFirmwareDate());
		versionInfo.setSTNNumber(info.getFirmwareSTN());
		versionInfo.setSWModule(info.getFirmwareType());
		versionInfo.setVersion(info.getFirmwareVersion());

		FirmwareState fs = new FirmwareState(info.getNodeNumber(), versionInfo);
		fs.setBoardSTN(info.getHardwareSTNArray());

		return fs;
	}
	
	@Override
	public String toString() {
		return "FirmwareState{nodeNumber=" + nodeNumber + ", hardwareRevision=" + hardwareRevision + ", boardSTN=" + boardSTN + ", stn1st5char=" + stn1st5char + ", stn2nd5char=" + stn2nd5char + ", boardName=" + boardName + '}';
	}
}
