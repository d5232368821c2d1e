/*
 * Serializes and parses a variable chunk describing one logged variable: a 4-byte address, bit
 * position, data type id, filler byte and a one-byte trigger count, followed by 4 bytes of trigger
 * map per counted entry. The count is stored in one byte, so 256 is written as 0 and read back as
 * 256, and the map size derived from it drives both getDataLength and how many bytes readData
 * keeps. DATA_TYPE maps the stored type id to a bitfield width or a signed or unsigned byte
 * stream.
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

//typedef struct
//{
//    DLG_VAR_VERSION var_struct_version;
//    UINT32 u32Address;
//    U8 u8BitPos;
//    U8 u8DLG_VarType;
//    U8 u8Filler;
//    U8 u8TriggerArraySize;
//    U32 u32TriggerArray[DLG_MAX_NUM_TRIGGER / (sizeof(U32)*8)];
//}
public class DLGVarChunk extends Chunk {

	/**
	 * Declaration order matters: ids 0 to 47 equal each constant's position, 0 to 31 are bitfields
	 * of 1 to 32 bits, 32 to 39 unsigned streams of 1 to 8 bytes, and 40 to 47 the signed streams;
	 * the lookup helpers below index values() directly and rely on this.
	 */
	static public enum DATA_TYPE {

		BITFIELD_01(0, "BITFIELD_01", 1), // DLG_VAR_TYPE_BITFIELD_01,
		// ///< single bit in an UINT32
		// variable
		BITFIELD_02(1, "BITFIELD_02", 2), // DLG_VAR_TYPE_BITFIELD_02,
		// ///< 2bits in an UINT32 variable
		BITFIELD_03(2, "BITFIELD_03", 3), // DLG_VAR_TYPE_BITFIELD_03,
		BITFIELD_04(3, "BITFIELD_04", 4), // DLG_VAR_TYPE_BITFIELD_04,
		BITFIELD_05(4, "BITFIELD_05", 5), // DLG_VAR_TYPE_BITFIELD_05,
		BITFIELD_06(5, "BITFIELD_06", 6), // DLG_VAR_TYPE_BITFIELD_06,
		BITFIELD_07(6, "BITFIELD_07", 7), // DLG_VAR_TYPE_BITFIELD_07,
		BITFIELD_08(7, "BITFIELD_08", 8), // DLG_VAR_TYPE_BITFIELD_08,
		BITFIELD_09(8, "BITFIELD_09", 9), // DLG_VAR_TYPE_BITFIELD_09,
		BITFIELD_10(9, "BITFIELD_10", 10), // DLG_VAR_TYPE_BITFIELD_10,
		BITFIELD_11(10, "BITFIELD_11", 11), // DLG_VAR_TYPE_BITFIELD_11,
		BITFIELD_12(11, "BITFIELD_12", 12), // DLG_VAR_TYPE_BITFIELD_12,
		BITFIELD_13(12, "BITFIELD_13", 13), // DLG_VAR_TYPE_BITFIELD_13,
		BITFIELD_14(13, "BITFIELD_14", 14), // DLG_VAR_TYPE_BITFIELD_14,
		BITFIELD_15(14, "BITFIELD_15", 15), // DLG_VAR_TYPE_BITFIELD_15,
		BITFIELD_16(15, "BITFIELD_16", 16), // DLG_VAR_TYPE_BITFIELD_16,
		BITFIELD_17(16, "BITFIELD_17", 17), // DLG_VAR_TYPE_BITFIELD_17,
		BITFIELD_18(17, "BITFIELD_18", 18), // DLG_VAR_TYPE_BITFIELD_18,
		BITFIELD_19(18, "BITFIELD_19", 19), // DLG_VAR_TYPE_BITFIELD_19,
		BITFIELD_20(19, "BITFIELD_20", 20), // DLG_VAR_TYPE_BITFIELD_20,
		BITFIELD_21(20, "BITFIELD_21", 21), // DLG_VAR_TYPE_BITFIELD_21,
		BITFIELD_22(21, "BITFIELD_22", 22), // DLG_VAR_TYPE_BITFIELD_22,
		BITFIELD_23(22, "BITFIELD_23", 23), // DLG_VAR_TYPE_BITFIELD_23,
		BITFIELD_24(23, "BITFIELD_24", 24), // DLG_VAR_TYPE_BITFIELD_24,
		BITFIELD_25(24, "BITFIELD_25", 25), // DLG_VAR_TYPE_BITFIELD_25,
		BITFIELD_26(25, "BITFIELD_26", 26), // DLG_VAR_TYPE_BITFIELD_26,
		BITFIELD_27(26, "BITFIELD_27", 27), // DLG_VAR_TYPE_BITFIELD_27,
		BITFIELD_28(27, "BITFIELD_28", 28), // DLG_VAR_TYPE_BITFIELD_28,
		BITFIELD_29(28, "BITFIELD_29", 29), // DLG_VAR_TYPE_BITFIELD_29,
		BITFIELD_30(29, "BITFIELD_30", 30), // DLG_VAR_TYPE_BITFIELD_30,
		BITFIELD_31(30, "BITFIELD_31", 31), // DLG_VAR_TYPE_BITFIELD_31,
		BITFIELD_32(31, "BITFIELD_32", 32), // DLG_VAR_TYPE_BITFIELD_32,
		STREAM_1_U8(32, "STREAM_1_U8", 8), // DLG_VAR_TYPE_STREAM_1_U8, ///<
		// UINT8 variable
		STREAM_2_U8(33, "STREAM_2_U8", 16), // DLG_VAR_TYPE_STREAM_2_U8, ///<
		// UINT16 variable
		STREAM_3_U8(34, "STREAM_3_U8", 24), // DLG_VAR_TYPE_STREAM_3_U8,
		STREAM_4_U8(35, "STREAM_4_U8", 32), // DLG_VAR_TYPE_STREAM_4_U8, ///<
		// UINT32 variable
		STREAM_5_U8(36, "STREAM_5_U8", 40), // DLG_VAR_TYPE_STREAM_5_U8,
		STREAM_6_U8(37, "STREAM_6_U8", 48), // DLG_VAR_TYPE_STREAM_6_U8,
		STREAM_7_U8(38, "STREAM_7_U8", 56), // DLG_VAR_TYPE_STREAM_7_U8,
		STREAM_8_U8(39, "STREAM_8_U8", 64), // DLG_VAR_TYPE_STREAM_8_U8, ///<
		// UINT64 variable
		STREAM_1_S8(40, "STREAM_1_S8", 8), // DLG_VAR_TYPE_STREAM_1_S8, ///<
		// INT8/CHAR variable
		STREAM_2_S8(41, "STREAM_2_S8", 16), // DLG_VAR_TYPE_STREAM_2_S8,
		STREAM_3_S8(42, "STREAM_3_S8", 24), // DLG_VAR_TYPE_STREAM_3_S8,
		STREAM_4_S8(43, "STREAM_4_S8", 32), // DLG_VAR_TYPE_STREAM_4_S8,
		STREAM_5_S8(44, "STREAM_5_S8", 40), // DLG_VAR_TYPE_STREAM_5_S8,
		STREAM_6_S8(45, "STREAM_6_S8", 48), // DLG_VAR_TYPE_STREAM_6_S8,
		STREAM_7_S8(46, "STREAM_7_S8", 56), // DLG_VAR_TYPE_STREAM_7_S8,
		STREAM_8_S8(47, "STREAM_8_S8", 64); // DLG_VAR_TYPE_STREAM_8_S8,

		private int id;

		private String name;

		private int sizeInBits;

		private DATA_TYPE(int id, String name, int sizeInBits) {
			this.name = name;
			this.id = id;
			this.sizeInBits = sizeInBits;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getSizeInBits() {
			return sizeInBits;
		}

		/**
		 * Valid for 1 to 32 bits, e.g. 5 gives values()[4], BITFIELD_05; any other width indexes
		 * outside the bitfields or outside the array.
		 */
		public static DATA_TYPE getDataTypeForBitField(int sizeInBits) {
			DATA_TYPE[] types = DATA_TYPE.values();
			return types[sizeInBits - 1];
		}

		/**
		 * Index is 32 + (bytes - 1), plus 8 when signed, e.g. 2 signed bytes gives 32 + 1 + 8 =
		 * 41, STREAM_2_S8; sizeInBytes must be 1 to 8.
		 */
		public static DATA_TYPE getDataTypeForStream(int sizeInBytes, boolean signed) {
			DATA_TYPE[] types = DATA_TYPE.values();
			int index = 32 + (sizeInBytes - 1);
			if (signed) {
				index += 8;
			}
			return types[index];
		}

		/**
		 * True only for ids 40 to 47, since the signed streams are declared last.
		 */
		public boolean isSigned() {
			return getId() >= STREAM_1_S8.getId();
		}
	}

	private long address;

	private short bitPos;

	private DATA_TYPE dlgVarType;

	private short filler;

	/**
	 * Number of 4-byte trigger map entries; held as a short so that 256, which the one-byte field
	 * stores as 0, can be represented.
	 */
	private short numIndexesTriggerArray;

	/**
	 * Byte size of the trigger map, 4 per entry, kept in step with the count by the setter and
	 * readData. getDataLength uses it rather than the triggers array, so the array passed to
	 * setTriggers needs to hold 4 bytes per counted entry.
	 */
	private int triggerMapSize;

	private byte[] triggers;

	public DLGVarChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_VAR);
	}

	public long getAddress() {
		return address;
	}

	public void setAddress(long address) {
		this.address = address;
	}

	public short getBitPos() {
		return bitPos;
	}

	public void setBitPos(short bitPos) {
		this.bitPos = bitPos;
	}

	public DATA_TYPE getDlgVarType() {
		return dlgVarType;
	}

	public void setDlgVarType(DATA_TYPE dlgVarType) {
		this.dlgVarType = dlgVarType;
	}

	public short getFiller() {
		return filler;
	}

	public void setFiller(short filler) {
		this.filler = filler;
	}

	public short getNumIndexesTriggerArray() {
		return numIndexesTriggerArray;
	}

	public void setNumIndexesTriggerArray(short numIndexesTriggerArray) {
		this.numIndexesTriggerArray = numIndexesTriggerArray;
		this.triggerMapSize = getTriggreMapSizeInBytes(numIndexesTriggerArray);
	}

	public byte[] getTriggers() {
		return triggers;
	}

	public void setTriggers(byte[] triggers) {
		this.triggers = triggers;
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		os.write(NumberUtils.getBytes(address, 4, true));
		// Writes only the low byte of bitPos.
		os.write((byte) bitPos);
		os.write(NumberUtils.getBytes(dlgVarType.getId(), 1, true));
		os.write(NumberUtils.getBytes(filler, 1, true));
		// 256 does not fit in one byte and is written as 0, the reverse of readData's mapping;
		// e.g. 256 becomes 0, while 3 stays 3.
		os.write(NumberUtils.getBytes(numIndexesTriggerArray == 256 ? 0 : numIndexesTriggerArray, 1, true));
		if (triggers != null) {
			for (byte triggerSet : triggers) {
				os.write(NumberUtils.getBytes(triggerSet, 1, true));
			}
		}
	}

	@Override
	protected long getDataLength() {
		// 8 fixed bytes (4 address, then bitPos, type, filler and count one byte each) plus the
		// map, e.g. a count of 2 gives 8 + 8 = 16.
		return 8 + triggerMapSize;
	}

	private int getTriggreMapSizeInBytes(int numberOfTriggerS32) {
		return numberOfTriggerS32 * 4;
	}

	@Override
	public void print(ChunkPrinter cp) {
		// print header
		super.print(cp);
		cp.print("address: " + address);
		cp.print("bitPos: " + bitPos);
		cp.print("dlgVarType: " + dlgVarType.getId() + "(" + dlgVarType.getName() + ")");
		cp.print("filler: " + filler);
		cp.print("numIndexesTriggerArray: " + numIndexesTriggerArray);
		if (triggers != null)
			for (long triggerSet : triggers) {
				// Each trigger byte is widened to long and printed in base 2, so a byte with its
				// top bit set prints as a negative binary number.
				cp.print("Trigger: " + Long.toString(triggerSet, 2));
			}
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		if (length < 8) {
			throw new IOException("Invalid var chunk length: " + length);
		}
		byte[] buffer = new byte[length];
		IOUtils.readAll(in, buffer);
		// Masking with 0xFFFFFFFFL keeps the address as an unsigned 32-bit value even when the int
		// from bytesToInt is negative.
		this.address = NumberUtils.bytesToInt(buffer, 0, 4, true) & 0xFFFFFFFFL;
		this.bitPos = (short) NumberUtils.bytesToInt(buffer, 4, 1, true);
		int dlgVarTypeI = NumberUtils.bytesToInt(buffer, 5, 1, true);
		boolean found = false;
		// Looks the type up by id rather than by position, so an id with no matching constant ends
		// in an IOException instead of an array index error.
		for (DLGVarChunk.DATA_TYPE type : DLGVarChunk.DATA_TYPE.values()) {
			if (type.getId() == dlgVarTypeI) {
				dlgVarType = type;
				found = true;
				break;
			}
		}
		if (!found) {
			throw new IOException("Invalid data type: " + dlgVarTypeI);
		}
		this.filler = (short) NumberUtils.bytesToInt(buffer, 6, 1, true);
		this.numIndexesTriggerArray = (short) NumberUtils.bytesToInt(buffer, 7, 1, true);
		// a stored count of 0 stands for 256
		this.numIndexesTriggerArray = this.numIndexesTriggerArray == 0 ? 256 : this.numIndexesTriggerArray;
		this.triggerMapSize = getTriggreMapSizeInBytes(this.numIndexesTriggerArray);
		// A count of 0 means 256 entries, 1024 bytes, so such a chunk needs at least 1032 bytes;
		// bytes beyond 8 + map size are read from the stream but not kept.
		if (8 + triggerMapSize > length) {
			throw new IOException("Invalid trigger array size: " + numIndexesTriggerArray);
		}
		// Copies exactly triggerMapSize bytes starting after the 8-byte fixed part.
		this.triggers = new byte[triggerMapSize];
		for (int i = 0; i < triggerMapSize; i++) {
			triggers[i] = buffer[8 + i];
		}
	}
}
