/*
 * Handles the services section of a measurement configuration. save returns a new, empty
 * "services" element, and load reads nothing from its element.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServicesXmlWriter implements XmlSerializable
{
    public static final String servicesTag="services";    
    public ServicesXmlWriter() {
        super();
    }
    
    @Override
    public void load(Element element) throws AbstractConfigurationException
    {
            
    }
   

    @Override
    public Node save()
    {
        // The element is created by the document of the MeasurementConfigurationXmlHandler
        // singleton, so it belongs to that document.
        return MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(servicesTag);
    }
}
