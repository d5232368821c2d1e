package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.crypto.Encryption;
import com.dradara.data.Version;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Project;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.SWConfig;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

/** A DCU data source written with a measurement configuration is read back with its DCU. */
public class DcuDataSourceXMLFileHandlerTest {

    @Test
    public void writtenDataSourceIsReadBack() throws Exception {
        File root = Files.createTempDirectory("mcd").toFile();
        FileManager fileManager = new FileManager(root.getPath());
        DcuTchDataSource ds = new DcuTchDataSource();
        ds.setId(5);
        ds.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));
        Project project = new Project();
        project.setName("Door_Control");
        project.setStn("STN 12345/67890");
        project.setVersion("2.1");
        ds.setProject(project);
        ds.setName(project.getName());
        SWConfig swConfig = new SWConfig();
        swConfig.setId(3);
        swConfig.setApplicationName("DoorApp");
        swConfig.setVersion(new Version("4.2", new Date(1500000000000L)));
        swConfig.setFilterFile(new File("door.flt"));
        ds.setSwConfig(swConfig);
        ds.setDcu(new Dcu(ds, 3, "DCU", swConfig, 24, "STN 555", SampleTimes.SAMPLE_100MS));

        DcuDataSourceXMLFileHandler handler = new DcuDataSourceXMLFileHandler();
        KBByteArrayOutputStream xml = new KBByteArrayOutputStream();
        handler.write(xml, ds, new MeasurementIDProvider(), new MeasurementConfigurationData());
        File file = new File(root, handler.getFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Encryption.encrypt(new KBByteArrayInputStream(xml.getBuffer()), out, "test");
        }

        DcuDataSource read = (DcuDataSource) handler.read(null, file, new MeasurementIDProvider(), fileManager);
        assertTrue(read instanceof DcuTchDataSource);
        assertEquals("dcuDS_5.cfg", file.getName());
        assertEquals("STN 12345/67890", read.getStn());
        assertEquals("2.1", read.getVersion());
        Dcu dcu = read.getDcu();
        assertEquals("DCU-3 (DoorApp)", dcu.getFullName());
        assertEquals(24, dcu.getAddressSize());
        assertEquals("STN 555", dcu.getBoardStn());
        assertEquals(SampleTimes.SAMPLE_100MS, dcu.getCycleTime());
        assertEquals(read, dcu.getErrorChannel().getDataSource());
    }
}
