package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.tabs.display.MLSHelper;
import java_cup.runtime.Symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Like ExpressionParser, but it also matches measured channels of the whole configuration, and a
 * measured channel's type feeds the symbol id.
 */
public class GlobalExpressionParser extends AbstractExpressionParser {

  protected MeasurementConfigurationData mcd;
  protected MeasurementConfigurationController mcc;
  protected IMLSHandler mlsHandler;
  protected ExpressionBuilder builder;
  protected ExpressionChannel ec;
  protected ChannelGroup chg;
  
  public GlobalExpressionParser(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, IMLSHandler mlsHandler,
      ExpressionBuilder builder, ExpressionChannel ec) {
    super();
    this.mcd = mcd;
    this.mcc = mcc;
    this.mlsHandler = mlsHandler;
    this.builder = builder;
    this.ec = ec;
    this.chg = chg;
  }

  /**
   * Evaluate the channel text.The text inside the quote (") is alpha-numeric text.
   * 
   * @param channelWithNameSpace channel text/symbol
   * @return channel wrapper object containing of channel and the channel text as passed by
   *         arguments.
   */
  @Override
  public Symbol parser_evalChannelNameText(String channelWithNameSpace)
      throws ExpressionParserException {

    Symbol ret = null;
    // Corrected for missing (escape quotes)
    String toEval = channelWithNameSpace;
    if (toEval != null) {
      if (toEval.startsWith("\"")) {
        toEval = toEval.substring(1);
      }
      if (toEval.endsWith("\"")) {
        toEval = toEval.substring(0, toEval.length() - 1);
      }
    }
    List<IChannel> channels = parser_evalChannelFromNamespace(toEval);
    if (channels.size() == 0) {
      // no matching channel: symbol 62 carries the plain text
      ret = new Symbol(62, channelWithNameSpace);
    } else if (channels.size() == 1) {
      IChannel ic = channels.get(0);
      int chType = 0;
      if (builder != null) {
        // Check if InCHannel or OutChannel.ExpressionBuilder buildes has
        // to be called only for the
        // outchannel.
        IChannel icToBeChanged = ic;
        // A measured channel takes its type from its underlying channel; a managed channel is then
        // unwrapped and overrides that type.
        if (icToBeChanged instanceof MeasuredChannel) {
          chType = ((MeasuredChannel) icToBeChanged).getChannel().getChannelType();
        }
        if (icToBeChanged instanceof ManagedChannel) {
          icToBeChanged = ((ManagedChannel) icToBeChanged).getChannel();
          chType = ((IDSChannel) icToBeChanged).getChannelType();
        }

        if (icToBeChanged instanceof ExpressionChannel) {
          try {
            // build expression will also set the necessary
            // transformer to the vector providers.
            builder.build((ExpressionChannel) icToBeChanged);
          } catch (InvalidExpressionException ex) {
            throw new ExpressionParserException(ex.getMessage(), channelWithNameSpace);
          } catch (CyclicExpressionException ce) {
            /**
             * Cycle found, so unwind. Note that case1: form a cycle we need at least two
             * expressionvchannels(A, B.) if the start of cycle belong to this expression
             * channel we return a empty Channel wrapper since the cycle will be broken
             * here. case2: If expression channel is child of another expressionchannel
             * failing to build the expression is not serious, keeps on throwing the
             * exception up in the chain.
             */
            IChannel cycleBeginningChannel = icToBeChanged;
            // The cycle is closed here only when it starts at this parser's own channel; any other
            // start is passed up the chain.
            if (this.ec == null || !this.ec.equals(cycleBeginningChannel)) {
              throw new ExpressionParserException(ce.getMessage());
            }
            // close the expression for the cycle.
            return new Symbol(61, createChannelWrapper(ic, channelWithNameSpace));
          }

          // Re-read after building, because an expression channel's type is final only once its
          // expression is built.
          chType = ((ExpressionChannel) icToBeChanged).getChannelType();
        }
      }

      // symbol id depends on the channel type
      int type = 57;
      switch (chType) {
        case 1:
          type = 58;
          break;
        case 2:
          type = 59;
          break;
        case 3:
          type = 60;
          break;
      }

      ret = new Symbol(type, createChannelWrapper(ic, channelWithNameSpace));

    } else {
      ret = new Symbol(62, channelWithNameSpace);
    }
    return ret;
  }

  private ChannelWrapper createChannelWrapper(IChannel ch, String text) {
    return new ChannelWrapper(ch, text);
  }

  /**
   * Measured channels are matched with MLSHelper.comparePath, not with parser_comparePath as group
   * channels are.
   */
  private List<MeasuredChannel> getMatchingMeasuredChannels(String[] path, Collection<MeasuredChannel> measChColl) {

    List<MeasuredChannel> result = new ArrayList<MeasuredChannel>();

    measChColl.stream()
    .filter(measCh -> MLSHelper.comparePath(path, measCh.getPath()))
    .forEach(measCh -> result.add(measCh));

    return result;
  }

  /**
   * Return the list of all channels which match with given path. Path can be partial, In Case of
   * finding the one exactly one match along with the ExpressionChannel being resolved exits or
   * returns.
   * 
   * @param path path of the channel.
   * @return channel list
   */
  @Override
  protected List<IChannel> getChannelsForPath(String[] path) {
    // use set to avoid doublettes
    Set<IChannel> channels = new HashSet<IChannel>();    
    // collect values of mapped IDS channels in a set 
    // to ensure that not the related measured channels are added to the result list too
    Set<IDSChannel> channelsFoundAsManagedChannel = new HashSet<IDSChannel>();
    
    // Without a group, only measured channels are searched.
    if (chg != null) {

      // executed for every token in the expression and for ECs also for compiling the code,
      // be aware about getting localized paths here => get path of own localized chel,
      // patch (replace) the non-MLS, compare direct the managed channels and
      // the (global) expression channel
      String[] non_mlsPath = mlsHandler == null ? path
          : mlsHandler.convertFromLocalizedPath(chg, path);
      // get all channels of the ChannelGroup.
      Map<com.dradara.measurement.configurationdata.datasource.IDataSource, List<ManagedChannel>> dsToManagedChannels = chg.getManagedChannels();
      boolean ecFound = false;
      // collect all channels
      for (com.dradara.measurement.configurationdata.datasource.IDataSource ds : dsToManagedChannels.keySet()) {
        for (ManagedChannel mc : dsToManagedChannels.get(ds)) {
          // has found the channel whose path matches with
          // "path"
          if (parser_comparePath(non_mlsPath, mc.getPath())) {
            channels.add(mc);
            // The underlying channel is recorded so that the same channel, reached again as a
            // measured channel, is not added twice.
            channelsFoundAsManagedChannel.add(mc.getChannel());
          }
          // has found the Expression channel.
          if (ec != null && parser_comparePath(mc.getPath(), ec.getPath())) {
            ecFound = true;
          }
        }
      }
      // If ExpressionChannel has given and it is not part of the
      // ChannelGroup.
      if (ec != null && !ecFound && parser_comparePath(non_mlsPath, ec.getPath())) {
        channels.add(ec);
        // The own expression channel is recorded as well, keeping a measured channel with the same
        // underlying channel out of the result.
        channelsFoundAsManagedChannel.add(ec);
      }
    }
    
    // get all other related measured channels
    String[] non_mlsPath = mlsHandler == null ? path
        : mlsHandler.convertMeasChPathFromLocalizedPath(mcd, path);
    
    // Measured-channel paths are converted with the configuration-level conversion, separate from
    // the group conversion above; mcc must not be null, even when chg is null.
    for (MeasuredChannel mc : getMatchingMeasuredChannels(non_mlsPath, mcc.getChannelHandler()
        .collectMeasuredChannels(mcd))) {
      
      // avoid mapped IDS channels from to be added here as measured channel
      if (!channelsFoundAsManagedChannel.contains(mc.getChannel())) {
        channels.add(mc);
      }
    }
    
    // Duplicates are removed through equals and hashCode; the order of the list follows HashSet
    // iteration and is not stable.
    return new ArrayList<IChannel>(channels);
  }

  
}
