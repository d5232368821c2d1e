/*
 * Holds three property-key strings whose values equal three of the keys in
 * DCUMeasurementProperties.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

public class DcuConstants {

    public static final String ALLOW_PROPERTIES
            = "dcuvds.allowProperties";

    public static final String ALLOW_CHANNELS
            = "dcuvds.allowChannels";

    public final static String ALLOW_MANAGE
            = "dcuds.allowManage";

}
