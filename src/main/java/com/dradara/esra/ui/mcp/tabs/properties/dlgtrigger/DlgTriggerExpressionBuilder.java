/*
 * Builds and rewrites DlgTrigger condition expressions against a channel group. build parses a
 * channel's condition into an operation tree and stores it on the channel. It then walks that tree
 * to record which channels it references, keyed by channel, with the distinct reference texts used
 * for each. The path-rewriting methods each create a DlgTriggerExpressionParser and hand a
 * DlgTriggerExpressionTextUpdater a callback; the callback receives each resolved channel and its
 * original reference text and returns the replacement text. Where the code checks the MLS handler,
 * a null handler leaves paths unconverted.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BinaryOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BracketOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Constant;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.FunctionOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.IMemoryLayout;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.LogicalOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.UnaryOperation;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DlgTriggerExpressionBuilder {

    protected final ChannelGroup chg;
    /**
     * Channels whose build is in progress: build adds the channel before parsing and removes it in
     * its finally block, whether parsing succeeds or fails.
     */
    protected List<DlgTriggerChannel> channelsAreEvaluating = new ArrayList();
    /**
     * Converts channel paths between localized and non-localized form; getFullPathExpression,
     * getNonMLSFullPathExpression, getMinimumPathExpression and the parser's getChannelsForPath
     * skip the conversion when it is null.
     */
    protected IMLSHandler mlsHandler;

    public DlgTriggerExpressionBuilder(ChannelGroup chg, IMLSHandler mlsHandler) {
        this(chg, null, mlsHandler);
    }

    public DlgTriggerExpressionBuilder(ChannelGroup chg, DlgTriggerChannel ownChannel, IMLSHandler mlsHandler) {
        this.chg = chg;
        this.mlsHandler = mlsHandler;
    }

    /**
     * Runs the full build, so the parser is given this builder rather than null.
     */
    public void build(DlgTriggerChannel channel) throws InvalidExpressionException {
        build(channel, false);
    }

    /**
     * The builder argument is stored by the parser; build passes null here when it runs in
     * check-only mode.
     */
    public DlgTriggerExpressionParser createExpressionParser(DlgTriggerChannel expressionChannel, DlgTriggerExpressionBuilder builder) {
        return new DlgTriggerExpressionParser(this.chg, expressionChannel, builder, this.mlsHandler);
    }

    /**
     * On success, the channel gets the new operation tree and an error position of -1, and its
     * dependency map is rebuilt. On any failure, the channel loses its operation and dependencies.
     * An InvalidExpressionException is rethrown unchanged; any other exception is wrapped in a
     * localized message that carries the parser's error position, which is also stored on the
     * channel.
     */
    private void build(DlgTriggerChannel channel, boolean onlyCheck) throws InvalidExpressionException {
        this.channelsAreEvaluating.add(channel);
        try {
            // Two NUL characters are appended before parsing; for example, condition "a+1" is
            // passed as "a+1" followed by two NULs.
            IMemoryLayout ids = parser.parse(channel.getCondition().concat("\0\0"),
                    createExpressionParser(channel, onlyCheck ? null : this));
            channel.setOperation(ids);
            channel.setErrorPos(-1);
            // Old dependencies are cleared before the new map is set, so references removed from
            // the condition do not linger.
            channel.clearDependencies();
            HashMap<IChannel, List<String>> directDependencies = new HashMap();
            // Walks the tree just stored; a null tree makes the walk throw NullPointerException,
            // which lands in the generic catch below.
            build_fillUpDependency(channel.getOperation(), directDependencies);
            channel.setDependencies(directDependencies);
            channel.setEvaluated(true);
            channel.setEvaluatedForUsedChannels(true);
        } catch (InvalidExpressionException iee) {
            channel.setOperation(null);
            channel.clearDependencies();
            throw iee;
        } catch (Exception e) {
            channel.setOperation(null);
            channel.clearDependencies();
            // The error position must be stored on the channel first, because the message below
            // reads it back from the channel.
            channel.setErrorPos(parser.getErrorPos());
            throw new InvalidExpressionException(ExpressionResourceBundle.
                    getString("Invalid_expression_message", new Object[]{channel.getErrorPos()}));
        } finally {
            // Runs on success and failure alike, so the parser's tree is cleared and the channel
            // always leaves the in-progress list.
            parser.setTree(null);
            this.channelsAreEvaluating.remove(channel);

        }
    }

    /**
     * Depth-first walk. Unary, function and bracket nodes descend into their single operand;
     * binary and logical nodes descend into the left operand, then the right. Each ChannelWrapper
     * leaf records its reference text under its channel, while constants and unrecognized node
     * types add nothing. A null node at any depth throws NullPointerException.
     */
    private void build_fillUpDependency(IMemoryLayout dataSource, HashMap<IChannel, List<String>> directDependencies) {
        if (dataSource != null) {
            if (dataSource instanceof UnaryOperation) {
                UnaryOperation unaryOp = (UnaryOperation) dataSource;
                build_fillUpDependency(unaryOp.getOperand(), directDependencies);
            } else if (dataSource instanceof FunctionOperation) {
                FunctionOperation funcOp = (FunctionOperation) dataSource;
                build_fillUpDependency(funcOp.getOperand(), directDependencies);
            } else if (dataSource instanceof BracketOperation) {
                BracketOperation braOp = (BracketOperation) dataSource;
                build_fillUpDependency(braOp.getOperand(), directDependencies);
            } else if (dataSource instanceof BinaryOperation) {
                BinaryOperation binaryOp = (BinaryOperation) dataSource;
                build_fillUpDependency(binaryOp.getLeftOperand(), directDependencies);
                build_fillUpDependency(binaryOp.getRightOperand(), directDependencies);
            } else if (dataSource instanceof LogicalOperation) {
                LogicalOperation logicOp = (LogicalOperation) dataSource;
                build_fillUpDependency(logicOp.getLeftOperand(), directDependencies);
                build_fillUpDependency(logicOp.getRightOperand(), directDependencies);
            } else if (dataSource instanceof ChannelWrapper) {
                ChannelWrapper cw = (ChannelWrapper) dataSource;
                // Reference texts are kept distinct per channel: "Engine.speed" used twice is
                // stored once, while "speed" and "Engine.speed" for the same channel give two
                // entries.
                List<String> references = directDependencies.get(cw.getChannel());
                if (references == null) {
                    references = new ArrayList();
                    directDependencies.put(cw.getChannel(), references);
                }
                if (!references.contains(cw.getChannelReferencedText())) {
                    references.add(cw.getChannelReferencedText());
                }
            } else if (dataSource instanceof Constant) {
                //Empty for compiler warning
            }
        } else {
            throw new NullPointerException("Operation tree is null.");
        }
    }

    /**
     * Returns expressionText with full paths for all channels used.<br><br>
     * Examples: <ul> <li>Channel "Engine.speed" is used and another with the
     * same name is present, the new expressionText is for "abcdefg.Engine.speed
     * +1".</li>
     *
     * @param expressionText the expressionText to be updated
     *
     * @return the new expressionText with update path expression
     */
    public String getFullPathExpression(String expressionText) {
        // The callback localizes the channel's path if a handler exists, then drops the first
        // element; for example, path [root, Engine, speed] is written from [Engine, speed].
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(
                this.createExpressionParser(null, this),
                (ch, text) -> {
                    String[] fullPath = ch.getPath();
                    if (this.mlsHandler != null) {
                        fullPath = this.mlsHandler.convertToLocalizedPath(this.chg, fullPath);
                    }
                    String[] retPath = new String[fullPath.length - 1];
                    for (int i = 0; i < retPath.length; i++) {
                        retPath[i] = fullPath[i + 1];
                    }
                    return ChannelHandler.getPathAsStringInExpression(retPath);
                });
        return updater.update(expressionText);
    }

    /**
     * Returns expressionText with full paths for all channels used and without
     * MLS.<br><br>
     * Examples: <ul> <li>Channel "Engine.speed" is used and another with the
     * same name is present, the new expressionText is for "abcdefg.Engine.speed
     * +1".</li>
     *
     * @param expressionText the expressionText to be updated
     *
     * @return the new expressionText with update path expression
     *
     * @see #getFullPathExpression(java.lang.String)
     */
    public String getNonMLSFullPathExpression(String expressionText) {
        // Unlike getFullPathExpression, the first path element is kept, and the path is converted
        // from localized to non-localized form.
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(
                this.createExpressionParser(null, this),
                (ch, text) -> {
                    String[] retPath = ch.getPath();
                    if (this.mlsHandler != null) {
                        retPath = this.mlsHandler.convertFromLocalizedPath(this.chg, retPath);
                    }
                    return ChannelHandler.getPathAsStringInExpression(retPath);
                });
        return updater.update(expressionText);
    }

    /**
     * Returns expressionText with the shortest unique path expressions for all
     * channels used.
     *
     * @param expressionText the expressionText to be updated
     *
     * @return the new expressionText with update path expression
     *
     * @see #getFullPathExpression(java.lang.String)
     */
    public String getMinimumPathExpression(String expressionText) {
        // Each reference is replaced by the shortest trailing path that names exactly one channel
        // in this group, localized afterwards if a handler exists.
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(
                this.createExpressionParser(null, this), (ch, text) -> {
                    String[] retPath = this.getMinimumUniquePath(ch.getPath());
                    if (this.mlsHandler != null) {
                        retPath = this.mlsHandler.convertToLocalizedPath(this.chg, retPath);
                    }
                    return ChannelHandler.getPathAsStringInExpression(retPath);
                });
        return updater.update(expressionText);
    }

    /**
     * Convert the channel references in expText to non MLS channel references
     *
     * @param chg the channel group used to resolve the channels
     * @param ec the expression channel
     * @param expText the expression text to be converted
     * @return the converted expression text
     */
    public String getNonMLSExpressionText(ChannelGroup chg, DlgTriggerChannel ec, String expText) {
        // The replacement comes from the reference text, not the resolved channel. Quotes are
        // stripped and the text is split on dots, so "\"A.B\"" becomes [A, B]. That path is
        // converted from localized form and rejoined. The parser resolves against the chg
        // argument, not this builder's group.
        DlgTriggerExpressionParser expParser = new DlgTriggerExpressionParser(chg, ec, this.mlsHandler);
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(expParser,
                (ch, text) -> {
                    return ChannelHandler.getPathAsStringInExpression(
                            this.mlsHandler.convertFromLocalizedPath(chg, text.replace("\"", "").split("\\.")));
                });
        return updater.update(expText);
    }

    /**
     * Change the path of channel mc in expText so, that it can be parsed with
     * the new pathinformation.
     *
     * @param expText expression with old channelnames
     * @param mc the realchannel
     * @param oldPath the old path of mc
     *
     * @return the new expressiontext
     */
    public String renameChannelInExpression(String expText, ManagedChannel mc, String[] oldPath, MeasurementConfigurationData mcd) {

        // Builds a separate group with one ProjectChannel whose path is always oldPath, plus every
        // other ProjectChannel of this group, so that old references to mc still resolve.
        ChannelGroup dummyCHG = new ChannelGroup("Dummy");
        ExpressionDataSource dummyED = new ExpressionDataSource();
        dummyCHG.addDataSource(dummyED);

        ProjectChannel dummyEC = new ProjectChannel("dummy", dummyED, null, 0, true, false) {
            @Override
            public String[] getPath() {
                return oldPath;
            }

            @Override
            public IChannel clone() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public IDSChannel cloneIDSChannel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };

        // The callback compares against this managed channel by identity to recognize references
        // to the renamed channel.
        ManagedChannel dummyMc = dummyCHG.addManagedChannel(dummyEC, false, false);
        // all other managed channels
        for (IDataSource ds : chg.getDataSources(ProjectDataSource.class)) {
            for (ManagedChannel tmpMC : chg.getManagedChannels(ds)) {
                // mc itself is left out; only the channel answering to oldPath represents it in
                // the separate group.
                if (tmpMC != mc && tmpMC.getChannel() instanceof ProjectChannel) {
                    dummyCHG.addDataSource(tmpMC.getDataSource());
                    dummyCHG.addManagedChannel(tmpMC.getChannel(), false, false);
                }
            }
        }
        DlgTriggerExpressionParser parser = new DlgTriggerExpressionParser(dummyCHG, null, this.mlsHandler);

        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(parser,
                (ch, text) -> {
                    // Only references resolved to the renamed channel are rewritten; all others
                    // return their original text.
                    if (dummyMc == ch) {
                        // keep as many path elements as the old reference had, unless that is ambiguous
                        String[] oldP = text.replace("\"", "").split("\\.");
                        String[] newPath = mc.getPath();
                        // Takes the last min(old, new) elements of the new path; for example, old
                        // reference "speed" with new path [root, Motor, speed2] gives [speed2].
                        String[] retPath = new String[Math.min(oldP.length, newPath.length)];
                        for (int j = 0; j < retPath.length; j++) {
                            retPath[retPath.length - j - 1] = newPath[newPath.length - j - 1];
                        }
                        // This resolves in the separate group, where mc is absent, so any hit
                        // means the short path would also name another channel; the shortest path
                        // unique in this builder's group is used instead.
                        List<IChannel> channels = parser.getChannelsForPath(retPath);
                        if (channels.size() > 0) {
                            retPath = getMinimumUniquePath(newPath);
                        }
                        text = ChannelHandler.getPathAsStringInExpression(retPath);
                    }
                    return text;
                });

        return updater.update(expText);
    }

    /**
     * Tries trailing parts of growing length and keeps the first that resolves to exactly one
     * channel in this builder's group; for [root, Engine, speed], it tries [speed], then [Engine,
     * speed], and so on. If none is unique, the full path, as the last candidate, is returned. An
     * empty path is returned as given. A new parser is created for each attempt.
     */
    private String[] getMinimumUniquePath(String[] path) {
        String[] ret = path;
        for (int i = 1; i <= path.length; i++) {
            ret = new String[i];
            for (int j = 0; j < i; j++) {
                ret[ret.length - j - 1] = path[path.length - j - 1];
            }
            if (new DlgTriggerExpressionParser(this.chg, null, this.mlsHandler).getChannelsForPath(ret).size() == 1) {
                break;
            }
        }
        return ret;
    }

}
