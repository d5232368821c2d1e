/*
 * Implements the second protocol revision of terminal file-system requests, sent as group-20
 * terminal messages whose replies put a status word before any payload. Directory listings arrive
 * in batches: the private find-first decodes every entry of a reply into itemBuffer and returns
 * the first, and findNextTCH hands out the rest before asking the node for another batch. It
 * decodes that batch using the detailsRequested flag that find-first stored. A search must
 * therefore begin with find-first, and any empty or malformed reply clears itemBuffer, which ends
 * the search. The class also adds format, reset and drive-list commands with their status queries,
 * and none of its overrides is synchronized.
 */
package com.dradara.esra.service.fst;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;

import java.util.LinkedList;

public class FstHandlerV2 extends FstHandler {

	public FstHandlerV2(AbstractTCHConnection connection, short node, int version) {
		super(connection, node, version);
	}

	public FstHandlerV2(EthernetConnection connection, int version) {
		super(connection, version);
	}

	@Override
	public short openTCH(String fileName, short mode) throws CommunicationException, NotSupportedException {
		// Same reset guard as the first revision: no open is attempted until the inherited resetOK
		// flag is true.
		if (!resetOK)
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
					"Error_opening_file_on_CB12_<filename>_Reset_FST_is_not_completed", new Object[] { fileName }));
		// The request layout is unchanged: mode, a zero word, name bytes and a zero terminator
		// word.
		byte[] bFileName = fileName.getBytes();
		short[] data = new short[bFileName.length + 3];

		data[0] = mode;
		data[1] = 0;
		for (int i = 0; i < bFileName.length; i++)
			data[i + 2] = bFileName[i];
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 0, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		// The reply must hold exactly two words: a status that must be 0, then the handle, which
		// is rejected if it equals 0xFF. For example [0, 3] returns handle 3, while [0, 0xFF] and
		// [1, 3] throw.
		if ((answer.getCommandId() != 0) || (data.length != 2))
			throw new ProtocolViolationException("Open file: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		if ((data[0] != 0) || (data[1] == 0xFF))
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
					"Error_opening_file_on_CB12", new Object[] { fileName }));
		return data[1];
	}

	@Override
	public void setEofTCH(short handle) throws CommunicationException, NotSupportedException {
		// Command 9 sends only the handle; the single reply word is a status, and any nonzero
		// value is reported as an error.
		short[] data = new short[1];

		data[0] = handle;
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 9, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if ((answer.getCommandId() != 9) || (data.length != 1))
			throw new ProtocolViolationException("Set EOF: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		if (data[0] != 0)
			throw new CommunicationException("Set EOF: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	@Override
	public FstHandler.DirectoryItem findFirstTCH(String fileName) throws CommunicationException, NotSupportedException {
		// The public variants never request details, so entries carry only an attribute and a
		// name; a plain search sends attribute and mask 0.
		return findFirstTCH(fileName, false, 0, 0);
	}

	@Override
	public FstHandler.DirectoryItem findFirstTCH(String fileName, int attributes, int mask) throws CommunicationException,
			NotSupportedException {
		return findFirstTCH(fileName, false, attributes, mask);
	}

	private FstHandler.DirectoryItem findFirstTCH(String fileName, boolean details, int attributes, int mask)
			throws CommunicationException, NotSupportedException {
		// The flag is stored so that findNextTCH decodes later batches with the same record layout
		// as this search.
		detailsRequested = details;
		byte[] bFileName = fileName.getBytes();
		short[] data = new short[bFileName.length + 4];

		// The request words are: flags (2 asks for details), then attribute and mask cut to their
		// low byte by the byte cast (0x110 sends 0x10), then name bytes from word 3, then a
		// trailing zero word, hence length + 4.
		data[0] = (short) (byte) (0 + (details ? 2 : 0));
		data[1] = (short) (byte) attributes;
		data[2] = (short) (byte) mask;
		for (int i = 0; i < bFileName.length; i++) {
			data[i + 3] = bFileName[i];
		}
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 16, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if (answer.getCommandId() == 16) {
			// The reply is status word 0, an entry count, then entries from word 2. A nonzero
			// status, a count of 0 or fewer than three words yields null and clears the buffer, so
			// find-next cannot continue.
			if ((data.length > 2) && (data[0] == 0)) {
				int count = data[1];
				if (count > 0) {
					// Every entry of this reply is decoded into a fresh buffer before the first
					// one is returned.
					itemBuffer = new LinkedList<DirectoryItem>();
					int pos = 2;
					int i = 0;
					while (i < count) {
						// At least one word must remain before an entry is read, or nine with
						// details; otherwise the batch is discarded and the reply rejected.
						if (data.length < pos + (details ? 9 : 1)) {
							itemBuffer = null;
							throw new ProtocolViolationException("Find first: "
									+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
											"Invalid_TCH_response"));
						}
						// Without details an entry is an attribute word followed by the name, one
						// byte per word, ending in zero. For example [0, 2, 0x10, 'A', 0, 0x20,
						// 'B', 'C', 0] gives "A" with 0x10, returned now, and "BC" with 0x20,
						// buffered.
						int attrib = data[pos++];
						String name = null;
						long date = 0;
						long size = 0;
						if (details) {
							// four words precede the date
							pos += 4;
							date = NumberUtils.shortsToLong(data, pos, 4);
							pos += 4;
							size = NumberUtils.shortsToLong(data, pos, 4);
						}
						int nameStart = pos;

						// The name runs to the next zero word; if the reply ends first there is no
						// terminator, and the reply is rejected with the buffer cleared.
						while ((pos < data.length) && (data[pos] != 0)) {
							pos++;
						}
						if (pos >= data.length) {
							itemBuffer = null;
							throw new ProtocolViolationException("Find first: "
									+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
											"Invalid_TCH_response"));
						}
						byte[] bName = new byte[pos - nameStart];
						for (int j = 0; j < bName.length; j++) {
							bName[j] = (byte) data[nameStart + j];
						}
						name = new String(bName);
						// This steps past the terminator so that pos points at the next entry's
						// attribute word.
						pos++;
						DirectoryItem item = null;
						if (details)
							item = new DirectoryItem(name, attrib, date, size);
						else
							item = new DirectoryItem(name, attrib);
						itemBuffer.addLast(item);
						i++;
					}
					return itemBuffer.removeFirst();
				}
				itemBuffer = null;
				return null;
			}
			itemBuffer = null;
			return null;
		}
		// Any other command id is a protocol error and also ends the search.
		itemBuffer = null;
		throw new ProtocolViolationException("Find first: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	@Override
	public FstHandler.DirectoryItem findNextTCH() throws CommunicationException, NotSupportedException {
		// A null buffer means no search is active: find-first was never called, or an earlier
		// reply ended or failed the search.
		if (itemBuffer == null)
			throw new ProtocolViolationException("Find next");
		// Command 17 is sent only once the buffered batch is used up. Its reply is decoded exactly
		// as in find-first, using the stored details flag.
		if (itemBuffer.isEmpty()) {
			short[] data = {};
			TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 17, data);
			TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
			data = answer.getData();
			if (answer.getCommandId() == 17) {
				if ((data.length > 2) && (data[0] == 0)) {
					int count = data[1];
					if (count > 0) {
						itemBuffer = new LinkedList<DirectoryItem>();
						int pos = 2;
						for (int i = 0; i < count; i++) {
							if (data.length < pos + (detailsRequested ? 9 : 1)) {
								itemBuffer = null;
								throw new ProtocolViolationException("Find next: "
										+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
												"Invalid_TCH_response"));
							}
							int attrib = data[pos++];
							String name = null;
							long date = 0;
							long size = 0;
							if (detailsRequested) {
								// four words precede the date
								pos += 4;
								date = NumberUtils.shortsToLong(data, pos, 4);
								pos += 4;
								size = NumberUtils.shortsToLong(data, pos, 4);
							}
							int nameStart = pos;

							while ((pos < data.length) && (data[pos] != 0)) {
								pos++;
							}
							if (pos >= data.length) {
								itemBuffer = null;
								throw new ProtocolViolationException("Find next: "
										+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
												"Invalid_TCH_response"));
							}
							byte[] bName = new byte[pos - nameStart];
							for (int j = 0; j < bName.length; j++) {
								bName[j] = (byte) data[nameStart + j];
							}
							name = new String(bName);
							pos++;
							DirectoryItem item = null;
							if (detailsRequested)
								item = new DirectoryItem(name, attrib, date, size);
							else
								item = new DirectoryItem(name, attrib);
							itemBuffer.addLast(item);
						}
						return itemBuffer.removeFirst();
					}
					// An empty batch marks the end of the listing; the buffer is cleared, so a
					// further call throws instead of asking the node again.
					itemBuffer = null;
					return null;
				}
				itemBuffer = null;
				return null;
			}
			itemBuffer = null;
			throw new ProtocolViolationException("Find next: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		} else
			return itemBuffer.removeFirst();
	}

	@Override
	public void formatTCH(Cb12Drive drive) throws CommunicationException {
		// The drive descriptor goes as two words, low byte then high. The one reply word is a
		// status, and a nonzero value means formatting failed.
		short[] data = new short[2];

		data[0] = (short) drive.getDescriptor().getLsb();
		data[1] = (short) drive.getDescriptor().getMsb();
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, (short) 20, (short) 48, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if ((answer.getCommandId() != 48) || (data.length != 1))
			throw new CommunicationException("Format: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		if (data[0] != 0)
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
					"Error_formatting_drive_on_CB12", new Object[] { drive }));
	}

	/**
	 * Returns the node's one-word format status unchanged; this class gives its values no meaning.
	 */
	@Override
	public int getFormatStatusTCH() throws CommunicationException, NotSupportedException {
		short[] data = {};
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 49, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if ((answer.getCommandId() == 49) && (data.length == 1))
			return data[0];
		throw new CommunicationException("Format status: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	/**
	 * Same pattern as the format status, using command 254; the word is returned uninterpreted.
	 */
	@Override
	public int getResetFstStatusTCH() throws CommunicationException, NotSupportedException {
		short[] data = {};
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 254, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if ((answer.getCommandId() == 254) && (data.length == 1))
			return data[0];
		throw new CommunicationException("Reset status: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	/**
	 * Command 253 starts the reset with no arguments, and a nonzero reply status is reported as an
	 * error.
	 */
	@Override
	public void resetFstTCH() throws CommunicationException, NotSupportedException {
		short[] data = new short[0];
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 253, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		data = answer.getData();
		if (answer.getCommandId() != 253 || data.length != 1)
			throw new CommunicationException("Reset FST: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
		if (data[0] != 0)
			throw new CommunicationException("Reset FST: "
					+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

	@Override
	public Cb12Drive[] getDriveListTCH() throws CommunicationException, NotSupportedException {
		short[] data = new short[1];
		// The first request carries word 1; continuation requests reuse the same array with word
		// 0, which is set after the first reply is checked.
		data[0] = 1;
		TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 50, data);
		TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
		short[] rData = answer.getData();
		if ((answer.getCommandId() == 50) && (rData.length > 2)) {
			// Word 0 of the reply is not checked. Words 1 and 2 give the total drive count, and
			// each drive follows as a pair of words from word 3.
			int count = NumberUtils.shortsToInt(rData, 1, 2);
			int i = 0;
			int pos = 3;
			Cb12Drive[] drives = new Cb12Drive[count];
			// Pairs are read until count is reached or fewer than two words remain, and the reply
			// must then be used up exactly. For example, length 7 with count 2 gives drives (w3,
			// w4) and (w5, w6) and ends with pos 7; an odd trailing word or more pairs than count
			// throws. A count of 0 needs a reply of exactly three words and returns an empty
			// array.
			while ((i < count) & (pos < rData.length - 1)) {
				drives[i++] = new Cb12Drive(this, rData[pos], rData[pos + 1]);
				pos += 2;
			}
			if (pos != rData.length)
				throw new ProtocolViolationException("Get drive list: "
						+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
			data[0] = 0;
			terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 50, data);
			// If the first reply held fewer drives than count, continuation requests are sent
			// until the array is full. Each reply must have at least five words, and its count is
			// read but ignored.
			while (i < count) {
				answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
				rData = answer.getData();
				if ((answer.getCommandId() == 50) && (rData.length > 4)) {
					NumberUtils.shortsToInt(rData, 1, 2);
					pos = 3;
					while ((i < count) & (pos < rData.length - 1)) {
						drives[i++] = new Cb12Drive(this, rData[pos], rData[pos + 1]);
						pos += 2;
					}
					if (pos != rData.length)
						throw new ProtocolViolationException("Get drive list: "
								+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
										"Invalid_TCH_response"));
				} else
					throw new ProtocolViolationException("Get drive list: "
							+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString(
									"Invalid_TCH_response"));
			}
			return drives;
		}
		throw new ProtocolViolationException("Get drive list: "
				+ KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response"));
	}

}
