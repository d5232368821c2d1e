package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for this package.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XMLV2ProjectDataSource }
     * 
     */
    public XMLV2ProjectDataSource createXMLV2ProjectDataSource() {
        // JAXBContext.newInstance on this package finds the bound classes through this
        // @XmlRegistry class, so a class added to the package needs a create method here to be
        // known that way. Each create method returns a new, unshared instance whose fields hold
        // Java defaults: references and lists null, int 0, boolean false.
        return new XMLV2ProjectDataSource();
    }

    /**
     * Create an instance of {@link XMLV2SwConfigs }
     * 
     */
    public XMLV2SwConfigs createXMLV2SwConfigs() {
        // Wrapper types like this one start with a null list. Their list getter allocates an empty
        // ArrayList on first call, so items are added through that getter; there is no setter for
        // the list.
        return new XMLV2SwConfigs();
    }

    /**
     * Create an instance of {@link XMLV2Boards }
     * 
     */
    public XMLV2Boards createXMLV2Boards() {
        return new XMLV2Boards();
    }

    /**
     * Create an instance of {@link XMLV2ProjectChannels }
     * 
     */
    public XMLV2ProjectChannels createXMLV2ProjectChannels() {
        return new XMLV2ProjectChannels();
    }

    /**
     * Create an instance of {@link XMLV2ErrorChannels }
     * 
     */
    public XMLV2ErrorChannels createXMLV2ErrorChannels() {
        return new XMLV2ErrorChannels();
    }

    /**
     * Create an instance of {@link XMLV2MpzInfo }
     * 
     */
    public XMLV2MpzInfo createXMLV2MpzInfo() {
        return new XMLV2MpzInfo();
    }

    /**
     * Create an instance of {@link XMLV2DlgTriggerChannels }
     * 
     */
    public XMLV2DlgTriggerChannels createXMLV2DlgTriggerChannels() {
        return new XMLV2DlgTriggerChannels();
    }

    /**
     * Create an instance of {@link XMLV2TransformedChannel }
     * 
     */
    public XMLV2TransformedChannel createXMLV2TransformedChannel() {
        // XMLV2ApplicationChannel and XMLV2DlgTriggerChannel both extend this type, so an instance
        // made here has only the attributes declared on XMLV2TransformedChannel itself.
        return new XMLV2TransformedChannel();
    }

    /**
     * Create an instance of {@link XMLV2ChannelAttributes }
     * 
     */
    public XMLV2ChannelAttributes createXMLV2ChannelAttributes() {
        return new XMLV2ChannelAttributes();
    }

    /**
     * Create an instance of {@link XMLV2DlgTriggerChannel }
     * 
     */
    public XMLV2DlgTriggerChannel createXMLV2DlgTriggerChannel() {
        // The new trigger channel reads preTime and postTime as 0 and ignoreUnchangedData as false
        // until set. Those primitive values are written out when marshalled, so they are set
        // before saving.
        return new XMLV2DlgTriggerChannel();
    }

    /**
     * Create an instance of {@link XMLV2Assignment }
     * 
     */
    public XMLV2Assignment createXMLV2Assignment() {
        return new XMLV2Assignment();
    }

    /**
     * Create an instance of {@link XMLV2ErrorChannel }
     * 
     */
    public XMLV2ErrorChannel createXMLV2ErrorChannel() {
        return new XMLV2ErrorChannel();
    }

    /**
     * Create an instance of {@link XMLV2Application }
     * 
     */
    public XMLV2Application createXMLV2Application() {
        return new XMLV2Application();
    }

    /**
     * Create an instance of {@link XMLV2Io }
     * 
     */
    public XMLV2Io createXMLV2Io() {
        return new XMLV2Io();
    }

    /**
     * Create an instance of {@link XMLV2Event }
     * 
     */
    public XMLV2Event createXMLV2Event() {
        return new XMLV2Event();
    }

    /**
     * Create an instance of {@link XMLV2Sniffed }
     * 
     */
    public XMLV2Sniffed createXMLV2Sniffed() {
        return new XMLV2Sniffed();
    }

    /**
     * Create an instance of {@link XMLV2SniffedBoards }
     * 
     */
    public XMLV2SniffedBoards createXMLV2SniffedBoards() {
        return new XMLV2SniffedBoards();
    }

    /**
     * Create an instance of {@link XMLV2SniffedBoard }
     * 
     */
    public XMLV2SniffedBoard createXMLV2SniffedBoard() {
        return new XMLV2SniffedBoard();
    }

    /**
     * Create an instance of {@link XMLV2Netvars }
     * 
     */
    public XMLV2Netvars createXMLV2Netvars() {
        return new XMLV2Netvars();
    }

    /**
     * Create an instance of {@link XMLV2Netvar }
     * 
     */
    public XMLV2Netvar createXMLV2Netvar() {
        return new XMLV2Netvar();
    }

    /**
     * Create an instance of {@link XMLV2SniffedChannels }
     * 
     */
    public XMLV2SniffedChannels createXMLV2SniffedChannels() {
        return new XMLV2SniffedChannels();
    }

    /**
     * Create an instance of {@link XMLV2SniffedChannel }
     * 
     */
    public XMLV2SniffedChannel createXMLV2SniffedChannel() {
        return new XMLV2SniffedChannel();
    }

    /**
     * Create an instance of {@link XMLV2EventBoards }
     * 
     */
    public XMLV2EventBoards createXMLV2EventBoards() {
        return new XMLV2EventBoards();
    }

    /**
     * Create an instance of {@link XMLV2EventBoard }
     * 
     */
    public XMLV2EventBoard createXMLV2EventBoard() {
        return new XMLV2EventBoard();
    }

    /**
     * Create an instance of {@link XMLV2EventChannels }
     * 
     */
    public XMLV2EventChannels createXMLV2EventChannels() {
        return new XMLV2EventChannels();
    }

    /**
     * Create an instance of {@link XMLV2EventChannel }
     * 
     */
    public XMLV2EventChannel createXMLV2EventChannel() {
        return new XMLV2EventChannel();
    }

    /**
     * Create an instance of {@link XMLV2IoBoards }
     * 
     */
    public XMLV2IoBoards createXMLV2IoBoards() {
        return new XMLV2IoBoards();
    }

    /**
     * Create an instance of {@link XMLV2IoBoard }
     * 
     */
    public XMLV2IoBoard createXMLV2IoBoard() {
        return new XMLV2IoBoard();
    }

    /**
     * Create an instance of {@link XMLV2IoNetvars }
     * 
     */
    public XMLV2IoNetvars createXMLV2IoNetvars() {
        return new XMLV2IoNetvars();
    }

    /**
     * Create an instance of {@link XMLV2IoNetvar }
     * 
     */
    public XMLV2IoNetvar createXMLV2IoNetvar() {
        return new XMLV2IoNetvar();
    }

    /**
     * Create an instance of {@link XMLV2IoChannels }
     * 
     */
    public XMLV2IoChannels createXMLV2IoChannels() {
        return new XMLV2IoChannels();
    }

    /**
     * Create an instance of {@link XMLV2IoChannel }
     * 
     */
    public XMLV2IoChannel createXMLV2IoChannel() {
        return new XMLV2IoChannel();
    }

    /**
     * Create an instance of {@link XMLV2ApplicationBoards }
     * 
     */
    public XMLV2ApplicationBoards createXMLV2ApplicationBoards() {
        return new XMLV2ApplicationBoards();
    }

    /**
     * Create an instance of {@link XMLV2ApplicationBoard }
     * 
     */
    public XMLV2ApplicationBoard createXMLV2ApplicationBoard() {
        return new XMLV2ApplicationBoard();
    }

    /**
     * Create an instance of {@link XMLV2ApplicationChannels }
     * 
     */
    public XMLV2ApplicationChannels createXMLV2ApplicationChannels() {
        return new XMLV2ApplicationChannels();
    }

    /**
     * Create an instance of {@link XMLV2ApplicationChannel }
     * 
     */
    public XMLV2ApplicationChannel createXMLV2ApplicationChannel() {
        // An application channel made here has address 0 and isVisible null. isIsVisible then
        // returns null, which throws if unboxed to boolean.
        return new XMLV2ApplicationChannel();
    }

    /**
     * Create an instance of {@link XMLV2Board }
     * 
     */
    public XMLV2Board createXMLV2Board() {
        // A board made here has node 0 and a null name, even though both attributes are marked
        // required. The annotation does not fill or enforce them, so the caller sets both.
        return new XMLV2Board();
    }

    /**
     * Create an instance of {@link XMLV2SwConfig }
     * 
     */
    public XMLV2SwConfig createXMLV2SwConfig() {
        return new XMLV2SwConfig();
    }

    /**
     * Create an instance of {@link XMLV2IpsConfig }
     * 
     */
    public XMLV2IpsConfig createXMLV2IpsConfig() {
        return new XMLV2IpsConfig();
    }
}
