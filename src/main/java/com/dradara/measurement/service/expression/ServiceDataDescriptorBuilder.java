/*
 * Builds the frame layout for expression channels. Each channel gets its own frame under a freshly
 * generated frame id, and that frame holds a fixed LONG entry plus one typed entry for the
 * channel, keyed by channel id.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;

import java.util.Set;

public class ServiceDataDescriptorBuilder {

	ServiceDataDescriptor build (Set<MeasuredChannel> measuredChannelList, IFrameIdHandler frameIdHandler) {
		ServiceDataDescriptor sdd = new ServiceDataDescriptor();
		// With no frame id handler the descriptor comes back empty.
		if (frameIdHandler != null) {
			for (MeasuredChannel expCh: measuredChannelList) {
				int frameId = frameIdHandler.generateId();
				FrameDataDescriptor fd = new FrameDataDescriptor(new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
				fd.addParseInfo(expCh.getId(), createParserInfo(expCh));
				sdd.getFrameIdToIParseInfo().put(frameId, fd);
			}
		}
		return sdd;

	}

	private IParserInfo createParserInfo(MeasuredChannel expCh) {
		IParserInfo ret = null;
		// Types 0 and 1 get LONG and DOUBLE entries with second argument 8*8 = 64, and types 2 and
		// 3 share a BOOLEAN entry with 8; any other type leaves ret null.
		switch (expCh.getChannel().getChannelType()) {
		case 0:
			ret = new ParseInfo(32, 8*8, IParserInfo.RawValueType.LONG, true, false);
		break;
		case 1:
			ret = new ParseInfo(32, 8*8, IParserInfo.RawValueType.DOUBLE, true, false);
		break;
		case 2:
		case 3:
			ret = new ParseInfo(32, 8, IParserInfo.RawValueType.BOOLEAN, true, false);
		break;
		}
		return ret;
	}


	void changeType(MeasuredChannel mc, FrameDataDescriptor fdd) {
		IParserInfo pi = fdd.getParseInfo(mc.getId());
		// Replaces an entry only if one already exists for the channel id; a channel absent from
		// the frame stays absent.
		if (pi != null) {

		fdd.addParseInfo(mc.getId(), createParserInfo(mc));
		}
	}

}
