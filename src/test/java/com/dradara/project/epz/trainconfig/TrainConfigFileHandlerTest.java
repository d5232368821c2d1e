package com.dradara.project.epz.trainconfig;

import static org.junit.Assert.assertEquals;

import com.dradara.util.Version;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** A train configuration saved and opened again. */
public class TrainConfigFileHandlerTest {

    @Test
    public void connectionPositionIsOpenedAgain() throws Exception {
        File dir = Files.createTempDirectory("trainconfig").toFile();
        // a schema that takes any content below the root
        Files.write(new File(dir, "EPZ.xsd").toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"TrainConfig\"><xs:complexType><xs:sequence>"
                + "<xs:any processContents=\"skip\" minOccurs=\"0\" maxOccurs=\"unbounded\"/></xs:sequence>"
                + "<xs:anyAttribute processContents=\"skip\"/></xs:complexType></xs:element></xs:schema>").getBytes(StandardCharsets.UTF_8));
        System.setProperty("xsd.dir", dir.getPath());
        TrainConfig config = new TrainConfig("Train", "", new Version("V1.00.00"), "");
        EPZSubproject project = new EPZSubproject("ProjectA", "", "1", "ProjectAFolder", "1");
        config.addProject(project);
        CANSegment segment = new CANSegment("CAR1", "", project);
        EPZEthernetConnection connection = new EPZEthernetConnection("CAR1 connection", "car1", "1.2.3.4", 1234);
        connection.getPosition().add(connection.getPosition().new ID(Position.ID_TYPE.CAR, "3"));
        segment.addConnection(connection);
        config.addCANSegment(segment);
        File file = new File(dir, "train.cfg");
        new TrainConfigFileHandler().save(file.getPath(), config);

        TrainConfig opened = new TrainConfigFileHandler().open(file.getPath(), true);
        Position position = opened.getCanSegments().get(0).getConnections().get(0).getPosition();
        assertEquals(1, position.getIDs().size());
        assertEquals(Position.ID_TYPE.CAR, position.getIDs().get(0).getType());
        assertEquals("3", position.getIDs().get(0).getValue());
    }
}
