/*
 * Checks a manufacturing bean's STN, board revision and serial number against fixed patterns and
 * collects one bundle error message per failing field; an empty result means the bean passed.
 */
package com.dradara.esra.winst.mdp;

import com.dradara.esra.data.ManufactureData;
import com.dradara.util.KBResourceBundle;

import java.util.regex.Pattern;

public class ManuFactValidator {

    private final KBResourceBundle manuFactBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle");
    /**
     * Five to ten letters or digits, such as "ABCDE" or "ABCDE12345".
     */
    private static final String stnPattern = "^[0-9a-zA-Z]{5}([0-9a-zA-Z]{0,5})$";
    /**
     * An uppercase letter, then an uppercase letter or digit, then a digit, such as "A01" or
     * "AB3".
     */
    private static final String boardRevisionPattern = "[A-Z][0-9A-Z][0-9]";
    private static final String serialNumberPattern = "[0-9a-zA-Z]{7}";

    /**
     *
     * @param bean the manufacturing data bean
     * @return a buffer with error messages
     */
    public StringBuilder validate(ManufactureData bean) {
        StringBuilder builder = new StringBuilder();

        // Pattern.matches must match the whole value and throws on null, so each field must be
        // set; messages are appended with no separator.
        if (!Pattern.matches(ManuFactValidator.stnPattern, bean.getStn())) {
            builder.append(manuFactBundle.getString("stn_number_error"));
        }

        if (!Pattern.matches(ManuFactValidator.boardRevisionPattern, bean.getBoardRevision())) {
            builder.append(manuFactBundle.getString("hw_revision_error"));
        }

        if (!Pattern.matches(ManuFactValidator.serialNumberPattern, bean.getSerialNumber())) {
            builder.append(manuFactBundle.getString("serial_no_error"));
        }
        return builder;
    }
}
