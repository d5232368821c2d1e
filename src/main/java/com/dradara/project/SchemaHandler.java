package com.dradara.project;

import java.io.File;

/**
 * This class is a specialized schema handler to read the project file with
 * schema validation.
 */
public class SchemaHandler extends com.dradara.util.xml.SchemaHandler {
  /**
   * Constructor.
   */
  public SchemaHandler() {
    super(getSchemaPath());
  }

  /**
   *
   * @return The schema path.
   */
  public static String getSchemaPath() {
    // If systemxsd.dir is unset, the path starts with the text "null".
    return System.getProperty("systemxsd.dir") + File.separator + "system_ST03A.xsd";
  }

}
