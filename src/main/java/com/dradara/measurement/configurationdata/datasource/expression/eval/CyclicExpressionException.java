/*
 * Signals that an expression refers back to itself, carrying a localized message looked up from
 * the expression resource bundle.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;

public class CyclicExpressionException extends Exception {

    public CyclicExpressionException() {
        super(ExpressionResourceBundle.getString("Recursive_expression_is_not_allowed_to_be_used."));
    }
}
