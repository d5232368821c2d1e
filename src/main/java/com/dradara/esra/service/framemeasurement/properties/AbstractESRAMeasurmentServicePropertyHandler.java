package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasuredBytesOverTheLimitException;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasuredChannelsOverTheLimitException;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Property handler for the ESRA frame message (CAN NetVar Measurement) service
 *
 */
public abstract class AbstractESRAMeasurmentServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {

  /**
   * The list of the selected measurement channels
   */
  protected List<IESRAMeasurementChannel> channels = new ArrayList<IESRAMeasurementChannel>();
  /**
   * The currently chosen sample time
   */
  private SampleTimes sampleTimes = SampleTimes.SAMPLE_100MS;
  /**
   * The error channel is used only if there is something happened with the ESRA node (example: time jump, aborted, buffer overflow aso)
   */
  private IMeasurementChannel errorChannel;
  /**
   * Different properties for the ESRA node, depending to the selected variant (IPS, DCU)
   */
  protected int maxNumberOfMeasureableChannel;
  private int maxSumSizeInBytesOfMeasureableChannel;
  private int maxChannelNumWithoutIPS;
  private int maxBytesWithoutIPS;
  /**
   * The current ESRA node number
   */
  private int nodeNumber;
  /**
   * The current BSW generation of the correspondig output
   */
  private BSWGeneration bswGen;
  /**
   * The current address size of the corresponding node in bits
   */
  private int addressSize;
  /**
   * The name of the current output
   */
  private final String boardName;
  /**
   * The name of the application of the output
   */
  private final String applicationName;
  /**
   * If the selected node is a DCU or not, and if IPS is allowed or not
   */
  private boolean isDCU = false;
  private boolean isIPSAllowed = false;
  /**
   * The source port to be used on IPS
   */
  private int ipsSourcePort;

  /**
   * Instantiates a new ESRA Property handler.
   *
   * Channels (empty) and Sampletimes (100ms) will be
   * initiated. The remaining parameters are taken over.
   *
   * setMeasurementChannelVariables() called by constructor to initiate specific parameters.
   *
   * @param nodeNumber
   * @param boardName
   * @param applicationName
   * @param addressSizeInBits address size of the node in bits
   * @param bswGEN BSW Generation of the Node
   * @param errorChannel pre-filled error channel
   * @param isDCU	true: if Node is handled as DCU
   */
  public AbstractESRAMeasurmentServicePropertyHandler(int nodeNumber, String boardName, String applicationName,
          int addressSizeInBits, BSWGeneration bswGEN, IMeasurementChannel errorChannel, boolean isDCU) {
    // All fields must be set before setMeasurementChannelVariables(), which reads isDCU and
    // addressSize. isIPSAllowed is always false here, so construction never takes the IPS limits.
    this.isDCU = isDCU;
    this.applicationName = applicationName;
    this.errorChannel = errorChannel;
    this.addressSize = addressSizeInBits;
    this.bswGen = bswGEN;
    this.nodeNumber = nodeNumber;
    this.boardName = boardName;
    setMeasurementChannelVariables();

  }

  /**
   * At least one channel has to be selected.
   */
  @Override
  public boolean isActivated() {
    return !channels.isEmpty();
  }

  /**
   * Returns whether the node is handled as DCU.
   *
   * @return isDCU
   */
  public boolean isDCU() {
    return isDCU;
  }

  /**
   * Returns whether IPS is allowed.
   *
   * @return isIPS
   */
  public boolean isIPS() {
    return isIPSAllowed;
  }

  /**
   * After an instance is generated, the visible channels of this instance depend on the "isDCU" and the "address size" information.
   */
  private void setMeasurementChannelVariables() {

    // Limits: DCU 30 channels / 120 bytes, IPS 99 / 396, otherwise 12, 14 or 19 channels for
    // address sizes 32, 24 and any other, with 21 bytes.
    if (isDCU) {
      this.maxNumberOfMeasureableChannel = 30;
      this.maxSumSizeInBytesOfMeasureableChannel = 120;
    } else if (isIPSAllowed) {
      this.maxNumberOfMeasureableChannel = 99;
      this.maxSumSizeInBytesOfMeasureableChannel = 396;
    } else {
      if (addressSize == 32) {
        this.maxNumberOfMeasureableChannel = 12;
        this.maxChannelNumWithoutIPS = maxNumberOfMeasureableChannel;
        this.maxBytesWithoutIPS = this.getMaxSumSizeInBytesOfMeasureableChannel();
      } else if (addressSize == 24) {
        this.maxNumberOfMeasureableChannel = 14;
        this.maxChannelNumWithoutIPS = maxNumberOfMeasureableChannel;
        this.maxBytesWithoutIPS = this.getMaxSumSizeInBytesOfMeasureableChannel();
      } else {
        this.maxNumberOfMeasureableChannel = 19;
        this.maxChannelNumWithoutIPS = maxNumberOfMeasureableChannel;
        this.maxBytesWithoutIPS = this.getMaxSumSizeInBytesOfMeasureableChannel();
      }
      this.maxSumSizeInBytesOfMeasureableChannel = 21;
      // The without-IPS limits end up as the final channel limit and 21 bytes, e.g. 14 channels /
      // 21 bytes for a 24-bit address size.
      this.maxChannelNumWithoutIPS = maxNumberOfMeasureableChannel;
      this.maxBytesWithoutIPS = this.getMaxSumSizeInBytesOfMeasureableChannel();
    }
  }

  /**
   * Same table as at construction, with IPS taken from the argument. The without-IPS limits are
   * not touched, so they keep the values from construction.
   */
  private void updateMeasurementChannelVariables(boolean isIPS) {
    if (isDCU) {
      this.maxNumberOfMeasureableChannel = 30;
      this.maxSumSizeInBytesOfMeasureableChannel = 120;
    } else if (isIPS) {
      this.maxNumberOfMeasureableChannel = 99;
      this.maxSumSizeInBytesOfMeasureableChannel = 396;
    } else {
      if (addressSize == 32) {
        this.maxNumberOfMeasureableChannel = 12;
      } else if (addressSize == 24) {
        this.maxNumberOfMeasureableChannel = 14;
      } else {
        this.maxNumberOfMeasureableChannel = 19;
      }
      this.maxSumSizeInBytesOfMeasureableChannel = 21;
    }
  }

  /**
   * Channels already added are kept even if they exceed the new limits; limits are only checked
   * when a channel is added.
   */
  public void changeIPSAllowed(boolean IPSallow) {
    isIPSAllowed = IPSallow;
    updateMeasurementChannelVariables(IPSallow);
  }

  /**
   * Add a measurement channel.
   */
  public void addChannel(IESRAMeasurementChannel channelToBeAdded) throws MeasurementServicePropertyHandlerException {
    // A channel already contained (by equals) is skipped silently, without a limit check.
    if (!channels.contains(channelToBeAdded)) {
      // The check runs before adding, so a thrown limit exception leaves the list unchanged.
      checkForAddChannel(channelToBeAdded);
      channels.add(channelToBeAdded);
    }

  }

  /**
   * Remove a measurement channel.
   *
   * @param channelToBeRemoved
   */
  public void removeChannel(IESRAMeasurementChannel channelToBeRemoved) {
    channels.remove(channelToBeRemoved);
  }

  /**
   * Remove all measurement channels.
   *
   * @param channelsToBeRemoved List of channels to be removed
   */
  public void removeChannel(List<IESRAMeasurementChannel> channelsToBeRemoved) {
    channels.removeAll(channelsToBeRemoved);
  }

  /**
   * Get the list of measurements channels.
   *
   * @return
   */
  public List<IESRAMeasurementChannel> getChannels() {
    return channels;
  }

  /**
   * before input (in control class) the datatype in the channel, this function will be called. The function check the current status (test the condition) if the new data can apply
   * there is no problem
   *
   * @param channelToBeChecked the channel which will be added
   * @throws MeasurementServicePropertyHandlerException
   */
  public void checkForAddChannel(IESRAMeasurementChannel channelToBeChecked) throws MeasurementServicePropertyHandlerException {
    // The channel count is checked first. With 12 of 12 channels,
    // MeasuredChannelsOverTheLimitException(13, 12) is thrown. Otherwise the sizes are summed: 18
    // configured plus a size of 4 gives 22, above a limit of 21, which throws
    // MeasuredBytesOverTheLimitException(22, 21).
    if (channels.size() < maxNumberOfMeasureableChannel) {
      int bytesToBeConfigured = getConfiguredBytesSize() + channelToBeChecked.getServiceDataType().getSize();
      if (bytesToBeConfigured > maxSumSizeInBytesOfMeasureableChannel) {
        throw new MeasuredBytesOverTheLimitException(bytesToBeConfigured, maxSumSizeInBytesOfMeasureableChannel);
      }
    } else {
      throw new MeasuredChannelsOverTheLimitException(channels.size() + 1, maxNumberOfMeasureableChannel);
    }
  }

  /**
   * Return the maximum of measurable channel for corresponding selected device.
   *
   * @return
   */
  public int getMaxNumberOfMeasureableChannel() {
    return maxNumberOfMeasureableChannel;
  }

  /**
   * Return the maximum size (in Bytes) for all channels.
   *
   * @return
   */
  public int getMaxSumSizeInBytesOfMeasureableChannel() {
    return maxSumSizeInBytesOfMeasureableChannel;
  }

  /**
   * Returns the Maximum configurable channels without IPS
   *
   * @return
   */
  public int getMaxChannelNumWithoutIPS() {
    return maxChannelNumWithoutIPS;
  }

  /**
   * Returns the Maximum configurable bytes without IPS
   *
   * @return
   */
  public int getMaxBytesWithouIPS() {
    return maxBytesWithoutIPS;
  }

  /**
   * Returns the name of the application.
   *
   * @return
   */
  public String getApplicationName() {
    return applicationName;
  }

  /**
   * Returns the filled size of the channels.
   *
   * @return
   */
  public int getConfiguredBytesSize() {
    int ret = 0;
    if (channels != null) {
      for (IESRAMeasurementChannel m : channels) {
        ret += m.getServiceDataType().getSize();
      }
    }
    return ret;
  }

  /**
   * Get the node number
   *
   * @return
   */
  public int getNodeNumber() {
    return nodeNumber;
  }

  /**
   * Set the node number
   *
   * @param node
   */
  public void setNodeNumber(int node) {
    this.nodeNumber = node;
  }

  /**
   * Unlike the DGH03 handler, any sample time is accepted.
   */
  public SampleTimes getSampleTime() {
    return sampleTimes;
  }

  public void setSampleTime(SampleTimes sampleTimes) {
    this.sampleTimes = sampleTimes;
  }

  /**
   * Get the default error channel
   *
   * @return
   */
  public IMeasurementChannel getErrorChannel() {
    return errorChannel;
  }

  /**
   * Set the default error channel
   *
   * @param errorChannel
   */
  public void setErrorChannel(IMeasurementChannel errorChannel) {
    this.errorChannel = errorChannel;
  }

  /**
   * Get all error channel
   *
   * @return
   */
  public List<IMeasurementChannel> getErrorChannels() {
    List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
    if (errorChannel != null) {
      ret.add(errorChannel);
    }
    return ret;
  }

  @Override
  public String getName() {
    return "Measurement from board: " + boardName;
  }

  /**
   * Returns specific address size for each node, which will used for Address and for deciding the maximum configurable channels/bytes.
   *
   * @return
   */
  public int getAddressSize() {
    return addressSize;
  }

  /**
   * Set the address size for each node.
   *
   * @param addressSize
   */
  public void setAddressSize(int addressSize) {
    // The channel and byte limits are not recomputed here; only changeIPSAllowed recomputes them.
    this.addressSize = addressSize;
  }

  /**
   * Set the current bsw generation of the corresponding node.
   *
   * @param bswGen
   */
  public void setBswGen(BSWGeneration bswGen) {
    this.bswGen = bswGen;
  }

  /**
   * Returns the current boardname for this node.
   *
   * @return
   */
  public String getBoardName() {
    return boardName;
  }

  /**
   * Get the current BSW Generation for this node.
   *
   * @return
   */
  public BSWGeneration getBswGen() {
    return bswGen;
  }

  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("ESRA_Service",
            new Object[]{Integer.valueOf(getNodeNumber())});
  }

  @Override
  public String getDetailedDescription() {

    // E.g. "Measurement on node 3 (5 / 12 channels, 14 / 21 bytes)".
    return "Measurement on node " + getNodeNumber() + " (" + channels.size() + " / " + maxNumberOfMeasureableChannel
            + " channels, " + getConfiguredBytesSize() + " / "
            + maxSumSizeInBytesOfMeasureableChannel + " bytes)";

  }

}
