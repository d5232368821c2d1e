/*
 * Gives the base schema handler customProjectElements.xsd in the directory named by the
 * systemxsd.dir system property.
 */
package com.dradara.project;

import java.io.File;

/**
 * XML schema handler for custom project elements
 */
public class CustomSchemaHandler extends com.dradara.util.xml.SchemaHandler {

	public CustomSchemaHandler() {
        super(getSchemaPath());
    }

    public static String getSchemaPath() {
        return System.getProperty("systemxsd.dir") + File.separator +
                "customProjectElements.xsd";
    }
	
}
