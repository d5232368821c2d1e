package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.IChannel;

/**
 * Checks channel references from text.
 *
 */
public interface IChannelReferenceChecker {
    /**
     * Checks the {@link IChannel} referenced by the given text.
     *
     * @param ch        {@link IChannel}
     * @param reference String
     */
    String checkChannelReference(IChannel ch, String reference);
}
