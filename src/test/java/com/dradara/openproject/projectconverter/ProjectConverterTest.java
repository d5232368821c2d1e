package com.dradara.openproject.projectconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Conversion of old service terminal project files, worked on their line lists. */
public class ProjectConverterTest {

    @Test
    public void hexNameRightBeforeTheChannelTagIsFound() {
        ProjectConverter converter = new ProjectConverter("in.prj", "out.prj");
        converter.projectList = new ArrayList(Arrays.asList(
                "[APPLICATION]", "APPL1=1", ";", ";", ";", ";", ";", "APP1", "[CHANNEL]", "CH1=1"));
        assertTrue(converter.isHexNameSet(0));
    }

    @Test
    public void oldAb01EventNamesOfABoardThatGetsNewEventsAreRenamed() {
        ProjectConverterFor148 converter = new ProjectConverterFor148("in.prj", "out.prj");
        converter.projectList = new ArrayList(Arrays.asList(
                "[HSPCGT]", "1", "1", "CgtXNum=1", "ERR_EREL", "CgtItems=4", "0", "----", "0", "[IDENTIFICATION]"));
        converter.isCorrected = true;
        converter.isAB01EventAdded = true;
        converter.newAB01Event[0] = 1;
        converter.ConvertHSPSections();
        assertEquals("ERR_AB01_EREL", converter.projectList.get(4));
        assertEquals(converter.projectList.indexOf("[IDENTIFICATION]"), converter.projectRow);
    }

    @Test
    public void attributeThreeLinesOfAMixedRunEndedByANameLineStayThree() {
        ProjectConverterFor138 converter = new ProjectConverterFor138("in.prj", "out.prj");
        converter.projectList = new ArrayList(Arrays.asList("[PROCESSDATA]", "1,8,3,a,b,c,d,Speed",
                "1,4,2,a,b,c,d,Mode", "APP2", "[PROCESSDATAGROUP]", "[IDENTIFICATION]"));
        converter.ConvertProcessDataSections();
        assertTrue((String) converter.projectList.get(1), ((String) converter.projectList.get(1)).startsWith("1,8,3,"));
    }
}
