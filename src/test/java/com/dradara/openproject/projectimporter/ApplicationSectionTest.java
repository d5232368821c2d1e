package com.dradara.openproject.projectimporter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The application rows of an ST project file become an application with its requests. */
public class ApplicationSectionTest {

    @Test
    public void everyRequestDataKeepsItsNameAndDefault() {
        ProjectFile project = new ProjectFile(null, "");
        BoardSection boards = new BoardSection(new Vector(), project);
        boards.getBoards().addElement(new ProjectBoard(1, 1, 1, 1, "CB09A"));
        StringBuilder request = new StringBuilder("Req:2");
        for (int i = 0; i < 20; i++) {
            request.append(",0");
        }
        request.append(",#Speed@5,#Torque@7");
        Vector rows = new Vector(Arrays.asList("Brake=2,", "Brake control", "1", "<1", "", "<1",
                request.toString(), "<0", "<0", "<0"));

        Application app = new ApplicationSection(new Vector(), project).parseApplication(rows, boards);

        Vector data = ((ProjectRequest) app.getRequests().elementAt(0)).getData();
        assertEquals("Torque", ((ProjectRequestData) data.elementAt(1)).getName());
        assertEquals(7, ((ProjectRequestData) data.elementAt(1)).getDefaultValue());
    }
}
