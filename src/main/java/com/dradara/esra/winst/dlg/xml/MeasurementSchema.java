/*
 * Schema handler for the measurement configuration schema file in the directory named by the
 * xsd.dir system property.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.util.xml.SchemaHandler;

public class MeasurementSchema extends SchemaHandler
{
  public MeasurementSchema()
  {
    super(getSchemaPath());
  }

  /**
   * Retrieves this schemas path.
   * @return The path.
   */
  public static String getSchemaPath()
  {
    return System.getProperty("xsd.dir") + "/MeasurementConfiguration_1.02.xsd";
  }
}
