package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.List;

/**
 * Expression builder whose parsers also resolve measured channels from the whole measurement
 * configuration, not only from the channel group.
 */
public class GlobalExpressionBuilder extends ExpressionBuilder {

  private MeasurementConfigurationData mcd;
  private MeasurementConfigurationController mcc;
  
  /**
   * @param mcd
   * @param mcc
   * @param chg
   */
  public GlobalExpressionBuilder(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, IMLSHandler mlsHandler) {
    super(chg, mlsHandler);
    this.mcd = mcd;
    this.mcc = mcc;
  }

  /**
   * @param mcd
   * @param mcc
   * @param chg
   * @param ownChannel
   */
  public GlobalExpressionBuilder(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg,
      ExpressionChannel ownChannel, IMLSHandler mlsHandler) {
    super(chg, ownChannel, mlsHandler);
    this.mcd = mcd;
    this.mcc = mcc;
  }

  @Override
  public AbstractExpressionParser createExpressionParser(ExpressionChannel expressionChannel,
      ExpressionBuilder builder) {
    return new GlobalExpressionParser(mcd, mcc, chg, mlsHandler, builder, expressionChannel);
  }

 
  /**
   * Transform the expression to full path expression: channel names will get the full path as
   * prefix. Localization will be applied if a handler is present. Tokens in braces
   * like {M} won't be changed.
   * 
   * @param str expression text
   * @return transformed expression text
   */
  @Override
  public String getFullPathExpression(String str) {
    // The parser is created with no own channel and with this builder, so resolving a reference
    // may build the expression channels it refers to.
    ExpressionTextUpdater updater = new ExpressionTextUpdater(
        createExpressionParser(null, this), (ch, text) -> {
          String[] retPath = null;
          String[] origPath = ch.getPath();
          if (mlsHandler != null) {
            retPath = mlsHandler.convertToLocalizedPath(chg, origPath);
            // Identity test: getting the same array back means the group conversion did not apply,
            // so the measured-channel conversion is tried next.
            if (retPath == origPath) {
              retPath = mlsHandler.convertMeasChPathToLocalizedPath(mcd, origPath);
            }
          } else {
            retPath = origPath;
          }
          return ChannelHandler.getPathAsStringInExpression(retPath);
        });
    return updater.update(str);
  }

  /**
   * Transform the expression to full path expression: channel names will get the full path as
   * prefix. No Localization applied, original path will be used. Tokens in braces like {M} won't be
   * changed.
   * 
   * @param str expression text
   * @return transformed expression text
   */
  @Override
  public String getNonMLSFullPathExpression(String str) {
    ExpressionTextUpdater updater = new ExpressionTextUpdater(
        createExpressionParser(null, this), (ch, text) -> {
          String[] retPath = null;
          String[] origPath = ch.getPath();
          if (mlsHandler != null) {
            // Here a failed group conversion is signalled by null rather than by the same array,
            // so the null check decides the fallback.
            retPath = mlsHandler.convertFromLocalizedPath(chg, origPath);
            if (retPath == null) {
              retPath = mlsHandler.convertMeasChPathFromLocalizedPath(mcd, origPath);
            }
          }
          // The original path is written when there is no handler or when both conversions return
          // null.
          if (retPath == null) {
            retPath = origPath;
          }
          return ChannelHandler.getPathAsStringInExpression(retPath);
        });
    return updater.update(str);
  }

  /**
   * Transform the expression to minimum path expression: channel names will get the minimum path as
   * prefix. No Localization cause a transform to origin into MLS depending on handlers. Tokens in
   * braces like {M} won't be changed.
   * 
   * @param str expression text
   * @return transformed expression text
   */
  @Override
  public String getMinimumPathExpression(String str) {
    ExpressionTextUpdater updater = new ExpressionTextUpdater(
        createExpressionParser(null, this), (ch, text) -> {
          String[] retPath = null;
          // The path is shortened first and then localized, so localization applies to the
          // shortened path.
          String[] origPath = getMinimumUniquePath(ch.getPath(), (ch instanceof MeasuredChannel));
          if (mlsHandler != null) {
            retPath = mlsHandler.convertToLocalizedPath(chg, origPath);
            if (retPath == origPath) {
              retPath = mlsHandler.convertMeasChPathToLocalizedPath(mcd, origPath);
            }
          }
          if (retPath == null) {
            retPath = origPath;
          }
          return ChannelHandler.getPathAsStringInExpression(retPath);
        });
    return updater.update(str);
  }
  
  /**
   * Minimize the full path of channels
   * 
   * @param path path to test
   * @param isMeasuredChannel is actual channel a measured channel
   * @return minimized path
   */
  private String[] getMinimumUniquePath(String[] path, boolean isMeasuredChannel) {
    String[] ret = path;
    IChannelResolver exResolver = null;
    // try to minimize the path
    for (int i = 1; i <= path.length; i++) {
      ret = new String[i];
      for (int j = 0; j < i; j++) {
        ret[ret.length - j - 1] = path[path.length - j - 1];
      }
      // A fresh parser with no builder and no own channel is used, so these lookups never build
      // expressions.
      exResolver = new GlobalExpressionParser(mcd, mcc, chg, mlsHandler, null, null);
      List<IChannel> tmp = ((GlobalExpressionParser) exResolver).getChannelsForPath(ret);
      if (tmp.size() == 1) {
        // now we found the minimum path, get out with this path
        break;
      }
      else if (isMeasuredChannel && i > 1) {
        // if it is a measured channel check also for root path and break if it is suitable
        ret[0] = path[0];
        exResolver = new GlobalExpressionParser(mcd, mcc, chg, mlsHandler, null, null);
        tmp = ((GlobalExpressionParser) exResolver).getChannelsForPath(ret);
        if (tmp.size() == 1) {
          // now we found the minimum path, get out with this path
          break;
        }
      }
    }
    return ret;
  }
  
  /**
   * Special function to rename a measured channel to its actual path and doing this without
   * changing already existing channels which matches to the new path.
   * 
   * @param mcd
   * @param mcc
   * @param expText
   * @param mc
   * @param oldPath
   * @param manuallySelectable
   */
  public String renameMeasuredChannelInExpression(MeasurementConfigurationData mcd,
      MeasurementConfigurationController mcc, String expText, MeasuredChannel mc, String[] oldPath,
      boolean manuallySelectable) {

    // The dummy group holds a placeholder channel that reports oldPath, plus every other channel
    // of the group except the measured channel being renamed, so references written with the old
    // path resolve to the placeholder.
    ChannelGroup dummyCHG = new ChannelGroup("Dummy");
    ExpressionDataSource dummyED = new ExpressionDataSource();
    dummyED.setGlobal(true);
    dummyCHG.addDataSource(dummyED);
    ExpressionChannel dummyEC =
        new ExpressionChannel("dummy", "", ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, dummyED,
            manuallySelectable) {

          // getPath is overridden so that the placeholder matches references written with the old
          // path.
          @Override
          public String[] getPath() {
            return oldPath;
          }
        };

    ManagedChannel dummyMc = dummyCHG.addManagedChannel(dummyEC, false, false);

    /*
     * create a dummy CHG based on the regular one with all channels but it's own related measured
     * channels expected the actual one which shall be renamed to it's original path, but add it's
     * ExpressionDataSource to the dummy CHG to avoid disappearing the actual renaming channel.
     */
    for (com.dradara.measurement.configurationdata.datasource.IDataSource ds : chg.getDataSources()) {
      for (ManagedChannel tmpMC : chg.getManagedChannels(ds)) {
        // Channels are compared by identity; every other channel is copied together with its data
        // source.
        if (tmpMC.getChannel() != mc.getChannel()) {
          dummyCHG.addDataSource(tmpMC.getDataSource());
          dummyCHG.addManagedChannel(tmpMC.getChannel(), false, false);
        }
      }
    }

    GlobalExpressionParser parser =
        new GlobalExpressionParser(mcd, mcc, dummyCHG, mlsHandler, this, null);
    ExpressionTextUpdater updater = new ExpressionTextUpdater(parser, (ch, text) -> {
      // Identity check: only references resolved to the placeholder are rewritten, and all other
      // text is returned unchanged.
      if (dummyMc == ch) {
        // scope must the dummy channel
        String[] oldP = text.replace("\"", "").split("\\.");
        String[] retPath = new String[Math.min(oldP.length, mc.getPath().length)];
        String[] newPath = mc.getPath(); // expecting original measured channel not
                                         // localized
        // loop over older path elements and use newPath instead
        for (int j = 0; j < retPath.length; j++) {
          // j=0 is the channel itself, take newPath with k=0 etc.
          retPath[retPath.length - j - 1] = newPath[newPath.length - j - 1];
        }
        List<IChannel> channels = parser.getChannelsForPath(retPath);
        // If the shortened new path already matches a channel in the dummy group, it would be
        // ambiguous, so the minimum unique form of the full new path is used instead.
        if (channels.size() > 0) {
          // another channel uses already the new path in the dummyCHG
          // we have to minimize path to the unique one
          retPath = getMinimumUniquePath(newPath, true);
        }
        return ChannelHandler.getPathAsStringInExpression(retPath);
      }
      return text;

    });

    // fill fragments
    return updater.update(expText);
  }

}
