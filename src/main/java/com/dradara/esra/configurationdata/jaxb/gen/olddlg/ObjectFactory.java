package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dradara.esra.configurationdata.jaxb.gen.olddlg package.
 * 
 * <p>An ObjectFactory allows you to programatically construct new instances
 * of the Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each
 * of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB instantiates this registry reflectively, so the constructor has to stay public and take
     * no arguments.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new XMLConfiguration object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLConfiguration createXMLConfiguration() {
        // Each factory method returns a new instance on every call. Nothing is cached or shared,
        // so the caller owns the result. Attributes start as null, and list properties stay null
        // until their getter first creates them.
        return new XMLConfiguration();
    }

    /**
     * Create a new XMLDlgRoot object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDlgRoot createXMLDlgRoot() {
        return new XMLDlgRoot();
    }

    /**
     * Create a new XMLBoards object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoards createXMLBoards() {
        // XMLBoards wraps the list of XMLBoard entries. Its board element is declared required, so
        // the schema expects at least one board.
        return new XMLBoards();
    }

    /**
     * Create a new XMLChannelSelectionSettings object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLChannelSelectionSettings createXMLChannelSelectionSettings() {
        return new XMLChannelSelectionSettings();
    }

    /**
     * Create a new XMLSysLogBoards object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSysLogBoards createXMLSysLogBoards() {
        return new XMLSysLogBoards();
    }

    /**
     * Create a new XMLFrameDefinition object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLFrameDefinition createXMLFrameDefinition() {
        return new XMLFrameDefinition();
    }

    /**
     * Create a new XMLData object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLData createXMLData() {
        return new XMLData();
    }

    /**
     * Create a new XMLChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLChannel createXMLChannel() {
        // XMLChannel is the declared element type of the mixed channel list in XMLBoard3. The ESRA
        // variable channel types read into that list end up there.
        return new XMLChannel();
    }

    /**
     * Create a new XMLDlgBooleanEsraVariableChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDlgBooleanEsraVariableChannel createXMLDlgBooleanEsraVariableChannel() {
        // Unmarshalled into the XMLBoard3 channel list when the element is named
        // dlgBooleanEsraVariableChannel.
        return new XMLDlgBooleanEsraVariableChannel();
    }

    /**
     * Create a new XMLChannelInfoType object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLChannelInfoType createXMLChannelInfoType() {
        return new XMLChannelInfoType();
    }

    /**
     * Create a new XMLTransformation object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLTransformation createXMLTransformation() {
        return new XMLTransformation();
    }

    /**
     * Create a new XMLChannelSelectionSettingsType object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLChannelSelectionSettingsType createXMLChannelSelectionSettingsType() {
        return new XMLChannelSelectionSettingsType();
    }

    /**
     * Create a new XMLDisplaySettingsType object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDisplaySettingsType createXMLDisplaySettingsType() {
        return new XMLDisplaySettingsType();
    }

    /**
     * Create a new XMLCanSegment object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLCanSegment createXMLCanSegment() {
        return new XMLCanSegment();
    }

    /**
     * Create a new XMLST01Channel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLST01Channel createXMLST01Channel() {
        return new XMLST01Channel();
    }

    /**
     * Create a new XMLBooleanEsraVariableChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBooleanEsraVariableChannel createXMLBooleanEsraVariableChannel() {
        return new XMLBooleanEsraVariableChannel();
    }

    /**
     * Create a new XMLEsraVariableChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLEsraVariableChannel createXMLEsraVariableChannel() {
        return new XMLEsraVariableChannel();
    }

    /**
     * Create a new XMLTerm object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLTerm createXMLTerm() {
        return new XMLTerm();
    }

    /**
     * Create a new XMLFolderInfo object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLFolderInfo createXMLFolderInfo() {
        // XMLFolderInfo is the superclass of XMLApplicationGroup and XMLBoard2 to XMLBoard5, so
        // each folder type inherits its properties and content.
        return new XMLFolderInfo();
    }

    /**
     * Create a new XMLDlgEsraVariableChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDlgEsraVariableChannel createXMLDlgEsraVariableChannel() {
        // Unmarshalled into the XMLBoard3 channel list when the element is named
        // dlgEsraVariableChannel.
        return new XMLDlgEsraVariableChannel();
    }

    /**
     * Create a new XMLConnectionInfo object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLConnectionInfo createXMLConnectionInfo() {
        return new XMLConnectionInfo();
    }

    /**
     * Create a new XMLMin object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLMin createXMLMin() {
        return new XMLMin();
    }

    /**
     * Create a new XMLMax object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLMax createXMLMax() {
        return new XMLMax();
    }

    /**
     * Create a new XMLLastMeasuredData object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLLastMeasuredData createXMLLastMeasuredData() {
        return new XMLLastMeasuredData();
    }

    /**
     * Create a new XMLFrame object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLFrame createXMLFrame() {
        return new XMLFrame();
    }

    /**
     * Create a new XMLChannel2 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLChannel2 createXMLChannel2() {
        return new XMLChannel2();
    }

    /**
     * Create a new XMLSysLogBoard object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSysLogBoard createXMLSysLogBoard() {
        return new XMLSysLogBoard();
    }

    /**
     * Create a new XMLBoard object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoard createXMLBoard() {
        // XMLBoard is the entry type of XMLBoards and carries only attributes. The folder types
        // refer to a board through a boardRef string instead of holding an XMLBoard.
        return new XMLBoard();
    }

    /**
     * Create a new XMLEvents object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLEvents createXMLEvents() {
        return new XMLEvents();
    }

    /**
     * Create a new XMLExpressions object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLExpressions createXMLExpressions() {
        return new XMLExpressions();
    }

    /**
     * Create a new XMLIoChannels object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLIoChannels createXMLIoChannels() {
        return new XMLIoChannels();
    }

    /**
     * Create a new XMLApplicationGroup object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLApplicationGroup createXMLApplicationGroup() {
        // The application group folder holds a list of XMLBoard3 folders, one per referenced
        // board.
        return new XMLApplicationGroup();
    }

    /**
     * Create a new XMLSniffedVariables object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSniffedVariables createXMLSniffedVariables() {
        return new XMLSniffedVariables();
    }

    /**
     * Create a new XMLSystemChannels object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSystemChannels createXMLSystemChannels() {
        return new XMLSystemChannels();
    }

    /**
     * Create a new XMLTriggers object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLTriggers createXMLTriggers() {
        return new XMLTriggers();
    }

    /**
     * Create a new XMLTrigger object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLTrigger createXMLTrigger() {
        return new XMLTrigger();
    }

    /**
     * Create a new XMLDisplayWindowProperties object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDisplayWindowProperties createXMLDisplayWindowProperties() {
        return new XMLDisplayWindowProperties();
    }

    /**
     * Create a new XMLAssignedChannels object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLAssignedChannels createXMLAssignedChannels() {
        // Wraps a list of XMLAssignedChannel. Each entry names one channel through its required
        // channelRef attribute.
        return new XMLAssignedChannels();
    }

    /**
     * Create a new XMLMeasuredDataInfo object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLMeasuredDataInfo createXMLMeasuredDataInfo() {
        return new XMLMeasuredDataInfo();
    }

    /**
     * Create a new XMLAssignedChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLAssignedChannel createXMLAssignedChannel() {
        return new XMLAssignedChannel();
    }

    /**
     * Create a new XMLPrintingUserProperties object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLPrintingUserProperties createXMLPrintingUserProperties() {
        return new XMLPrintingUserProperties();
    }

    /**
     * Create a new XMLPlotProperties object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLPlotProperties createXMLPlotProperties() {
        return new XMLPlotProperties();
    }

    /**
     * Create a new XMLDisplayableChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDisplayableChannel createXMLDisplayableChannel() {
        return new XMLDisplayableChannel();
    }

    /**
     * Create a new XMLNotes object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLNotes createXMLNotes() {
        return new XMLNotes();
    }

    /**
     * Create a new XMLDisplayTransformer object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLDisplayTransformer createXMLDisplayTransformer() {
        return new XMLDisplayTransformer();
    }

    /**
     * Create a new XMLNote object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLNote createXMLNote() {
        return new XMLNote();
    }

    /**
     * Create a new XMLSystemChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSystemChannel createXMLSystemChannel() {
        return new XMLSystemChannel();
    }

    /**
     * Create a new XMLBoard2 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoard2 createXMLBoard2() {
        // XMLBoard2 is the folder that holds the netvars of one referenced board. Unlike XMLBoard3
        // to XMLBoard5, its boardRef is optional.
        return new XMLBoard2();
    }

    /**
     * Create a new XMLNetvar object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLNetvar createXMLNetvar() {
        // Item type of the netvar list in XMLBoard2.
        return new XMLNetvar();
    }

    /**
     * Create a new XMLSniffedVariable object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLSniffedVariable createXMLSniffedVariable() {
        return new XMLSniffedVariable();
    }

    /**
     * Create a new XMLBoard3 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoard3 createXMLBoard3() {
        // XMLBoard3 is the folder that holds both plain and Dlg ESRA variable channels of a
        // referenced board, in one list of mixed types.
        return new XMLBoard3();
    }

    /**
     * Create a new XMLEsraVariableChannel2 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLEsraVariableChannel2 createXMLEsraVariableChannel2() {
        // Inside XMLBoard3 the element name esraVariableChannel maps to this numbered type, not to
        // XMLEsraVariableChannel.
        return new XMLEsraVariableChannel2();
    }

    /**
     * Create a new XMLBooleanEsraVariableChannel2 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBooleanEsraVariableChannel2 createXMLBooleanEsraVariableChannel2() {
        // Inside XMLBoard3 the element name booleanEsraVariableChannel maps to this numbered type,
        // not to XMLBooleanEsraVariableChannel.
        return new XMLBooleanEsraVariableChannel2();
    }

    /**
     * Create a new XMLBoard4 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoard4 createXMLBoard4() {
        // XMLBoard4 is the folder that holds the IO channels of a referenced board.
        return new XMLBoard4();
    }

    /**
     * Create a new XMLIoChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLIoChannel createXMLIoChannel() {
        // Item type of the ioChannel list in XMLBoard4.
        return new XMLIoChannel();
    }

    /**
     * Create a new XMLExpressionGroup object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLExpressionGroup createXMLExpressionGroup() {
        return new XMLExpressionGroup();
    }

    /**
     * Create a new XMLCustomGroup object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLCustomGroup createXMLCustomGroup() {
        return new XMLCustomGroup();
    }

    /**
     * Create a new XMLExpressionChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLExpressionChannel createXMLExpressionChannel() {
        return new XMLExpressionChannel();
    }

    /**
     * Create a new XMLTriggerChannel object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLTriggerChannel createXMLTriggerChannel() {
        return new XMLTriggerChannel();
    }

    /**
     * Create a new XMLBoard5 object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLBoard5 createXMLBoard5() {
        // XMLBoard5 is the folder that holds the events of a referenced board. Both netVarScope
        // and boardRef are required attributes.
        return new XMLBoard5();
    }

    /**
     * Create a new XMLEvent object.
     * 
     * @return
     *     the regarding instance
     */
    public XMLEvent createXMLEvent() {
        // Item type of the event list in XMLBoard5.
        return new XMLEvent();
    }

}
