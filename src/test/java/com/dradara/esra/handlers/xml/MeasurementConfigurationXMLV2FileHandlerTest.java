package com.dradara.esra.handlers.xml;

import com.dradara.util.progress.ProgressAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;

public class MeasurementConfigurationXMLV2FileHandlerTest {

    @Test(expected = IOException.class)
    public void aDescriptorThatIsNoXmlFailsTheRead() throws IOException {
        new MeasurementConfigurationXMLV2FileHandler(new HashMap<Class, Object>()).read_parseConfigurationInputStream(
                null, new ByteArrayInputStream("<measurementConfiguration".getBytes()), new ProgressAdapter(), 0, null, false);
    }
}
