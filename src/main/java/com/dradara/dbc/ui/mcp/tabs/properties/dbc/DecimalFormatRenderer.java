package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import java.math.BigDecimal;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows factor and offset right aligned as plain decimals without trailing zeros, e.g. 0.02
 * instead of 2E-2 or 0.0200.
 */
public class DecimalFormatRenderer extends DefaultTableCellRenderer {

    public DecimalFormatRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof BigDecimal) {
            BigDecimal number = ((BigDecimal) value).stripTrailingZeros();
            super.setValue(number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString());
        } else {
            super.setValue(value);
        }
    }
}
