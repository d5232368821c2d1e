/*
 * Sends STE service requests as TCH terminal messages and checks the replies. It starts and polls
 * BCU information collection, reads one node's BCU info status and decodes it into a BCUInfo,
 * starts, polls and releases software installations, and reads the location of the installation
 * history log. Each request is a TerminalMessage built from nodeNumber, STE_SERVICE_ID, a command
 * ID and a short[] payload, sent through connection.sendTCHMessage. A reply with the wrong command
 * ID or data length raises ProtocolViolationException or CommunicationException. getBCUInfoTCH
 * starts collection on the device, and getBCUInfoStatusTCH then reads each node's result.
 */
package com.dradara.esra.service.ste;

import com.dradara.data.KcfVersion;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.project.BoardUtils;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;
import com.dradara.util.StringConvert;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import com.dradara.util.ILogView;

public class SteHandlerV4 extends SteHandler {

	/**
	 * ERASE_* spans 0 to 3, the same range SoftwareInstallationStatusV4 accepts for each node's
	 * erase status; GET_BCU_INFO_STARTED is the reply value that keeps getBCUInfoTCH polling.
	 */
	public static final short DOWNLOAD_NOT_NEEDED = 5;
	public static final short ERASE_OK = 0;
	public static final short ERASE_COULD_NOT_BE_DONE = 1;
	public static final short ERASE_TO_BE_DONE = 2;
	public static final short ERASE_ERROR = 3;
	public static final short RELEASED = 0;
	public static final short NOT_RELEASED = 1;
	public static final short RELEASE_IN_PROGRESS = 2;
	public static final short RELEASE_FAILED = 3;
	public static final short NO_SWI_TO_BE_RELEASED = 4;
	public static final short LAST_SWI_NOT_SUCCESSFUL = 5;
	public static final short GET_BCU_INFO_STARTED = 1;
	/**
	 * 45 seconds, used when getBCUInfoTCH is called without an explicit timeout.
	 */
	public static final long BCU_INFO_DEFAULT_TIMEOUT = 45 * 1000;

	public SteHandlerV4(AbstractTCHConnection connection, short nodeNumber, int version) {
		super(connection, nodeNumber, version);
	}

	/**
	 * Reuses the handler from SteHandler.get when it is already a V4; otherwise builds a new
	 * SteHandlerV4 on the same connection with that handler's node number and version.
	 */
	public static SteHandlerV4 get(EthernetConnection conn) throws DisconnectedException {
		SteHandler result = SteHandler.get(conn);
		if (result instanceof SteHandlerV4)
			return (SteHandlerV4)result;
		else
			return new SteHandlerV4(conn, result.nodeNumber, result.getVersion());
	}

	public void getBCUInfoTCH(short[] nodes) throws CommunicationException {
		getBCUInfoTCH(nodes, BCU_INFO_DEFAULT_TIMEOUT);
	}

	public void getBCUInfoTCH(short[] nodes, long timeOut) throws CommunicationException {

		short data[];
		// Payload is a count followed by the node numbers, e.g. {3, 7} becomes {2, 3, 7}; null
		// sends the single value 255 instead, while an empty array sends {0}.
		if (nodes == null) {
			// in case of no node numbers are provided, get information for all nodes
			data = new short[1];
			data[0] = 255;
		}
		else {
			data = new short[nodes.length + 1];
			data[0] = (short)nodes.length;
			for (int i = 0; i < nodes.length; i++)
				data[i + 1] = nodes[i];
		}

		long endTime = System.currentTimeMillis() + timeOut;

		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, GET_BCU_INFO, data);
		// The request is resent every 300 ms while the node answers 1 (started), and only 0 ends
		// the wait. Time is checked after each pause, so the call can overrun the timeout by up to
		// one round trip plus 300 ms. An interrupted sleep ends the wait with an exception.
		while (true) {
			TerminalMessage response = connection.sendTCHMessage(terminalMessage, true);

			data = response.getData();

			// A valid reply carries exactly one value, which selects the branch below.
			if (data == null || data.length != 1)
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));

			switch (data[0]) {
			case 0:
				return;
			case GET_BCU_INFO_STARTED:
				try {
					Thread.sleep(300);
				}
				catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					throw new CommunicationException("Interrupted");
				}
				if (System.currentTimeMillis() >= endTime) {
					throw new TimeoutException();
				}
				break;
			default:
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + "(" + data[0] + ")");
			}
		}
	}

	public void getBCUInfoTCH(long timeOut) throws CommunicationException {
		this.getBCUInfoTCH(null, timeOut);
	}

	public void getBCUInfoTCH() throws CommunicationException {
		this.getBCUInfoTCH(null);
	}

	/**
	 * Holt Status und wenn da dann auch die Statusinfo der Karte
	 * @param node fuer welche Karte der Status gelesen werden soll
	 * @param esraCatalogMap Map with esra catalog entries (Article numbers, Parts, Names)
	 * @return der ermittelte BCUInfo Status
	 * @throws ProtocolViolationException wenn MPC nicht beschaeftigt werden konnte bzw. dieses nicht
	 *         antwortet
	 */
	public BCUInfoStatusResponse getBCUInfoStatusTCH(int node, HashMap<String, String> esraCatalogMap) throws CommunicationException {
		// The reply starts with progress and a status value; node details follow only when the
		// status is 0.
		BCUInfoStatusResponse response = new BCUInfoStatusResponse();
		short[] data = new short[1];
		data[0] = (short)node;
		short[] result = null;
		final TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, GET_BCU_INFO_STATUS, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
		result = answer.getData();
		// Requiring more than one value guarantees that result[0] and result[1] can be read below.
		if (answer.getCommandId() != GET_BCU_INFO_STATUS || result.length <= 1) {
			LogViewTransmitter.create().println(ILogView.DEBUG, "Protocol violation: " + answer.toString());
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}

		response.setProgress(result[0]);
		// The node info is decoded before the status range is checked, so a malformed info block
		// can throw even when the status would have been accepted.
		if (result[1] == 0) {
			BCUInfo info = new BCUInfo(node);
			fillNodeInfo(result, info, esraCatalogMap);
			response.setBcuInfo(info);
		}
		// Statuses from 0 to 5 are stored; anything larger is rejected with its value in the
		// message.
		if (result[1] <= 5)
			response.setStatus(result[1]);
		else {
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + "(" + result[1] + ")");
		}

		return response;
	}

	/**
	 * Walks the reply with a running offset: node number at 2, state at 3, block count at 4, then
	 * blocks of a two-value type plus 34 field values (9 name, 12 article, 4 version, 9 date).
	 * Example: the first block's type is at 5 and 6, its fields at 7 to 40, and the second block's
	 * type starts at 41. Values left after the blocks are read as position info.
	 */
	private void fillNodeInfo(short[] result, BCUInfo info, HashMap<String, String> esraCatalogMap) throws ProtocolViolationException {
		// Layout: progress, status, node, state, block count, software blocks (type + fields),
		// optionally followed by position info
		if (result.length < 4)
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));

		int pos = 2;
		// The echoed node number must match the node that was asked for.
		if (result[pos++] != info.getNodeNumber()) {
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}
		info.setState(result[pos++]);
		// Block count and blocks are read only for state 0; in any other state only the state is
		// stored.
		if (info.getState() == 0) {
			int count = result[pos++];

			for (int i = 0; i < count; i++) {
				// Two values are combined into the block type; 0 and 256 mark application blocks,
				// 2048 firmware and 32768 hardware.
				int type = NumberUtils.shortsToInt(result, pos, 2, true);
				pos += 2;
				// A first name value of 0xfe leaves the application name unset, but the offset
				// still skips the name field.
				if (type == 0 || type == 256) {
					if (result[pos] != 0xfe) {
						info.setApplicationName(StringConvert.getString(result, pos, 9));
					}
					pos += 9; // Name
					info.setApplicationArticle(StringConvert.getString(result, pos, 12));
					pos += 12; // Artikelnr
					info.setApplicationVersion(new KcfVersion(result, pos, getVersion()).toString());
					pos += 4; // Artikelversion
					info.setApplicationDate(StringConvert.getString(result, pos, 9));
					pos += 9; // Datum
				}
				else if (type == 2048) {
					info.setFirmwareType(StringConvert.getString(result, pos, 9));
					pos += 9; // Name
					info.setFirmwareArticle(StringConvert.getString(result, pos, 12));
					pos += 12; // Artikelnr
					info.setFirmwareVersion(new KcfVersion(result, pos, getVersion()).toString());
					pos += 4; // Artikelversion
					info.setFirmwareDate(StringConvert.getString(result, pos, 9));
					pos += 9; // Datum
				}
				else if (type == 32768) {
					// The hardware name is skipped, not stored.
					pos += 9; // Name
					info.setHardwareArticle(StringConvert.getString(result, pos, 12));
					pos += 12; // Artikelnr
					// The revision is kept only if at least one of its characters is not NUL. When
					// it is longer than 3 characters, only its last 3 are kept, e.g. "A012"
					// becomes "012".
					String hwRev = StringConvert.getString(result, pos, 4);
					String hwRewToSet = null;
					if (hwRev != null) {
						for (int j = 0; j < hwRev.length(); j++) {
							if ('\0' != hwRev.charAt(j)) {
								hwRewToSet = hwRev;
								break;
							}
						}
					}
					if (hwRewToSet != null && hwRewToSet.length() > 3) {
						hwRewToSet = hwRewToSet.substring(hwRewToSet.length() - 3); // letzte 3 stellen abschneiden um an die Harwareversion zu kommen
					}
					info.setHardwareRevision(hwRewToSet);

					// Skips the 4 revision values read above plus the 9 date values.
					pos += 4 + 9; // Hardwareversion + Datum
				}

			} // Ende for-Schleife
			// The board name comes from the hardware STN, the firmware type and the catalog map.
			// On MPC boards, both version strings are rebuilt with KcfVersion type 2.
			if (BoardUtils.isMPCBoard(
					BoardUtils.getBoardName(
							info.getHardwareSTN(),
							info.getFirmwareType(),
							esraCatalogMap))) {
				info.setApplicationVersion(new KcfVersion((byte)2, info.getApplicationVersion()).toString());
				info.setFirmwareVersion(new KcfVersion((byte)2,info.getFirmwareVersion()).toString());
			}

			if (result.length < pos) {
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
			}

			// Position info is parsed with the STE version from getSteVersion. Any exception from
			// the parser is reported as a protocol violation.
			try {
				if ( pos < result.length ) {
					PositionInfoDataContainer positionInfoDataSte = StePositionInfoParser.parseData(result, pos, getSteVersion(connection, nodeNumber));
					positionInfoDataSte.setNodeNumber(info.getNodeNumber());
					info.setPosInfo(positionInfoDataSte);
				}
			} catch (Exception e) {
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
			}
		}
	}

	/**
	 * Date.getTime() is milliseconds since the epoch, divided by 1000 to whole seconds and
	 * narrowed to int. NumberUtils.getBytes then turns it into the byte array sent as the
	 * installation date.
	 */
	public static byte[] getUTCDate() {
		return NumberUtils.getBytes((int)(new Date().getTime() / 1000), true);
	}

	/**
	 * Prints the current epoch seconds and each byte of getUTCDate. Adding 0x200 makes the value
	 * positive, and substring(1) leaves two hex digits: -1 gives "1ff" and prints "ff", 5 gives
	 * "205" and prints "05".
	 */
	public static void main(String[] args) {
		System.out.println("Now: " + new Date().getTime() / 1000);
		byte[] b = getUTCDate();
		for (int i = 0; i < b.length; i++) {
			System.out.println(b[i] + " " + Integer.toHexString(b[i] + 0x200).substring(1));
		}
	}

	/**
	 * Startet die Softwareinstallation der Karte fuer STE
	 * @param nodesToDownload Welche Knoten brauchen neue SW
	 * @param nodesToErase Welche Knoten brauchen unter Umstaenden ein lsch
	 * @param swName Name der neuen SW
	 * @param swVersion Version der neuen SW
	 * @param license GT20zugehoerige Lizenz fuer STE4
	 */
	public short softwareInstallationStart(short[] nodesToDownload, short[] nodesToErase, String swName, String swVersion, String license) throws CommunicationException {
		// The send passes 10000 and null, unlike the two-argument sendTCHMessage used by the other
		// requests.
		short[] data = createSWIStartTCHByteArray(nodesToDownload, nodesToErase, swName, swVersion, license);
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, SOFTWARE_INSTALLATION_START, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, 10000, null);
		data = answer.getData();
		if (answer.getCommandId() != SOFTWARE_INSTALLATION_START || data.length != 1) {
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}

		// Any one-value reply other than 1 is returned to the caller as the start result; 1 is
		// raised as an error.
		if (data[0] != 1)
			return data[0];
		throw new CommunicationException(getBundle().getString("Invalid_TCH_response"));
	}

	/**
	 * Package-private builder for the start payload. The initial length of 2 reserves the two
	 * count slots, which are written as 0 when a list is null. Example: download {4, 5}, erase
	 * null and U user values give length 4 + U and data {2, 4, 5, 0, user...}.
	 */
	short[] createSWIStartTCHByteArray(short[] nodesToDownload, short[] nodesToErase, String swName, String swVersion, String license) {
		// Bytearray
		// ---------
		// nodesToDownladCount |NR1 |NR2 |.. |..
		// nodesToEraseCount |NR1 |NR2 |.. |..
		// T |L |V1 |V2 |.. |..

		int dataLength = 2;
		if (nodesToDownload != null)
			dataLength += nodesToDownload.length;
		if (nodesToErase != null)
			dataLength += nodesToErase.length;

		short[] userData = createSWIUserDataTCHByteArray(swName, swVersion, license);

		dataLength += userData.length;

		short[] data = new short[dataLength];
		int i = 0;
		if (nodesToDownload != null) {
			data[i++] = (short)nodesToDownload.length;
			for (int j = 0; j < nodesToDownload.length;) {
				data[i++] = nodesToDownload[j++];
			}
		}
		else
			data[i++] = 0;
		if (nodesToErase != null) {
			data[i++] = (short)nodesToErase.length;
			for (int j = 0; j < nodesToErase.length;) {
				data[i++] = nodesToErase[j++];
			}
		}
		else
			data[i++] = 0;

		for (int j = 0; j < userData.length;) {
			data[i++] = userData[j++];
		}

		return data;
	}

	/**
	 * Encodes five tag-length-value entries with tags 1 to 5: the JVM user.name property, license,
	 * software name, version bytes from KcfVersion type 1, and the UTC date. Each entry takes its
	 * byte count plus 2. For example, a license "AB" becomes 2, 2, 65, 66. Bytes are widened with
	 * their sign, so values above 127 become negative shorts.
	 */
	private short[] createSWIUserDataTCHByteArray(String swName, String swVersion, String license) {
		short[] data = null;
		try {
			byte[][] bytes = new byte[5][];
			bytes[0] = System.getProperty("user.name").getBytes("UTF-8");
			bytes[1] = license.getBytes("UTF-8");
			bytes[2] = swName.getBytes("UTF-8");
			bytes[3] = new KcfVersion((byte)1, swVersion).getBytes();
			bytes[4] = getUTCDate();

			int dataLength = 0;
			int i;
			for (i = 0; i < bytes.length; i++) {
				dataLength += bytes[i].length + 2;
			}

			data = new short[dataLength];

			i = 0;
			for (int j = 0; j < bytes.length; j++) { // Tag
				data[i++] = (short)(j + 1);
				data[i++] = (short)bytes[j].length; // Length
				for (int k = 0; k < bytes[j].length;) {
					data[i++] = (short)bytes[j][k++];
				}
			}
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return data;
	}

	public SoftwareInstallationStatusV4 softwareInstallationStatus() throws CommunicationException {
		TerminalMessage answer = softwareInstallationStatusTCH();
		short[] data = answer.getData();
		// Only the command ID and a non-empty payload are checked here; the constructor validates
		// the layout.
		if (answer.getCommandId() == SOFTWARE_INSTALLATION_STATUS && data.length > 0) {
			return new SoftwareInstallationStatusV4(data);
		}
		else {
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}
	}

	/**
	 * Sends an empty payload and returns the raw reply without any checks.
	 */
	public TerminalMessage softwareInstallationStatusTCH() throws CommunicationException {
		TerminalMessage answer;
		short[] data;
		data = new short[0];
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, SOFTWARE_INSTALLATION_STATUS, data);
		answer = connection.sendTCHMessage(terminalMessage, true);
		return answer;
	}

	/**
	 * Decodes the status reply: phase (0 to 4), node count n, then a node/download/erase triple
	 * per node, then progress. Its length must be 3n + 3, e.g. n = 2 needs 9 values with progress
	 * at index 8. With n = 0, only the minimum length of 2 is checked and progress is 0.
	 */
	public class SoftwareInstallationStatusV4 extends AbstractSoftwareInstallationStatus {

		private short[] downloadErase;
		private short phase;

		public static final int WAITING_FOR_DOWNLOAD = 0;
		public static final int DOWNLOAD = 1;
		public static final int ERASE_EVENT = 2;
		public static final int BCU_INFORMATION = 3;
		public static final int ERROR_IN_SW_INSTALL_STATUS = 4;

		SoftwareInstallationStatusV4(short[] data) throws ProtocolViolationException {
			if (data.length < 2)
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE4: data length is too short (" + data.length + " < 2)");

			int j = 0;
			phase = data[j++];
			if (!(phase >= 0 && phase <= 4))
				throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE4: invalid phase (" + phase + ")");

			int len = data[j++];
			nodes = new short[len];
			downloadStatus = new short[len];
			downloadErase = new short[len];
			if (len > 0) {
				if (data.length != 3 * len + 3)
					throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE4: invalid data length (" + data.length + " != " + (3 * len + 3) + ")");
				for (int i = 0; i < len; i++) {
					nodes[i] = data[j++];
					// Node numbers outside 1 to 30 are rejected.
					if (nodes[i] < 1 || nodes[i] > 30)
						throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE4: invalid node number (" + nodes[i] + ")");
					downloadStatus[i] = data[j++];
					downloadErase[i] = data[j++];
					if (downloadErase[i] < 0 || downloadErase[i] > 3)
						throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE4: invalid downloadStatus (" + downloadErase[i] + ")");
				}
				// Progress is capped at 100, so a reported 120 is stored as 100.
				progress = (short)Math.min(data[j], 100);
			}
			else
				progress = 0;
		}

		public short[] getEraseStatus() {
			return downloadErase;
		}

		public short getPhase() {
			return phase;
		}

		/**
		 * Inherited fields are compared by the superclass, then erase statuses element by element;
		 * phase does not take part.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof SoftwareInstallationStatusV4 && super.equals(obj)) {
				SoftwareInstallationStatusV4 other = (SoftwareInstallationStatusV4)obj;
				if (other.downloadErase.length != this.downloadErase.length)
					return false;
				for (int i = 0; i < this.downloadErase.length; i++) {
					if (other.downloadErase[i] != this.downloadErase[i])
						return false;
				}
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * Pairs the index and path that getSWIHistoryFileInfo reads from the device.
	 */
	public class SWIHistoryFileInfo {

		private int index;
		private String path;

		public SWIHistoryFileInfo(int index, String path) {
			this.index = index;
			this.path = path;
		}

		public int getIndex() {
			return this.index;
		}

		public String getPath() {
			return this.path;
		}
	}

	public SWIHistoryFileInfo getSWIHistoryFileInfo() throws CommunicationException {

		short[] data;
		data = new short[0];
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, GET_SWI_HISTORY_LOG_LOCATION, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
		data = answer.getData();
		// A reply is accepted only with at least four values and a leading 0. data[1] is the
		// index, and the path bytes start at data[2].
		if (answer.getCommandId() == GET_SWI_HISTORY_LOG_LOCATION && data.length > 3 && data[0] == 0) {
			// The array holds data.length - 3 values, so with 7 values the path is built from
			// indices 2 to 5 and the last value is not copied. The String uses the platform
			// default charset.
			byte[] bFileName = new byte[data.length - 3];
			int index = data[1];
			for (int i = 0; i < bFileName.length; i++) {
				bFileName[i] = (byte)data[i + 2];
			}
			return new SWIHistoryFileInfo(index, new String(bFileName));
		}
		else
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
	}

	public short getSwReleaseStatus() throws CommunicationException {
		short[] data = new short[0];
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, GET_RELEASE_SWI_STATUS, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
		data = answer.getData();
		// Returns the first reply value unchanged as the release status.
		if (answer.getCommandId() == GET_RELEASE_SWI_STATUS && data.length > 0) {
			return data[0];
		}
		else {
			throw new CommunicationException(getBundle().getString("Invalid_TCH_response"));
		}
	}

	public short releaseLastSwInstallation(String swName, String swVersion, String license) throws CommunicationException {
		// Sends the same tag-length-value block as the installation start, without node lists, and
		// returns the first reply value.
		short[] data = createSWIUserDataTCHByteArray(swName, swVersion, license);
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, RELEASE_SWI, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
		data = answer.getData();
		if (answer.getCommandId() == RELEASE_SWI && data.length > 0) {
			return data[0];
		}
		else {
			throw new CommunicationException(getBundle().getString("Invalid_TCH_response"));
		}
	}

	/**
	 * Accepts only an EthernetConnection, which castEthernetConnection enforces; the handler then
	 * comes from get.
	 */
	public static SteHandlerV4 getSteHandlerV4(AbstractTCHConnection connection) throws CommunicationException {
		SteHandler handler = get(castEthernetConnection(connection));

		if ( handler instanceof SteHandlerV4 ) {
			return (SteHandlerV4) handler;
		} else {
			throw new CommunicationException("Invalid Connection Type");
		}
	}

	/**
	 * Any other connection type raises CommunicationException instead of a ClassCastException.
	 */
	public static EthernetConnection castEthernetConnection(AbstractTCHConnection connection) throws CommunicationException {
		if ( connection instanceof EthernetConnection ) {
			return (EthernetConnection)connection;
		} else {
			throw new CommunicationException("Invalid Connection Type");
		}
	}
}
