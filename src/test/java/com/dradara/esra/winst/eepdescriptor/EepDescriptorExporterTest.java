package com.dradara.esra.winst.eepdescriptor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.MemoryInfoWithData;
import com.dradara.util.io.VirtualFile;

/**
 * The areas of a descriptor are written into the EEP data file.
 */
public class EepDescriptorExporterTest {

    @Test
    public void resolutionKeepsItsModelRange() throws Exception {
        String xml = "<EEPDescriptor name=\"D\" schemaVersion=\"1.00.00\">"
                + "<project name=\"P\" stnNumber=\"S\" version=\"1.0\"><board>"
                + "<EEPArea areaId=\"2\" name=\"A\" key=\"AK\">"
                + "<structure startPosition=\"0\" key=\"SK\" name=\"Sensors\">"
                + "<variable offset=\"0\" key=\"VK\" name=\"temperature\"><regularVariable type=\"uint8\"><resolution>"
                + "<implementation min=\"0\" max=\"255\"/><model min=\"-40\" max=\"120\"/>"
                + "</resolution></regularVariable></variable>"
                + "</structure></EEPArea></board></project>"
                + "<predefinedEEPStructures/><predefinedVariables/></EEPDescriptor>";
        System.setProperty("systemxsd.dir", new File("src/main/resources/systemxsd").getAbsolutePath());
        DataExportService service = DataExportService.getInstance();
        service.startOpening();
        service.open(new VirtualFile("d.epd", "d.epd", xml.getBytes(StandardCharsets.UTF_8)));
        service.opened(null);
        service.getEepDescriptorParser().parse();
        EEPBoard board = (EEPBoard) service.getEepDescriptorParser().getEepDescriptor().getProject().getBoards().get(0);
        EEPArea area = (EEPArea) board.getAreas().get(0);
        area.setMemoryData(new Vector<MemoryInfoWithData>());

        EepDescriptorExporter exporter = new EepDescriptorExporter(null);
        Field document = EepDescriptorExporter.class.getDeclaredField("document");
        document.setAccessible(true);
        document.set(exporter, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
        Element resolution = (Element) exporter.buildAreaElement(area).getElementsByTagName("resolution").item(0);

        Element model = (Element) resolution.getElementsByTagName("model").item(0);
        assertEquals("-40", model.getAttribute("min"));
        assertEquals("120", model.getAttribute("max"));
        assertEquals(1, resolution.getElementsByTagName("implementation").getLength());
    }
}
