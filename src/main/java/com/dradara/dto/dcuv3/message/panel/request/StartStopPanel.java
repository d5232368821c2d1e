package com.dradara.dto.dcuv3.message.panel.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

/**
 * DTO is used to start/stop measurements of the panel module for a signal packet.
 *
 */
public class StartStopPanel extends DcuV3Dto {


	protected boolean mOn;
	protected short mPage;

	/**
	 * Defaults to mOn false and mPage 0.
	 */
	public StartStopPanel() {
		super((short)16);
	}

	public StartStopPanel(boolean on, short page)
	{
		super((short)16);
		mPage=page;
		mOn=on;
	}

	@Override
	public byte[] getBytes() {
		// Three bytes: frame id, then 1 for on or 0 for off, then the page cut to 8 bits.
		return new byte[]{(byte)mFrameId, (byte)(mOn?1:0), (byte)mPage};
	}

	/**
	 * indicates if measurements are started or stopped
	 * @return true if measurements are started, false if stopped
	 */
	public boolean isOn() {
		return mOn;
	}

	/**
	 * number of signal packet for which measurement is started
	 * @return number of signal packet for which measurement is started
	 */
	public short getPage() {
		return mPage;
	}

}
