/*
 * Holds the DcuV3 measurement settings: the list of selected channels, which subclasses can reach
 * directly, and an optional error channel. The service counts as activated when any channel is
 * selected. Its description is read from the shared measurement resource bundle.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.service.measurement.service.mock.IDCUV3Channel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDcuV3MeasurementServiceProperty extends
		AbstractMeasurementServicePropertyHandler {
	public static final String NAME = "DcuV3MeasurementServiceProperty";
	protected List<IDCUV3Channel> channels = new ArrayList<IDCUV3Channel>();
	private IMeasurementChannel errorChannel;

	public AbstractDcuV3MeasurementServiceProperty() {
		System.out.println("AbstractDcuV3MeasurementServiceProperty");
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isActivated() {
		return !channels.isEmpty();
	}

	public List<IDCUV3Channel> getChannelCollection() {
		return channels;
	}

	public void setChannel(IDCUV3Channel ch, boolean isMeasured) {
		// Removing first keeps at most one entry per channel; a selected channel is re-added at
		// the end.
		channels.remove(ch);
		if (isMeasured) {
			channels.add(ch);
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
		// Holds zero or one element, depending on whether an error channel is set.
		List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
		if (errorChannel != null) {
			ret.add(errorChannel);
		}
		return ret;
	}

	@Override
	public String getDescription() {

		return KBResourceBundle
				.getBundle(
						"com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
				.getString("DcuV3_Measurement_Service");
	}

}
