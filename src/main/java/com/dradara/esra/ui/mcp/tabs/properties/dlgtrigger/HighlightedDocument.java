/*
 * Styled text document for DLG trigger condition expressions. parseString feeds the text to a
 * DlgExpressionTextIterator built with the current channel resolver. It inserts each token at its
 * source index in a style chosen by its symbol number: green, blue, plain black or bold black.
 * Channel tokens carry a ChannelWrapper, whose channel and referenced text are added to the
 * ExpressionContext before insertion. When tokenizing ends, the owning panel is asked to check
 * syntax.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionContext;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import com.dradara.util.lex.AbstractHighlightedDocument;
import java_cup.runtime.Symbol;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class HighlightedDocument extends AbstractHighlightedDocument {

    /**
     * Static, so each construction's createStyles call replaces them and every instance then
     * inserts with the latest set.
     */
    private static Style blackStyle, blackBoldStyle, blueStyle, pinkStyle, greenStyle;
    private IChannelResolver cr;
    /**
     * References collected by parseString accumulate here across calls; nothing in this class
     * clears them.
     */
    private ExpressionContext context = new ExpressionContext();
    private DlgTriggerExpressionTabPanel panel;

    public HighlightedDocument(DlgTriggerExpressionTabPanel panel, JTextPane text) {

        super(createStyles(), text);
        this.panel = panel;
    }

    public void setChannelResolver(IChannelResolver cr) {

        this.cr = cr;
    }

    public ExpressionContext getContext() {
        return context;
    }

    public void setContext(ExpressionContext context) {
        this.context = context;
    }

    protected String getPath(String[] path) {
        // Quotes only multi-segment paths: {"a"} gives a, while {"a","b"} gives "a.b" with the
        // quotes.
        return (path.length <= 1 ? "" : "\"") + String.join(".", path) + (path.length <= 1 ? "" : "\"");
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text, attributes);
    }

    /**
     * Called inside the super(...) argument, so it has to be static; it fills the static style
     * fields as a side effect.
     */
    private static StyleContext createStyles() {
        StyleContext sc = new StyleContext();
 
        blackStyle = sc.addStyle(null, null); 
        StyleConstants.setForeground(blackStyle, Color.black);

        blackBoldStyle = sc.addStyle(null, null); 
        StyleConstants.setForeground(blackBoldStyle, Color.black);
        StyleConstants.setBold(blackBoldStyle, true);
        
        blueStyle = sc.addStyle(null, null); 
        StyleConstants.setForeground(blueStyle, Color.blue);
        StyleConstants.setBold(blueStyle, true);        
        
        pinkStyle = sc.addStyle(null, null); 
        StyleConstants.setForeground(pinkStyle, new Color(230,0,230));
        StyleConstants.setBold(pinkStyle, true);  
        
        greenStyle = sc.addStyle(null, null); 
        StyleConstants.setForeground(greenStyle, new Color(0, 128, 0));

        return sc;
    }

    protected void superInsertString(int offset, String str, AttributeSet a, Symbol sym) throws BadLocationException {
        superInsertString(offset, str, a);
    }

    public void parseString(String text) throws BadLocationException {

        // The resolver set through setChannelResolver is handed to each new iterator, and each
        // token goes in at the iterator's current source index.
        DlgExpressionTextIterator eti = new DlgExpressionTextIterator(text, cr);
        Symbol token;

        do {
            token = eti.getNextToken();
            if(token != null) {
                switch (token.sym) {
                    case 18:
                    case 19: {
                        superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), greenStyle, token);
                        break;
                    }
                    case 20:
                    {
                        // channel token: register the reference before highlighting it
                        context.addReference(((ChannelWrapper)token.value).getChannel(), ((ChannelWrapper)token.value).getChannelReferencedText() );
                    	
                        superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blueStyle, token);
                        break;
                    }
                    case 21: {
                        superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blackStyle, token);
                        break;
                    }                    
                    default: {
                        superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blackBoldStyle, token);
                        break;
                    }
                }
            }
        } while (token != null && token.sym != 2);
        // Syntax is checked on the panel only after all tokens have been inserted.
        panel.checkSyntax();
    }
}
