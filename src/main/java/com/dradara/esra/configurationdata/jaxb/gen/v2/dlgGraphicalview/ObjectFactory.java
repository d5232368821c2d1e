/*
 * Registers this package's graphical-view classes with JAXB: a JAXBContext built on the package
 * reads this @XmlRegistry, and each method returns a new, empty instance of one bound class.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    
    public XMLV2GraphicalView createXMLV2GraphicalView() {
        return new XMLV2GraphicalView();
    }

    
    public XMLV2Window createXMLV2Window() {
        return new XMLV2Window();
    }
    
    public XMLV2Plot createXMLV2Plot() {
        return new XMLV2Plot();
    }

    
    public XMLV2DisplayedChannel createXMLV2DisplayedChannel() {
        return new XMLV2DisplayedChannel();
    }    
}
