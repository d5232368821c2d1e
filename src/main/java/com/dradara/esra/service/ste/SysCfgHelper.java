/*
 * Checks parsed system-log boards: an entry must hold 1 to 31 boards, each with node number 0 to
 * 30 and version and position texts limited to spaces, letters, digits, underscore, slash, hyphen
 * and dot.
 */
package com.dradara.esra.service.ste;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;
import com.dradara.eec.EEC;
import com.dradara.util.io.KBByteArray;

import java.io.IOException;
import java.util.LinkedList;

public class SysCfgHelper 
{
	public static void checkSysLogEntry(byte[] sysLogEntry) throws IOException
	{
		// The raw entry is parsed with the board catalog from EEC, which already checks each
		// board, then checked again as a whole.
		checkParsedSysLogEntry(SteHandlerV6.parseSyslogEntry(new KBByteArray(sysLogEntry), new EEC().getEsraBoards()));
	}

	public static void checkParsedSysLogEntry(LinkedList<BCUInfo> bcuInfos) throws IOException
	{
		if(bcuInfos.isEmpty() || bcuInfos.size() > 31) {
			throw new IOException();
		}
		
		for(BCUInfo info: bcuInfos) {
			checkBCUinfo(info);
		}
	}
	
	///@throws IOException if BCUInfo is unparseable
	public static void  checkBCUinfo(BCUInfo info) throws IOException {
		// Each failure throws an IOException with no message.
		if(info.getNodeNumber() < 0 || info.getNodeNumber() > 30 || //NodeNumber
				!(isStringXMLValid(info.getHardwareRevision()) && isStringXMLValid(info.getHardwareArticle()) && //Hardware
						isStringXMLValid(info.getFirmwareType()) && isStringXMLValid(info.getFirmwareArticle()) && isStringXMLValid(info.getFirmwareVersion()) && //FIRMWARE
						isStringXMLValid(info.getApplicationArticle()) && isStringXMLValid(info.getApplicationVersion()))) //APP
		{
					throw new IOException();
		}
		// Position info is optional; when present, all eight fields must pass the same text rule.
		if(info.getPosInfo() != null) {
			PositionInfoDataContainer posInfo = info.getPosInfo();
			if(!(isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.SUBSYSTEM_TYPE)) && isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT)) && //SUB-SYSTEM
					isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.CAR_TYPE)) && isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.CONSIST_TYPE)) &&
					isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.TRAIN_TYPE)) && isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.PROJECT_NAME)) &&
					isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.TRAIN_NUMBER)) && isStringXMLValid(posInfo.getData(POS_INFO_ID_TYPE.PROJECT_ID))
							)) {
				throw new IOException();
			}
		}
	}
	
	//"^[ a-zA-Z0-9_/\-\.]*$"
	private static boolean isStringXMLValid(String str) {
		// Null fails, while an empty or all-blank string passes, since surrounding whitespace is
		// trimmed before matching.
		return str != null ? str.trim().matches("^[ a-zA-Z0-9_/\\-\\.]*$") : false;
	}
	
	/**
	 * Prints whether a sample value passes the text rule.
	 */
	public static void main(String[] args) {
		System.out.println("L01".trim().matches("^[ a-zA-Z0-9_/\\-\\.]*$"));
	}
}
