/*
 * A JTextField that accepts only integer text: its document rebuilds the would-be text on every
 * insertion, parses it in the configured radix and drops the insertion with a beep unless it
 * parses and lies in [min, max]. getValue parses the current text the same way and falls back to
 * min. Both paths share min, max, the radix and the skipWS flag.
 */
package com.dradara.util.ui.celleditors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericJTextField extends JTextField
{
    private int min, max;
    /**
     * Passed to Integer.parseInt as the radix, so 10 reads decimal and 16 hexadecimal text.
     */
    private int exponent;
    /**
     * When skipWS is true, every separator character is removed before parsing, so "1 000" is read
     * as 1000.
     */
    private boolean skipWS = false;
    private char separator = ' ';

    public NumericJTextField()
    {
        this(10, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public NumericJTextField(int exponent)
    {
        this(exponent, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public NumericJTextField(int exponent,
                             int min)
    {
        this(exponent, min, Integer.MAX_VALUE);
    }

    public NumericJTextField(int exponent,
                             int min,
                             int max)
    {
        this.exponent = exponent;
        this.min = min;
        this.max = max;
        this.setDocument(new NumericCheckDocument());
        // Selecting everything on focus lets the next keystroke replace the whole value; that
        // replacement still goes through the document check.
        addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    NumericJTextField.this.selectAll();
                }
        });
    }

    public int getMin()
    {
        return min;
    }

    public void setMin(int min)
    {
        this.min = min;
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    public boolean getSkipWS()
    {
        return skipWS;
    }

    public void setSkipWS(boolean skipWS)
    {
        this.skipWS = skipWS;
    }

    /**
     * Returns the parsed text only when it parses and lies in [min, max]; unparseable or
     * out-of-range text yields min, e.g. min 5 and text "2" return 5.
     */
    public int getValue() {
        int value;

        try {
            String newString = this.getText();

            if (skipWS) {
                String wsLess = "";

                for (int i=0; i<newString.length(); ++i) {
                    if (newString.charAt(i) != separator) {
                        wsLess = wsLess.concat(newString.substring(i, i+1));
                    }
                }

                newString = wsLess;
            }

            if (newString != "") {
                value = Integer.parseInt(newString, exponent);

                if ((value >= min) && (value <= max)) return value;
            }
        }
        catch (Exception e) {
        }

        // garbage in ? new value is minimum !
        value = min;

	return value;
    }

    /**
     * Only insertions are checked; removals pass through PlainDocument unchanged.
     */
    private class NumericCheckDocument extends PlainDocument
    {
        public void insertString(int offset,
                                 String text,
                                 AttributeSet attr)
            throws BadLocationException
        {
            String newString;
            int value;

            try {
                // The check runs on the full resulting text: with min 0, max 100 and text "12",
                // typing "5" at offset 2 gives "125", which fails, beeps and leaves "12".
                newString = this.getText(0, offset) + text + this.getText(offset, this.getLength()-offset);

                if (skipWS) {
                    String wsLess = "";

                    for (int i=0; i<newString.length(); ++i) {
                        if (newString.charAt(i) != separator) {
                            wsLess = wsLess.concat(newString.substring(i, i+1));
                        }
                    }

                    newString = wsLess;
                }

                if (newString != "") {
                    value = Integer.parseInt(newString, exponent);

                    if ((value >= min) && (value <= max)) {
                        super.insertString(offset, text, attr);
                    }
                    else {
                        NumericJTextField.this.getToolkit().beep();
                    }
                }
            }
            catch (BadLocationException e) {
                // An invalid offset still reaches the caller; any other exception, such as parsing
                // a lone "-", only beeps and drops the insertion.
                throw e;
            }
            catch (Exception e) {
                NumericJTextField.this.getToolkit().beep();
            }
        }
    }
}
