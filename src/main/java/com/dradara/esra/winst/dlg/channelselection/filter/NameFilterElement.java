/*
 * Matches channel alias names against a filter in which "|" separates alternatives and "&" joins
 * parts that must all appear. Matching ignores case and spaces, and nodes other than
 * ChannelLeafNode always pass.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;

import java.util.Locale;
import java.util.StringTokenizer;

public class NameFilterElement
implements IFilterElement
{
    private StringTokenizer createTokenizer(String value, String symbol)
    {
        return new StringTokenizer(value.replace(" ", ""), symbol);
    }

    /**
     * Stops at the first token missing from the alias.
     */
    private boolean matchesAllTokens(StringTokenizer st, String channelAlias)
    {
        boolean retVal = true;
        while (retVal && st.hasMoreTokens())
        {
            retVal &= channelAlias.contains(st.nextToken());
        }
        return retVal;
    }

    @Override
    public boolean isFilter(Object node, String filterValue)
    {
        filterValue = normalizeFilter(filterValue).toLowerCase(Locale.ENGLISH);
        boolean retVal = true;
        if (node instanceof ChannelLeafNode)
        {
            String channelAlias = ((Channel)((ChannelLeafNode)node).getUserObject()).getAliasName()
                    .toLowerCase(Locale.ENGLISH);
            // Without operators the whole normalized filter must be a substring; an empty filter
            // passes every channel.
            if (!filterValue.contains("|") && !filterValue.contains("&"))
            {
                retVal = channelAlias.contains(filterValue);
            }
            else
            {
                // "Speed & rpm | temp" normalizes to "speed&rpm|temp"; alias "engine_speed_rpm"
                // passes through the first term and "oil_temp" through the second. Empty tokens
                // are skipped, and a term of only "&", as in "a|&", has no tokens and accepts
                // every channel.
                StringTokenizer currentORTokenizer = createTokenizer(filterValue, "|");
                // a filter consisting of operators (&,|) only accepts every channel
                retVal = isOperatorsOnly(filterValue);
                StringTokenizer currentInnerANDTokenizer;
                while (!retVal && currentORTokenizer.hasMoreTokens())
                {
                    currentInnerANDTokenizer = createTokenizer(currentORTokenizer.nextToken(), "&");
                    retVal |= (currentInnerANDTokenizer.countTokens() == 0 || matchesAllTokens(
                            currentInnerANDTokenizer,
                                                         channelAlias));
                }
            }
        }
        return retVal;
    }

    /**
     * Checks if the filter string consists only of boolean operators ("&", "|")
     * @param filterValue The filter value.
     * @return true, if the filter string contains nothing but operators
     */
    private boolean isOperatorsOnly(String filterValue)
    {
        boolean ret = true;
        int i = 0;
        char nextFilterChar;
        while (ret && i < filterValue.length())
        {
            nextFilterChar = filterValue.charAt(i);
            ret &= nextFilterChar == '|' || nextFilterChar == '&';
            i++;
        }
        return ret;
    }

    /**
     * Removes spaces and consecutive repeated operators (&,|)
     * @param filterValue Filter String
     * @return Normalized string
     */
    private String normalizeFilter(String filterValue)
    {
        // prevNonSpace changes only when a character is kept, so "a & & b" gives "a&b", while
        // mixed operators as in "a&|b" and repeated letters stay.
        StringBuilder sb = new StringBuilder();
        char prevNonSpace = '\0';
        for (char c : filterValue.toCharArray())
        {
            if (c != ' ' && ((c != '|' && c != '&') || c != prevNonSpace))
            {
                sb.append(c);
                prevNonSpace = c;
            }
        }
        return sb.toString();
    }
}
