/*
 * Sends data-logger service requests (service id 14) to one node over a TCH connection and checks
 * each reply. A handler is made either by get, which reuses or registers one handler per
 * EthernetConnection, or by create, which makes an unregistered one; both first query the
 * interface version with command 0xFF. Each request method builds a TerminalMessage from the node
 * number, the service id and a command id, and sends it with sendTCHMessage. It throws
 * CommunicationException when the answer carries another command id or too little data. The
 * request methods are synchronized, so calls on one handler go out one at a time.
 */
package com.dradara.esra.service.dlg;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.IServiceHandler;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.KBResourceBundle;

public class DlgHandler implements IServiceHandler {

	/**
	 * Result codes in a single-byte range; the cast leaves ERROR as 255 in a short.
	 */
	public static final short NO_ERROR = 0;
	public static final short ERR_NO_DLG = 1;
	public static final short ERR_SWITCH_IN_PROGRESS = 2;
	public static final short ERR_SWITCH = 3;
	public static final short ERROR = (short) 0xFF;

	/**
	 * Every request of this class is addressed with DLG_SERVICE_ID, and the command ids below are
	 * sent with it; each request method compares the answer's command id with the one it sent.
	 */
	public static final short DLG_SERVICE_ID = 14;
	public static final short DLG_START_LOGGING = 19;
	public static final short DLG_STOP_LOGGING = 20;
	public static final short DLG_SET_WORK_PATH = 17;
	public static final short DLG_CHECK_SWITCH_CFG = 22;
	public static final short DLG_CHECK_STATUS = 23;
	public static final short DLG_GET_LOCATION = 24;

	/**
	 * Start and stop error codes are single-byte values, so 0xFD to 0xFF fit a short unchanged.
	 */
	public static final short DLG_STOP_ERROR_NV_CLOSE = 0xFD;
	public static final short DLG_STOP_ERROR_NOT_RUNNING = 0xFE;
	public static final short DLG_STOP_ERROR_NO_SERVICE = 0xFF;

	public static final short DLG_START_ERROR_NOT_STOPPED = 3;
	public static final short DLG_START_ERROR_NO_SERVICE = 0xFF;

	/**
	 * Status values: 0 and then powers of two up to 64, fault states from 64 to 67, 128, and 255
	 * for an invalid status.
	 */
	public static final short DLG_STAT_NO_INIT = 0;
	public static final short DLG_STAT_INITIALIZED = 1;
	public static final short DLG_STAT_CONFIGURED = 2;
	public static final short DLG_STAT_STOPPED = 4;
	public static final short DLG_STAT_STARTING = 8;
	public static final short DLG_STAT_RUNNING = 16;
	public static final short DLG_STAT_STOPPING = 32;
	public static final short DLG_STAT_CONFIG_ERR = 64;
	public static final short DLG_STAT_RECOVER_FAULT1 = 65;
	public static final short DLG_STAT_RECOVER_FAULT2 = 66;
	public static final short DLG_STAT_RECOVER_FAULT3 = 67;
	public static final short DLG_STAT_MAJOR_FAULT = (short) 128;
	public static final short ERR_DLG_STAT_INVALID = (short) 255;

	// DLG Error detail code values definitions
	public static final int ERR_DETAIL_DLG_NO_ERROR = 0x0000;

	/**
	 * Detail codes are 16-bit values in the same form that checkDlgStatusTCH assembles from its
	 * two detail bytes, so 0xFFF5 arrives as low byte 0xF5 and high byte 0xFF.
	 */
	public static final int ERR_DETAIL_DLG_ERR_NO_SERVICE = 0xFFFF;
	public static final int ERR_DETAIL_DLG_ERR_NOT_RUNNING = 0xFFFE;
	public static final int ERR_DETAIL_DLG_ERR_FREE_FILE_NAME = 0xFFFD;
	public static final int ERR_DETAIL_DLG_ERR_FRAME_ID = 0xFFFC;
	public static final int ERR_DETAIL_DLG_ERR_DLG_HEAD_FILE_CREATE = 0xFFFB;
	public static final int ERR_DETAIL_DLG_ERR_INI_FILE_MISSING = 0xFFF8;
	public static final int ERR_DETAIL_DLG_ERR_CONFIG_FILE_PROCESSING = 0xFFF7;
	public static final int ERR_DETAIL_DLG_ERR_NO_FILE_HNDL = 0xFFF6;
	public static final int ERR_DETAIL_DLG_ERR_RUNNING = 0xFFF5;
	public static final int ERR_DETAIL_DLG_ERR_CONFIG_CHUNK_SEQUENCE = 0xFFF4;
	public static final int ERR_DETAIL_DLG_ERR_COLL_PLUGIN_NOT_FOUND = 0xFFF3;
	public static final int ERR_DETAIL_DLG_DLG_ERR_DLG_HEAD_FILE_PROCESS = 0xFFF2;
	public static final int ERR_DETAIL_DLG_ERR_FILE_BUFF_RELEASED = 0xFFF1;
	public static final int ERR_DETAIL_DLG_ERR_DLG_HEAD_MSTR_DEL = 0xFFF0;
	public static final int ERR_DETAIL_DLG_ERR_INVALID_LOGICAL_DRIVE = 0xFFEF;

	/**
	 * The KCF group runs downward from 0xFFC0, and the file and drive group lies between 0xFF03
	 * and 0xFF12.
	 */
	public static final int ERR_DETAIL_DLG_KCF_TOO_MANY_CANID = 0xFFC0;
	public static final int ERR_DETAIL_DLG_KCF_TOO_MANY_COLL_VAR = 0xFFBF;
	public static final int ERR_DETAIL_DLG_KCF_NV_VOID_HANDLE = 0xFFBE;
	public static final int ERR_DETAIL_DLG_KCF_TOO_MANY_NODES = 0xFFBD;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_ADDR_MODE = 0xFFBC;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_VAR_TYPE = 0xFFBB;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_VAR_OFFSET = 0xFFBA;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_FRAME_SIZE = 0xFFB9;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_RINGBUFF_CONFIG = 0xFFB8;
	public static final int ERR_DETAIL_DLG_KCF_INVALID_VAR_ADDR = 0xFFB7;

	public static final int ERR_DETAIL_DLG_ERR_FILE_WRITE = 0xFF12;
	public static final int ERR_DETAIL_DLG_ERR_NO_DRIVE = 0xFF0D;
	public static final int ERR_DETAIL_DLG_ERR_CFG_OUTRANGE = 0xFF08;
	public static final int ERR_DETAIL_DLG_ERR_FILE_CLOSE = 0xFF07;
	public static final int ERR_DETAIL_DLG_ERR_FILE_READ = 0xFF06;
	public static final int ERR_DETAIL_DLG_ERR_FILE_OPEN = 0xFF05;
	public static final int ERR_DETAIL_DLG_ERR_NOT_STOPPED = 0xFF03;
	public static final int ERR_DETAIL_DLG_ERR_TIME_SLICE = 0xFF0F;

	/**
	 * Connection used for every request; both factory methods set it from their argument.
	 */
	private AbstractTCHConnection connection;
	/**
	 * Interface version read by readVersion; it stays 0 when the version answer does not have
	 * exactly 7 entries, and checkDLGIFID then rejects getDlgLocation.
	 */
	private int version = 0;
	/**
	 * Target node written into every TerminalMessage this handler sends.
	 */
	private short nodeNumber = 0;

	/**
	 * Most recent nonzero detail code seen by checkDlgStatusTCH; zero until one arrives.
	 */
	private int lastErrorDetailCode = 0;
	
	
	/**
	 * Only stores its arguments; since the constructor is private and both factory methods call
	 * readVersion before returning, no handler is handed out before its version has been read.
	 */
	private DlgHandler(AbstractTCHConnection connection, short nodeNumber)
			throws CommunicationException {

		this.connection = connection;
		this.nodeNumber = nodeNumber;
	}

	/**
	 * Uses the node number the connection reports for itself.
	 */
	public static DlgHandler get(EthernetConnection connection)
			throws CommunicationException {

		return get(connection, connection.getNodeNumber());
	}

	/**
	 * Returns the handler already registered on the connection if there is one, ignoring
	 * nodeNumber in that case; otherwise builds one, reads its version and registers it. Because
	 * readVersion runs before registration, a failed version query throws and leaves nothing
	 * registered.
	 */
	public static DlgHandler get(EthernetConnection connection, short nodeNumber)
			throws CommunicationException {

		// reuse
		DlgHandler handler = connection
				.getServiceHandler(DlgHandler.class);

		if (handler == null) {
			handler = new DlgHandler(connection, nodeNumber);
			handler.readVersion(connection, nodeNumber);
			connection.registerServiceHandler(DlgHandler.class, handler);
		}
		return handler;
	}

	/**
	 * Always builds a fresh handler and does not register it, so two calls give two handlers on
	 * the same connection; it accepts any AbstractTCHConnection, not only Ethernet ones.
	 */
	public static DlgHandler create(AbstractTCHConnection connection,
			short nodeNumber) throws CommunicationException {

		DlgHandler handler = new DlgHandler(connection, nodeNumber);
		handler.readVersion(connection, nodeNumber);

		return handler;
	}

	/**
	 * Sends command 0xFF with no payload and takes the version from entries 5 and 6 of a 7-entry
	 * answer, low entry first, e.g. 3 and 0 give 3; any other length leaves version at 0.
	 */
	private int readVersion(AbstractTCHConnection connection, short nodeNumber)
			throws CommunicationException {

		version = 0;
		TerminalMessage answer = connection.sendTCHMessage(
				new TerminalMessage(nodeNumber, DLG_SERVICE_ID, (short) 0xFF),
				true);

		if (answer.getData().length == 7) {
			version = answer.getData()[5] + 256 * answer.getData()[6];
		}

		return version;
	}

	/**
	 * Accepts only interface version 3; a handler without a connection is not checked.
	 */
	private void checkDLGIFID() throws CommunicationException {
		if (connection != null && getVersion() != 3) {
			throw new CommunicationException(KBResourceBundle.getBundle(
					"com/dradara/esra/service/ServiceResourceBundle").getString(
					"DLG_with_<0>_id_not_supported", new Object[] { Integer.valueOf(getVersion()) }));
		}
	}

	/**
	 * Returns the logger's storage location as text that always ends in a backslash, after
	 * checking that the interface version is 3.
	 */
	public synchronized String getDlgLocation() throws CommunicationException {

		String dlgLocation = null;
		checkDLGIFID();

		short[] data = new short[1];
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber,
				DLG_SERVICE_ID, DLG_GET_LOCATION, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage,
				true);
		data = answer.getData();

		// The answer must repeat DLG_GET_LOCATION, carry at least one entry after two header
		// entries, and have a zero first entry and a positive second entry; the second entry is
		// not used as a length.
		if (answer.getCommandId() != DLG_GET_LOCATION || data.length <= 2
				|| data[0] != 0 || data[1] <= 0) {
			throw new CommunicationException(KBResourceBundle.getBundle(
					"com/dradara/esra/service/ServiceResourceBundle").getString(
					"Invalid_TCH_response"));
		}

		// Sized to the whole answer, which is more than the at most length minus 2 bytes copied.
		byte bData[] = new byte[data.length];

		int i = 2;
		// Copies from index 2 up to the first zero entry or the end, narrowing each entry to a
		// byte; e.g. entries 0, 3, 'C', ':', 0 yield C: and, after the suffix step, C:\ is
		// returned.
		for (; i < data.length && data[i] != 0x00; i++) {
			bData[i - 2] = (byte) data[i];
		}
		// i - 2 is the number of bytes copied; they are decoded with the platform default charset.
		dlgLocation = new String(bData, 0, i - 2);
		if (!dlgLocation.endsWith("\\")) {
			dlgLocation += "\\";
		}

		return dlgLocation;
	}

	/**
	 * Immutable result of checkDlgStatusTCH: the status byte, plus a detail code that matters only
	 * when hasDetailedCode is true; as built there, the code is 0 otherwise.
	 */
	public static class DLGStatus {
		private short status;
		private int detailedCode;
		private boolean hasDetailedCode = false;

		public DLGStatus(short status, int detailedCode,
				boolean hasDetailedCode) {
			this.status = status;
			this.detailedCode = detailedCode;
			this.hasDetailedCode = hasDetailedCode;
		}

		public boolean hasDetailedCode() {
			return hasDetailedCode;
		}

		public int getDetailedCode() {
			return detailedCode;
		}

		public short getStatus() {
			return status;
		}
	}

	/**
	 * Sends DLG_START_LOGGING with no payload and returns the first answer entry as the result
	 * code without interpreting it; only a mismatched or empty answer throws.
	 */
	public synchronized short startLoggingTCH() throws CommunicationException {

		short[] data = {};
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber,
				DLG_SERVICE_ID, DLG_START_LOGGING, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage,
				true);
		data = answer.getData();

		if (answer.getCommandId() != DLG_START_LOGGING || data.length <= 0) {
			throw new CommunicationException(
					KBResourceBundle
							.getBundle("com/dradara/esra/service/ServiceResourceBundle")
							.getString(
									"Error_starting_DLG_logging_<error_code>",
									new Object[] { KBResourceBundle
											.getBundle(
													"com/dradara/esra/service/ServiceResourceBundle")
											.getString(
													"Invalid_TCH_response") }));
		}

		return data[0];
	}

	/**
	 * Same exchange as startLoggingTCH with DLG_STOP_LOGGING; the caller must interpret the
	 * returned code.
	 */
	public synchronized short stopLoggingTCH() throws CommunicationException {

		short[] data = {};
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber,
				DLG_SERVICE_ID, DLG_STOP_LOGGING, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage,
				true);
		data = answer.getData();

		if (answer.getCommandId() != DLG_STOP_LOGGING || data.length <= 0) {
			throw new CommunicationException(
					KBResourceBundle
							.getBundle("com/dradara/esra/service/ServiceResourceBundle")
							.getString(
									"Error_stopping_DLG_logging_<error_code>",
									new Object[] { KBResourceBundle
											.getBundle(
													"com/dradara/esra/service/ServiceResourceBundle")
											.getString(
													"Invalid_TCH_response") }));
		}

		return data[0];
	}

	/**
	 * Tells the logger to use fileName as its configuration, under the location returned by
	 * getDlgLocation, which costs an extra request and applies the version check first. A nonzero
	 * result code throws, with a separate message for code 245.
	 */
	public synchronized void switchCfgTCH(String fileName)
			throws CommunicationException {
		String drive = getDlgLocation();
		int i;

		// drive occupies the first 7 entries, followed by the file name
		byte[] bFileName = fileName.getBytes();
		// Entries 0 to 6 hold at most seven bytes of the location, zero-padded when shorter, then
		// the file name bytes, then one zero entry left as terminator; e.g. C:\ and a.cfg give 13
		// entries: C : \ 0 0 0 0 a . c f g 0.
		short[] data = new short[7 + bFileName.length + 1];
		byte[] bDrive = drive.getBytes();
		for (i = 0; i < bDrive.length && i < 7; i++) {
			data[i] = bDrive[i];
		}
		for (i = 0; i < bFileName.length; i++) {
			data[7 + i] = bFileName[i];
		}

		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, DLG_SERVICE_ID, DLG_SET_WORK_PATH, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage,	true);
		data = answer.getData();

		if (answer.getCommandId() != DLG_SET_WORK_PATH || data.length <= 0) {
			throw new CommunicationException(
					KBResourceBundle
							.getBundle("com/dradara/esra/service/ServiceResourceBundle")
							.getString(
									"Error_switching_DLG_config_<file_name>_error_code_<error_code>",
									new Object[] { fileName,
									KBResourceBundle
											.getBundle(
													"com/dradara/esra/service/ServiceResourceBundle")
											.getString(
													"Invalid_TCH_response") }));
		}
		// Zero means success and the method returns normally; any other first entry is raised as
		// an exception naming the file.
		if (data[0] != 0) {
			switch (data[0]) {
			case 245:
				throw new CommunicationException(
						KBResourceBundle
								.getBundle(
										"com/dradara/esra/service/ServiceResourceBundle")
								.getString(
										"Error_switching_DLG_config_<file_name>_error_245",
										new Object[] { fileName }));
			default:
				throw new CommunicationException(
						KBResourceBundle
								.getBundle(
										"com/dradara/esra/service/ServiceResourceBundle")
								.getString(
										"Error_switching_DLG_config_<file_name>_error_code_<error_code>",
										new Object[] { fileName, Short.valueOf(data[0]) }));
			}
		}
	}

	/**
	 * Queries the logger state; the first answer entry becomes the status, and entries 1 and 2
	 * form a detail code only when the answer has exactly three entries and at least one of them
	 * is nonzero.
	 */
	public synchronized DLGStatus checkDlgStatusTCH()
			throws CommunicationException {
		short[] data = {};
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber,
				DLG_SERVICE_ID, DLG_CHECK_STATUS, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage,
				true);
		data = answer.getData();
		boolean hasDeataildErrorCode = false;
		int detailedErrorCode = 0;

		if (answer.getCommandId() != DLG_CHECK_STATUS || data.length <= 0) {
			throw new CommunicationException(
					KBResourceBundle
							.getBundle("com/dradara/esra/service/ServiceResourceBundle")
							.getString(
									"Error_checking_DLG_status_<error_code>",
									new Object[] { KBResourceBundle
											.getBundle(
													"com/dradara/esra/service/ServiceResourceBundle")
											.getString(
													"Invalid_TCH_response") }));
		}

		// data[1] - low error detail byte
		// data[2] - high error detail byte

		if ((data.length == 3) && ((data[1] != 0x00) || (data[2] != 0x00))) {
			// combine the two error detail bytes into one 16bit value
			detailedErrorCode = ((data[2] & 0x00FF) << 8 ) | (data[1] & 0x00FF) ;					
			// Example: low 0xF5 and high 0xFF give 0xFFF5, which is ERR_DETAIL_DLG_ERR_RUNNING;
			// masking each entry with 0xFF keeps only its low byte.
			hasDeataildErrorCode = true;
			// Remembers the latest nonzero detail code; a zero detail never overwrites it.
			if (lastErrorDetailCode != detailedErrorCode)
			{
				lastErrorDetailCode = detailedErrorCode;
			}
			
		}		

		return new DLGStatus(data[0], detailedErrorCode, hasDeataildErrorCode);
	}

	/**
	 * @return DLG version
	 */
	public int getVersion() {
		return version;
	}
	
	/**
	 * @return DLG node number
	 */
	public short getNodeNumber() {
		return nodeNumber;
	}
}
