package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * of this package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    private static final QName _XMLHiddenChannelsSu06ASystemChannel_QNAME = new QName("", "su06aSystemChannel");
    private static final QName _XMLHiddenChannelsSystemChannel_QNAME = new QName("", "systemChannel");
    private static final QName _XMLHiddenChannelsDgh03SystemChannel_QNAME = new QName("", "dgh03SystemChannel");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes of this package.
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link XMLMeasurementConfiguration }
     * 
     */
    public XMLMeasurementConfiguration createXMLMeasurementConfiguration()
    {
        // Each create method returns a fresh object from the no-argument constructor. Nothing is
        // cached, and the factory holds no state besides the constant QNames.
        return new XMLMeasurementConfiguration();
    }

    /**
     * Create an instance of {@link XMLChannels }
     * 
     */
    public XMLChannels createXMLChannels()
    {
        return new XMLChannels();
    }

    /**
     * Create an instance of {@link XMLServices }
     * 
     */
    public XMLServices createXMLServices()
    {
        return new XMLServices();
    }

    /**
     * Create an instance of {@link XMLDisplaySettings }
     * 
     */
    public XMLDisplaySettings createXMLDisplaySettings()
    {
        return new XMLDisplaySettings();
    }

    /**
     * Create an instance of {@link XMLChannelSelectionSettings }
     * 
     */
    public XMLChannelSelectionSettings createXMLChannelSelectionSettings()
    {
        return new XMLChannelSelectionSettings();
    }

    /**
     * Create an instance of {@link XMLChannelSelectionAdvancedSettings }
     * 
     */
    public XMLChannelSelectionAdvancedSettings createXMLChannelSelectionAdvancedSettings()
    {
        return new XMLChannelSelectionAdvancedSettings();
    }

    /**
     * Create an instance of {@link XMLMeasuredDataInfo }
     * 
     */
    public XMLMeasuredDataInfo createXMLMeasuredDataInfo()
    {
        return new XMLMeasuredDataInfo();
    }

    /**
     * Create an instance of {@link XMLBoards }
     * 
     */
    public XMLBoards createXMLBoards2()
    {
        // Named createXMLBoards2 yet returns a plain XMLBoards; callers must use this exact method
        // name.
        return new XMLBoards();
    }

    /**
     * Create an instance of {@link XMLST01Channel }
     * 
     */
    public XMLST01Channel createXMLST01Channel()
    {
        return new XMLST01Channel();
    }

    /**
     * Create an instance of {@link XMLGTMChannel }
     * 
     */
    public XMLGTMChannel createXMLGTMChannel()
    {
        return new XMLGTMChannel();
    }

    /**
     * Create an instance of {@link XMLData }
     * 
     */
    public XMLData createXMLData()
    {
        return new XMLData();
    }

    /**
     * Create an instance of {@link XMLChannelSelectionValue }
     * 
     */
    public XMLChannelSelectionValue createXMLChannelSelectionValue()
    {
        return new XMLChannelSelectionValue();
    }

    /**
     * Create an instance of {@link XMLChannel }
     * 
     */
    public XMLChannel createXMLChannel()
    {
        // XMLApplicationGroup keeps XMLEsraVariableChannel and XMLBooleanEsraVariableChannel
        // entries in a List of XMLChannel, so both are subtypes of this class. An instance created
        // here is the plain base type, not one of those subtypes.
        return new XMLChannel();
    }

    /**
     * Create an instance of {@link XMLChannelInfoType }
     * 
     */
    public XMLChannelInfoType createXMLChannelInfoType()
    {
        return new XMLChannelInfoType();
    }

    /**
     * Create an instance of {@link XMLFolderInfo }
     * 
     */
    public XMLFolderInfo createXMLFolderInfo()
    {
        return new XMLFolderInfo();
    }

    /**
     * Create an instance of {@link XMLTransformation }
     * 
     */
    public XMLTransformation createXMLTransformation()
    {
        return new XMLTransformation();
    }

    /**
     * Create an instance of {@link XMLBoard }
     * 
     */
    public XMLBoard createXMLBoard()
    {
        return new XMLBoard();
    }

    /**
     * Create an instance of {@link XMLDisplayWindowProperties }
     * 
     */
    public XMLDisplayWindowProperties createXMLDisplayWindowProperties()
    {
        return new XMLDisplayWindowProperties();
    }

    /**
     * Create an instance of {@link XMLPrintingUserProperties }
     * 
     */
    public XMLPrintingUserProperties createXMLPrintingUserProperties()
    {
        return new XMLPrintingUserProperties();
    }

    /**
     * Create an instance of {@link XMLPlotProperties }
     * 
     */
    public XMLPlotProperties createXMLPlotProperties()
    {
        return new XMLPlotProperties();
    }

    /**
     * Create an instance of {@link XMLDisplayableChannel }
     * 
     */
    public XMLDisplayableChannel createXMLDisplayableChannel()
    {
        return new XMLDisplayableChannel();
    }

    /**
     * Create an instance of {@link XMLNotes }
     * 
     */
    public XMLNotes createXMLNotes()
    {
        return new XMLNotes();
    }

    /**
     * Create an instance of {@link XMLDisplayTransformer }
     * 
     */
    public XMLDisplayTransformer createXMLDisplayTransformer()
    {
        return new XMLDisplayTransformer();
    }

    /**
     * Create an instance of {@link XMLNote }
     * 
     */
    public XMLNote createXMLNote()
    {
        return new XMLNote();
    }

    /**
     * Create an instance of {@link XMLEsraServices }
     * 
     */
    public XMLEsraServices createXMLEsraServices()
    {
        return new XMLEsraServices();
    }

    /**
     * Create an instance of {@link XMLEsraServiceInfo }
     * 
     */
    public XMLEsraServiceInfo createXMLEsraServiceInfo()
    {
        return new XMLEsraServiceInfo();
    }

    /**
     * Create an instance of {@link XMLDataSources }
     * 
     */
    public XMLDataSources createXMLDataSources()
    {
        return new XMLDataSources();
    }

    /**
     * Create an instance of {@link XMLExpressions }
     * 
     */
    public XMLExpressions createXMLExpressions()
    {
        return new XMLExpressions();
    }

    /**
     * Create an instance of {@link XMLHiddenChannels }
     * 
     */
    public XMLHiddenChannels createXMLHiddenChannels()
    {
        return new XMLHiddenChannels();
    }

    /**
     * Create an instance of {@link XMLST01A }
     * 
     */
    public XMLST01A createXMLST01A()
    {
        return new XMLST01A();
    }

    /**
     * Create an instance of {@link XMLGTM }
     * 
     */
    public XMLGTM createXMLGTM()
    {
        return new XMLGTM();
    }

    /**
     * Create an instance of {@link XMLSystemChannel }
     * 
     */
    public XMLSystemChannel createXMLSystemChannel()
    {
        return new XMLSystemChannel();
    }

    /**
     * Create an instance of {@link XMLExpressionGroup }
     * 
     */
    public XMLExpressionGroup createXMLExpressionGroup()
    {
        return new XMLExpressionGroup();
    }

    /**
     * Create an instance of {@link XMLCustomGroup }
     * 
     */
    public XMLCustomGroup createXMLCustomGroup()
    {
        return new XMLCustomGroup();
    }

    /**
     * Create an instance of {@link XMLExpressionChannel }
     * 
     */
    public XMLExpressionChannel createXMLExpressionChannel()
    {
        return new XMLExpressionChannel();
    }

    /**
     * Create an instance of {@link XMLTriggerChannel }
     * 
     */
    public XMLTriggerChannel createXMLTriggerChannel()
    {
        return new XMLTriggerChannel();
    }

    /**
     * Create an instance of {@link XMLCustomEsraVariableChannel }
     * 
     */
    public XMLCustomEsraVariableChannel createXMLCustomEsraVariableChannel()
    {
        return new XMLCustomEsraVariableChannel();
    }

    /**
     * Create an instance of {@link XMLST01AExpressionChannel }
     * 
     */
    public XMLST01AExpressionChannel createXMLST01AExpressionChannel()
    {
        return new XMLST01AExpressionChannel();
    }

    /**
     * Create an instance of {@link XMLEsraDataSource }
     * 
     */
    public XMLEsraDataSource createXMLEsraDataSource()
    {
        return new XMLEsraDataSource();
    }

    /**
     * Create an instance of {@link XMLSu05ADataSource }
     * 
     */
    public XMLSu05ADataSource createXMLSu05ADataSource()
    {
        return new XMLSu05ADataSource();
    }

    /**
     * Create an instance of {@link XMLStandardDataSource }
     * 
     */
    public XMLStandardDataSource createXMLStandardDataSource()
    {
        return new XMLStandardDataSource();
    }

    /**
     * Create an instance of {@link XMLDlgDataSource }
     * 
     */
    public XMLDlgDataSource createXMLDlgDataSource()
    {
        return new XMLDlgDataSource();
    }

    /**
     * Create an instance of {@link XMLSu06ADataSource }
     * 
     */
    public XMLSu06ADataSource createXMLSu06ADataSource()
    {
        return new XMLSu06ADataSource();
    }

    /**
     * Create an instance of {@link XMLDgh03DataSource }
     * 
     */
    public XMLDgh03DataSource createXMLDgh03DataSource()
    {
        return new XMLDgh03DataSource();
    }

    /**
     * Create an instance of {@link XMLSniffedVariables }
     * 
     */
    public XMLSniffedVariables createXMLSniffedVariables()
    {
        return new XMLSniffedVariables();
    }

    /**
     * Create an instance of {@link XMLDCUV3DataSource }
     * 
     */
    public XMLDCUV3DataSource createXMLDCUV3DataSource()
    {
        return new XMLDCUV3DataSource();
    }

    /**
     * Create an instance of {@link XMLSb06DataSource }
     * 
     */
    public XMLSb06DataSource createXMLSb06DataSource()
    {
        return new XMLSb06DataSource();
    }

    /**
     * Create an instance of {@link XMLSb06Channel }
     * 
     */
    public XMLSb06Channel createXMLSb06Channel()
    {
        return new XMLSb06Channel();
    }

    /**
     * Create an instance of {@link XMLDCUV3Root }
     * 
     */
    public XMLDCUV3Root createXMLDCUV3Root()
    {
        return new XMLDCUV3Root();
    }

    /**
     * Create an instance of {@link XMLDCUV3Folder }
     * 
     */
    public XMLDCUV3Folder createXMLDCUV3Folder()
    {
        return new XMLDCUV3Folder();
    }

    /**
     * Create an instance of {@link XMLDCUV3Channel }
     * 
     */
    public XMLDCUV3Channel createXMLDCUV3Channel()
    {
        return new XMLDCUV3Channel();
    }

    /**
     * Create an instance of {@link XMLDCUV3BooleanChannel }
     * 
     */
    public XMLDCUV3BooleanChannel createXMLDCUV3BooleanChannel()
    {
        return new XMLDCUV3BooleanChannel();
    }

    /**
     * Create an instance of {@link XMLBoard3 }
     * 
     */
    public XMLBoard3 createXMLBoard3()
    {
        return new XMLBoard3();
    }

    /**
     * Create an instance of {@link XMLNetvar }
     * 
     */
    public XMLNetvar createXMLNetvar()
    {
        return new XMLNetvar();
    }

    /**
     * Create an instance of {@link XMLSniffedVariable }
     * 
     */
    public XMLSniffedVariable createXMLSniffedVariable()
    {
        return new XMLSniffedVariable();
    }

    /**
     * Create an instance of {@link XMLDgh03Root }
     * 
     */
    public XMLDgh03Root createXMLDgh03Root()
    {
        return new XMLDgh03Root();
    }

    /**
     * Create an instance of {@link XMLDgh03AnalogChannel }
     * 
     */
    public XMLDgh03AnalogChannel createXMLDgh03AnalogChannel()
    {
        return new XMLDgh03AnalogChannel();
    }

    /**
     * Create an instance of {@link XMLDgh03DigitalChannel }
     * 
     */
    public XMLDgh03DigitalChannel createXMLDgh03DigitalChannel()
    {
        return new XMLDgh03DigitalChannel();
    }

    /**
     * Create an instance of {@link XMLSu06ARoot }
     * 
     */
    public XMLSu06ARoot createXMLSu06ARoot()
    {
        return new XMLSu06ARoot();
    }

    /**
     * Create an instance of {@link XMLSu06ADigitalChannels }
     * 
     */
    public XMLSu06ADigitalChannels createXMLSu06ADigitalChannels()
    {
        return new XMLSu06ADigitalChannels();
    }

    /**
     * Create an instance of {@link XMLSu06AAnalogChannels }
     * 
     */
    public XMLSu06AAnalogChannels createXMLSu06AAnalogChannels()
    {
        return new XMLSu06AAnalogChannels();
    }

    /**
     * Create an instance of {@link XMLSu06AAnalogOutputChannel }
     * 
     */
    public XMLSu06AAnalogOutputChannel createXMLSu06AAnalogOutputChannel()
    {
        return new XMLSu06AAnalogOutputChannel();
    }

    /**
     * Create an instance of {@link XMLSu06ARelayOutputChannel }
     * 
     */
    public XMLSu06ARelayOutputChannel createXMLSu06ARelayOutputChannel()
    {
        return new XMLSu06ARelayOutputChannel();
    }

    /**
     * Create an instance of {@link XMLSu06AAcceleratorSensor }
     * 
     */
    public XMLSu06AAcceleratorSensor createXMLSu06AAcceleratorSensor()
    {
        return new XMLSu06AAcceleratorSensor();
    }

    /**
     * Create an instance of {@link XMLSu06AAnalogChannel }
     * 
     */
    public XMLSu06AAnalogChannel createXMLSu06AAnalogChannel()
    {
        return new XMLSu06AAnalogChannel();
    }

    /**
     * Create an instance of {@link XMLSu06ADigitalChannel }
     * 
     */
    public XMLSu06ADigitalChannel createXMLSu06ADigitalChannel()
    {
        return new XMLSu06ADigitalChannel();
    }

    /**
     * Create an instance of {@link XMLDlgRoot }
     * 
     */
    public XMLDlgRoot createXMLDlgRoot()
    {
        return new XMLDlgRoot();
    }

    /**
     * Create an instance of {@link XMLDlgAnalogChannel }
     * 
     */
    public XMLDlgAnalogChannel createXMLDlgAnalogChannel()
    {
        return new XMLDlgAnalogChannel();
    }

    /**
     * Create an instance of {@link XMLDlgLogicalChannel }
     * 
     */
    public XMLDlgLogicalChannel createXMLDlgLogicalChannel()
    {
        return new XMLDlgLogicalChannel();
    }

    /**
     * Create an instance of {@link XMLDlgTriggerChannel }
     * 
     */
    public XMLDlgTriggerChannel createXMLDlgTriggerChannel()
    {
        return new XMLDlgTriggerChannel();
    }

    /**
     * Create an instance of {@link XMLStandardRoot }
     * 
     */
    public XMLStandardRoot createXMLStandardRoot()
    {
        return new XMLStandardRoot();
    }

    /**
     * Create an instance of {@link XMLTimeChannel }
     * 
     */
    public XMLTimeChannel createXMLTimeChannel()
    {
        return new XMLTimeChannel();
    }

    /**
     * Create an instance of {@link XMLSu05ARoot }
     * 
     */
    public XMLSu05ARoot createXMLSu05ARoot()
    {
        return new XMLSu05ARoot();
    }

    /**
     * Create an instance of {@link XMLSu05AAnalogChannel }
     * 
     */
    public XMLSu05AAnalogChannel createXMLSu05AAnalogChannel()
    {
        return new XMLSu05AAnalogChannel();
    }

    /**
     * Create an instance of {@link XMLSu05ADigitalChannel }
     * 
     */
    public XMLSu05ADigitalChannel createXMLSu05ADigitalChannel()
    {
        return new XMLSu05ADigitalChannel();
    }

    /**
     * Create an instance of {@link XMLProjectRoot }
     * 
     */
    public XMLProjectRoot createXMLProjectRoot()
    {
        return new XMLProjectRoot();
    }

    /**
     * Create an instance of {@link XMLApplicationGroup }
     * 
     */
    public XMLApplicationGroup createXMLApplicationGroup()
    {
        return new XMLApplicationGroup();
    }

    /**
     * Create an instance of {@link XMLEsraVariableChannel }
     * 
     */
    public XMLEsraVariableChannel createXMLEsraVariableChannel()
    {
        // Its type decides the element name esraVariableChannel when it is placed in
        // XMLApplicationGroup's channel list.
        return new XMLEsraVariableChannel();
    }

    /**
     * Create an instance of {@link XMLBooleanEsraVariableChannel }
     * 
     */
    public XMLBooleanEsraVariableChannel createXMLBooleanEsraVariableChannel()
    {
        // Written as booleanEsraVariableChannel in XMLApplicationGroup's channel list. If it is a
        // subtype of XMLEsraVariableChannel, the binding matches the runtime class exactly, not
        // the closest superclass.
        return new XMLBooleanEsraVariableChannel();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLChannel }{@code >}}
     * 
     */
    @XmlElementDecl(
            namespace = "",
            name = "su06aSystemChannel",
            scope = XMLHiddenChannels.class)
    public JAXBElement<XMLChannel> createXMLHiddenChannelsSu06ASystemChannel(XMLChannel value)
    {
        // The scope ties su06aSystemChannel to XMLHiddenChannels: the name is recognised only as a
        // child of that type. The declared type is XMLChannel, so any XMLChannel may be wrapped.
        // The JAXBElement is needed because several element names map to the same Java type
        // XMLChannel. Without the wrapper, writing could not tell which name to use.
        return new JAXBElement<XMLChannel>(_XMLHiddenChannelsSu06ASystemChannel_QNAME, XMLChannel.class, XMLHiddenChannels.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLSystemChannel }{@code >}}
     * 
     */
    @XmlElementDecl(
            namespace = "",
            name = "systemChannel",
            scope = XMLHiddenChannels.class)
    public JAXBElement<XMLSystemChannel> createXMLHiddenChannelsSystemChannel(XMLSystemChannel value)
    {
        // Unlike the other two hidden-channel elements, systemChannel is declared with
        // XMLSystemChannel, so only that type or its subtypes can be wrapped here.
        return new JAXBElement<XMLSystemChannel>(_XMLHiddenChannelsSystemChannel_QNAME, XMLSystemChannel.class, XMLHiddenChannels.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLChannel }{@code >}}
     * 
     */
    @XmlElementDecl(
            namespace = "",
            name = "dgh03SystemChannel",
            scope = XMLHiddenChannels.class)
    public JAXBElement<XMLChannel> createXMLHiddenChannelsDgh03SystemChannel(XMLChannel value)
    {
        // Same pattern as su06aSystemChannel: typed as XMLChannel and scoped to XMLHiddenChannels.
        // Only the QName tells the two apart, so passing the wrong factory method silently changes
        // the element name that is written.
        return new JAXBElement<XMLChannel>(_XMLHiddenChannelsDgh03SystemChannel_QNAME, XMLChannel.class, XMLHiddenChannels.class, value);
    }

}
