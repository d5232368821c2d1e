/*
 * Extends the inherited printing properties by putting three extra keys, each with its own
 * PrintingProperty, when an instance is constructed.
 */
package com.dradara.gtm.handlers.chart.pdf;

import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;

public class GtmPrintingUserProperties extends PrintingUserProperties {
    public GtmPrintingUserProperties() {
        // Only the user name entry gets non-empty text; both project entries start with an empty
        // string.
        properties.put("#userName", new PrintingProperty("User name"));
        properties.put("#projectName", new PrintingProperty(""));
        properties.put("#projectSTN", new PrintingProperty(""));
    }
}
