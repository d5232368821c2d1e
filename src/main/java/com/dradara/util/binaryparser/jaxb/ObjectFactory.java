package com.dradara.util.binaryparser.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * of the binary layout package.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Group_QNAME = new QName("", "group");

    /**
     * Create an instance of {@link XMLGroup }
     */
    public XMLGroup createXMLGroup() {
        return new XMLGroup();
    }

    /**
     * Create an instance of {@link XMLElement }
     */
    public XMLElement createXMLElement() {
        return new XMLElement();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGroup }{@code >}, the root
     * element of a layout.
     */
    @XmlElementDecl(namespace = "", name = "group")
    public JAXBElement<XMLGroup> createGroup(XMLGroup value) {
        return new JAXBElement<XMLGroup>(_Group_QNAME, XMLGroup.class, null, value);
    }
}
