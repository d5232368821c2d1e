/*
 * Reads and writes a CAN measurement frame chunk with a 52-byte fixed part ahead of the body that
 * the parent frame chunk class handles. The fixed part holds a frame id; single bytes for data
 * structure, slice, node and address mode; a two-byte software type; four zero-padded text fields
 * of 9, 16, 9 and 9 bytes; and a filler byte. readData and writeData walk these in the same order.
 * The address mode is kept as an ADDRESS_MODE constant, so a stored byte outside 0 to 2 stops
 * reading with an IOException.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DLGFrameCANMeasChunk extends AbstractDlgFrameChunk {

	private int slice;
	private int node;
	private ADDRESS_MODE addrMode;
	private int dataStruct;
	private String applicationName;
	private String applicationVersion;
	private String applicationSTN;
	private String applicationDate;
	private int filler;
	private int swType;

	/**
	 * 2 + 1 + 1 + 1 + 1 + 2 + 9 + 16 + 9 + 9 + 1 = 52 bytes, matching the offsets walked in
	 * readData.
	 */
	public static final int SIZE_OF_FIELDS = 52;

	/**
	 * Each mode pairs the byte stored in the chunk with an address width in bits; only ids 0, 1
	 * and 2 are accepted when reading.
	 */
	public enum ADDRESS_MODE {
		CONFIG_MEAS_16(0, 16), CONFIG_MEAS_24(1, 24), CONFIG_MEAS_32(2, 32);
		private int id;
		private int sizeInBits;

		ADDRESS_MODE(int id, int sizeInBits) {
			this.id = id;
			this.sizeInBits = sizeInBits;
		}

		public int getID() {
			return id;
		}

		public int getSizeInBits() {
			return sizeInBits;
		}
	}

	public DLGFrameCANMeasChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_MEAS);
	}

	public int getFiller() {
		return filler;
	}


	public ADDRESS_MODE getAddrMode() {
		return addrMode;
	}

	public void setAddrMode(ADDRESS_MODE addrMode) {
		this.addrMode = addrMode;
	}

	public int getDataStruct() {
		return dataStruct;
	}

	public void setDataStruct(int dataStruct) {
		this.dataStruct = dataStruct;
	}

	public int getNode() {
		return node;
	}

	public void setNode(int node) {
		this.node = node;
	}

	public int getSlice() {
		return slice;
	}

	public void setSlice(int slice) {
		this.slice = slice;
	}

	public String getApplicationDate() {
		return applicationDate;
	}

	public void setApplicationDate(String applicationDate) {
		this.applicationDate = applicationDate;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationSTN() {
		return applicationSTN;
	}

	public void setApplicationSTN(String applicationSTN) {
		this.applicationSTN = applicationSTN;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public int getSwType() {
		return swType;
	}

	public void setSwType(int swType) {
		this.swType = swType;
	}

	@Override
	protected long getDataLength() {
		return SIZE_OF_FIELDS + super.getDataLength();
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		final byte[] buffer = new byte[SIZE_OF_FIELDS];
		IOUtils.readAll(in, buffer);

		int offset = 0;

		frameID = NumberUtils.bytesToInt(buffer, offset, 2, true);
		offset += 2;
		// These three bytes are taken as signed Java bytes, so stored values 0x80 to 0xFF arrive
		// as -128 to -1. dataStruct is stored bit-swapped and is swapped back as it is read.
		dataStruct = NumberUtils.swapBits(buffer[offset]);
		offset += 1;
		slice = buffer[offset];
		offset += 1;
		node = buffer[offset];
		offset += 1;
		int intAddrMode = buffer[offset];
		// Matching is by id, so a stored 1 gives CONFIG_MEAS_24 with 24-bit addresses.
		if (ADDRESS_MODE.CONFIG_MEAS_16.getID() == intAddrMode) {
			addrMode = ADDRESS_MODE.CONFIG_MEAS_16;
		} else if (ADDRESS_MODE.CONFIG_MEAS_24.getID() == intAddrMode) {
			addrMode = ADDRESS_MODE.CONFIG_MEAS_24;
		} else if (ADDRESS_MODE.CONFIG_MEAS_32.getID() == intAddrMode) {
			addrMode = ADDRESS_MODE.CONFIG_MEAS_32;
		} else {
			throw new IOException("Invalid address mode: " + intAddrMode);
		}

		offset += 1;

		swType = NumberUtils.bytesToInt(buffer, offset, 2, true);
		offset += 2;

		// Text is decoded with the platform default charset and is not trimmed, so the zero bytes
		// that pad a short name stay in the string as NUL characters.
		applicationName = new String(buffer, offset, 9);
		offset += 9;

		applicationSTN = new String(buffer, offset, 16);
		offset += 16;

		applicationVersion = new String(buffer, offset, 9);
		offset += 9;

		applicationDate = new String(buffer, offset, 9);
		offset += 9;

		// The filler has no setter: a value that was read is written back unchanged, and a newly
		// built chunk writes 0.
		filler = NumberUtils.bytesToInt(buffer, offset, 1, true);


		// The parent reads what is left, so a length of 60 leaves 8 bytes for it.
		super.readData(in, length - SIZE_OF_FIELDS, predicate);
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {

		os.write(NumberUtils.getBytes(frameID, 2, true));
		os.write(NumberUtils.swapBits(dataStruct));
		// write(int) keeps the low eight bits, so a slice read as -1 goes back out as 0xFF.
		os.write(slice);
		os.write(node);
		// A newly built chunk has no address mode, so one must be set or read before writing.
		os.write(addrMode.getID());
		os.write(NumberUtils.getBytes(swType, 2, true));

		// Sixteen zero bytes serve as padding for every text field, the widest being the 16-byte
		// STN.
		byte[] emptyBuffer = new byte[16];
		byte[] applicationInfo;
		// Each text field is cut to its width in characters, then padded with zeros; for example
		// "APP" gives 3 bytes plus 6 zeros.
		applicationInfo = applicationName.substring(0, Math.min(9, applicationName.length())).getBytes();
		os.write(applicationInfo, 0, applicationInfo.length);
		if (applicationInfo.length < 9) {
			os.write(emptyBuffer, 0, 9 - applicationInfo.length);
		}
		applicationInfo = applicationSTN.substring(0, Math.min(16, applicationSTN.length())).getBytes();
		os.write(applicationInfo, 0, applicationInfo.length);
		if (applicationInfo.length < 16) {
			os.write(emptyBuffer, 0, 16 - applicationInfo.length);
		}
		applicationInfo = applicationVersion.substring(0, Math.min(9, applicationVersion.length())).getBytes();
		os.write(applicationInfo, 0, applicationInfo.length);
		if (applicationInfo.length < 9) {
			os.write(emptyBuffer, 0, 9 - applicationInfo.length);
		}
		applicationInfo = applicationDate.substring(0, Math.min(9, applicationDate.length())).getBytes();
		os.write(applicationInfo, 0, applicationInfo.length);
		if (applicationInfo.length < 9) {
			os.write(emptyBuffer, 0, 9 - applicationInfo.length);
		}

		os.write(NumberUtils.getBytes(filler, 1, true));
		super.writeData(os);
	}

	@Override
	public void print(ChunkPrinter cp) {
		super.print(cp);
		cp.print("frameID: " + frameID);
		cp.print("dataStruct: " + dataStruct);
		cp.print("slice: " + slice);
		cp.print("node: " + node);
		cp.print("addrMode: " + addrMode);
		cp.print("swType: " + swType);
		cp.print("applicationName: " + applicationName);
		cp.print("applicationSTN: " + applicationSTN);
		cp.print("applicationVersion: " + applicationVersion);
		cp.print("applicationDate: " + applicationDate);
		cp.print("filler: " + filler);
	}
}
