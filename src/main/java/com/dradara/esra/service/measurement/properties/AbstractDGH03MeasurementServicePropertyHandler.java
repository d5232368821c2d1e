/*
 * Holds the DGH03 measurement settings: the selected analog and digital channels, an optional
 * error channel and a sample time limited to 10, 20 or 50 ms. The service counts as activated when
 * at least one channel of either kind is selected. The getters return the live lists, so callers
 * see later selection changes.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.service.mock.IDGH03AnalogChannel;
import com.dradara.esra.service.measurement.service.mock.IDGH03Channel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDGH03MeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {
		public static final String NAME = "DGH03MeasurementServicePropertyHandler";
		private List<IDGH03AnalogChannel> selectedAnalogChannels = new ArrayList<IDGH03AnalogChannel>();
		private List<IDGH03Channel> selectedDigitalChannels = new ArrayList<IDGH03Channel>();
		private IMeasurementChannel errorChannel;
		private SampleTimes sampleTimes = SampleTimes.SAMPLE_10MS;
		
		@Override
		public String getName() {
			return NAME;
		}

		@Override
		public boolean isActivated() {
			return !selectedAnalogChannels.isEmpty() ||
					!selectedDigitalChannels.isEmpty();
		}

	public SampleTimes getSampleTimes() {
		return sampleTimes;
	}

	public void setSampleTimes(SampleTimes sampleTimes) {
		// Only the three listed sample times are accepted; any other value leaves the current one
		// unchanged.
		switch (sampleTimes) {
		case SAMPLE_10MS:
		case SAMPLE_20MS:
		case SAMPLE_50MS:
			this.sampleTimes = sampleTimes;
			break;
		default:

			break;
		}
	}
	
	public void setAnalogChannel(IDGH03AnalogChannel ch, boolean isMeasured) {
		// Null channels and ids outside 0..15 are ignored; removing before adding keeps one entry
		// per channel and moves a reselected channel to the end.
		if (ch!=null && ch.getChannelId()>=0 && ch.getChannelId()<=15) {
			if (isMeasured) {
				selectedAnalogChannels.remove(ch);
				selectedAnalogChannels.add(ch);
			} else {
				selectedAnalogChannels.remove(ch);
			}
		}
	}
		
	public void setDigitalChannel(IDGH03Channel ch, boolean isMeasured) {
		// Works like the analog setter, but accepts ids 0..16.
		if (ch!=null && ch.getChannelId()>=0 && ch.getChannelId()<=16) {
			if (isMeasured) {
				selectedDigitalChannels.remove(ch);
				selectedDigitalChannels.add(ch);
			} else {
				selectedDigitalChannels.remove(ch);
			}
		}
	}

	public IMeasurementChannel getErrorChannel() {
		return errorChannel;
	}

	public void setErrorChannel(IMeasurementChannel errorChannel) {
		this.errorChannel = errorChannel;
	}

	@Override
	public List<IMeasurementChannel> getErrorChannels() {
		// Returns an empty list when no error channel is set, otherwise a new list holding only
		// that channel.
		List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
		if (errorChannel!=null) {
			ret.add(errorChannel);
		}
		return ret;
	}
	
	public List<IDGH03AnalogChannel> getSelectedAnalogChannels() {
		return selectedAnalogChannels;
	}

	public List<IDGH03Channel> getSelectedDigitalChannels() {
		return selectedDigitalChannels;
	}

	@Override
	public String getDescription() {
		
		return KBResourceBundle
		.getBundle(
				"com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
		.getString("DGH03_Measurement_Service");

}
}
