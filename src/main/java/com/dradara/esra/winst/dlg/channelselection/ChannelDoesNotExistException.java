package com.dradara.esra.winst.dlg.channelselection;

/** 
 * Thrown when an operation refers to a channel which is not registered.
 */
public class ChannelDoesNotExistException extends AbstractConfigurationException {
}
