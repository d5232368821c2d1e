package com.dradara.esra.winst.dlg.filehandler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** File types of the measurement files, looked up by the extension of a file name. */
public class MeasurementFileHandlerFactoryTest {

    @Test
    public void extensionsOfTheXmlFilesGiveTheirFileTypes() {
        assertEquals(MeasurementFileType.XML_CONFIGURATION, MeasurementFileHandlerFactory.fileTypeForExtension("xmc"));
        assertEquals(MeasurementFileType.XML_MEASURED_DATA, MeasurementFileHandlerFactory.fileTypeForExtension("xmd"));
    }
}
