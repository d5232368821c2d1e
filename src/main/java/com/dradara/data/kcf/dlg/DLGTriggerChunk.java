/*
 * Serializes and parses a trigger chunk: a fixed 12-byte header (2-byte trigger number, 1-byte
 * flags, 1-byte time digit, 4-byte pre-trigger, 4-byte post-trigger) followed by a command stream
 * that fills the rest of the chunk. writeData and readData walk the same field order with the same
 * byte-order flag, and getDataLength has to report exactly what writeData emits.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

//typedef struct
//{
//        KCF_DLG_TRIGGER_STRUCT_VERSION triggerStructVer; FIXED
//    UINT16 u16TriggerNumber;
//    U8 u8Flags;
//    U8 u8TimeDigit;
//    INT32 s32PreTrigger;
//    INT32 s32PostTrigger;
//    UINT8 commandStream;
//}
public class DLGTriggerChunk extends Chunk {

	/**
	 * Sum of the fixed fields, 2 + 1 + 1 + 4 + 4. readData rejects shorter chunks and
	 * getDataLength adds the command stream length to it.
	 */
	private static final int FIX_HEADER_LENGTH = 12;

	private int triggerNumber;

	private int flags;

	private int timeDigit;

	private int preTrigger;

	private int postTrigger;

	private byte[] commandStream;

	public DLGTriggerChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_TRIGGER);
	}

	/**
	 * Returns a text dump of the bytes, not the bytes themselves, while the setter takes raw
	 * bytes.
	 */
	public String getCommandStream() {
		return NumberUtils.dumpByteArray(commandStream);
	}

	public void setCommandStream(byte[] commandStream) {
		this.commandStream = commandStream;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public long getPostTrigger() {
		return postTrigger;
	}

	public void setPostTrigger(int postTrigger) {
		this.postTrigger = postTrigger;
	}

	public long getPreTrigger() {
		return preTrigger;
	}

	public void setPreTrigger(int preTrigger) {
		this.preTrigger = preTrigger;
	}

	public int getTimeDigit() {
		return timeDigit;
	}

	public void setTimeDigit(int timeDigit) {
		this.timeDigit = timeDigit;
	}

	public int getTriggerNumber() {
		return triggerNumber;
	}

	public void setTriggerNumber(int triggerNumber) {
		this.triggerNumber = triggerNumber;
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		// Widths and order must match the offsets readData uses (0, 2, 3, 4, 8); with a null
		// command stream only the 12 header bytes are written.
		os.write(NumberUtils.getBytes(triggerNumber, 2, true));
		os.write(NumberUtils.getBytes(flags, 1, true));
		os.write(NumberUtils.getBytes(timeDigit, 1, true));
		os.write(NumberUtils.getBytes(preTrigger, 4, true));
		os.write(NumberUtils.getBytes(postTrigger, 4, true));
		if (commandStream != null) {
			os.write(commandStream);
		}
	}

	@Override
	protected long getDataLength() {
		// Must equal the bytes written by writeData, e.g. a 5-byte command stream gives 12 + 5 =
		// 17.
		return FIX_HEADER_LENGTH + (commandStream == null ? 0 : commandStream.length);
	}

	@Override
	public void print(ChunkPrinter cp) {
		// print header
		super.print(cp);
		cp.print("triggerNumber: " + triggerNumber);
		cp.print("flags: " + flags);
		cp.print("timeDigit: " + timeDigit);
		cp.print("preTrigger: " + preTrigger);
		cp.print("postTrigger: " + postTrigger);
		cp.print("commandStream: " + NumberUtils.toHexString(commandStream));
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		// A chunk shorter than the header cannot hold the fixed fields, so it is refused before
		// any bytes are read.
		if (length < FIX_HEADER_LENGTH) {
			throw new IOException("Invalid trigger chunk length: " + length);
		}
		byte[] buffer = new byte[length];
		IOUtils.readAll(in, buffer);
		this.triggerNumber = NumberUtils.bytesToInt(buffer, 0, 2, true);
		this.flags = NumberUtils.bytesToInt(buffer, 2, 1, true);
		this.timeDigit = NumberUtils.bytesToInt(buffer, 3, 1, true);
		this.preTrigger = NumberUtils.bytesToInt(buffer, 4, 4, true);
		this.postTrigger = NumberUtils.bytesToInt(buffer, 8, 4, true);
		// Everything from offset 12 up to length is the command stream; a chunk of exactly 12
		// bytes yields an empty array rather than null.
		this.commandStream = Arrays.copyOfRange(buffer, 12, length);
	}
}
