/*
 * Matches a channel node's lowercased name against a filter text in which '|' separates
 * alternatives and '&' separates substrings that must all appear. The text is first stripped of
 * spaces and repeated delimiters and lowercased, then split on '|' and each part split on '&'.
 * Nodes that are not ResourcePanelTreeNode, or have no managed channel, keep the initial true and
 * pass.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.filter;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Filters nodes by channel name, supporting '|' (or) and '&amp;' (and) expressions
 *
 */
public class NameFilterElement implements IFilterElement  {
    
    private StringTokenizer createTokenizer(String value, String symbol){
        return new StringTokenizer(value.replace(" ", ""), symbol);
    }
    
    /**
     * True when every remaining token is a substring of the alias, stopping at the first miss;
     * with no tokens left it returns true.
     */
    private boolean checkANDToken(StringTokenizer st, String channelAlias){
        boolean retVal = true;
        while(retVal && st.hasMoreTokens()){ 
            retVal &= channelAlias.contains(st.nextToken());
        }   
        return retVal;
    }

    @Override
    public boolean isFilter(Object node, String filterValue) {
        //ignore whitespace.
        //ignore duplicate delimiters
        filterValue = strip(filterValue).toLowerCase(Locale.ENGLISH);
        
        boolean retVal = true;
        if (node instanceof ResourcePanelTreeNode  && ((ResourcePanelTreeNode)node).getSelectedObject().getManagedChannel() != null) {
            IDSChannel ch = ((ResourcePanelTreeNode)node).getSelectedObject().getManagedChannel().getChannel();
            String channelAlias = ch.getName().toLowerCase(Locale.ENGLISH);
            
            // Without any delimiter the whole text is one plain substring test, so an empty text
            // matches every name.
            if(!filterValue.contains("|") && !filterValue.contains("&")){
                retVal = channelAlias.contains(filterValue);
            }
            else{
                StringTokenizer currentORTokenizer = createTokenizer(filterValue, "|");
                
                // A text made only of delimiters, such as "|&", matches everything and the loop is
                // skipped.
                retVal = containsOnlyDelimiters(filterValue);
                while(!retVal && currentORTokenizer.hasMoreTokens()){
                    StringTokenizer currentInnerANDTokenizer = createTokenizer(currentORTokenizer.nextToken(), "&");        
                    // An OR part with no AND tokens counts as a match: "a|&" yields the part "&",
                    // which matches. Example: name "engspeed" with "eng&spd|speed" fails the first
                    // part on "spd" and matches the second, giving true.
                    retVal |= (currentInnerANDTokenizer.countTokens() == 0 || checkANDToken(currentInnerANDTokenizer, channelAlias));
                }
            }
        }
        return retVal;
    }
    
    private boolean containsOnlyDelimiters(String filterValue){
        boolean ret = true;
        int i = 0;
        char nextFilterChar;
        while(ret && i < filterValue.length()){
            nextFilterChar = filterValue.charAt(i);
            ret &= (nextFilterChar == '|' || nextFilterChar == '&');
            i++;
        }
        return ret;
    }
    
    /**
     * Drops every space and collapses runs of the same delimiter, so "a | | b" becomes "a|b"; a
     * mixed pair like "|&" is kept because the characters differ.
     */
    private String strip(String filterValue){
        StringBuilder sb = new StringBuilder();
        char prevNonSpace = '\0'; // Unicode-null-char.
        
        for(char c : filterValue.toCharArray()){
            if(c != ' ' && !((c == '|' || c == '&') && c == prevNonSpace))
            {
                sb.append(c);
                prevNonSpace = c;
            }
        }
        
        return sb.toString();
    }
}
