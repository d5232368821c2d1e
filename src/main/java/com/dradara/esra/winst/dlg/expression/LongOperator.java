package com.dradara.esra.winst.dlg.expression;

/**
 * Marker interface with no members. Every implementer shown returns 0 from getDataType.
 */
public interface LongOperator {
}
