/*
 * Styled text document for expression input that tokenizes an expression string, records each
 * channel reference token in an ExpressionContext, and inserts each token with a colour style
 * chosen by its symbol number. The resolver set through setChannelResolver is handed to the token
 * iterator on each parse, and each parse ends by asking the panel to check syntax.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionContext;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextIterator;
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

/**
 * This class parse the expression string during insert and indexes all channels
 * used in the text. It collects all channels used in the expressions.
 */
public class HighlightedDocument extends AbstractHighlightedDocument
{
	/**
	 * Shared by all instances; each construction builds a new StyleContext and reassigns these
	 * fields.
	 */
	private static Style blackStyle;
	private static Style blackBoldStyle;
	private static Style blueStyle;
	private static Style pinkStyle;
	private static Style greenStyle;
	private IChannelResolver cr;
	
	/**
	 * Collects references across parses and is only replaced through setContext.
	 */
	private ExpressionContext context = new ExpressionContext();
	private AbstractExpressionsPanel panel;
	
	public HighlightedDocument(AbstractExpressionsPanel panel, JTextPane text)
	{
		super(createStyles(), text);
		this.panel = panel;
	}

	public void setChannelResolver(IChannelResolver cr)
	{
		this.cr = cr;
	}
	
	public ExpressionContext getContext()
	{
		return context;
	}
	
	public void setContext(ExpressionContext context)
	{
		this.context = context;
	}
	
	/**
	 * Joins the parts with dots and quotes the result only when there is more than one part:
	 * {"a","b"} gives a.b in quotes, {"a"} gives a.
	 */
	protected String getPath(String[] path)
	{
		return ((path.length > 1) ? "\"" : "") + String.join(".", path) + ((path.length > 1) ? "\"" : "");
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		super.insertString(offset, str, attributes);
	}
	
	/**
	 * Static because it runs as the argument of the super constructor call, before the instance
	 * exists.
	 */
	private static StyleContext createStyles()
	{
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
		StyleConstants.setForeground(pinkStyle, new Color(230, 0, 230));
		StyleConstants.setBold(pinkStyle, true);
		greenStyle = sc.addStyle(null, null);
		StyleConstants.setForeground(greenStyle, new Color(0, 128, 0));
		
		return sc;
	}
	
	/**
	 * The symbol is ignored; the text is inserted with the given attributes only.
	 */
	protected void superInsertString(int offset, String str, AttributeSet attributes, Symbol sym) throws BadLocationException
	{
		superInsertString(offset, str, attributes);
	}

	public void parseString(String str) throws BadLocationException
	{
		ExpressionTextIterator eti = new ExpressionTextIterator(str, cr);
		
		Symbol s;
		// parsing stops at the end of the tokens or at symbol 9
		do
		{
			s = eti.getNextToken();
			if (s != null)
			{
				switch (s.sym)
				{
				case 54:
				case 55:
				case 56:
					superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), greenStyle, s);
					break;
				case 57:
				case 58:
				case 59:
				{
					// The channel and the text that referenced it are stored in the context before
					// the token is inserted in bold blue; the next case does the same in pink.
					context.addReference(((ChannelWrapper) s.value).getChannel(), ((ChannelWrapper) s.value).getChannelReferencedText());
					superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blueStyle, s);
				}
				break;
				case 60:
				{
					context.addReference(((ChannelWrapper) s.value).getChannel(), ((ChannelWrapper) s.value).getChannelReferencedText());
					superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), pinkStyle, s);
				}
				break;
				case 62:
					superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blackStyle, s);
					break;
				// Any symbol not listed above is shown in bold black.
				default:
					superInsertString(eti.getSTRIndex(), eti.getCurrentToken(), blackBoldStyle, s);
					break;
				}
			}
		}
		while (s != null && s.sym != 9);
		
		// Runs once after the whole string has been inserted, not once per token.
		panel.checkSyntax();
	}
}
