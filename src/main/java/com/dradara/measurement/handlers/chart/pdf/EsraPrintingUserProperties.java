/*
 * Registers three printing properties, each keyed by a placeholder token such as #projectName,
 * with a display label.
 */
package com.dradara.measurement.handlers.chart.pdf;

public class EsraPrintingUserProperties extends PrintingUserProperties {

	public EsraPrintingUserProperties(){
		properties.put("#projectName", new PrintingProperty("Project name"));
		properties.put("#projectSTN", new PrintingProperty("Project STN"));
		properties.put("#userName", new PrintingProperty("User name"));
	}

}
