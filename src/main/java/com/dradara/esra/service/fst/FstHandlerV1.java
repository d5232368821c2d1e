/*
 * Implements the first protocol revision of file-system requests to a terminal node. Each method
 * packs its arguments into a word array, sends it as a group-20 terminal message with a fixed
 * command number, and checks the reply's command id and length before decoding it. Directory
 * search keeps no state in this class: find-first and find-next each decode exactly one entry from
 * a single reply. Operations that this revision handles like the base class are overridden only to
 * delegate, and several of those overrides add synchronization on this handler so that calls
 * through one object are serialized.
 */
package com.dradara.esra.service.fst;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.util.KBResourceBundle;

public class FstHandlerV1 extends FstHandler {

	public FstHandlerV1(AbstractTCHConnection connection, short node, int version) {
		super(connection, node, version);
	}

	public FstHandlerV1(EthernetConnection connection, int version) {
		super(connection, version);
	}

	@Override
	public synchronized short openTCH(String fileName, short mode) throws CommunicationException, NotSupportedException {

		// Opening is refused before any message is sent while the inherited resetOK flag is false,
		// so the file-system reset must have completed first.
		if (!resetOK)
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
					"Error_opening_file_on_CB12_<filename>_Reset_FST_is_not_completed", new Object[] { fileName }));
		// getBytes uses the platform default charset. The request is the mode word, a zero word,
		// one word per name byte and a final word left at zero that terminates the name, hence
		// length + 3; "A.TXT" gives 8 words.
		byte[] bFileName = fileName.getBytes();
		short[] data = new short[bFileName.length + 3];

		data[0] = mode;
		data[1] = 0;
		for (int i = 0; i < bFileName.length; i++) {
			data[i + 2] = (short) bFileName[i];
		}
		// Command 0 of group 20 opens a file; the reply must echo command 0 and carry exactly one
		// word.
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 0, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if ((answer.getCommandId() != 0) || (data.length != 1))
			throw new ProtocolViolationException("Open file: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		// A reply word of 0xFF signals failure, and any other value is returned as the file
		// handle.
		if (data[0] == 0xFF)
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
					"Error_opening_file_on_CB12", new Object[] { fileName }));
		return data[0];
	}

	@Override
	public synchronized FstHandler.DirectoryItem findFirstTCH(String fileName) throws CommunicationException, NotSupportedException {
		// The request is a zero flag word, the name bytes and a zero terminator word, hence length
		// + 2.
		byte[] bFileName = fileName.getBytes();
		short[] data = new short[bFileName.length + 2];

		data[0] = 0;
		for (int i = 0; i < bFileName.length; i++) {
			data[i + 1] = (short) bFileName[i];
		}
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 16, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		// With command 16 echoed, a reply of three or more words whose first word has none of its
		// low seven bits set yields an entry named from word 1 onward; its top bit becomes the
		// boolean, so 0x80 gives true and 0x00 false, while 0x01 or a short reply yields null as
		// no match.
		if (answer.getCommandId() == 16) {
			if ((data.length > 2) && ((data[0] & 0x7F) == 0))
				return new FstHandler.DirectoryItem(makeString(data, 1), data[0] == 0x80);
			return null;
		}
		throw new ProtocolViolationException("Find first: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	@Override
	public synchronized FstHandler.DirectoryItem findNextTCH() throws CommunicationException, NotSupportedException {
		// Find-next sends an empty command 17 carrying no search state, so the entry returned
		// depends on the preceding find-first; the reply is decoded the same way.
		short[] data = {};

		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 17, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();

		if (answer.getCommandId() == 17) {
			if ((data.length > 2) && ((data[0] & 0x7F) == 0))
				return new FstHandler.DirectoryItem(makeString(data, 1), data[0] == 0x80);
			return null;
		}
		throw new ProtocolViolationException("Find next: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	/**
	 * This override and those after it only call the base implementation; the ones marked
	 * synchronized hold this handler's lock for the call.
	 */
	@Override
	public synchronized void closeTCH(short handle) throws CommunicationException {
		super.closeTCH(handle);
	}

	@Override
	public synchronized FstHandler.DirectoryItem findFirstTCH(String fileName, int attributes, int mask) throws CommunicationException,
			NotSupportedException {
		return super.findFirstTCH(fileName, attributes, mask);
	}

	@Override
	public synchronized void deleteFileTCH(String fileName) throws CommunicationException {
		super.deleteFileTCH(fileName);
	}

	@Override
	public synchronized short[] readTCH(short handle, int count) throws CommunicationException {
		return super.readTCH(handle, count);
	}

	@Override
	public synchronized void writeTCH(short handle, short[] buf, int count) throws CommunicationException {
		super.writeTCH(handle, buf, count);
	}

	@Override
	public synchronized int getFileSizeTCH(String fileName) throws CommunicationException {
		return super.getFileSizeTCH(fileName);
	}

	@Override
	public synchronized void seekTCH(short handle, short mode, int position) throws CommunicationException {
		super.seekTCH(handle, mode, position);
	}

	/**
	 * From here on the overrides are not synchronized, so these calls can run concurrently with
	 * the locked ones.
	 */
	@Override
	public int tellTCH(short handle) throws CommunicationException {
		return super.tellTCH(handle);
	}

	@Override
	public void setEofTCH(short handle) throws CommunicationException, NotSupportedException {
		super.setEofTCH(handle);
	}

	@Override
	public int getFormatStatusTCH() throws CommunicationException, NotSupportedException {
		return super.getFormatStatusTCH();
	}

	@Override
	public int getResetFstStatusTCH() throws CommunicationException, NotSupportedException {
		return super.getResetFstStatusTCH();
	}

	@Override
	public Cb12Drive[] getDriveListTCH() throws CommunicationException, NotSupportedException {
		return super.getDriveListTCH();
	}

	@Override
	public void mkDirTCH(String fileName) throws CommunicationException {
		super.mkDirTCH(fileName);
	}

	@Override
	public void rmDirTCH(String fileName) throws CommunicationException {
		super.rmDirTCH(fileName);
	}

}
