package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignal;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.Signal;
import com.dradara.data.UndefinedPropertyException;

public final class SignalUtils {
    
    /**
     * Function used to calculate signed values using two's complement method.
     * @param value the input value , should be the value from esrabus
     * @param variableLengthInBytes numbers of bytes of the variable
     * @return the value after calculated with signed sign
     */
    public static long calcSignedValue(long value, int variableLengthInBytes) {
        // Sign-extends the low 8*variableLengthInBytes bits. For 2 bytes the sign bit is 0x8000
        // and the magnitude mask 0x7FFF, so 0xFFFE becomes -2 and 0x7FFF stays 32767. This is
        // meaningful for 1 to 8 bytes. Java uses only the low six bits of a long shift count, so 0
        // bytes acts like 8.
        int shiftCount = 8 * variableLengthInBytes - 1;
        long highestBit = 1L << shiftCount;
        long significantBits = highestBit - 1L;
        boolean isNegative = (value & highestBit) != 0L;
        long signedValue = value;

        if (isNegative) {
            // Sets every bit from the sign bit upward, so the long takes the negative value of the
            // narrow field.
            signedValue = (~significantBits | value);
        }

        return signedValue;
    }
    
     /**
     * Function used to calculate signed values using two's complement method. All bits above the variable length are cleared.
     * @param value the input value , should be the value from esrabus
     * @param variableLengthInBytes numbers of bytes of the variable
     * @return the positve value after calculated from the signed value
     */
    public static long calcSignedValueToLong(long value, int variableLengthInBytes) {
        // This is the inverse of calcSignedValue and keeps only the low 8*variableLengthInBytes
        // bits. For 2 bytes, -2 becomes 0xFFFE (65534). With 8 bytes the mask is all ones and the
        // value is unchanged.
        int shiftCount = 8 * variableLengthInBytes - 1;
        long highestBit = 1L << shiftCount;
        long significantBits = highestBit - 1L;
        return (value & (highestBit | significantBits));
    }
    
     /**
     * Function used to get the offset definition for the expression format.
     *
     * @param sign the used BoardSignal.
     * @return double the input offset expression, if no expression format return 0
     */
    public static double getPhysicalOffset(BoardSignal sign) {
        double offset = 0.0;
        // Any other display format, including none, keeps the neutral offset 0.0 (and factor 1.0
        // below).
        if (sign.getSignal().getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            ExpressionFormat ef = (ExpressionFormat) sign.getSignal().getVariable().getDisplayFormat();
            offset = ef.getOffset();
        }
        return offset;
    }

    /**
     * Function used to get the Factor definition for the expression format.
     * @param sign the used BoardSignal.
     * @return double the input factor expression, if no expression format return 1
     */
    public static double getPhysicalFactor(BoardSignal sign) {
        double factor = 1.0;
        if (sign.getSignal().getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            ExpressionFormat ef = (ExpressionFormat) sign.getSignal().getVariable().getDisplayFormat();
            factor = ef.getFactor();
        }
        return factor;
    }

    /**
     * Function used to get the Unit definition for the expression format.
     *
     * @param temp
     * @param physical
     * @return the unit of the physical view if defined, otherwise the signal's own unit or an empty string.
     */
    public static String getUnitName(Signal temp, boolean physical) {
        // A null unit becomes an empty string. The physical view's unit replaces it only in
        // physical mode and only with a valid view definition.
        String ret = temp.getUnit() != null ? temp.getUnit() : "";
        if (physical && temp.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            ExpressionFormat ef = (ExpressionFormat) temp.getVariable().getDisplayFormat();
            if (ef.hasValidViewDefinition()) {
                ret = ef.getPhysicalView().getUnit();
            }
        }
        return ret;
    }
    
      /**
     * Function with the same functionality as getUnitName(Signal, boolean), but for BoardSignal.
     *
     * @param temp
     * @param physical
     * @return the unit of the physical view if defined, otherwise the signal's own unit or an empty string.
     */
    public static String getUnitName(BoardSignal temp, boolean physical) {
        return getUnitName(temp.getSignal(), physical);
    }

    /**
     * Function used to get physical value for the input signal, influenced by
     * offset and factor of the expression format if there is one.
     *
     * @param signal Signal.
     * @param logicalInputValue long, logical input value.
     * @return double the physical input value from esrabus, already do the
     * signed action.
     */

    public static double getPhysicalInputValue(Signal signal, long logicalInputValue) {

        double factor = 1.0;
        double offset = 0.0;

        if (signal.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            ExpressionFormat ef = (ExpressionFormat) signal.getVariable().getDisplayFormat();
            offset = ef.getOffset();
            factor = ef.getFactor();
        }

        // Sign conversion must come before scaling. A 1-byte signed raw 0xFF is first turned into
        // -1, then scaled.
        if (signal.getVariable() != null && signal.getVariable().isSigned()) {
            logicalInputValue = calcSignedValue(logicalInputValue, signal.getVariable().getSizeInBytes());
        }

        // Example: signed 2-byte raw 0xFFFE, factor 0.5 and offset 10 give -2 * 0.5 + 10 = 9.0.
        return (logicalInputValue * factor + offset);

    }

       /**
     * 
     * @param signal Signal.
     * @param logicalInputValue long, logical input value.
     * @return double the logical value after signed function is done.
     */
    public static double getLogicalInputValue(Signal signal, long logicalInputValue) {

        if (signal.getVariable() != null && signal.getVariable().isSigned()) {
            logicalInputValue = calcSignedValue(logicalInputValue, signal.getVariable().getSizeInBytes());
        }

        // Uses the signal's own factor and offset, not those of the display format.
        return (logicalInputValue * signal.getFactor() + signal.getOffset());
    }

    /**
     * Function used to get int value for the input signal which could be send
     * to the esrabus. The offset and factor of the expression format are
     * removed if there is one, otherwise the value is only rounded.
     *
     * @param signal Signal.
     * @param physicalOutputValue double, physical output value, it might be
     * from the inputfield
     * @return long the esrabus value, no matter it is signed or unsigned.
     */
    public static long getEsraValueFromPhysical(Signal signal, double physicalOutputValue) {

        long retValue = 0l;

        if (signal.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            ExpressionFormat ef = (ExpressionFormat) signal.getVariable().getDisplayFormat();
            // Inverse of getPhysicalInputValue, rounded to the nearest integer with halves rounded
            // up. Example: 9.0 with offset 10 and factor 0.5 gives -2. A factor of 0 yields an
            // infinite or NaN quotient, which Math.round turns into Long.MAX_VALUE, Long.MIN_VALUE
            // or 0.
            retValue = Math.round((physicalOutputValue - ef.getOffset()) / ef.getFactor());
        } else {
            retValue = Math.round(physicalOutputValue);
        }

        // Only negative results are masked to the variable width, so -2 in a 2-byte signed
        // variable becomes 65534. Positive results and unsigned variables are returned unmasked.
        if (signal.getVariable().isSigned() && retValue < 0) {
            retValue = calcSignedValueToLong(retValue, signal.getVariable().getSizeInBytes());
        }

        return retValue;
    }
    
    /**
     * 
     * @param signal the signal, Signal.
     * @param logicalOutputValue the double Logical value , might be the input field value
     * @return long value , the esrabus value.
     */
    
    public static long getEsraValueFromLogical(Signal signal, double logicalOutputValue) {

        // Inverse of getLogicalInputValue, using the signal's own offset and factor. Rounding and
        // masking work as in getEsraValueFromPhysical.
        long retValue = Math.round((logicalOutputValue - signal.getOffset()) / signal.getFactor());

        if (retValue < 0 && signal.getVariable().isSigned()) {
            retValue = calcSignedValueToLong(retValue, signal.getVariable().getSizeInBytes());
        }

        return retValue;
    }

    /**
     * Function used to get the ExpressionFormat of the signal's variable.
     * @param signal the used BoardSignal.
     * @return ExpressionFormat, might be null.
     */
    public static ExpressionFormat getDisplayFormat(BoardSignal signal) {
        // Returns null for a null signal, a missing variable, or a display format that is not an
        // ExpressionFormat.
        if (signal != null && signal.getVariable() != null && signal.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
            return (ExpressionFormat) signal.getVariable().getDisplayFormat();
        } else {
            return null;
        }
    }
    
    /**
     *
     * @param signal BoardSignal as input.
     * @param physical boolean from physical mode.
     * @param min boolean , if it is true it will return min or max.
     * @return the Min or and max bound , if there is no min or max defined as
     * expression, it will be the range between 2^x -1. x is the signal range.
     */
    public static double getSignalBound(BoardSignal signal, boolean physical, boolean min) {
        // -1.0 survives only when the signal has no expression format, since the try block then
        // does nothing.
        double ret = -1.0;
        ExpressionFormat expFormat = getDisplayFormat(signal);
        try {
            if (expFormat != null) {
                if (physical && expFormat.getPhysicalView() != null) {
                    if (min) {
                        ret = expFormat.getPhysicalView().getMinValue();
                    } else {
                        ret = expFormat.getPhysicalView().getMaxValue();
                    }
                } else if (!physical && expFormat.getLogicalView() != null) {
                    if (min) {
                        ret = expFormat.getLogicalView().getMinValue();
                    } else {
                        ret = expFormat.getLogicalView().getMaxValue();
                    }
                    // Logical bounds are converted with the signal's own factor and offset;
                    // physical bounds are returned as stored.
                    ret = ret * signal.getSignal().getFactor() + signal.getSignal().getOffset();
                } else {
                    // A missing view for the requested mode takes the same fallback as the catch
                    // block.
                    throw new UndefinedPropertyException();
                }
            }
        } catch (UndefinedPropertyException e) {
            if (min) {
                ret = 0.0;
            } else {
                // expFormat is non-null here, because the try block only runs with a format. The
                // fallback is the full unsigned range of the variable base, e.g. 0 to 255 for 8
                // bits, and it is scaled only in logical mode.
                ret = Math.pow(2.0, expFormat.getVariableBase().getSizeInBits()) - 1.0;
            }
            if (!physical) {
                ret = ret * signal.getSignal().getFactor() + signal.getSignal().getOffset();
            }
        }
        return ret;
    }

      /**
     * 
     * @param bsignal BoardSignal.
     * @return return the default logical value from BoardSignal.
     */
    public static double getDefaultValueLogical(BoardSignal bsignal) {
        return bsignal.getSignal().getVariable().getDefaultValue();
    }
    
  /**
     * 
     * @param bsignal BoardSignal.
     * @return the physical displaying value as physical default value.
     */
    public static double getDefaultValue(BoardSignal bsignal) {
        double factor = 1.0;
        double offset = 0.0;
        ExpressionFormat ef = getDisplayFormat(bsignal);
        if (ef != null) {
            factor = ef.getFactor();
            offset = ef.getOffset();
        }
        return bsignal.getSignal().getVariable().getDefaultValue() * factor + offset;
    }
}
