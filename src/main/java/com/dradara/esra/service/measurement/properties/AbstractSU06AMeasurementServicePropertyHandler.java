package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.service.measurement.service.IExpressionChannel;
import com.dradara.esra.service.measurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.measurement.service.ISU06AAnalogOutputChannel;
import com.dradara.esra.service.measurement.service.ISU06ADigitalChannel;
import com.dradara.esra.service.measurement.service.ISU06ARelayOutputChannel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the SU06A handler. It holds the analog and digital input selections, the output
 * channels to force, three analog full-scale groups and the sample time.
 */
public abstract class AbstractSU06AMeasurementServicePropertyHandler extends
        AbstractMeasurementServicePropertyHandler {
    /**
     * Name of the handler
     */
    public static final String NAME = "SU06AMeasurementServicePropertyHandler";
    /**
     * list of selected analogs to be measured
     */
    private List<ISU06AAnalogChannel> selectedAnalogChannels = new ArrayList<>();
    /**
     * list of selected digitals to be measured
     */
    private List<ISU06ADigitalChannel> selectedDigitalChannels = new ArrayList<>();
    /**
     * list of out channel to be measuered
     */
    private List<IExpressionChannel> outputChannels = new ArrayList<>();
    /**
     * filter for analogs
     */
    private int analogFilter = 0;
    /**
     * errorChannel to write errors
     */
    private IMeasurementChannel errorChannel;
    /**
     * comparison level
     */
    private char comparisonLevel = 'A';
    /**
     * fullscale for group 1
     */
    private int fullScale_Group1 = 15;
    /**
     * fullscale for group 2
     */
    private int fullScale_Group2 = 15;
    /**
     * fullscale for group 3
     */
    private int fullScale_Group3 = 15;
    /**
     * sampleTime for measurement
     */
    private int sampleTime = 20;

    /**
     * Sets the full scale to the given group
     *
     * @param groupId
     *            which group id
     * @param fullScale
     *            the full scale
     */
    public void setAnalogFullScale(int groupId, int fullScale) {
        // Only groups 1 to 3 exist; any other group ID is ignored without error.
        switch (groupId) {
        case 1:
            fullScale_Group1 = fullScale;
            break;
        case 2:
            fullScale_Group2 = fullScale;
            break;
        case 3:
            fullScale_Group3 = fullScale;
            break;
        default:
            // nothing to do here
        }
    }

    /**
     * Gives the full scale to the given group id
     *
     * @param groupId
     *            to be returned
     *
     * @return full scale of the group id
     */
    public int getAnalogFullScale(int groupId) {
        // Unknown group IDs read as 15, the same value every group starts with.
        int ret = 15;
        switch (groupId) {
        case 1:
            ret = fullScale_Group1;
            break;
        case 2:
            ret = fullScale_Group2;
            break;
        case 3:
            ret = fullScale_Group3;
            break;
        default:
            // nothing to do here
        }

        return ret;
    }

    /**
     * Adds the analog channel to list if not already contained
     *
     * @param analogChannel
     *            to be added
     */
    public void addChannel(ISU06AAnalogChannel analogChannel) {
        // The list keeps each channel once, so a repeated add leaves the order unchanged. Unlike
        // setAnalogChannel, this method does not check the channel ID range.
        if (!selectedAnalogChannels.contains(analogChannel)) {
            selectedAnalogChannels.add(analogChannel);
        }
    }

    /**
     * Adds the digital channel to list if not already contained
     *
     * @param digitalChannel
     *            to be added
     */
    public void addChannel(ISU06ADigitalChannel digitalChannel) {
        if (!selectedDigitalChannels.contains(digitalChannel)) {
            selectedDigitalChannels.add(digitalChannel);
        }
    }

    /**
     * Remove the analog channel from the list
     *
     * @param analogChannel
     *            to be removed
     */
    public void removeChannel(ISU06AAnalogChannel analogChannel) {
        selectedAnalogChannels.remove(analogChannel);
    }

    /**
     * Remove the digital channel from the list
     *
     * @param digitalChannel
     *            to be removed
     */
    public void removeChannel(ISU06ADigitalChannel digitalChannel) {
        selectedDigitalChannels.remove(digitalChannel);
    }

    /**
     * @return the AnalogFilter
     */
    public int getAnalogFilter() {
        return analogFilter;
    }

    /**
     * @return the comparisonLevel
     */
    public char getComparisonLevel() {
        return comparisonLevel;
    }

    /**
     * @return the errorChannel
     */
    public IMeasurementChannel getErrorChannel() {
        return errorChannel;
    }

    /**
     * @param errorChannel
     *            the errorChannel to set
     */
    public void setErrorChannel(IMeasurementChannel errorChannel) {
        this.errorChannel = errorChannel;
    }

    /**
     * @return the sampleTime
     */
    public int getSampleTime() {
        return sampleTime;
    }

    /**
     * @param sampleTime
     *            the sampleTime to set
     */
    public void setSampleTime(int sampleTime) {
        this.sampleTime = sampleTime;
    }

    /**
     * @return the fullScale_Group1
     */
    public int getFullScale_Group1() {
        return fullScale_Group1;
    }

    /**
     * @return the fullScale_Group2
     */
    public int getFullScale_Group2() {
        return fullScale_Group2;
    }

    /**
     * @return the fullScale_Group3
     */
    public int getFullScale_Group3() {
        return fullScale_Group3;
    }

    /**
     * @return the outputChannels
     */
    public List<IExpressionChannel> getOutputChannels() {
        return outputChannels;
    }

    /**
     * @return the selectedAnalogChannels
     */
    public List<ISU06AAnalogChannel> getSelectedAnalogChannels() {
        return selectedAnalogChannels;
    }

    /**
     * @return the selectedDigitalChannels
     */
    public List<ISU06ADigitalChannel> getSelectedDigitalChannels() {
        return selectedDigitalChannels;
    }

    /**
     * Sets the analoogchannel to the right state depending on the applied boolean
     *
     * @param ch
     *            to be added
     * @param isMeasured
     *            add or delete
     */
    public void setAnalogChannel(ISU06AAnalogChannel ch, boolean isMeasured) {
        // Null channels and IDs outside 0 to 12 inclusive are ignored. Removing first and then
        // adding keeps a single entry and moves it to the end.
        if (ch == null) {
        } else if (ch.getChannelId() < 0 || ch.getChannelId() > 12) {
        } else {
            selectedAnalogChannels.remove(ch);
            if (isMeasured) {
                selectedAnalogChannels.add(ch);
            }
        }
    }

    /**
     * Sets the digitalchannel to the state by boolean remove or add
     *
     * @param ch
     *            to be added or removed
     * @param isMeasured
     *            add or remove switch
     */
    public void setDigitalChannel(ISU06ADigitalChannel ch, boolean isMeasured) {
        // Digital IDs run from 0 to 16 inclusive; null channels and IDs outside that range are
        // ignored.
        if (ch == null) {
        } else if (ch.getChannelId() < 0 || ch.getChannelId() > 16) {
        } else if (isMeasured) {
            // Remove before add so a channel that is already selected is not listed twice.
            selectedDigitalChannels.remove(ch);
            selectedDigitalChannels.add(ch);
        } else {
            if (selectedDigitalChannels.remove(ch)) {
                if ((selectedDigitalChannels.size() == 0) && (selectedAnalogChannels.size() == 0)) {
                }
            }
        }
    }

    /**
     * Sets comparisonlevel to the given id
     * 
     * @param comparisonLevelId
     *            the comparison level
     */
    public void setComparisonLevel(char comparisonLevelId) {
        comparisonLevel = comparisonLevelId;
    }

    /**
     * Sets the configuration
     *
     * @param breakPoint
     *            to be configurated
     */
    public void setFilterConfiguration(int breakPoint) {
        analogFilter = breakPoint;
    }

    /**
     * Sets the output channel to the value by measured
     *
     * @param ch
     *            channel to be adjusted
     * @param isMeasured
     *            if it should be measured or not
     */
    public void setAnalogOutPutChannel(ISU06AAnalogOutputChannel ch, boolean isMeasured) {
        addOutputChannel(ch, isMeasured);
    }

    /**
     * Sets the output channel to the value by measured
     *
     * @param ch
     *            channel to be adjusted
     * @param isMeasured
     *            if it should be measured or not
     */
    public void setRelayOutPutChannel(ISU06ARelayOutputChannel ch, boolean isMeasured) {
        addOutputChannel(ch, isMeasured);

    }

    /**
     * @param outputChannel
     *            to be added
     * @param isMeasured
     *            if it should added or deleted
     */
    private void addOutputChannel(IExpressionChannel outputChannel, boolean isMeasured) {
        // Output channels follow the same rule: one entry each, and the most recently enabled one
        // comes last.
        if (isMeasured) {
            outputChannels.remove(outputChannel);
            outputChannels.add(outputChannel);
        } else {
            outputChannels.remove(outputChannel);
        }

    }

    /**
     * @return if it has channels to be measured
     */
    public boolean hasChannelsForMeasurement() {
        // Counts only inputs; output channels are checked separately in hasChannelsForForcing.
        return (selectedAnalogChannels != null && selectedAnalogChannels.size() > 0)
                || (selectedDigitalChannels != null && selectedDigitalChannels.size() > 0);
    }

    /**
     * @return if it has channels to be forced
     */
    public boolean hasChannelsForForcing() {
        return (outputChannels != null && outputChannels.size() > 0);
    }

    /**
     * @return name of the handler
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * @return if channels are in the level
     */
    @Override
    public boolean isActivated() {
        // The handler also takes part when only outputs are forced and no inputs are measured.
        return hasChannelsForMeasurement() || hasChannelsForForcing();
    }

    /**
     * @return error channels to write the level to
     */
    @Override
    public List<IMeasurementChannel> getErrorChannels() {
        // The list has zero or one entry, depending on whether an error channel has been set.
        List<IMeasurementChannel> ret = new ArrayList<>();
        if (errorChannel != null) {
            ret.add(errorChannel);
        }
        return ret;
    }

    /**
     * @return String SU06A Measurement as the description
     */
    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("SU06A_Measurement");
    }

    /**
     * @return the detailed information about the measurements
     */
    @Override
    public String getDetailedDescription() {
        // For example, 2 analog, 3 digital and 1 output channel give "SU06A Measurement (2 analog,
        // 3 digital, 1 output channels)". This text is not taken from the resource bundle.
        return "SU06A Measurement (" + selectedAnalogChannels.size() + " analog, "
                + selectedDigitalChannels.size() + " digital, " + outputChannels.size()
                + " output channels)";
    }

}
