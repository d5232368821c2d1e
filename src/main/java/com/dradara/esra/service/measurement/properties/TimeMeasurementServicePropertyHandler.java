package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.service.measurement.service.mock.ITimeChannel;
import com.dradara.util.KBResourceBundle;

import java.util.List;

/**
 * Handler for time measurement
 */
public class TimeMeasurementServicePropertyHandler extends
        AbstractMeasurementServicePropertyHandler implements IMeasurementServicePropertyHandler {
    /**
     * Name of the handler
     */
    public static final String NAME = "TimeMeasurementServicePropertyHandler";
    /**
     * Channel to add to the level
     */
    private ITimeChannel channel;

    /**
     * @return name of the handler
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * @return if time channel added to the level
     */
    @Override
    public boolean isActivated() {
        // Active exactly when a time channel has been set; setting null turns it off again.
        return channel != null;
    }

    /**
     * @return time channel set in the level
     */
    public ITimeChannel getChannel() {
        return channel;
    }

    /**
     * @param channel
     *            the channel to set
     */
    public void setChannel(ITimeChannel channel) {
        this.channel = channel;
    }

    /**
     * @return List of error channels of the level
     */
    @Override
    public List<IMeasurementChannel> getErrorChannels() {
        return null;
    }

    /**
     * @return Time Measurement as Description
     */
    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("Time_Measurement");
    }
}
