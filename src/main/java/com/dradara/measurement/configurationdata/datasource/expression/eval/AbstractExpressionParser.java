/*
 * Resolves a dotted channel reference to channels: the text is split on dots and the segments go
 * to the subclass's path lookup, which can use a case-insensitive suffix comparison.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.IChannel;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractExpressionParser implements IChannelResolver {

    /**
     * True when each segment of nameSpaceToBeFind equals, ignoring case, the one at the same
     * distance from the end of fullNameSpace: {"b","C"} matches {"a","b","c"}, but {"a","b"} does
     * not.
     */
    protected boolean parser_comparePath(String[] nameSpaceToBeFind, String[] fullNameSpace) {

        boolean ret = true;

        if (nameSpaceToBeFind == null || fullNameSpace == null || nameSpaceToBeFind.length > fullNameSpace.length) {
            ret = false;
        } else {
            for (int i = 0; i < nameSpaceToBeFind.length; i++) {
                ret = ret && nameSpaceToBeFind[nameSpaceToBeFind.length - i - 1]
                        .equalsIgnoreCase(fullNameSpace[fullNameSpace.length - i - 1]);
            }
        }
        return ret;
    }

    protected abstract List<IChannel> getChannelsForPath(String[] path);

    protected List<IChannel> parser_evalChannelFromNamespace(String channelWithNameSpace) {
        List<IChannel> channels = new ArrayList<>();
        // A reference ending in a dot skips the lookup and returns an empty list.
        if (!channelWithNameSpace.endsWith(".")) {
            String[] path = channelWithNameSpace.split("\\.");
            channels = getChannelsForPath(path);
        }
        return channels;
    }

}
