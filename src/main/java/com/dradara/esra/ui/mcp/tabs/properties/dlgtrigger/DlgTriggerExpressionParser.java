/*
 * Resolves channel references in expression text to channels of a channel group, acting as the
 * channel resolver called for each channel name. A reference is split on dots and matched,
 * ignoring case, against the trailing elements of each ProjectChannel's path. Before matching, the
 * reference is converted to non-localized form when an MLS handler exists. Exactly one match
 * yields a symbol wrapping the channel and its original text; zero or several matches yield the
 * error symbol.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import java_cup.runtime.Symbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DlgTriggerExpressionParser implements IChannelResolver {

    private DlgTriggerChannel ec;
    private ChannelGroup chg;
    /**
     * Stays null when the three-argument constructor is used.
     */
    private DlgTriggerExpressionBuilder builder;
    private IMLSHandler mlsHandler;

    public DlgTriggerExpressionParser(ChannelGroup chg, DlgTriggerChannel ec, IMLSHandler mlsHandler) {
        this(chg, ec, null, mlsHandler);
    }

    public DlgTriggerExpressionParser(ChannelGroup chg, DlgTriggerChannel ec, DlgTriggerExpressionBuilder builder, IMLSHandler mlsHandler) {
        this.chg = chg;
        this.ec = ec;
        this.builder = builder;
        this.mlsHandler = mlsHandler;
    }

    //checks if nameSpaceToBeFind matches fullNameSpace
    protected boolean parser_comparePath(String[] nameSpaceToBeFind, String[] fullNameSpace) {
        // Case-insensitive suffix match: [Engine, speed] matches [root, engine, SPEED]. A search
        // path longer than the full path, or a null on either side, never matches. An empty search
        // path matches any non-null path, since ret starts true.
        boolean ret = true;
        if (nameSpaceToBeFind == null || fullNameSpace == null || nameSpaceToBeFind.length > fullNameSpace.length) {
            ret = false;
        } else {
            for (int i = 0; i < nameSpaceToBeFind.length; i++) {
                ret = ret && nameSpaceToBeFind[nameSpaceToBeFind.length - i - 1].equalsIgnoreCase(fullNameSpace[fullNameSpace.length - i - 1]);
            }
        }
        return ret;
    }

    protected List<IChannel> parser_evalChannelFromNamespace(String channelWithNameSpace) {
        List<IChannel> channels = new ArrayList<>();
        // A trailing dot means the channel name is missing, so "Engine." finds nothing, while
        // "Engine.speed" is looked up as [Engine, speed].
        if (!channelWithNameSpace.endsWith(".")) {
            //there is a channelName behind the last dot
            String[] path = channelWithNameSpace.split("\\.");
            channels = getChannelsForPath(path);
        }
        return channels;
    }

    /**
     * Collects every ProjectChannel managed in the group whose path ends with the given path. Only
     * the search path is converted to non-localized form; channel paths are compared as stored. A
     * null group gives an empty list.
     */
    protected List<IChannel> getChannelsForPath(String[] path) {
        List<IChannel> channels = new ArrayList<>();
        if (chg != null) {
            Map<IDataSource, List<ManagedChannel>> dsToManagedChannels = chg.getManagedChannels();
            String[] non_mlsPath = this.mlsHandler == null ? path : this.mlsHandler.convertFromLocalizedPath(chg, path);
            dsToManagedChannels.keySet().stream().forEach(ds
                    -> {
                new ArrayList<>(dsToManagedChannels.get(ds)).stream().filter(mc
                        -> mc.getChannel() instanceof ProjectChannel
                        && parser_comparePath(non_mlsPath, mc.getPath())
                ).forEach(mc -> channels.add(mc));
            });
        }
        return channels;
    }

    /**
     * Returns symbol for channelWithNameSpace.<br><br> If there is more than one
     * channel matching channelWithNameSpace, returns the error symbol.<br><br>
     * In case of an invalid path (i.e. no managed channel exists), returns the
     * error symbol
     *
     * @param channelWithNameSpace channel with name space, e.g.
     * ENGINE.CH1.ABC.SIGNAL
     *
     * @return symbol for channelWithNameSpace or the error symbol
     *
     * @throws ExpressionParserException in case of any errors
     */
    @Override
    public Symbol parser_evalChannelNameText(String channelWithNameSpace) throws ExpressionParserException {
        Symbol ret = null;
        String toEval = channelWithNameSpace;
        // At most one leading and one trailing quote are removed, so "\"Engine.speed\"" is looked
        // up as Engine.speed. The symbol still carries the unmodified text.
        if (toEval != null) {
            if (toEval.startsWith("\"")) {
                toEval = toEval.substring(1);
            }
            if (toEval.endsWith("\"")) {
                toEval = toEval.substring(0, toEval.length() - 1);
            }
        }
        List<IChannel> channels = parser_evalChannelFromNamespace(toEval);
        if (channels.size() == 0) {
            // channel cannot be found => error symbol (21)
            ret = new Symbol(21, channelWithNameSpace);
        } else {
            if (channels.size() == 1) {
                IChannel ic = channels.get(0);
                // channel name symbol (20)
                ret = new Symbol(20, createChannelWrapper(ic, channelWithNameSpace));
            } else {
                // channel not unique => error symbol (21)
                ret = new Symbol(21, channelWithNameSpace);
            }
        }
        return ret;
    }

    private static ChannelWrapper createChannelWrapper(IChannel ch, String text) {
        return new ChannelWrapper(ch, text);
    }
}
