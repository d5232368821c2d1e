/*
 * Frames DCU V3 messages as a leading marker byte (TRAILER), a length byte, the payload and a
 * final checksum byte, and turns such frames back into payloads. parseMessage checks size, marker,
 * length and checksum in that order before copying the payload into mData. getRawData builds the
 * same layout from mData and passes it to ChecksumUtil for the checksum. DcuV3Connection is the
 * only connection type the message reports.
 */
package com.dradara.comm.message;

import com.dradara.esra.comm.dcu.ChecksumUtil;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.ProtocolViolationException;

import java.util.Arrays;

public class DcuV3Message extends CommMessage {

	private final static Class SUPPORTED_CONNECTIONS[] = 
		{DcuV3Connection.class};

	public static byte TRAILER = (byte) 0xFF;

	public static byte BROKEN_LINK[] = {(byte) 0x73, (byte) 0x76, (byte) 0x37, (byte) 0x32, (byte) 0x3A, (byte) 0x31,
			(byte) 0x46, (byte) 0x60, (byte) 0x30, (byte) 0x11, (byte) 0x09, (byte) 0x1B, (byte) 0x0E, 
			(byte) 0x60, (byte) 0x3A, (byte) 0xE1 };

	public DcuV3Message() {
	}

	public DcuV3Message(byte[] data) {
		super(data);
	}
	
	/**
	 * Decodes given frame into message data. The frame consists of the
	 * leading trailer byte, the data length, the data and the checksum.
	 * 
	 * @param standardFrame
	 *            complete frame of the message
	 * @throws ProtocolViolationException
	 */
	@Override
	public void parseMessage(byte[] standardFrame) throws ProtocolViolationException {
		// Three bytes is the shortest frame: marker, length and checksum around an empty payload.
		if (standardFrame.length < 3) {
			throw new ProtocolViolationException();
		}

		if (standardFrame[0] != TRAILER) {
			throw new ProtocolViolationException();
		}

		// The length byte counts only the payload, so a 5-byte frame must carry length 2.
		if (standardFrame[1] != (standardFrame.length - 3)) {
			throw new ProtocolViolationException();
		}

		if (!ChecksumUtil.isChecksumOk(standardFrame)) {
			throw new ProtocolViolationException();
		}

		// The payload is everything between the length byte and the trailing checksum byte.
		if (standardFrame.length > 3) {
			mData = Arrays.copyOfRange(standardFrame, 2, standardFrame.length - 1);
		} else {
			mData = new byte[0];
		}

	}

	@Override
	public byte[] getRawData() {
		// Three bytes more than the payload, with the last slot left for the checksum that
		// attachCheckSum writes.
		byte[] retval = new byte[mData.length + 3];
		retval[0] = TRAILER;
		retval[1] = (byte) mData.length;

		System.arraycopy(mData, 0, retval, 2, mData.length);

		ChecksumUtil.attachCheckSum(retval);
		return retval;
	}

	@Override
	public Class[] getSupportedConnections() {
		return SUPPORTED_CONNECTIONS;
	}
}
