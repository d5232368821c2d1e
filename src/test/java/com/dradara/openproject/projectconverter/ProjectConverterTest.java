package com.dradara.openproject.projectconverter;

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
}
