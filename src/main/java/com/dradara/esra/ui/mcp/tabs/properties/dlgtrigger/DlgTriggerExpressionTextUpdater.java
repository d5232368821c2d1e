/*
 * Rewrites channel references in an expression string and returns the new text. update walks the
 * tokens of a DlgExpressionTextIterator driven by the given resolver: for channel tokens the
 * reference text is replaced with what the IChannelReferenceChecker returns for that channel, and
 * every other token is copied unchanged.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import java_cup.runtime.Symbol;

public class DlgTriggerExpressionTextUpdater
{
    private IChannelReferenceChecker chRefChecker;
    private IChannelResolver channelResolver;
    
    public DlgTriggerExpressionTextUpdater (IChannelResolver channelResolver, IChannelReferenceChecker chRefChecker)
    {
        this.channelResolver = channelResolver;
        this.chRefChecker = chRefChecker;
     }
    
    /**
     * The loop stops at a null token or symbol 2; getCurrentToken is appended once more
     * afterwards, so the text held by the token that ended the stream is kept.
     */
    public String update(String str)
    {
        StringBuilder ret = new StringBuilder();
        DlgExpressionTextIterator eti = new DlgExpressionTextIterator(str, channelResolver);
        Symbol s = eti.getNextToken();
        
        // symbol 2 ends the token stream
        while (s != null && s.sym != 2)
        {
            switch (s.sym)
            {
                // don't make changes
                case 18:
                case 19:
                {
                    ret.append(eti.getCurrentToken());
                    break;
                }                     
               
                // channel token: rewrite its reference text
                case 20:
                {
                    String token = eti.getCurrentToken();
                    String channelRef = ((ChannelWrapper)s.value).getChannelReferencedText();
                
                    // String.replace substitutes every occurrence of the reference text inside
                    // this token; the rest of the token is kept as is.
                    ret.append(token.replace(channelRef, chRefChecker.checkChannelReference(((ChannelWrapper)s.value).getChannel(), channelRef)));
                    break;
                }
              
                case 21:
                {
                   ret.append(eti.getCurrentToken());
                    break;
                }
                 
                default:
                {
                    ret.append(eti.getCurrentToken());
                }
            }

            s = eti.getNextToken();
        }
        
        ret.append(eti.getCurrentToken());
        
        return ret.toString();
    }
}
