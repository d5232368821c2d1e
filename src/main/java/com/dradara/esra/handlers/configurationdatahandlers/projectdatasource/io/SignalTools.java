package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io;

import com.dradara.data.BoardSignal;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.Signal;
import com.dradara.data.UndefinedPropertyException;

/**
 * Hilfsklasse die auf Signalen arbeitet.
 *
 */
public class SignalTools {
	
	/**
	 * Berechnet aus einem vorzeichenlosen Wert, der das höchste Bit der Variablenlänge gesetzt hat, einen
	 * negativen Wert.
	 */
	public static long calcSignedValue(long value, int variableLengthInBytes) {
		// Sign-extends a value of the given byte width. Example for one byte: 0xFF gives -1, 0x7F
		// stays 127. For non-negative values, bits above the width are kept as passed in. A width
		// of 8 returns the value unchanged. A width of 0 shifts by -1, which Java treats as 63, so
		// it acts like 8.
		int shiftCount = 8 * variableLengthInBytes - 1;
		long highestBit = 1L << shiftCount;
		long significantBits = highestBit - 1L;
		boolean isNegative = (value & highestBit) != 0L;
		long signedValue = value;
		if (isNegative) {
			signedValue = (~significantBits) | value;
		}
		return signedValue;
	}
	
	/**
	 * Beschneidet einen vorzeichenbehafteten Wert auf die Länge der Variable.
	 */
	public static long calcSignedValueToLong(long value, int variableLengthInBytes) {
		// Inverse of calcSignedValue: only the bits of the given width are kept. Example for two
		// bytes: -1 becomes 0xFFFF = 65535 and -2 becomes 65534.
		int shiftCount = 8 * variableLengthInBytes - 1;
		long highestBit = 1L << shiftCount;
		long significantBits = highestBit - 1L;
		return value & (highestBit | significantBits);
	}

	/** Liefert über Darstellungsformat den physikalischen Offset-Wert eines Signals */
	public static double getPhysicalOffset(BoardSignal sign)
	{
		// Without an ExpressionFormat, including a null format, the offset is 0 and the value
		// passes unshifted.
		double offset=0;

		if ((sign.getSignal().getVariable().getDisplayFormat() instanceof ExpressionFormat))
		{
			ExpressionFormat ef = (ExpressionFormat) sign.getSignal().getVariable().getDisplayFormat();
			offset =ef.getOffset();
		}

		return offset;
	}

	/** Liefert über Darstellungsformat den physikalischen Faktor eines Signals */
	public static double getPhysicalFactor(BoardSignal sign)
	{
		// Factor 1 is the neutral fallback when the display format is not an ExpressionFormat.
		double factor = 1;

		if ((sign.getSignal().getVariable().getDisplayFormat() instanceof ExpressionFormat))
		{
			ExpressionFormat ef = (ExpressionFormat) sign.getSignal().getVariable().getDisplayFormat();
			factor =ef.getFactor();
		}

		return factor;
	}

	/** Liefert einen String, der aus der Einheit gebildet wird. */
	public static String getUnitName(Signal temp, boolean physical)
	{
		// A missing unit becomes the empty string, so this step never yields null.
		String ret = temp.getUnit()!=null?temp.getUnit():"";

		if (physical)
		{
			if (temp.getVariable().getDisplayFormat() instanceof ExpressionFormat)
			{
				ExpressionFormat ef = (ExpressionFormat) temp.getVariable().getDisplayFormat();
				// The physical unit replaces the signal unit only when the view definition is
				// valid. Otherwise the signal unit is kept even when physical is requested.
				if (ef.hasValidViewDefinition())
				{
					ret = ef.getPhysicalView().getUnit();
				}
			}
		}

		return ret;
	}

	/** Liefert einen String, der aus der Einheit gebildet wird. */
	public static String getUnitName(BoardSignal temp, boolean physical)
	{
		return getUnitName(temp.getSignal(), physical);
	}

	/**
	 * Berechnet anhand des übergebenen Signals mit Hilfe des Logischen/Physilaklischen Offsets und des
	 * Logischen/Physilaklischen Faktors über "physicalValue = logicalValue * factor + offset" den
	 * physikalischen Eingabewert.
	 * @param signal Signal
	 * @param logicalInputValue Rohwert
	 * @return Physikalischer Wert des Signals in Abhängigkeit des Rohwertes
	 */
	public static double getPhysicalInputValue(Signal signal, long logicalInputValue) {
		double factor = 1.0;
		double offset = 0.0;

		// Darstellungs-Format vom Signal bestimmen
		if (signal.getVariable() != null && (signal.getVariable().getDisplayFormat() instanceof ExpressionFormat)) {
			ExpressionFormat ef = (ExpressionFormat) signal.getVariable().getDisplayFormat();
			offset = ef.getOffset();
			factor = ef.getFactor();
		}

		// Unterscheidung zwischen Signed und Unsigned
		if (signal.getVariable() != null) {
			// Sign extension must happen before scaling, or a negative raw value is scaled as a
			// large positive one. Example: the signed byte 0xFE becomes -2, and with factor 0.5
			// and offset 10 the result is 9.0.
			if (signal.getVariable().isSigned()) {
				logicalInputValue = calcSignedValue(logicalInputValue, signal.getVariable().getSizeInBytes());
			}
		}

		// Logischen Wert bestimmen
		return logicalInputValue * factor + offset;
	}
	
	/**
	 * Berechnet anhand des übergebenen Signals mit Hilfe des Logischen Offsets und des
	 * Logischen Faktors über "logicalValue = logicalValue * factor + offset" den
	 * logischen Eingabewert.
	 * @param signal Signal
	 * @param logicalInputValue Rohwert
	 * @return Logischer Wert des Signals in Abhängigkeit des Rohwertes
	 */
	public static double getLogicalInputValue(Signal signal, long logicalInputValue) {
		//Wandlung bei negativen Werten
		if (signal.getVariable() != null) {
			// Scaling below uses the signal's own factor and offset, not the display format that
			// getPhysicalInputValue uses.
			if (signal.getVariable().isSigned()) {
				logicalInputValue = calcSignedValue(logicalInputValue, signal.getVariable().getSizeInBytes());
			}
		} 

		// Logischen Wert bestimmen
		return logicalInputValue * signal.getFactor() + signal.getOffset();
	}

	/**
	 * Berechnet anhand des übergebenen Signals mit Hilfe des Physikalischen Offsets und des
	 * Physikalischen Faktors über "logicalOutputValue = (physicalOutputValue - offset) / factor" den
	 * logischen Ausgabewert.
	 * @param signal Signal
	 * @param physicalOutputValue Physikalischer Wert
	 * @return Logischer Wert des Signals in Abhängigkeit des physikalischen Wertes
	 */
	public static long getEsraValueFromPhysical(Signal signal, double physicalOutputValue) {
		long retValue = 0;

		// Darstellungs-Format vom Signal bestimmen
		if (signal.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
			ExpressionFormat ef = (ExpressionFormat)signal.getVariable().getDisplayFormat();
			double offset = ef.getOffset();
			double factor = ef.getFactor();

			// Logischen Wert zurückrechenen 
			retValue = Math.round((physicalOutputValue - offset) / factor);
		} else {
			retValue = Math.round(physicalOutputValue);
		}

		// Unterscheidung zwischen Signed und Unsigned
		if (signal.getVariable().isSigned() && retValue < 0) {
			retValue = calcSignedValueToLong(retValue, signal.getVariable().getSizeInBytes());
		} 

		return retValue;
	}
	
	/**
	 * Berechnet anhand des übergebenen Signals mit Hilfe des Logischen Offsets und des
	 * Logischen Faktors über "logicalOutputValue = (logicalOutputValue - offset) / factor" den
	 * Esra Wert.
	 * @param signal Signal
	 * @param logicalOutputValue Logischer Wert
	 * @return Esra Wert des Signals in Abhängigkeit des logischen Ausgabewertes
	 */
	public static long getEsraValueFromLogical(Signal signal, double logicalOutputValue) {
		long retValue;

		// Logischen Wert zurückrechenen 
		retValue = Math.round((logicalOutputValue - signal.getOffset()) / signal.getFactor());

		// Unterscheidung zwischen Signed und Unsigned
		if (retValue < 0 && signal.getVariable().isSigned()) {
			retValue = calcSignedValueToLong(retValue, signal.getVariable().getSizeInBytes());
		} 

		return retValue;
	}

	/**
	 * Bestimmt das darstellungsformat eines bestimmten signals
	 * @param signal gebundenes signal
	 * @return darstellungsformat oder null
	 */
	public static ExpressionFormat getDisplayFormat(BoardSignal signal) {
		// Returns null for a null signal, a missing variable or any other format type.
		if (signal != null && signal.getVariable() != null && signal.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
			return (ExpressionFormat)signal.getVariable().getDisplayFormat();
		}

		return null;
	}

	/**
	 * Bestimmt den maximal oder minimal Wert eines Signals aus diesem entweder physikalische order logische
	 * Signale berücksichtigt werden
	 * @param signal Betrachtetes Signal
	 * @param physical Falls physikalische Werte betrachtet werden sollen
	 * @param min Falls nach minimal wert gesucht wird
	 * @return Physikalischer/Logischer, maximal/minimal Wert eines Signals
	 */
	public static double getSignalBound(BoardSignal signal, boolean physical, boolean min) {
		// -1 is returned unchanged when the signal has no ExpressionFormat.
		double ret = -1;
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
					// Logical bounds are scaled with the signal's factor and offset. Physical
					// bounds are returned as stored.
					ret = ret * signal.getSignal().getFactor() + signal.getSignal().getOffset();
				} else {
					// A missing view for the requested kind falls through to the bit-width
					// fallback below.
					throw new UndefinedPropertyException();
				}	
			}
		} catch (UndefinedPropertyException e) {
			// The fallback range is 0 to 2^bits - 1, for example 0 to 255 for 8 bits.
			if (min) {
				ret = 0;
			} else {
				//Maximalwert aus der Bitbreite der Variable
				ret = Math.pow(2, expFormat.getVariableBase().getSizeInBits()) - 1;
			}

			//Logical Offset und Faktor für logische Werte berücksichtigen 
			if (!physical) {		
				ret = 	ret * signal.getSignal().getFactor() + signal.getSignal().getOffset();
			}
		}

		return ret;
	}

	/**
	 * Errechnet den Logischen Defaultwert
	 * @param bsignal signal
	 * @return Defaultwert des Signals
	 */
	public static double getDefaultValueLogical(BoardSignal bsignal) {
		// Returns the stored default without any scaling.
		return bsignal.getSignal().getVariable().getDefaultValue();
	}

	/**
	 * Errechnet den Physikalischen Defaultwert
	 * @param bsignal signal
	 * @return Defaultwert des Signals
	 */
	public static double getDefaultValue(BoardSignal bsignal) {
		double factor = 1.0;
		double offset = 0.0;

		ExpressionFormat ef = 	getDisplayFormat(bsignal);

		if (ef != null) {
			factor = ef.getFactor();
			offset = ef.getOffset();
		}

		// Example: default 4 with factor 0.5 and offset 10 gives 12.0. Without an ExpressionFormat
		// the default is returned as is.
		return bsignal.getSignal().getVariable().getDefaultValue() * factor + offset;
	}
}
