package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * This chunk is a half-dead brain / half-born beast: it is not only a "simple"
 * chunk, in a CHTYPE, chunk, len file structure but can also retrieve data from
 * the original flat file.
 */
public class DLGDataChunk extends Chunk {

	// a <frame_id, byte[] >
	private HashMap<Integer, byte[]> frameIDtoLastFullFrameData = new HashMap<Integer, byte[]>();

	// a buffer for the data
	private byte[] dataBuffer = null;

	// the input stream from which we read in chunks
	private InputStream in;

	// the total number of read bytes from the input stream
	private long readBytes = 0;

	// the value of the trigger flag from the last full frame
	private boolean triggerFlag = false;

	// the position of the flags byte in the full frame data
	static final int FLAG_BYTE_POS = 7;

	/**
	 * Timestamp bytes of the last decoded full or delta frame. A global delta frame copies them,
	 * so at least one such frame must be decoded before one.
	 */
	private byte[] lastTimeStampBytes;

	public DLGDataChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_DATA);
	}

	/**
	 * set the input stream
	 * 
	 * @param in
	 *            the input stream
	 */
	public void setIn(InputStream in) {
		this.in = in;
	}

	/**
	 * it is imposible to know in advance how large will the data chunk be
	 * 
	 * @param length
	 *            the length of the data chunk
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * add an id to the list of the full frames, if it not yet exist, and pre
	 * allocate a buffer for the value of the full frame. the Frame IDs are
	 * taken from the original KCF file. If the frame id is not previously on
	 * list, we will encounter an error.
	 * 
	 * @param frameID
	 *            the frame id
	 */
	public void addFrameID(int frameID, int frameSize) {
		// An existing id keeps its first buffer, so a later call with a different size has no
		// effect. The buffer size is the payload size plus DLGFullFrame.HEADER_SIZE.
		if (!frameIDtoLastFullFrameData.containsKey(frameID))
			frameIDtoLastFullFrameData.put(frameID, new byte[frameSize + DLGFullFrame.HEADER_SIZE]);
	}

	/**
	 * @return the number of bytes that have been read so far in this chunk
	 */
	public long getReadBytes() {
		return readBytes;
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		os.write(dataBuffer);
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		// Only the stream is kept. Frames are pulled later one at a time through readNextFrame.
		this.in = in;
	}

	@Override
	public void readFillerBytes(InputStream in, int length) throws IOException {
	}

	@Override
	protected long getDataLength() {
		return dataBuffer.length;
	}

	/**
	 * add all the frames. this function sets the dataBuffer, encoding the
	 * frames into bytes.
	 * 
	 * @param frames
	 *            a list of frames to add to the current dlg data chunk
	 */
	public void addFrames(LinkedList<AbstractDLGFrame> frames) {
		// compute the allocation size of the data chunk
		int sumSize = 0;
		// The first pass sums the sizes so the buffer fits exactly. Each branch below must write
		// only inside its frame's own size, because pos advances by that size.
		for (AbstractDLGFrame frame : frames)
			sumSize += frame.getSizeInBytes();

		// allocate the buffer for the data bytes
		dataBuffer = new byte[sumSize];
		int pos = 0;
		for (AbstractDLGFrame frame : frames) {
			// if we are dealing with a time frame
			if (frame.getType() == AbstractDLGFrame.TYPE.TIME_FRAME) {
				DLGTimeFrame timeFrame = (DLGTimeFrame) frame;
				// Time frame layout: marker at 0, a 4-byte value at 1, a 4-byte value at 5 and a
				// 2-byte index at 9.
				DecimalToByteArray.putUByte(frame.getType().getId(), dataBuffer, pos + 0);
				DecimalToByteArray.putUInt4(timeFrame.getU32TimeDate48(), dataBuffer, pos + 1);
				DecimalToByteArray.putUInt4(timeFrame.getU32MicroTime(), dataBuffer, pos + 5);
				DecimalToByteArray.putUInt2(timeFrame.getU16Index(), dataBuffer, pos + 9);
				pos += timeFrame.getSizeInBytes();

				// if we are dealing with a full frame
			} else if (frame.getType() == AbstractDLGFrame.TYPE.FULL_FRAME) {
				DLGFullFrame fullFrame = (DLGFullFrame) frame;
				// Full frame layout: marker at 0, 2-byte id at 1, 4-byte timestamp at 3, flags at
				// 7 and payload from 8.
				DecimalToByteArray.putUByte(fullFrame.getType().getId(), dataBuffer, pos + 0);
				DecimalToByteArray.putUInt2(fullFrame.getFrameID(), dataBuffer, pos + 1);
				DecimalToByteArray.putUInt4(fullFrame.getS32Timestamp(), dataBuffer, pos + 3);

				// create the flags byte
				int flags = 0;
				int trigger = fullFrame.getTriggerFlag() ? 1 : 0;
				int lostData = fullFrame.getLostDataFlag() ? 1 : 0;
				int timeOutOfBounds = fullFrame.isTimeOutOfBoundsFlag() ? 1 : 0;

				// Bit 7 is trigger, bit 6 is lost data and bit 5 is time out of bounds. For
				// example, trigger plus out of bounds gives 0b10100000, which is 160.
				flags |= trigger << 7;
				flags |= lostData << 6;
				flags |= timeOutOfBounds << 5;

				DecimalToByteArray.putUByte(flags, dataBuffer, pos + 7);
				System.arraycopy(fullFrame.getData(), 0, dataBuffer, pos + 8, fullFrame.getData().length);
				pos += fullFrame.getSizeInBytes();

				// if we are dealing with a delta frame
			} else if (frame.getType() == AbstractDLGFrame.TYPE.DELTA_FRAME) {
				DLGDeltaFrame deltaFrame = (DLGDeltaFrame) frame;
				// Delta frame layout: marker, 2-byte id, then the change bytes, then the changed
				// data straight after them.
				DecimalToByteArray.putUByte(deltaFrame.getType().getId(), dataBuffer, pos + 0);
				DecimalToByteArray.putUInt2(deltaFrame.getFrameID(), dataBuffer, pos + 1);
				System.arraycopy(deltaFrame.getChangeBytes(), 0, dataBuffer, pos + 3, deltaFrame.getChangeBytes().length);
				System.arraycopy(deltaFrame.getData(), 0, dataBuffer, pos + 3 + deltaFrame.getChangeBytes().length, deltaFrame.getData().length);
				pos += deltaFrame.getSizeInBytes();
				// if we are dealing with an end frame
			} else if (frame.getType() == AbstractDLGFrame.TYPE.END_FRAME) {
				DLGEndFrame endFrame = (DLGEndFrame) frame;
				// End frame layout: marker at 0, timestamp at 1, flags at 5 and end reason from 6.
				DecimalToByteArray.putUByte(frame.getType().getId(), dataBuffer, pos + 0);
				DecimalToByteArray.putUInt4(endFrame.getS32Timestamp(), dataBuffer, pos + 1);

				// create the flags byte
				int flags = 0;
				int trigger = endFrame.isTriggerFlag() ? 1 : 0;
				int lostData = endFrame.isLostDataFlag() ? 1 : 0;
				int timeOutOfBounds = endFrame.isTimeOutOfBondsFlag() ? 1 : 0;

				flags |= trigger << 7;
				flags |= lostData << 6;
				flags |= timeOutOfBounds << 5;

				DecimalToByteArray.putUByte(flags, dataBuffer, pos + 5);
				DecimalToByteArray.putUByte(endFrame.getU8EndReason(), dataBuffer, pos + 6);
				pos += endFrame.getSizeInBytes();
			} else {
				// Any other type, including the global delta type, cannot be encoded.
				throw new UnsupportedOperationException("Invalid farme type.");
			}
		}
	}

	private DLGFullFrame createDLGFullFrame(byte[] dataBuffer) {
		DLGFullFrame fullFrame = new DLGFullFrame();

		fullFrame.setFrameID(NumberUtils.bytesToInt(dataBuffer, 1, DLGFullFrame.FRAME_ID_SIZE, true));

		fullFrame.setS32Timestamp(NumberUtils.bytesToInt(dataBuffer, 3, DLGFullFrame.TIME_STAMP_SIZE, true));
		lastTimeStampBytes = Arrays.copyOfRange(dataBuffer, 3, 3 + DLGFullFrame.TIME_STAMP_SIZE);
		// The trigger flag comes from the field rather than the buffer, so a delta frame inherits
		// the last value unless it patches the flag byte.
		fullFrame.setTriggerFlag(triggerFlag);
		fullFrame.setLostDataFlag((dataBuffer[FLAG_BYTE_POS] & 0x40) == 64);
		fullFrame.setTimeOutOfBoundsFlag((dataBuffer[FLAG_BYTE_POS] & 0x20) == 32);

		// get the data
		byte[] sData = new byte[dataBuffer.length - DLGFullFrame.HEADER_SIZE];
		for (int i = 0; i < sData.length; i++)
			sData[i] = dataBuffer[DLGFullFrame.HEADER_SIZE + i];
		fullFrame.setData(sData);
		return fullFrame;
	}

	/**
	 * read the next frame from the internal data stream.
	 * 
	 * @return the next dlg frame that was read, or null if the end of stream was
	 *         reached
	 */
	public AbstractDLGFrame readNextFrame() throws IOException {
		// define a new frame. we will construct it according to the
		// retrieved bytes
		try
		{
		AbstractDLGFrame frame = null;

		// read the next byte, which contains the frame type. if we have a minus
		// one, we have reached the end of the stream
		int frameType = in.read();
		// The counter also advances for the end-of-stream read that returns -1.
		readBytes++;
		if (frameType == -1)
			return frame;

		// if we are dealing with a time frame
		if (frameType == AbstractDLGFrame.TYPE.TIME_FRAME.getId()) {
			// A time frame is always 11 bytes: the marker plus 10 bytes of fields.
			dataBuffer = new byte[11];
			dataBuffer[0] = (byte) frameType;
			// read the full buffer
			IOUtils.readAll(in, dataBuffer, 1, 10);
			readBytes += 10;

			DLGTimeFrame dlgTimeFrame = new DLGTimeFrame();
			dlgTimeFrame.setU32TimeDate48(NumberUtils.bytesToLong(dataBuffer, 1, DLGTimeFrame.TIME_DATE48_SIZE, true));
			dlgTimeFrame.setU32MicroTime(NumberUtils.bytesToLong(dataBuffer, 5, DLGTimeFrame.MICRO_TIME_SIZE, true));
			dlgTimeFrame.setU16Index(NumberUtils.bytesToInt(dataBuffer, 9, DLGTimeFrame.INDEX, true));

			frame = dlgTimeFrame;
			// if we are dealing with a full frame
		} else if (frameType == AbstractDLGFrame.TYPE.FULL_FRAME.getId()) {
			byte[] frameArray = new byte[DLGFullFrame.FRAME_ID_SIZE];
			IOUtils.readAll(in, frameArray);
			readBytes += DLGFullFrame.FRAME_ID_SIZE;
			int frameID = NumberUtils.bytesToInt(frameArray, true);

			// check for the availabily of the frame id in the map of full frame
			// buffers. if the buffer is missing, then we have an unexpected
			// frame id
			dataBuffer = frameIDtoLastFullFrameData.get(frameID);
			if (dataBuffer == null)
				throw new IOException("Not expected frame ID: " + frameID);

			// read the full data from the input stream into the frame buffer
			dataBuffer[0] = (byte) frameType;
			dataBuffer[1] = frameArray[0];
			dataBuffer[2] = frameArray[1];
			IOUtils.readAll(in, dataBuffer, 3, dataBuffer.length - (DLGFullFrame.MARKER_SIZE + DLGFullFrame.FRAME_ID_SIZE));
			readBytes += (dataBuffer.length - (DLGFullFrame.MARKER_SIZE + DLGFullFrame.FRAME_ID_SIZE));

			// memorize the value of the last trigger flag. this flag needs to
			// be exported to all the subsequent delta frames.
			triggerFlag = (dataBuffer[FLAG_BYTE_POS] & 0x80) == 128;

			// create the dlg full frame and set all its values
			frame = createDLGFullFrame(dataBuffer);

			// if we are dealing with a delta frame
		} else if (frameType == AbstractDLGFrame.TYPE.DELTA_FRAME.getId() || frameType == AbstractDLGFrame.TYPE.DELTA_FRAME_GLOBAL.getId()) {
			byte[] frameArray = new byte[DLGFullFrame.FRAME_ID_SIZE];
			IOUtils.readAll(in, frameArray);
			readBytes += DLGFullFrame.FRAME_ID_SIZE;
			int frameID = NumberUtils.bytesToInt(frameArray, true);

			// check for the availabily of the frame id in the map of full frame
			// buffers.
			dataBuffer = frameIDtoLastFullFrameData.get(frameID);
			if (dataBuffer == null)
				throw new IOException("Not expected frame ID: " + frameID);

			// a global delta frame takes the timestamp of the last full frame
			if (frameType == AbstractDLGFrame.TYPE.DELTA_FRAME_GLOBAL.getId()) {
				for (int i = 0; i < DLGFullFrame.TIME_STAMP_SIZE; i++) {
					dataBuffer[3 + i] = lastTimeStampBytes[i];
				}
			}

			// read the bytes that describe the position of the changes. the data that
			// is present in the change positions are not part of the read data, they
			// should still
			// be extracted from the input stream
			int changeBytesFieldLength = (dataBuffer.length - 3) / 8 + ( (dataBuffer.length-3) % 8 == 0 ? 0 : 1);
			byte[] changeBytesArray = new byte[changeBytesFieldLength];
			IOUtils.readAll(in, changeBytesArray, 0, changeBytesFieldLength);
			readBytes += changeBytesFieldLength;

			// update the last saved full frame buffer with the changes.
			// read the data that is described by the change bytes array field.
			int numberOfChangedBytes = 0;
			int[] changedBytesMap = new int[dataBuffer.length];
			// Only the first numberOfChangedBytes entries are filled and used.
			Arrays.fill(changedBytesMap, (byte) 0xFF);
			int changedBytesMapIndex = 0;

			int bitPos = 0;

			// iterate a byte and count the changed fields
			for (int byteIndex = 0; byteIndex < changeBytesFieldLength; byteIndex++) {
				byte currentByte = changeBytesArray[byteIndex];

				for (bitPos = 0; bitPos < 8; bitPos++) {
					// check if we have a '1' bit
					if ((currentByte & 0x80) > 0) {
						numberOfChangedBytes++;

						changedBytesMap[changedBytesMapIndex++] = byteIndex * 8 + bitPos + 3;
					}
					currentByte = (byte) (currentByte << 1);
				}
			}
			byte[] changedData = new byte[numberOfChangedBytes];

			// read all the data described by the change bytes into the changed byte array
			IOUtils.readAll(in, changedData);
			readBytes += numberOfChangedBytes;

			int index = 0;
			while( index<numberOfChangedBytes) {
					// A patched flag byte updates the trigger flag carried to later frames;
					// otherwise the previous value is kept.
					if (changedBytesMap[index] == FLAG_BYTE_POS)
						triggerFlag = (changedData[index] & 0x80) == 128;
					// The stored buffer is patched in place, so the next delta for this id builds
					// on this result.
					dataBuffer[changedBytesMap[index]] = changedData[index];
				index++;
			}

			

			// create the full dlg frame
			frame = createDLGFullFrame(dataBuffer);

			// if we are dealing with an end frame
		} else if (frameType == AbstractDLGFrame.TYPE.END_FRAME.getId()) {
			// read the buffer bytes
			dataBuffer = new byte[8];
			dataBuffer[0] = (byte) frameType;
			IOUtils.readAll(in, dataBuffer, 1, 7);
			readBytes += 7;

			DLGEndFrame dlgEndFrame = new DLGEndFrame();
			dlgEndFrame.setS32Timestamp(NumberUtils.bytesToInt(dataBuffer, 1, DLGEndFrame.TIME_STAMP_SIZE, true));
			// The end frame flags use bits 0x80, 0x40 and 0x20 of byte 5.
			dlgEndFrame.setTriggerFlag((dataBuffer[5] & 0x80) == 128);
			dlgEndFrame.setLostDataFlag((dataBuffer[5] & 0x40) == 64);
			dlgEndFrame.setTimeOutOfBondsFlag((dataBuffer[5] & 0x20) == 32);
			dlgEndFrame.setU8EndReason((short) dataBuffer[6]);

			frame = dlgEndFrame;
		} else {
			throw new IOException("invalid frame type: " + frameType);
		}

		// return the frame we read
		return frame;
		} 
		catch (ArrayIndexOutOfBoundsException ex){
			throw new IOException();
		}
	}
}
