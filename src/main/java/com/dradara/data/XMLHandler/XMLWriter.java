package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.Board;
import com.dradara.data.BoardIPConfig;
import com.dradara.data.CatalogInfo;
import com.dradara.data.HardwareSegment;
import com.dradara.data.Project;
import com.dradara.data.Project.ProjectType;
import com.dradara.data.ProjectHwType;
import com.dradara.data.Version;
import com.dradara.util.DigestManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.xml.SchemaHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a project that was not read from a project file (so there is no DOM tree to update) as a
 * new project file: the project with its catalog info and version, the hardware segments with
 * their boards and the software configurations. Features of software configurations are not
 * written by this class; a project holding any is refused.
 */
public class XMLWriter {

    private static final String RESOURCE_BUNDLE = "com/dradara/data/XMLHandler/XMLHandlerResourceBundle";

    private final Project project;
    private final SchemaHandler schemaHandler;

    /**
     * The project type makes no difference for a new project file.
     */
    public XMLWriter(Project project, ProjectType projectType, SchemaHandler schemaHandler) {
        this.project = project;
        this.schemaHandler = schemaHandler;
    }

    /**
     * Writes the project file, optionally preceded by a digest line ended by CR LF.
     *
     * @throws XMLWriterException when the project cannot be written
     */
    public void writeXML(ByteArrayOutputStream out, boolean generateDigest) throws XMLWriterException {
        for (BSWConfig bsw : project.getBSWConfigs()) {
            if (bsw.hasFeature(BSWConfigFeature.class)) {
                throw new XMLWriterException(KBResourceBundle.getBundle(RESOURCE_BUNDLE)
                        .getString("Features_of_<config>_cannot_be_written", bsw.getName()));
            }
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(createProjectElement(doc));

            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(xml));

            if (generateDigest) {
                out.write(countDigest(new java.io.ByteArrayInputStream(xml.toByteArray())).getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[] { '\r', '\n' });
            }
            xml.writeTo(out);
        } catch (ParserConfigurationException | TransformerException | IOException e) {
            throw new XMLWriterException(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(
                    "I/O_error_during_writing_XML_file.") + " " + e.getMessage());
        }
    }

    private Element createProjectElement(Document doc) throws IOException {
        Element projectElement = doc.createElement("project");
        String schemaVersion = schemaHandler != null ? schemaHandler.getVersion() : project.getSchemaVersion();
        if (schemaVersion != null) {
            projectElement.setAttribute("schemaVersion", schemaVersion);
        }
        if (project.getHardwareType() != null) {
            projectElement.setAttribute("projectHWType", project.getHardwareType().toString());
            if (project.getHardwareType() == ProjectHwType.DCU_TCH_HW && project.getBaudRate() != 0) {
                projectElement.setAttribute("baudRate", Integer.toString(project.getBaudRate()));
            }
        }
        if (project.getCustomerID() != null) {
            projectElement.setAttribute("customerID", project.getCustomerID());
        }
        appendCatalogInfo(doc, projectElement, project.getCatalogInfo());
        appendVersion(doc, projectElement, project.getVersion());

        for (Object o : new TreeSet<>(project.getHardwareSegments())) {
            HardwareSegment segment = (HardwareSegment) o;
            Element segmentElement = doc.createElement("hardwareSegment");
            for (Board board : segment.getBoards()) {
                segmentElement.appendChild(createBoardElement(doc, board));
            }
            projectElement.appendChild(segmentElement);
        }

        for (BSWConfig bsw : new TreeSet<>(project.getBSWConfigs())) {
            Element swConfig = doc.createElement("swConfig");
            swConfig.setAttribute("baseNodeNumber", Integer.toString(bsw.getBaseNodeNumber()));
            swConfig.setAttribute("name", bsw.getName());
            swConfig.setAttribute("baseSWGeneration", bsw.getGeneration().toXMLString());
            appendCatalogInfo(doc, swConfig, bsw.getCatalogInfo());
            appendVersion(doc, swConfig, bsw.getVersion());
            projectElement.appendChild(swConfig);
        }
        return projectElement;
    }

    private Element createBoardElement(Document doc, Board board) {
        Element boardElement = doc.createElement("board");
        boardElement.setAttribute("boardID", Integer.toString(board.getBoardID()));
        boardElement.setAttribute("absoluteNodeNumber", Integer.toString(board.getNodeNumber()));
        boardElement.setAttribute("addressSizeInBits", Integer.toString(board.getAddressSizeInBits()));
        if (board.getInitialLevel() != null) {
            boardElement.setAttribute("initialLevel", board.getInitialLevel());
        }
        if (board.getBSWConfig() != null) {
            // boards refer to their software configuration by its base node number
            boardElement.setAttribute("swConfigRef", Integer.toString(board.getBSWConfig().getBaseNodeNumber()));
        }
        appendCatalogInfo(doc, boardElement, board.getCatalogInfo());
        BoardIPConfig ip = board.getIpConfig();
        if (ip != null) {
            Element connectionInfo = doc.createElement("connectionInfo");
            connectionInfo.setAttribute("port", Integer.toString(ip.getDestinationPort()));
            connectionInfo.setAttribute("sourcePortMin", Integer.toString(ip.getSourcePortMin()));
            connectionInfo.setAttribute("sourcePortMax", Integer.toString(ip.getSourcePortMax()));
            connectionInfo.setAttribute("usbIPAddress", ip.getUsbIPConfig().toString());
            boardElement.appendChild(connectionInfo);
        }
        return boardElement;
    }

    private static void appendCatalogInfo(Document doc, Element parent, CatalogInfo ci) {
        if (ci == null) {
            return;
        }
        Element e = doc.createElement("catalogInfo");
        e.setAttribute("name", ci.getOrigName());
        e.setAttribute("stnNumber", ci.getOrigSTNNumber());
        if (ci.getOrigDescription() != null && ci.getOrigDescription().length() > 0) {
            e.setAttribute("description", ci.getOrigDescription());
        }
        parent.appendChild(e);
    }

    private static void appendVersion(Document doc, Element parent, Version version) {
        if (version == null) {
            return;
        }
        Element e = doc.createElement("version");
        e.setAttribute("number", version.getVersionNumber());
        if (version.getDate() != null) {
            e.setAttribute("date", new SimpleDateFormat("yyyy-MM-dd").format(version.getDate()));
        }
        parent.appendChild(e);
    }

    /**
     * Counts the digest of a project file: the MD5 hash of all bytes of the stream, as 32
     * upper-case hex digits. The stream is read to its end.
     *
     * @throws XMLWriterException when the stream cannot be read
     */
    public static String countDigest(InputStream in) throws XMLWriterException {
        try {
            return DigestManager.countDigest(in);
        } catch (IOException e) {
            throw new XMLWriterException(e.getMessage());
        }
    }
}
