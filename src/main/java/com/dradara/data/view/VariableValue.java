package com.dradara.data.view;

import com.dradara.data.BitFieldFormat;
import com.dradara.data.DisplayFormat;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.ProjectHwType;
import com.dradara.data.StateFormat;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.util.KBResourceBundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers that turn a raw variable value into display text or bit states, according to the
 * variable's DisplayFormat.
 */
public class VariableValue {

    /**
     * BitField format type.
     *
     */
    public static final int BITFIELD = 0;

    /**
     * State format type.
     *
     */
    public static final int STATE = 1;

    /**
     * Expression format type.
     *
     */
    public static final int EXPRESSION = 2;

    /**
     * Get the format type of the variable<br>
     * Use one of the constants BITFIELD, STATE or EXPRESSION. <br>
     * If no format is defined, the method returns the constant -1.
     *
     * @param var
     * @return int value containing the appropriate format type
     *
     */
    public static int getFormatType(Variable var) {

        // -1 means the variable has no display format.
        int type = -1;
        DisplayFormat df = var.getDisplayFormat();

        if (df != null) {
            if (df instanceof BitFieldFormat) {
                type = BITFIELD;
            } else if (df instanceof StateFormat) {
                type = STATE;
            } else {
                // Any format other than bitfield or state is reported as EXPRESSION.
                type = EXPRESSION;
            }
        }
        return type;
    }

    /**
     * Returns an array containing the single bit state names of the given variable.
     *
     * @param var the variable
     * @param value value to be calculated
     * @return String[] containing the single bit state names, in ascending
     * order
     */
    public static String[] getBitFieldState(Variable var, long value) {

        String states[] = null;

        DisplayFormat df = var.getDisplayFormat();

        if ((df != null) && (df instanceof BitFieldFormat)) {
            BitFieldFormat bf = (BitFieldFormat) df;
            Set s = bf.getBitPositions();
            states = new String[s.size()];
            // Entries depend only on the format, not on the value. Entry b holds the text for
            // index b, or an empty string where none is set.
            for (int b = 0; b < s.size(); b++) {
                if (bf.getText(b) != null) {
                    states[b] = bf.getText(b);
                } else {
                    states[b] = "";
                }
            }
        }
        return states;
    }

    /**
     * Returns an array containing the state values of the given variable.
     *
     * @param hwtype HW Type
     * @param var
     * @param value
     * @return int[] containing single bit values.
     */
    public static int[] getBitFieldStateValue(ProjectHwType hwtype, Variable var, long value) {

        int vStates[] = null;

        // On ESRA hardware the bits are read from the formatted bit string. On other hardware they
        // are shifted directly out of the value.
        if (hwtype == ProjectHwType.ESRA_HW) {
            DisplayFormat df = var.getDisplayFormat();

            if ((df != null) && (df instanceof BitFieldFormat)) {
                BitFieldFormat bf = (BitFieldFormat) df;
                Set s = bf.getBitPositions();
                vStates = new int[s.size()];

                String vValue = getValue(hwtype, var, value);

                // Keeps only the rightmost s.size() characters, so the states follow the low bits
                // of the string from left to right.
                if (vValue != null && (vValue.length() - s.size() >= 0)) {
                    vValue = vValue.substring(vValue.length() - s.size());
                }

                for (int b = 0; b < s.size(); b++) {
                    try {
                        // A character that is not a digit leaves the entry at 0.
                        vStates[b] = Integer.parseInt(vValue.substring(b, b + 1));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } else {
            DisplayFormat df = var.getDisplayFormat();
            if ((df != null) && (df instanceof BitFieldFormat)) {
                BitFieldFormat bf = (BitFieldFormat) df;
                Set s = bf.getBitPositions();
                int bitsArray[] = new int[s.size()];
                vStates = new int[s.size()];
                int i = 0;

                for (Iterator bits = s.iterator(); bits.hasNext();) {
                    bitsArray[i++] = (Integer) bits.next();
                }

                i = 0;
                // Sorting makes vStates[0] the lowest bit position. For example, positions {3, 0}
                // with value 9 give {1, 1}, and value 8 gives {0, 1}.
                Arrays.sort(bitsArray);
                for (int index : bitsArray) {
                    vStates[i++] = (int) ((value >> index) & 0x01);
                }
            }
        }
        return vStates;
    }

    /**
     * get the a string respresentation for the value, with no unit
     *
     * @param var
     * @param value
     * @return
     */
    public static String getValue(ProjectHwType hwtype, Variable var, long value) {
        return VariableValue.getValue(hwtype, var, value, false);
    }

    /**
     * get the a string representation for the value<br>
     * Use the parameter unit to close the unit text
     *
     * @param var
     * @param value
     * @param unit
     * @return
     */
    public static String getValue(ProjectHwType hwtype, Variable var, long value, boolean unit) {
        return VariableValue.getValue(hwtype, var, value, unit, false);
    }

    /**
     * get the string representation for the value<br>
     * Use the parameter unit to close the unit text<br>
     * If Parameter physical is set to false, <code>value</code>is first transformed with the 
     * formula specified in <code>DisplayFormat</code> of the given variable; value is returned
     * in logical view inclusive a unit text (specified in the logical view)<br>
     * If parameter is set to true, <code>value</code> is returned in physical view
     *
     * @param var
     * @param value
     * @param unit
     * @param physical
     * @return
     */
    public static String getValue(ProjectHwType hwtype, Variable var, long value, boolean unit, boolean physical) {

        String tempType = var.getStorageType();
        DisplayFormat df = var.getDisplayFormat();
        String retValue = null;

        String unitText = "";

        // Storage types starting with "S" are sign-extended from the variable's byte size before
        // any formatting. States and factors therefore see the negative number.
        if (tempType != null) {
            tempType = tempType.toUpperCase(Locale.ENGLISH);
            if (tempType.startsWith("S")) //check if signed value
            {
                value = calcSignedValue(value, var.getSizeInBytes());
            }
        }

        if (df != null) {
            if (df instanceof StateFormat) {
                // State values with no text fall back to the localized unknown-state text,
                // followed by the number in parentheses.
                String temp = ((StateFormat) df).getText(value);
                if (temp != null && temp.length() > 0) {
                    retValue = temp;
                } else {
                    retValue = KBResourceBundle.getBundle(
                            "com/dradara/data/view/ViewResourceBundle").getString("Unknown_State") + " (" + Long.toString(value) + ")";
                }
            } else if (df instanceof ExpressionFormat) {
                VariableView vw = ((ExpressionFormat) df).getPhysicalView();
                // The physical unit is used only when physical is requested and a physical view
                // exists. Otherwise the logical unit is used, or empty text if there is none.
                if (vw != null && physical) //search physical unit text
                {
                    unitText = vw.getUnit();
                } else {
                    vw = ((ExpressionFormat) df).getLogicalView();
                    if (vw != null) {
                        unitText = vw.getUnit();
                    }
                }

                if (physical) {
                    retValue = Long.toString(value);
                } else {
                    // The logical value is value * factor + offset, rounded to three decimals. For
                    // example, 1234 with factor 0.01 and offset -10 gives "2.34".
                    retValue = roundValue((double) value * ((ExpressionFormat) df).getFactor() + ((ExpressionFormat) df).getOffset());
                }
                if (unit) {
                    // When a unit is requested but the unit text is empty, the result ends in a
                    // single space.
                    retValue = retValue + " " + unitText;
                }
            } else if (df instanceof BitFieldFormat) {
                if (hwtype == ProjectHwType.ESRA_HW) {
                    retValue = getBitString(value, var.getSizeInBits());
                } else {
                    // The 64 zero prefix pads short binary strings so the last getSizeInBits
                    // characters can always be taken. For example, 5 with 8 bits gives "00000101".
                    retValue = "0000000000000000000000000000000000000000000000000000000000000000" + Long.toBinaryString(value);
                    retValue = retValue.substring(retValue.length() - var.getSizeInBits());
                }
            }
        }
        // Null when there is no display format, or when it is none of the three handled kinds.
        return retValue;
    }

    /**
     * return the unit extracted from the logical unit text
     *
     * @param var
     * @return
     */
    public static String getUnitText(Variable var) {
        return VariableValue.getUnitText(var, false);
    }

    /**
     * return the physical unit text (selected via parameter physical) extracted
     * from the logical unit text
     *
     * @param var
     * @param physical
     * @return
     */
    public static String getUnitText(Variable var, boolean physical) {

        String ret = "";

        DisplayFormat df = var.getDisplayFormat();
        // Same unit selection as getValue. Variables without an expression format get an empty
        // string.
        if (df instanceof ExpressionFormat) {
            VariableView vw = ((ExpressionFormat) df).getPhysicalView();
            if (vw != null && physical) //search physical unit text
            {
                ret = vw.getUnit();
            } else {
                vw = ((ExpressionFormat) df).getLogicalView();
                if (vw != null) {
                    ret = vw.getUnit();
                }
            }
        }

        return ret;
    }

    private static String roundValue(double val) {
        // At most three decimal places. For example, 1.23456 gives "1.235" and 2 gives "2.0".
        return String.valueOf(Math.round(val * 1000.0) / 1000.0);
    }

    private static long calcSignedValue(long value, int variableLength) {

        // For 2 bytes the sign bit is bit 15; for 8 bytes it is bit 63, the sign bit of the long
        // itself.
        int shiftCount = (variableLength * 8) - 1; //important: 1-value, because bits range from 0-7
        long highestBit = 1l << shiftCount;
        long significantBits = highestBit - 1;
        boolean isNegative = (value & highestBit) != 0;

        long signedValue = value;

        if (isNegative) {
            // This is the two's complement magnitude taken from the bits below the sign bit. For
            // one byte, 0xFF gives -1 and 0x80 gives -128.
            signedValue = (~value) & significantBits;
            signedValue = signedValue + 1;
            signedValue = signedValue * (-1);
        }

        return signedValue;
    }

    /**
     * Gets a String with the individual bit values of a long with the
     * lengthInBit counted from the LSB.
     *
     * @param n
     * @param lengthInBit
     * @return
     */
    private static String getBitString(long n, int lengthInBit) {

        String ret = "";

        // Builds all 64 bits from the most significant bit down, then keeps the lowest lengthInBit
        // of them. For example, n = 5 with length 4 gives "0101".
        for (int i = 63; i >= 0; i--) {
            if (((n >> i) & 1L) == 0) {
                ret += '0';
            } else {
                ret += '1';
            }
        }
        ret = ret.substring(64 - lengthInBit, 64);
        return ret;
    }

}
