package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import java_cup.runtime.Symbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resolves channel references in expression text against one ChannelGroup and, optionally, the
 * expression channel being edited, and turns each reference into a parser symbol.
 */
public class ExpressionParser extends AbstractExpressionParser {

  private ExpressionChannel ec;

  private ChannelGroup chg;

  private ExpressionBuilder builder;

  private IMLSHandler mlsHandler;

  /**
   * Without a builder, referenced expression channels are not built, and a unique match always
   * gets symbol 57 because the channel type stays 0.
   */
  public ExpressionParser(ChannelGroup chg, ExpressionChannel ec, IMLSHandler mlsHandler) {
    this(chg, ec, null, mlsHandler);
  }

  public ExpressionParser(ChannelGroup chg, ExpressionChannel ec, ExpressionBuilder builder,
      IMLSHandler mlsHandler) {
    this.chg = chg;
    this.ec = ec;
    this.builder = builder;
    this.mlsHandler = mlsHandler;
  }

  @Override
  protected List<IChannel> getChannelsForPath(String[] path) {
    List<IChannel> channels = new ArrayList<>();
    if (chg != null) {
      // get all channels of the ChannelGroup.
      Map<com.dradara.measurement.configurationdata.datasource.IDataSource, List<ManagedChannel>> dsToManagedChannels = chg.getManagedChannels();
      boolean ecFound = false;
      // The incoming path may be localized, while group channels are compared by their
      // non-localized path, so the path is converted first whenever a handler exists.
      String[] non_mlsPath = mlsHandler == null ? path
          : mlsHandler.convertFromLocalizedPath(chg, path);
      // collect all channels
      for (com.dradara.measurement.configurationdata.datasource.IDataSource ds : dsToManagedChannels.keySet()) {
        // Iterating over a copy means changes made to the group's list while this loop runs do not
        // affect this pass.
        for (ManagedChannel mc : new ArrayList<>(dsToManagedChannels.get(ds))) {
          // has found the channel whose path matches with
          // "path"
          if (parser_comparePath(non_mlsPath, mc.getPath())) {
            channels.add(mc);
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
      }
    }
    return channels;
  }

  /**
   * Evaluate the channel text.The text inside the quote (") is alpha-numeric text.For Example
   * "Group1".Channel1 is as follows.
   * 
   * @param channelWithNameSpace channel text.
   * @return channel wrapper object containing of channel and the channel text as passed by
   *         arguments.
   */
  @Override
  public Symbol parser_evalChannelNameText(String channelWithNameSpace)
      throws ExpressionParserException {

    Symbol ret = null;
    // Corrected for missing (escape quotes)
    String toEval = channelWithNameSpace;
    // At most one leading and one trailing quote are stripped: "\"A.B\"" becomes A.B, while for
    // "Group1".Channel1 only the leading quote goes.
    if (toEval != null) {
      if (toEval.startsWith("\"")) {
        toEval = toEval.substring(1);
      }
      if (toEval.endsWith("\"")) {
        toEval = toEval.substring(0, toEval.length() - 1);
      }
    }
    List<IChannel> channels = parser_evalChannelFromNamespace(toEval);
    // Zero or several matches both yield symbol 62 with the raw, unstripped text; only a unique
    // match is wrapped together with its channel.
    if (channels.size() == 0) {
      // no matching channel: symbol 62 carries the plain text
      ret = new Symbol(62,
          channelWithNameSpace);
    } else if (channels.size() == 1) {
      IChannel ic = channels.get(0);
      int chType = 0;
      if (builder != null) {
        // Check if InCHannel or OutChannel.ExpressionBuilder buildes has
        // to be called only for the
        // outchannel.
        IChannel icToBeChanged = ic;
        // A managed channel is unwrapped to its underlying channel, whose type drives the symbol
        // id unless it is an expression channel.
        if (icToBeChanged instanceof ManagedChannel) {
          icToBeChanged = ((ManagedChannel) icToBeChanged).getChannel();
          chType = ((IDSChannel) icToBeChanged).getChannelType();
        }

        if (icToBeChanged instanceof ExpressionChannel) {
          try {
            // build expression will also set the necessary transformer to
            // the vector providers.
            builder.build((ExpressionChannel) icToBeChanged);
          } catch (InvalidExpressionException ex) {
            throw new ExpressionParserException(ex.getMessage(), channelWithNameSpace);
          } catch (CyclicExpressionException ce) {
            /**
             * Cycle found, so unwind. Note that case1: form a cycle we need at least two
             * expressionvchannels(A, B.) if the start of cycle belong to this expression channel we
             * return a empty Channel wrapper since the cycle will be broken here. case2: If
             * expression channel is child of another expressionchannel failing to build the
             * expression is not serious, keeps on throwing the exception up in the chain.
             */
            IChannel cycleBeginningChannel = icToBeChanged;
            // The cycle is closed here only when it starts at this parser's own channel; for any
            // other channel the exception goes up the chain.
            if (this.ec == null || !this.ec.equals(cycleBeginningChannel)) {
              throw new ExpressionParserException(ce.getMessage());
            }
            // close the expression for the cycle.
            return new Symbol(61,
                createChannelWrapper(ic, channelWithNameSpace));
          }
          // Re-read after building, because an expression channel's type is only final once its
          // expression is built.
          chType = ((ExpressionChannel) icToBeChanged).getChannelType();
        }
      }
      // symbol id depends on the channel type
      int type = 57;
      // Type 0, or any value outside 1 to 3, keeps symbol 57.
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
      ret = new Symbol(type,createChannelWrapper(ic, channelWithNameSpace));
    } else {
      ret = new Symbol(62,
          channelWithNameSpace);
    }
    return ret;
  }

  private static ChannelWrapper createChannelWrapper(IChannel ch, String text) {
    return new ChannelWrapper(ch, text);
  }


}
