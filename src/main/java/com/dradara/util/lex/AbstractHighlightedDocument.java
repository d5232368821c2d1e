/*
 * Rebuilds the whole document on each edit: insertString and remove work out the full new text,
 * clear the content through the superclass, and pass the text to the subclass's parseString, which
 * is meant to re-add it with its own attributes. Then the pane's caret is restored.
 */
package com.dradara.util.lex;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

/**
 * Document to add simple powerfull syntax highlighting support.
 *
 */
public abstract class AbstractHighlightedDocument extends DefaultStyledDocument {
	
	private JTextPane text;
	
	public AbstractHighlightedDocument(StyleContext styles, JTextPane text) {
		super(styles);
		this.text = text;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
		String newText = getText(0, offset) + str + getText(offset, getLength()-offset);
		// The caret moves past the inserted text, e.g. caret 3 plus "ab" gives 5.
		int caretPos = text.getCaretPosition() + str.length();
		// Clears the content through the superclass, so the overriding remove is not re-entered.
		superRemove(0, getLength());
		parseString(newText);
		text.setCaretPosition(Math.min(caretPos, getLength()));
	}

	/**
	 * Lets parseString add styled text without going back into the overriding insertString.
	 */
	protected final void superInsertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
		super.insertString(offset, str, attributes);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void remove(int offs, int len) throws BadLocationException{
		String newText = getText(0, offs) + getText(offs+len, getLength()-offs-len);
		superRemove(0, getLength());
		parseString(newText);
		// After a removal, the caret goes to the start of the removed range.
		text.setCaretPosition(offs);
	}
	
	protected final void superRemove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
	}
	
	
	/**
	 * Is called, whenever the content of the document changes. Subclasses
	 * have the opportunity to add some syntax highlighting here.
	 */
	protected abstract void parseString(String content) throws BadLocationException;
	
}
