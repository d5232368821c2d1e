/*
 * Registers the three event XML classes with JAXB and gives it one factory method for each, each
 * returning a new empty instance.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.event;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public XMLEvent createXMLEvent() {
        return new XMLEvent();
    }

    public XMLEventFile createXMLEventFile() {
        return new XMLEventFile();
    }

    public XMLBoard createXMLBoard() {
        return new XMLBoard();
    }

}
