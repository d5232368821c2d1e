/*
 * Validates a filter text field on every document edit against a syntax of numbers and dash ranges
 * separated by commas. Valid text restores the field's original colour, blanks the view's status
 * and removes the field from the shared invalidItems set. Invalid text turns the field red, shows
 * a localized prompt and adds the field to that set, so whoever holds the set can tell which
 * fields are still invalid. The empty text is valid.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.esra.winst.fmnl.controll.LogDataPredicate;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class FMNLFilterItemDocumentListener implements DocumentListener {

    private final IFMNLView view;
    private final KBResourceBundle fmnlBundle;
    private final JTextField field;
    private final Color defaultColor;
    private final Color highLightedColor;
    private final Set<JTextField> invalidItems;

    public FMNLFilterItemDocumentListener(IFMNLView view, JTextField field, Set<JTextField> invalidItems) {
        this.view = view;
        fmnlBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
        this.field = field;
        this.defaultColor = field.getForeground();
        this.highLightedColor = Color.red;
        this.invalidItems = invalidItems;
    }

    /**
     * Doubled, leading and trailing commas are rejected here because split drops trailing empty
     * strings and isValidItemSpec accepts an empty part, so "3,,5" and "3," would otherwise pass.
     */
    protected static boolean match(String text) {
        return //digits with an optional single dash as range separator, multiple items comma-separated
                !text.contains(",,") && !text.startsWith(",") && !text.endsWith(",")
                        && text.matches("[0-9-,]*") && isValidItemSpec(text);
    }

    /**
     * Each comma part is checked alone; a part with one dash is a range whose bounds go to
     * LogDataPredicate.parseLimit with defaults 0 and Long.MAX_VALUE, and it is valid only if the
     * lower bound does not exceed the upper.
     */
    protected static boolean isValidItemSpec(String text) {
        if (text.contains(",")) {
            for (String subSearch : text.split(",")) {
                if (!isValidItemSpec(subSearch)) {
                    return false;
                }
            }
        } else if (text.contains("-")) {
            // A lone dash has no bound on either side and is rejected outright.
            if("-".equals(text)) {
            	return false;
            }
            if (hasMultipleDashes(text)) {
                return false;
            }
            String[] limits = text.split("-");
            long from = LogDataPredicate.parseLimit(limits[0], 0L);
            long to;
            // "5-".split("-") yields just ["5"] because the trailing empty string is dropped, so
            // the upper bound becomes Long.MAX_VALUE here; "-7" yields ["", "7"] instead.
            if(limits.length < 2) {
            	to = Long.MAX_VALUE; 
            }
            else {
            	to = LogDataPredicate.parseLimit(limits[1], Long.MAX_VALUE);
            }
            return from <= to;
        }
        return true;
    }

    /**
     * Counts each '-' in the text and reports true for two or more, so "1-2-3" is not a range.
     */
    private static boolean hasMultipleDashes(String text) {
        Pattern pattern = Pattern.compile("[-]");
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count > 1;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        validateField(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        validateField(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        validateField(e);
    }

    private void validateField(DocumentEvent e) {
        Document doc = e.getDocument();
        try {
            // The whole document is read on every insert, removal or attribute change, so the full
            // text is revalidated each time.
            String st = doc.getText(0, doc.getLength());
            if (match(st)) {
                field.setForeground(defaultColor);
                view.showStatus(" ");
                invalidItems.remove(field);
            } else {
                field.setForeground(highLightedColor);
                view.showStatus(fmnlBundle.getString("Please_correct_invalid_item"));
                invalidItems.add(field);
            }
        } catch (BadLocationException ex) {
        }
    }
}
