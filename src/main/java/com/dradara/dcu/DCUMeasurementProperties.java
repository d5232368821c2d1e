/*
 * Abstract measurement-properties base that adds four string keys, named for allowing properties,
 * channels, management and channel deletion.
 */
package com.dradara.dcu;

public abstract class DCUMeasurementProperties extends ProjectMeasurementProperties  {
    public static final String MCP_DCU_ALLOW_PROPERTIES = "dcuvds.allowProperties";
    public static final String MCP_DCU_ALLOW_CHANNELS = "dcuvds.allowChannels";
    public static final String MCP_DCU_ALLOW_MANAGE = "dcuds.allowManage";
    public static final String MCP_DCU_ALLOW_CHANNEL_DELETE = "dcuds.allowChannelDeletion";

}
