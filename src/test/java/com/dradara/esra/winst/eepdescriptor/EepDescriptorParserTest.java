package com.dradara.esra.winst.eepdescriptor;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructureType;

/**
 * A descriptor is read into its project, boards, areas and structures.
 */
public class EepDescriptorParserTest {

    @Test
    public void structureKeepsItsCommentAndAccessRight() throws Exception {
        String xml = "<EEPDescriptor name=\"D\" schemaVersion=\"1.00.00\">"
                + "<project name=\"P\" stnNumber=\"S\" version=\"1.0\"><board>"
                + "<EEPArea areaId=\"2\" name=\"A\" key=\"AK\">"
                + "<structure startPosition=\"0\" key=\"SK\" name=\"Counters\" comment=\"counted\" accessRight=\"read\"/>"
                + "</EEPArea></board></project>"
                + "<predefinedEEPStructures/><predefinedVariables/></EEPDescriptor>";
        EepDescriptorParser parser = new EepDescriptorParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        parser.parse();

        EEPBoard board = (EEPBoard) parser.getEepDescriptor().getProject().getBoards().get(0);
        EEPStructureType type = ((EEPStructure) ((EEPArea) board.getAreas().get(0)).getStructures().get(0)).getStructureType();
        assertEquals("counted", type.getComment());
        assertEquals("read", type.getAccessRight());
    }
}
