/*
 * Loads a train configuration from an XML file into TrainConfig, EPZSubproject, CANSegment and
 * EPZEthernetConnection objects, and writes such an object graph back out as XML. Loading runs
 * DigestManager over the file, parses the stream with schema validation, then builds projects
 * first so that CAN segments can be linked to them by ID. Saving builds a DOM tree top-down,
 * serializes it to a temporary file, copies that text to the target and finally calls
 * DigestManager.writeDigest on the result. Projects and segments are tied together through a
 * numeric ID attribute on save and a map lookup on load.
 */
package com.dradara.project.epz.trainconfig;

import com.dradara.data.XMLHandler.KBDOMParser;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.Version;
import com.dradara.util.io.TempFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * Keeps no fields, so one instance can serve any number of open and save calls in any order.
 */
public class TrainConfigFileHandler {

    /**
     * Returns null rather than throwing when the document's root element is not named TrainConfig;
     * all parse and schema failures reach the caller as IOException, while digest failures keep
     * their own type.
     */
    public TrainConfig open(String fileName, boolean checkDigest) throws IOException, InvalidDigestException{
        InputStream in = null;
        TrainConfig tc = null;
        File file = new File(fileName);
        try{
            // The separate check runs only on request, before any bytes are parsed; readDigest
            // below supplies the stream that is actually parsed.
            if(checkDigest){
                DigestManager.checkDigest(file);
            }
            in = DigestManager.readDigest(file, false);
            // Schema validation with full checking is switched on, so a document that does not
            // match EPZ.xsd fails in parse and never reaches readTrainConfig.
            KBDOMParser parser = new KBDOMParser();
            parser.setSchemaLocation(getSchemaLocation());
            parser.setFeature("http://apache.org/xml/features/validation/schema", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
            parser.setFeature("http://xml.org/sax/features/validation", true);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);

            parser.parse(new InputSource(in));
            tc = readTrainConfig(parser.getDocument().getDocumentElement());
        }catch (SAXNotRecognizedException e) {
            throw new IOException(e.getMessage());
        }catch (SAXException e) {
            throw new IOException(e.getMessage());
        }catch (InvalidDigestException e) {
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }finally{
            // Errors on close are ignored so that they cannot hide the exception or result of the
            // try block.
            try{
                if(in!=null) in.close();
            }catch(IOException e){}
        }
        return tc;
    }
    
    
    /**
     * Projects must be read before CAN segments, because each segment is resolved against the map
     * of projects built here.
     */
    private TrainConfig readTrainConfig(Element node){
        TrainConfig tc = null;
        
        if(node!=null && "TrainConfig".equals(node.getNodeName())){
            tc = new TrainConfig(node.getAttribute("name"), node.getAttribute("description"),
                    new Version(node.getAttribute("version")), node.getAttribute("trainview"));

            // If there are zero or several Projects elements, no projects are set and every
            // segment will later fail to resolve.
            NodeList projects = node.getElementsByTagName("Projects");
            if(projects!=null && projects.getLength()==1){
                tc.setProjects(readProjects(projects.item(0)));
            }
            // Keys are the ID attribute read for each project; a duplicate ID keeps only the last
            // project with it.
            HashMap<String, EPZSubproject> projectMap = new HashMap<String, EPZSubproject>(); 
            if(tc.getProjects()!=null){
                for(EPZSubproject p: tc.getProjects()){
                    projectMap.put(p.getId(), p);
                }
            }
            // getElementsByTagName searches all descendants in document order, so CANSegment
            // elements are found at any depth below the root.
            NodeList cansegments = node.getElementsByTagName("CANSegment");
            tc.setCanSegments(readCANSegments(cansegments, projectMap));

        }
        return tc;
    }
        
    /**
     * Every direct element child of the Projects node becomes one EPZSubproject, whatever its tag
     * name; text and comment nodes are skipped.
     */
    private LinkedList<EPZSubproject> readProjects(Node node){
        LinkedList<EPZSubproject> subprojects = new LinkedList<EPZSubproject>();
        EPZSubproject sp;
        if(node instanceof Element){
            Element e = (Element)node;
            NodeList nl = e.getChildNodes();
            for(int i=0; i<nl.getLength(); i++){
                if(nl.item(i) instanceof Element){
                    e = (Element)nl.item(i);
                    sp = new EPZSubproject(e.getAttribute("name"), e.getAttribute("description"), e.getAttribute("nodeNumbers"), e.getAttribute("projectFolder"), e.getAttribute("ID"));
                    NodeList cl = e.getElementsByTagName("Cryptography");
                    // Crypto settings are applied only when the project contains exactly one
                    // Cryptography element; otherwise they stay unset.
                    if(cl!=null && cl.getLength()==1 && cl.item(0) instanceof Element){
                        Version v = new Version(((Element)cl.item(0)).getAttribute("protocolVersion"));
                        sp.setCryptoProtocolVersion(v);
                        sp.setEnryptionKey(((Element)cl.item(0)).getAttribute("encryptionKey"));
                    }
                    subprojects.add(sp);
                }
            }
        }
        return subprojects;
    }

    /**
     * Builds one CANSegment per element whose projectRef names a project in the map, in document
     * order.
     */
    private LinkedList<CANSegment> readCANSegments(NodeList nodes, HashMap<String, EPZSubproject> projects){
        LinkedList<CANSegment> csl = new LinkedList<CANSegment>();
        for(int i=0; i<nodes.getLength(); i++){
            if(nodes.item(i) instanceof Element){
                Element e = (Element)nodes.item(i);
                String projectRef = e.getAttribute("projectRef");
                if(projectRef!=null){
                    EPZSubproject sp = projects.get(projectRef);
                    // A segment whose reference matches no project is silently left out of the
                    // result.
                    if(sp!=null){
                        CANSegment cs = new CANSegment(e.getAttribute("name"), e.getAttribute("description"), sp);
                        NodeList csv = e.getElementsByTagName("CANSegmentView");
                        if(csv!=null && csv.getLength()==1){
                            // A non-numeric coordinate leaves the segment without a view instead
                            // of failing the whole load; for example width="abc" skips only this
                            // view.
                            try{
                                cs.setCanSegmentView(new CANSegmentView(
                                    Integer.parseInt(((Element)csv.item(0)).getAttribute("x")),
                                    Integer.parseInt(((Element)csv.item(0)).getAttribute("y")),
                                    Integer.parseInt(((Element)csv.item(0)).getAttribute("width")),
                                    Integer.parseInt(((Element)csv.item(0)).getAttribute("height"))
                                ));
                            }catch(NumberFormatException e1){}
                        }
                        NodeList connectionList = e.getElementsByTagName("EthernetConnection");
                        if(connectionList!=null){
                            cs.setConnections(readConnections(connectionList));
                        }
                        csl.add(cs);
                    }
                }
            }
        }
        return csl;
    }
    
    private LinkedList<EPZEthernetConnection> readConnections(NodeList nodeList){
        LinkedList<EPZEthernetConnection> connections = new LinkedList<EPZEthernetConnection>();
        for(int i=0; i<nodeList.getLength(); i++){
            if(nodeList.item(i) instanceof Element){
                Element e = (Element)nodeList.item(i);
                // Unlike the view coordinates, a non-numeric port is not caught here and makes
                // open fail with an IOException.
                EPZEthernetConnection c = new EPZEthernetConnection(e.getAttribute("name"), e.getAttribute("aliasName"), e.getAttribute("ipAddress"), Integer.parseInt(e.getAttribute("port")));
                // The Position IDs written by createEPZConnectionNode; the type is matched by its text.
                NodeList ids = e.getElementsByTagName("ID");
                for(int j=0; j<ids.getLength(); j++){
                    // An ID whose type text matches none of the ID_TYPE values is dropped without
                    // error.
                    for(Position.ID_TYPE type: Position.ID_TYPE.values()){
                        if(type.toString().equals(((Element)ids.item(j)).getAttribute("type"))){
                            c.getPosition().add(c.getPosition().new ID(type, ((Element)ids.item(j)).getAttribute("value")));
                        }
                    }
                }
                connections.add(c);
            }
        }
        return connections;
    }
    
    /**
     * Throws before any file is created when the configuration has no projects, because the DOM
     * tree is built first.
     */
    public void save(String fileName, TrainConfig config) throws IOException{
        
        Document doc = new DocumentImpl();
        
        Node rootNode = createTrainConfigNode(doc, config);
        
        // The XML goes to a temporary file first and is copied to the target afterwards.
        File tempFile = TempFile.createTempFile("ST03A", "XMLConfiguration.tmp");
        
        FileOutputStream out = new FileOutputStream(tempFile);
        try{
            org.apache.xml.serialize.XMLSerializer serializer =
                 new XMLSerializer(out, new OutputFormat(doc, "UTF-8", true));
            serializer.asDOMSerializer();
            
            serializer.serialize((Element)rootNode);
        }finally{
            out.close();
        }
        
        String line;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(tempFile), "UTF-8"));
        try{
            PrintWriter print = new PrintWriter(fileName, "UTF-8");
            try{
                // println ends each copied line with the platform line separator, so line endings
                // in the target follow the running system.
                while(null != (line = in.readLine())){
                    print.println(line);
                }
            }finally{
                print.close();
            }
        }finally{
            in.close();
        }
        // Called only after both streams are closed, so the target file is complete at this point.
        DigestManager.writeDigest(new File(fileName));

    }
    
    private Node createTrainConfigNode(Document doc, TrainConfig config) throws IOException{
        Element node = doc.createElement("TrainConfig");
        
        if(config.getName()!=null){
            node.setAttribute("name", config.getName());
        }
        if(config.getDescription()!=null){
            node.setAttribute("description", config.getDescription());
        }
        if(config.getVerion()!=null){
            node.setAttribute("version", config.getVerion().toString());
        }
        if(config.getTrainViewPicturePath()!=null){
            node.setAttribute("trainview", config.getTrainViewPicturePath());
        }

        // A configuration must hold at least one project; an empty or null list aborts the save.
        if(config.getProjects()==null || config.getProjects().size()==0){
            throw new IOException("There is no Project defined in the TrainConfig.");
        }else{
            node.appendChild(createProjectsNode(doc, config));
        }
        // set cansegments
        if(config.getCanSegments()!=null && config.getCanSegments().size()>0){
            for(CANSegment cs: config.getCanSegments()){
                node.appendChild(createCANSegmentNode(doc, cs));
            }
        }
        return node;
    }
    
    private Node createProjectsNode(Document doc, TrainConfig config) throws IOException{
        Element node = doc.createElement("Projects");
        for(EPZSubproject p: config.getProjects()){
            node.appendChild(createProjectNode(doc, p));
        }
        return node;
    }
    
    private Node createProjectNode(Document doc, EPZSubproject project) throws IOException{
        Element node = doc.createElement("Project");
        if(project.getName()!=null){
            node.setAttribute("name", project.getName());
        }
        if(project.getDescription()!=null){
            node.setAttribute("description", project.getDescription());
        }
        if(project.getProjectFolder()!=null){
            node.setAttribute("projectFolder", project.getProjectFolder());
        }
        if(project.getNodeNumberList()!=null){
            node.setAttribute("nodeNumbers", project.getNodeNumberList());
        }
        // The ID written is the project's hashCode, not the ID it was loaded with;
        // createCANSegmentNode uses the same value for projectRef, so references match within one
        // saved file.
        node.setAttribute("ID", Long.toString(project.hashCode()));
        if(project.getCryptoProtocolVersion()!=null && project.getEnryptionKey()!=null){
            Element cryptoNode = doc.createElement("Cryptography");
            cryptoNode.setAttribute("protocolVersion", project.getCryptoProtocolVersion().toString());
            cryptoNode.setAttribute("encryptionKey", project.getEnryptionKey());
            node.appendChild(cryptoNode);
        }
        return node;
        
    }
    
    private Node createCANSegmentNode(Document doc, CANSegment cs) throws IOException{
        Element node = doc.createElement("CANSegment");
        if(cs.getName()!=null){
            node.setAttribute("name", cs.getName());
        }
        if(cs.getDescription()!=null){
            node.setAttribute("description", cs.getDescription());
        }
        if(cs.getProject()!=null){
            // A segment without a project gets no projectRef and will be dropped when the file is
            // read back.
            node.setAttribute("projectRef", Long.toString(cs.getProject().hashCode()));
        }
        if(cs.getCanSegmentView()!=null){
            node.appendChild(createCANSegmentViewNode(doc, cs.getCanSegmentView()));
        }
        if(cs.getConnections()!=null){
            for(EPZEthernetConnection ec: cs.getConnections()){
                node.appendChild(createEPZConnectionNode(doc, ec));
            }
        }
        return node;
    }

    private Node createCANSegmentViewNode(Document doc, CANSegmentView csv) throws IOException{
        Element node = doc.createElement("CANSegmentView");
        // Values are written as decimal text and read back with Integer.parseInt, so they must fit
        // in an int to load again.
        node.setAttribute("x", Long.toString(csv.getX()));
        node.setAttribute("y", Long.toString(csv.getY()));
        node.setAttribute("width", Long.toString(csv.getWidth()));
        node.setAttribute("height", Long.toString(csv.getHeight()));

        return node;
    }

    private Node createEPZConnectionNode(Document doc, EPZEthernetConnection csv) throws IOException{
        Element node = doc.createElement("EthernetConnection");
        
        if(csv.getName()!=null){
            node.setAttribute("name", csv.getName());
        }
        if(csv.getAliasName()!=null){
            node.setAttribute("aliasName", csv.getAliasName());
        }
        if(csv.getIpAddress()!=null){
            node.setAttribute("ipAddress", csv.getIpAddress());
        }
        node.setAttribute("port", Long.toString(csv.getPort()));

        // The Position element is written only when there is at least one ID; readConnections then
        // finds the ID elements inside it.
        if(csv.getPosition()!=null && csv.getPosition().getIDs().size()>0){
            Element positionNode = doc.createElement("Position");
            for(Position.ID id: csv.getPosition().getIDs()){
                positionNode.appendChild(createIDNode(doc, id));
            }
            node.appendChild(positionNode);
        }
        return node;
    }

    private Node createIDNode(Document doc, Position.ID id) throws IOException{
        Element node = doc.createElement("ID");
        node.setAttribute("type", id.getType().toString());
        node.setAttribute("value", id.getValue());
        return node;
    }
    
    private static String getSchemaLocation(){
        // If the xsd.dir property is unset, string concatenation yields the literal text null
        // before the file name.
        return System.getProperty("xsd.dir") + "/EPZ.xsd";
    }

    /**
     * Builds a configuration with one project and one segment in memory and saves it, then opens a
     * configuration file with digest checking and saves what was read to another file; any
     * exception is only printed.
     */
    public static void main(String[] args){
        try{
            System.setProperty("xsd.dir", "K:\\DSW\\ST03A\\V3\\src-xsd");
            TrainConfig config = new TrainConfig("TrainConfig.name", "TrainConfig.destination", new Version("V1.00.00"), "TrainConfig.filePath");
            EPZSubproject sproject = new EPZSubproject("ProjectA", "Description of ProjectA", "1,2,3,4", "ProjectAFolder", "1");  
                sproject.setCryptoProtocolVersion(new Version("V1.00.00"));
                sproject.setEnryptionKey("1234567890");
            config.addProject(sproject);
            CANSegment cs = new CANSegment("CAR1", "Description of CAR1", sproject);
            cs.setCanSegmentView(new CANSegmentView(0, 0, 100, 100));
            cs.setProjectRef(sproject);
            EPZEthernetConnection ec = new EPZEthernetConnection("CAR1 connection", "car1alias", "1.2.3.4", 1234);
            cs.addConnection(ec);
            config.addCANSegment(cs);
            
            new TrainConfigFileHandler().save("K:\\EPZ\\test\\testconfig_1.cfg", config);
            config = new TrainConfigFileHandler().open("K:\\EPZ\\test\\testconfig.cfg", true);
            new TrainConfigFileHandler().save("K:\\EPZ\\test\\testconfig_2.cfg", config);
        }catch(Exception e){
            e.printStackTrace();
        }
    }    

}
