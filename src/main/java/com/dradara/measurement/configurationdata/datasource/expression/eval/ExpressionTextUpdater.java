package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

/**
 * Class to change the channel names and keeping the rest of the texts as they are.
 */
public class ExpressionTextUpdater {

  private IChannelResolver channelResolver;
  private IChannelReferenceChecker chRefChecker;
  
  public ExpressionTextUpdater(IChannelResolver channelResolver,
      IChannelReferenceChecker chRefChecker) {
    super();
    this.channelResolver = channelResolver;
    this.chRefChecker = chRefChecker;
  }

  /**
   * Same as update(str, false): boolean fragments keep their case.
   */
  public String update(String str) {
    return update(str, false);
  }

  /**
   * Updates the channel references in the string
   * 
   * @param str text of expression
   * @param booleanValueToUpperCase flag if such fragements shall be automatically converted to
   *        upper case
   */
  public String update(String str, boolean booleanValueToUpperCase) {
    // Rebuilds the text token by token; every token's own text is appended, and only resolved
    // channel references are substituted.
    StringBuilder ret = new StringBuilder();
    ExpressionTextIterator eti = new ExpressionTextIterator(str, channelResolver);
    for (Symbol s = eti.getNextToken(); s != null; s = eti.getNextToken()) {
      // symbol 9 ends the token stream
      if (s.sym == 9) {
        break;
      }
      switch (s.sym) {
        // resolved channel references
        case 57:
        case 58:
        case 59:
        case 60:
          String token = eti.getCurrentToken();
          String channelRef = ((ChannelWrapper) s.value).getChannelReferencedText();
          // Text around the reference inside the same token is kept; String.replace swaps every
          // occurrence of the reference within that token.
          ret.append(token.replace(channelRef,
              chRefChecker.checkChannelReference(((ChannelWrapper)s.value).getChannel(), channelRef)));
          break;
        case 56:
          if (booleanValueToUpperCase) {
            ret.append(eti.getCurrentToken().toUpperCase());
          } else {
            ret.append(eti.getCurrentToken());
          }
          break;
        case 54:
        case 55:
        case 62:
          ret.append(eti.getCurrentToken());
          break;
        default:
          ret.append(eti.getCurrentToken());
          break;
      }
    }
    // The token that ended the loop was not appended inside it; its text is added here so the tail
    // of the expression is kept.
    ret.append(eti.getCurrentToken());
    return ret.toString();
  }

}
