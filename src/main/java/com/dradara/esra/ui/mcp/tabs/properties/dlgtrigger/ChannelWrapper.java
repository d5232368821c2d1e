/*
 * Pairs a channel with the text that references it, which is also what toString shows, and derives
 * values from the underlying data-source channel. These are a value type mapped from its
 * channel-type code and a byte layout made of its path wrapped in percent signs.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.IMemoryLayout;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.ui.chart.data.Value;

public class ChannelWrapper implements IMemoryLayout
{
  private IChannel         channel;
  private String           channelReferencedText;

  public ChannelWrapper(IChannel channel, String channelReferencedText)
  {
    this.channel = channel;
    this.channelReferencedText = channelReferencedText;
  }

  public IDSChannel getDsChannel()
  {
    // Any channel that is not a ManagedChannel is cast to MeasuredChannel, so another IChannel
    // type would throw ClassCastException.
    return (channel instanceof ManagedChannel ? ((ManagedChannel)channel).getChannel() : ((MeasuredChannel)channel).getChannel());
  }

  public IChannel getChannel()
  {
    return channel;
  }

  public String getChannelReferencedText()
  {
    return channelReferencedText;
  }

  @Override
  public String toString()
  {
    return channelReferencedText;
  }

  public Value.TYPE getChannelType()
  {
    // Code 0 maps to LONG and code 2 to BOOLEAN; every other code falls through to DOUBLE.
    switch(getDsChannel().getChannelType())
    {
      case 0 :
        return Value.TYPE.LONG;
      case 2 :
        return Value.TYPE.BOOLEAN;
    }
    return Value.TYPE.DOUBLE;
  }

  @Override
  public byte[] getMemoryLayout() throws ExpressionParserException
  {
    String path = ChannelHandler.getPathAsString(getDsChannel().getPath());
    KBByteArray buffer = new KBByteArray();
    // A path text P gives the bytes of "%P%", each part encoded with the platform default charset.
    buffer.append("%".getBytes());
    buffer.append(path.getBytes());
    buffer.append("%".getBytes());
    return buffer.getBytes();
  }

  public String getName()
  {
    return channel.getName();
  }

  public String getPath()
  {
    // Uses the wrapped channel's own path, whereas getMemoryLayout uses the data-source channel's
    // path.
    return ChannelHandler.getPathAsString(channel.getPath());
  }
}
