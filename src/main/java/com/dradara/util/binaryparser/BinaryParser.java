/*
 * Reads a binary file according to an XML layout of nested groups and elements, and writes one
 * from such a layout. parse unmarshals the layout, then parseGroup walks it recursively. It reads
 * each element's bytes, turns them into values through the parser factory and passes each finished
 * Group to a filter that keeps, drops or stops. generate walks the same layout through build to
 * emit bytes, and static fields hold state shared across the recursion.
 */
package com.dradara.util.binaryparser;

import com.dradara.util.binaryparser.IQueryFilter.Result;
import com.dradara.util.binaryparser.filters.FilterAdapter;
import com.dradara.util.binaryparser.jaxb.XMLElement;
import com.dradara.util.binaryparser.jaxb.XMLGroup;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class BinaryParser {

    /**
     * Set when the first Group of a parse is built, so that group alone joins the result before
     * filtering; parse clears it for the next call.
     */
    static boolean rootParsed = false;

    /**
     * Reused by every element read; a read overwrites only its leading bytes and leaves older data
     * after them.
     */
    static byte[] buffer = new byte[1024];
    
    /**
     * Returns the first kept group, or null when none was kept. Unless the filter stopped parsing,
     * bytes left over after the layout raise an IOException.
     */
    public static Group parse(String xmlLocation, String sourceFile, IParserFactory parserFactory, Map<String, Integer> countMap, IQueryFilter filter) throws IOException, JAXBException, XMLStreamException {
        XMLGroup xmlGroup;
        
        try (FileInputStream fis = new FileInputStream(xmlLocation)) {
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLGroup.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // Do not resolve DTDs or external entities
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(fis);
            xmlGroup = unmarshaller.unmarshal(xsr, XMLGroup.class).getValue();
        }
        
        try (FileInputStream binaryStream = new FileInputStream(sourceFile);
             BufferedInputStream bufferedStream = new BufferedInputStream(binaryStream, 1024 * 1024)) {
        
            // A null filter becomes a FilterAdapter so parseGroup can always call check.
            ParseResult result = BinaryParser.parseGroup(xmlGroup, bufferedStream, parserFactory, countMap, (filter != null ? filter : new FilterAdapter()));
        
            rootParsed = false;
        
            if ( (result.getResult() != Result.TERMINATE) && (bufferedStream.read() != -1) ) {
                throw new IOException("Fewer bytes were read");
            }
        
            bufferedStream.close();
            binaryStream.close();
        
            return !result.getGroups().isEmpty() ? result.getGroups().get(0) : null;
        }
    }
    
    /**
     * Returns the instances of one layout group that the filter kept, with TERMINATE if a filter
     * stopped anywhere below. A count other than -1 reads that many instances, including nested
     * groups, while -1 reads flat records until end of file.
     */
    private static ParseResult parseGroup(XMLGroup xmlGroup, InputStream input, IParserFactory parserFactory, Map<String, Integer> countMap, IQueryFilter filter) throws IOException {
        ParseResult pResult = new ParseResult();
        // countMap overrides the layout count by group name, e.g. {record=5} reads five records
        // whatever the XML declares.
        int count = countMap != null && countMap.containsKey(xmlGroup.getName()) ? countMap.get(xmlGroup.getName()) : xmlGroup.getElementCount();
        int i = 0;
        boolean isRunning;
        
        if (count != -1) {
            for ( ; i < count && pResult.getResult() != Result.TERMINATE ; i++ ) {
                Group group = new Group(xmlGroup.getName(), xmlGroup.getElementCount());
                
                // The first group built in a parse is added before filtering, so the root reaches
                // the result regardless of the filter.
                if (!rootParsed) {
                    pResult.getGroups().add(group);
                    rootParsed = true;
                }
                
                for (Object o : xmlGroup.getElementOrGroup()) {
                    if (o instanceof XMLElement) {
                        XMLElement xmlElement = (XMLElement) o;
                        StorageType storageType = StorageType.valueOf(xmlElement.getStorageType());
                        
                        // Fixed-size types take their byte count from the enum, e.g. UINT16 reads
                        // 2 bytes; STR has length -1 and uses the element's length attribute
                        // instead.
                        if (storageType.getLength() != -1) {
                            if (IOUtils.readAll(input, buffer, 0, storageType.getLength()) != storageType.getLength()) {
                                throw new IOException("File size is less than expected, cannot read data for element "+xmlElement.getName());
                            }
                        } else {
                            if (IOUtils.readAll(input, buffer, 0, xmlElement.getLength().intValue()) != xmlElement.getLength().intValue()) {
                                throw new IOException("File size is less than expected, cannot read data for element "+xmlElement.getName());
                            }
                        }
                        
                        // The parser gets the whole shared buffer; only the leading bytes just
                        // read belong to this element.
                        Object value = parserFactory.getParser(xmlElement.getType()).parse(StorageType.valueOf(xmlElement.getStorageType()), buffer);
                        group.addElement(new Element(xmlElement.getName(), xmlElement.getStorageType(), xmlElement.getType(), value));
                    } else if (o instanceof XMLGroup) {
                        ParseResult result = parseGroup((XMLGroup) o, input, parserFactory, countMap, filter);
                        
                        for (Group actGroup : result.getGroups()) {
                            group.addGroup(actGroup);
                        }
                        
                        // Stopping skips this instance's remaining entries, yet the instance still
                        // goes through the filter below.
                        if (result.getResult() == Result.TERMINATE) {
                            pResult.setResult(Result.TERMINATE);
                            break;
                        }
                    }
                }
                
                // NOT_PASSED drops the instance; TERMINATE returns at once without keeping it.
                switch (filter.check(group)) {
                    case TERMINATE:
                        pResult.setResult(Result.TERMINATE);
                        return pResult;
                    case PASSED:
                        pResult.getGroups().add(group);
                        break;
                }
            }
        } else {
            // Records repeat until the stream ends; nested groups in the layout are skipped in
            // this mode.
            isRunning = true;
            while (isRunning) {
                Group group = new Group(xmlGroup.getName(), xmlGroup.getElementCount());
                
                for (Object o : xmlGroup.getElementOrGroup()) {
                    if (!(o instanceof XMLElement)) {
                        continue;
                    }
                    
                    XMLElement xmlElement = (XMLElement) o;
                    StorageType storageType = StorageType.valueOf(xmlElement.getStorageType());
                    int dataLength = (storageType.getLength() != -1 ? storageType.getLength() : xmlElement.getLength().intValue());
                    if (IOUtils.readAll(input, buffer, 0, dataLength) == dataLength) {
                        Object value = parserFactory.getParser(xmlElement.getType()).parse(StorageType.valueOf(xmlElement.getStorageType()), buffer);
                        group.addElement(new Element(xmlElement.getName(), xmlElement.getStorageType(), xmlElement.getType(), value));
                    } else {
                        // End of file is reached
                        isRunning = false;
                        // End of file is accepted only at a record boundary. E.g. with a UINT32
                        // then UINT16 layout, 6 bytes give one record and stop, while 10 bytes
                        // throw because the second record's UINT16 finds no data.
                        if (!group.getElements().isEmpty()) {
                            throw new IOException("File size is less than expected, cannot read data for element "+xmlElement.getName());
                        }
                        break;
                    }
                }
                // The incomplete, empty record is never passed to the filter.
                if (!isRunning) {
                    continue;
                }
                switch (filter.check(group)) {
                    case TERMINATE:
						pResult.setResult(Result.TERMINATE);
                        return pResult;
                    case PASSED:
                        pResult.getGroups().add(group);
                        break;
                }
            }
        }
        
        return pResult;
    }
    
    public static void generate(String xmlLocation, String targetFile, IParserFactory parserFactory) throws IOException, JAXBException, XMLStreamException {
        XMLGroup xmlGroup;
        
        try (FileInputStream fis = new FileInputStream(xmlLocation)) {
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLGroup.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // Do not resolve DTDs or external entities
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(fis);
            xmlGroup = unmarshaller.unmarshal(xsr, XMLGroup.class).getValue();
        }
        
        // Bytes are gathered in memory first, then written to the target in one call.
        KBByteArrayOutputStream os = new KBByteArrayOutputStream();
        
        build(os, xmlGroup, parserFactory);
        os.flush();
        os.close();
        
        FileOutputStream fileOutput = new FileOutputStream(targetFile);
        fileOutput.write(os.getBuffer().getBytes());
        fileOutput.flush();
        fileOutput.close();
    }
    
    /**
     * Writes elementCount copies of the entries in layout order, so a count of 0 or -1 writes
     * nothing; countMap plays no part here. A missing length is passed to the parser as 0.
     */
    private static void build(KBByteArrayOutputStream os, XMLGroup xmlGroup, IParserFactory parserFactory) throws IOException {
        for (int i = 0 ; i < xmlGroup.getElementCount() ; i++) {
            for (Object o : xmlGroup.getElementOrGroup()) {
                if (o instanceof XMLElement) {
                    XMLElement xmlElement = (XMLElement) o;
                    byte[] data = parserFactory.getParser(xmlElement.getType()).build(StorageType.valueOf(xmlElement.getStorageType()), xmlElement.getContent(), (xmlElement.getLength() != null ? xmlElement.getLength().intValue() : 0));
                    os.write(data);
                } else if (o instanceof XMLGroup) {
                    BinaryParser.build(os, (XMLGroup) o, parserFactory);
                }
            }
        }
    }
    
    /**
     * Nesting depth for print, -1 between calls, so the root prints at depth 0.
     */
    static int level = -1;
    /**
     * Prints the name in upper case, then the elements one level deeper, then the children
     * recursively. E.g. with indentPerLevel 2, a child group's name gets 2 spaces and its elements
     * 4.
     */
    public static void print(Group group, BufferedWriter bw, int indentPerLevel) throws IOException {
        indent(++level * indentPerLevel, bw);
        bw.append(group.getName().toUpperCase());
        bw.newLine();
        
        for (String name : group.getElements().keySet()) {
            indent((level+1) * indentPerLevel, bw);
            // getValue replaces a null value with an Object, so toString always has a receiver.
            bw.append(name+" : "+group.getElements().get(name).getValue().toString());
            bw.newLine();
        }
        
        if (!group.getElements().keySet().isEmpty()) {
            bw.newLine();
        }
        for (Group actGroup : group.getGroups()) {
            print(actGroup, bw, indentPerLevel);
        }
        
        if (level >= 0) {
            level--;
        }
        bw.flush();
    }
    
    private static void indent(int num, BufferedWriter bw) throws IOException {
        for (int i = 0 ; i < num ; i++) {
            bw.append(" ");
        }
    }
    
    /**
     * Prints the usage text and exits the JVM with status -1.
     */
    private static void printUsage() {
        System.out.println("Command Line Binary File Parser");
        System.out.println("Usage: parse.bat xml_file binary_file output_file");
        System.exit(-1);
    }

    /**
     * Outcome of one parseGroup call; result starts as PASSED and is only ever set to TERMINATE.
     */
    private static class ParseResult {
        
        private final List<Group> groups = new ArrayList<>();
        private Result result = Result.PASSED;

        public List<Group> getGroups() {
            return groups;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }
}
