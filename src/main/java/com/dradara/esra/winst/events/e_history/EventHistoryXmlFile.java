/*
 * Saves lists of HSPEvent to an XML file and reads them back. Writing builds a DOM with an
 * EventHistoryFile root, a FileComment element when there are events, and one Event element per
 * event carrying its fields as attributes plus nested EnviromentVariable and BitFieldBit children,
 * then serializes it as indented UTF-8 with Xerces' XMLSerializer. readComment and readEvents each
 * open the file with a new XPathXmlFileHandler tied to EventHistory.xsd under the xsd.dir system
 * property, keep it in a field, and query it with XPath through getNodeList. Attribute names on
 * the read side match the ones written.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEnvData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.util.xml.XPathXmlFileHandler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EventHistoryXmlFile
{

    /**
     * Built when the object is created; if xsd.dir is unset, string concatenation makes the path
     * start with "null".
     */
    private String xsdFile = System.getProperty("xsd.dir") + "/EventHistory.xsd";
    /**
     * Replaced at the start of every read; getNodeList returns null while it has never been set.
     */
    XPathXmlFileHandler xmlHandler;

    public EventHistoryXmlFile()
    {
        super();
    }

    public void writeEventFile(String fileName, List<HSPEvent> events, String comment) throws FileNotFoundException, IOException
    {

        // The target file is created or truncated before any XML is built, so a failure during
        // serialization can leave it partly written; the finally block always closes the stream.
        FileOutputStream out = new FileOutputStream(fileName);
        try
        {
        Document document = new DocumentImpl();
        Element eventHistoryRoot = document.createElement("EventHistoryFile");
        document.appendChild(eventHistoryRoot);
        // An empty list produces only the root element, with no FileComment.
        if (events.size() > 0)
        {
            eventHistoryRoot.appendChild(createCommentElement(document, comment));
        }
        for (int i = 0; i < events.size(); i++)
        {
            eventHistoryRoot.appendChild(createEventElement(document, events.get(i)));
        }

        // The third OutputFormat argument turns on indenting.
        XMLSerializer serializer = new XMLSerializer(out, new OutputFormat(document, "UTF-8", true));
        serializer.asDOMSerializer();
        serializer.serialize(document);
        }
        finally
        {
            out.close();
        }
    }

    public String readComment(String fileName) throws ParserConfigurationException, TransformerException,SAXException,IOException
    {
        // Stays "" when there is no FileComment element or it has no comment attribute; only the
        // first FileComment is read.
        String ret = "";

        xmlHandler = new XPathXmlFileHandler(fileName, xsdFile);
        NodeList list = getNodeList("/EventHistoryFile/FileComment");
        if ((list != null) && (list.getLength() > 0))
        {
            NamedNodeMap attr = list.item(0).getAttributes();
            if ((attr != null) && (attr.getNamedItem("comment") != null))
            {
                ret = attr.getNamedItem("comment").getNodeValue();
            }
        }

        return ret;
    }

    public List<HSPEvent> readEvents(String fileName) throws ParserConfigurationException, TransformerException,SAXException,IOException
    {

        // The result is never null: when the XPath query fails or matches nothing, an empty list
        // is returned.
        List<HSPEvent> events = new ArrayList();
        xmlHandler = new XPathXmlFileHandler(fileName, xsdFile);

        NodeList list = getNodeList("/EventHistoryFile/Event");
        if (list != null)
        {
            for (int i = 0; i < list.getLength(); i++)
            {
                Node current = list.item(i);
                // Only nodes actually named Event are parsed; anything else in the list is
                // skipped.
                if ((current != null) && (current.getNodeName().compareTo("Event") == 0))
                {
                    events.add(parseEvent(list.item(i)));
                }
            }
        }

        return events;
    }

    private Element createCommentElement(Document doc, String comment)
    {
        Element element = doc.createElement("FileComment");
        element.setAttribute("comment", comment);
        return element;
    }

    private Element createEventElement(Document doc, HSPEvent event)
    {
        // A null event yields a null element.
        Element element = null;
        if (event != null)
        {
            element = doc.createElement("Event");
            element.setAttribute("ApplicationName", event.getAppliationName());
            element.setAttribute("NodeNumber", Integer.toString(event.getNodeNumber()));
            element.setAttribute("Type", Integer.toString(event.getEventState()));
            element.setAttribute("EventCode", event.getEventCode());
            element.setAttribute("EventName", event.getEventName());
            // The time is stored as milliseconds since the epoch; for example, a Date of 1000 ms
            // is written as "1000" and parseEvent turns it back into new Date(1000).
            element.setAttribute("TimeStamp", Long.toString(event.getTimeStamp().getTime()));
            // Optional text attributes are omitted when null, and readEventAttributes then leaves
            // those fields unset.
            if (event.getDescription() != null) element.setAttribute("Description", event.getDescription());
            if (event.getHandling() != null) element.setAttribute("Instruction", event.getHandling());

            if (event.getComment() != null) element.setAttribute("Comment", event.getComment());

            HSPEnvData[] envData = event.getEnvData();
            if (envData != null)
            {
                for (int i = 0; i < envData.length; i++)
                {
                    element.appendChild(createEnvDataElement(doc, envData[i]));
                }
            }
        }
        return element;
    }

    private Element createEnvDataElement(Document doc, HSPEnvData envData)
    {
        Element element = null;
        if (envData != null)
        {
            // This element name must match the one parseEvent checks for, or environment data
            // written here will not be read back.
            element = doc.createElement("EnviromentVariable");
            element.setAttribute("Name", envData.getEnvDataName());
            element.setAttribute("Value", envData.getEnvDataValue());
            if (envData.getEnvDataUnit() != null) element.setAttribute("Unit", envData.getEnvDataUnit());
            if (envData.isBitfield())
            {

                String[] bitNames = envData.getEnvDataStates();
                int[] bitValue = envData.getEnvDataStatesValues();
                // Names and values are paired by index, so bitValue needs at least as many entries
                // as bitNames.
                for (int i = 0; i < bitNames.length; i++)
                {
                    element.appendChild(createBitFieldElement(doc, bitNames[i], Integer.toString(bitValue[i])));
                }
            }
        }
        return element;
    }

    private Element createBitFieldElement(Document doc, String bitName, String bitValue)
    {
        Element ret = doc.createElement("BitFieldBit");
        ret.setAttribute("BitName", bitName);
        ret.setAttribute("Value", bitValue);
        return ret;
    }

    private HSPEvent parseEvent(Node node)
    {
        HSPEvent ret = null;
        NamedNodeMap attr = node.getAttributes();

        if (attr != null)
        {
            // Type, TimeStamp, EventCode, EventName, ApplicationName and NodeNumber are required:
            // a missing one makes getNamedItem return null and the chained getNodeValue throws.
            // Non-numeric Type or TimeStamp also throws, while a bad NodeNumber such as "abc"
            // falls back to 0.
            int state = Integer.parseInt(attr.getNamedItem("Type").getNodeValue());
            long date = Long.parseLong(attr.getNamedItem("TimeStamp").getNodeValue());
            ret = new HSPEvent(attr.getNamedItem("EventCode").getNodeValue(), attr.getNamedItem("EventName").getNodeValue(), state, new Date(date));
            ret.setApplicationName(attr.getNamedItem("ApplicationName").getNodeValue());
            String temp = attr.getNamedItem("NodeNumber").getNodeValue();
            if (temp != null)
            {
                try
                {
                    ret.setNodeNumber(Integer.parseInt(temp));
                }
                catch (NumberFormatException e)
                {
                    ret.setNodeNumber(0);
                }
            }

            ret = readEventAttributes(ret, attr);

            NodeList childs = node.getChildNodes();
            if ((childs != null) && (childs.getLength() > 0))
            {
                for (int i = 0; i < childs.getLength(); i++)
                {
                    Node envVar = childs.item(i);
                    // Children with other names, such as whitespace text nodes, are ignored.
                    if (envVar.getNodeName().compareTo("EnviromentVariable") == 0)
                    {
                    // parse tag
                        HSPEnvData data = parseEnvData(envVar);
                        if (data != null)
                        {
                            ret.addEnvData(data);
                        }
                    }
                }
            }
        }

        return ret;
    }

    private HSPEvent readEventAttributes(HSPEvent event, NamedNodeMap attr)
    {
        // Only attributes that are present are copied, so a missing Comment, Instruction or
        // Description leaves the event's existing value as it was.
        Node temp = attr.getNamedItem("Comment");
        if (temp != null) event.setComment(temp.getNodeValue());
        temp = attr.getNamedItem("Instruction");
        if (temp != null) event.setHandling(temp.getNodeValue());
        temp = attr.getNamedItem("Description");
        if (temp != null) event.setDescription(temp.getNodeValue());
        return event;
    }

    private HSPEnvData parseEnvData(Node envVar)
    {
        NamedNodeMap envVarAttr = envVar.getAttributes();
        HSPEnvData temp = null;
        if (envVarAttr != null)
        {
            NodeList childsBitField = envVar.getChildNodes();
            // Any child node at all, even one that is not a BitFieldBit, selects the bitfield
            // constructor; if none of the children are BitFieldBit, both arrays are empty.
            if ((childsBitField != null) && (childsBitField.getLength() > 0))
            {

                Vector intValue = new Vector();
                Vector bitNames = new Vector();

                for (int j = 0; j < childsBitField.getLength(); j++)
                {
                    Node bitField = childsBitField.item(j);
                    if ((bitField != null) && (bitField.getNodeName().compareTo("BitFieldBit") == 0))
                    {
                        NamedNodeMap bitFieldAttr = bitField.getAttributes();
                        if (bitFieldAttr != null)
                        {
                            // A BitFieldBit without a Value gets "" from getAttributeValue, and
                            // parseInt then throws NumberFormatException. For example, BitName="A"
                            // Value="1" adds "A" to the names and 1 to the values at the same
                            // index.
                            intValue.add(new Integer(Integer.parseInt(getAttributeValue(bitFieldAttr, "Value"))));
                            bitNames.add(new String(getAttributeValue(bitFieldAttr, "BitName")));
                        }
                    }
                }
                int[] intValueI = new int[intValue.size()];
                String[] bitNameArray = new String[bitNames.size()];

                for (int j = 0; j < intValue.size(); j++)
                {
                    intValueI[j] = ((Integer) intValue.get(j)).intValue();
                    bitNameArray[j] = (String) bitNames.get(j);
                }
                temp = new HSPEnvData(getAttributeValue(envVarAttr, "Name"), getAttributeValue(envVarAttr, "Value"), getAttributeValue(envVarAttr, "Unit"), bitNameArray, intValueI);

            }
            else
            {
                // A missing Unit comes back as "" instead of null, because getAttributeValue
                // substitutes "" for absent attributes.
                temp = new HSPEnvData(getAttributeValue(envVarAttr, "Name"), getAttributeValue(envVarAttr, "Value"), getAttributeValue(envVarAttr, "Unit"));
            }
        }
        return temp;
    }

    private String getAttributeValue(NamedNodeMap node, String attrName)
    {
        Node temp = node.getNamedItem(attrName);
        // Returns "" rather than null for an absent attribute, so the HSPEnvData constructors
        // never get null strings from this path.
        if (temp != null) return temp.getNodeValue();
        else return "";
    }

    private NodeList getNodeList(String xPath)
    {
        NodeList ret = null;
        if (xmlHandler != null)
        {
            try
            {
                // A TransformerException is swallowed and reported as null, which both readers
                // treat as finding no nodes.
                ret = xmlHandler.getNodeList(xPath);
            }
            catch (TransformerException e)
            {
                ret = null;
            }
        }
        return ret;
    }
}
