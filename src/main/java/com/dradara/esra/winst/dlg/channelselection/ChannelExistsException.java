package com.dradara.esra.winst.dlg.channelselection;

/** 
 * Exception which is thrown whenever a channel should be registered
 * which is already registered. 
 */
public class ChannelExistsException extends AbstractConfigurationException {
}
