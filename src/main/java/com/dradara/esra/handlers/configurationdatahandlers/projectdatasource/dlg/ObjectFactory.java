/*
 * Supplies one no-argument factory method per XML-bound type of this package, including the nested
 * types declared inside Configuration, CanSegment and ChannelInfoType. JAXB can learn the
 * package's type set from this single registry, and callers can use the same methods to build
 * object trees by hand before marshalling. Each method only calls the matching constructor and
 * returns the new object, so the factory keeps no state and its methods may be called in any
 * order. A nested type is reached through its outer class, and the method name joins each step of
 * that path: Configuration.DlgRoot.Events.Board gives createConfigurationDlgRootEventsBoard.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry annotation lets JAXB treat this class as the source of the package's types when
 * a context is built from the package name or from this class, so dropping it or a create method
 * can leave a type unknown to that context.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * A public no-argument constructor is needed so JAXB can instantiate the registry itself; the
     * factory has no fields, so one instance serves any number of calls.
     */
    public ObjectFactory() {
    }

    /**
     * Only the Configuration constructor runs here; its nested part types such as FrameDefinition,
     * Boards and DlgRoot each have their own create method below.
     */
    public Configuration createConfiguration() {
        return new Configuration();
    }

    /**
     * CanSegment's nested ConnectionInfo type is created separately, by
     * createCanSegmentConnectionInfo further down.
     */
    public CanSegment createCanSegment() {
        return new CanSegment();
    }

    /**
     * ChannelInfoType has the nested types Min, Max and LastMeasuredData, each created by its own
     * method near the end of this class.
     */
    public ChannelInfoType createChannelInfoType() {
        return new ChannelInfoType();
    }

    /**
     * Only the FrameDefinition wrapper is created; its Frame entries and their Channel entries
     * come from createConfigurationFrameDefinitionFrame and
     * createConfigurationFrameDefinitionFrameChannel.
     */
    public Configuration.FrameDefinition createConfigurationFrameDefinition() {
        return new Configuration.FrameDefinition();
    }

    public Configuration.FrameDefinition.Frame createConfigurationFrameDefinitionFrame() {
        return new Configuration.FrameDefinition.Frame();
    }

    public Configuration.SysLogBoards createConfigurationSysLogBoards() {
        return new Configuration.SysLogBoards();
    }

    public Configuration.Boards createConfigurationBoards() {
        return new Configuration.Boards();
    }

    /**
     * DlgRoot heads the deepest branch of the tree: Triggers, SystemChannels, SniffedVariables,
     * ApplicationGroup, IoChannels, Expressions and Events all sit inside it, and each has a
     * factory method in this class.
     */
    public Configuration.DlgRoot createConfigurationDlgRoot() {
        return new Configuration.DlgRoot();
    }

    public Configuration.DlgRoot.Triggers createConfigurationDlgRootTriggers() {
        return new Configuration.DlgRoot.Triggers();
    }

    /**
     * Trigger has the nested types AssignedChannels, DisplayWindowProperties and MeasuredDataInfo,
     * whose methods are spread over this class rather than kept together.
     */
    public Configuration.DlgRoot.Triggers.Trigger createConfigurationDlgRootTriggersTrigger() {
        return new Configuration.DlgRoot.Triggers.Trigger();
    }

    public Configuration.DlgRoot.Triggers.Trigger.AssignedChannels createConfigurationDlgRootTriggersTriggerAssignedChannels() {
        return new Configuration.DlgRoot.Triggers.Trigger.AssignedChannels();
    }

    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties createConfigurationDlgRootTriggersTriggerDisplayWindowProperties() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties();
    }

    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPlotProperties() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties();
    }

    /**
     * DisplayableChannel has children of its own, Notes (holding Note) and DisplayTransformer,
     * which are created by the methods whose names extend this one.
     */
    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPlotPropertiesDisplayableChannel() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel();
    }

    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPlotPropertiesDisplayableChannelNotes() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes();
    }

    public Configuration.DlgRoot.SystemChannels createConfigurationDlgRootSystemChannels() {
        return new Configuration.DlgRoot.SystemChannels();
    }

    public Configuration.DlgRoot.SniffedVariables createConfigurationDlgRootSniffedVariables() {
        return new Configuration.DlgRoot.SniffedVariables();
    }

    public Configuration.DlgRoot.SniffedVariables.Board createConfigurationDlgRootSniffedVariablesBoard() {
        return new Configuration.DlgRoot.SniffedVariables.Board();
    }

    /**
     * Sniffed variables sit three levels under DlgRoot: Board, then Netvar, then SniffedVariable,
     * the last created near the end of the class.
     */
    public Configuration.DlgRoot.SniffedVariables.Board.Netvar createConfigurationDlgRootSniffedVariablesBoardNetvar() {
        return new Configuration.DlgRoot.SniffedVariables.Board.Netvar();
    }

    public Configuration.DlgRoot.ApplicationGroup createConfigurationDlgRootApplicationGroup() {
        return new Configuration.DlgRoot.ApplicationGroup();
    }

    /**
     * ApplicationGroup.Board has two nested channel types, EsraVariableChannel and
     * BooleanEsraVariableChannel, which are separate classes from the package-level types of the
     * same names created further up.
     */
    public Configuration.DlgRoot.ApplicationGroup.Board createConfigurationDlgRootApplicationGroupBoard() {
        return new Configuration.DlgRoot.ApplicationGroup.Board();
    }

    public Configuration.DlgRoot.IoChannels createConfigurationDlgRootIoChannels() {
        return new Configuration.DlgRoot.IoChannels();
    }

    public Configuration.DlgRoot.IoChannels.Board createConfigurationDlgRootIoChannelsBoard() {
        return new Configuration.DlgRoot.IoChannels.Board();
    }

    public Configuration.DlgRoot.Expressions createConfigurationDlgRootExpressions() {
        return new Configuration.DlgRoot.Expressions();
    }

    public Configuration.DlgRoot.Events createConfigurationDlgRootEvents() {
        return new Configuration.DlgRoot.Events();
    }

    public Configuration.DlgRoot.Events.Board createConfigurationDlgRootEventsBoard() {
        return new Configuration.DlgRoot.Events.Board();
    }

    public Configuration.ChannelSelectionSettings createConfigurationChannelSelectionSettings() {
        return new Configuration.ChannelSelectionSettings();
    }

    /**
     * From here to createDlgEsraVariableChannel the methods build top-level types of this package
     * rather than nested members of Configuration.
     */
    public Data createData() {
        return new Data();
    }

    public Channel createChannel() {
        return new Channel();
    }

    public DlgBooleanEsraVariableChannel createDlgBooleanEsraVariableChannel() {
        return new DlgBooleanEsraVariableChannel();
    }

    /**
     * Transformation holds the isActive flag and the factor and offset values, all bound to
     * required XML attributes; a new instance starts with false, 0.0 and 0.0 until the setters or
     * unmarshalling fill them.
     */
    public Transformation createTransformation() {
        return new Transformation();
    }

    public ChannelSelectionSettingsType createChannelSelectionSettingsType() {
        return new ChannelSelectionSettingsType();
    }

    public DisplaySettingsType createDisplaySettingsType() {
        return new DisplaySettingsType();
    }

    /**
     * ST01Channel extends Channel and adds the required Conversion and Measurement elements, both
     * of type Transformation; on the new object both are null until the caller assigns them, for
     * example with results of createTransformation.
     */
    public ST01Channel createST01Channel() {
        return new ST01Channel();
    }

    public BooleanEsraVariableChannel createBooleanEsraVariableChannel() {
        return new BooleanEsraVariableChannel();
    }

    public EsraVariableChannel createEsraVariableChannel() {
        return new EsraVariableChannel();
    }

    /**
     * Term carries the attributes isActive, channelRef, operator, valueIsChannel and value; a
     * fresh Term has null strings, a null valueIsChannel and isActive false.
     */
    public Term createTerm() {
        return new Term();
    }

    public FolderInfo createFolderInfo() {
        return new FolderInfo();
    }

    public DlgEsraVariableChannel createDlgEsraVariableChannel() {
        return new DlgEsraVariableChannel();
    }

    /**
     * Only CanSegment's nested connection type is created here; the outer CanSegment comes from
     * createCanSegment.
     */
    public CanSegment.ConnectionInfo createCanSegmentConnectionInfo() {
        return new CanSegment.ConnectionInfo();
    }

    /**
     * Min, Max and LastMeasuredData are separate nested types, so each needs its own method even
     * though all three belong to ChannelInfoType.
     */
    public ChannelInfoType.Min createChannelInfoTypeMin() {
        return new ChannelInfoType.Min();
    }

    public ChannelInfoType.Max createChannelInfoTypeMax() {
        return new ChannelInfoType.Max();
    }

    public ChannelInfoType.LastMeasuredData createChannelInfoTypeLastMeasuredData() {
        return new ChannelInfoType.LastMeasuredData();
    }

    public Configuration.FrameDefinition.Frame.Channel createConfigurationFrameDefinitionFrameChannel() {
        return new Configuration.FrameDefinition.Frame.Channel();
    }

    public Configuration.SysLogBoards.SysLogBoard createConfigurationSysLogBoardsSysLogBoard() {
        return new Configuration.SysLogBoards.SysLogBoard();
    }

    public Configuration.Boards.Board createConfigurationBoardsBoard() {
        return new Configuration.Boards.Board();
    }

    public Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo createConfigurationDlgRootTriggersTriggerMeasuredDataInfo() {
        return new Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo();
    }

    public Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel createConfigurationDlgRootTriggersTriggerAssignedChannelsAssignedChannel() {
        return new Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel();
    }

    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPrintingUserProperties() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties();
    }

    /**
     * DisplayTransformer is a nested type of DisplayableChannel and a class of its own, apart from
     * the package-level Transformation returned by createTransformation.
     */
    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPlotPropertiesDisplayableChannelDisplayTransformer() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer();
    }

    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note createConfigurationDlgRootTriggersTriggerDisplayWindowPropertiesPlotPropertiesDisplayableChannelNotesNote() {
        return new Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note();
    }

    public Configuration.DlgRoot.SystemChannels.SystemChannel createConfigurationDlgRootSystemChannelsSystemChannel() {
        return new Configuration.DlgRoot.SystemChannels.SystemChannel();
    }

    public Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable createConfigurationDlgRootSniffedVariablesBoardNetvarSniffedVariable() {
        return new Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable();
    }

    public Configuration.DlgRoot.ApplicationGroup.Board.EsraVariableChannel createConfigurationDlgRootApplicationGroupBoardEsraVariableChannel() {
        return new Configuration.DlgRoot.ApplicationGroup.Board.EsraVariableChannel();
    }

    public Configuration.DlgRoot.ApplicationGroup.Board.BooleanEsraVariableChannel createConfigurationDlgRootApplicationGroupBoardBooleanEsraVariableChannel() {
        return new Configuration.DlgRoot.ApplicationGroup.Board.BooleanEsraVariableChannel();
    }

    public Configuration.DlgRoot.IoChannels.Board.IoChannel createConfigurationDlgRootIoChannelsBoardIoChannel() {
        return new Configuration.DlgRoot.IoChannels.Board.IoChannel();
    }

    /**
     * This and the next three methods create the ExpressionGroup, CustomGroup, ExpressionChannel
     * and TriggerChannel types nested in Expressions.
     */
    public Configuration.DlgRoot.Expressions.ExpressionGroup createConfigurationDlgRootExpressionsExpressionGroup() {
        return new Configuration.DlgRoot.Expressions.ExpressionGroup();
    }

    public Configuration.DlgRoot.Expressions.CustomGroup createConfigurationDlgRootExpressionsCustomGroup() {
        return new Configuration.DlgRoot.Expressions.CustomGroup();
    }

    public Configuration.DlgRoot.Expressions.ExpressionChannel createConfigurationDlgRootExpressionsExpressionChannel() {
        return new Configuration.DlgRoot.Expressions.ExpressionChannel();
    }

    public Configuration.DlgRoot.Expressions.TriggerChannel createConfigurationDlgRootExpressionsTriggerChannel() {
        return new Configuration.DlgRoot.Expressions.TriggerChannel();
    }

    /**
     * Events reaches Event through Board, just as IoChannels reaches IoChannel through Board; this
     * method creates the innermost type of the Events branch.
     */
    public Configuration.DlgRoot.Events.Board.Event createConfigurationDlgRootEventsBoardEvent() {
        return new Configuration.DlgRoot.Events.Board.Event();
    }
}
