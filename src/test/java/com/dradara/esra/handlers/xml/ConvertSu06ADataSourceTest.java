package com.dradara.esra.handlers.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.crypto.Encryption;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionSettings;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDataSources;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressionGroup;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressions;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADigitalChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ARelayOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ARoot;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasurementConfiguration;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAnalogChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.IHelpProvider;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.property.ISettings;
import com.dradara.util.property.IWindow;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/** An ST03A measurement configuration with an SU06A unit is converted into the current files. */
public class ConvertSu06ADataSourceTest {

    private static XMLMeasurementConfiguration oldConfiguration() {
        XMLSu06AAnalogChannel analog = new XMLSu06AAnalogChannel();
        analog.setAliasName("AI1");
        analog.setName("Analog 1");
        analog.setChannelId(BigInteger.ONE);
        analog.setIsMeasured(true);
        analog.setIsTransformed(true);
        analog.setFactor(2.0);
        analog.setOffset(0.5);
        analog.setUnit("V");
        XMLSu06AAnalogChannels folder = new XMLSu06AAnalogChannels();
        folder.setGroupId(BigInteger.ONE);
        folder.setInputRange("150V");
        folder.getSu06AAnalogChannel().add(analog);

        XMLSu06ADigitalChannel digital = new XMLSu06ADigitalChannel();
        digital.setAliasName("DI1");
        digital.setChannelId(BigInteger.ONE);
        XMLSu06ADigitalChannels digitals = new XMLSu06ADigitalChannels();
        digitals.setComparisonLevel("37.5V (e.g.: EB01B)");
        digitals.getSu06ADigitalChannel().add(digital);

        XMLSu06AAnalogOutputChannel output = new XMLSu06AAnalogOutputChannel();
        output.setAliasName("AO1");
        output.setChannelId(BigInteger.ONE);
        output.setIsMeasured(true);
        output.setExpression("AI1 * 2");

        XMLSu06ARelayOutputChannel relay = new XMLSu06ARelayOutputChannel();
        relay.setAliasName("Relay");

        XMLSu06ARoot root = new XMLSu06ARoot();
        root.setCycleTime(10);
        root.getSu06AAnalogChannels().add(folder);
        root.setSu06ADigitalChannels(digitals);
        root.getSu06AAnalogOutputChannel().add(output);
        root.setSu06ARelayOutputChannel(relay);
        XMLSu06ADataSource su06a = new XMLSu06ADataSource();
        su06a.setSu06ARoot(root);

        XMLDataSources dataSources = new XMLDataSources();
        dataSources.setSu06ADataSource(su06a);
        XMLChannels channels = new XMLChannels();
        channels.setDataSources(dataSources);
        XMLExpressions expressions = new XMLExpressions();
        expressions.setExpressionGroup(new XMLExpressionGroup());
        channels.setExpressions(expressions);
        XMLMeasurementConfiguration config = new XMLMeasurementConfiguration();
        config.setName("Old");
        config.setComment("");
        config.setChannels(channels);
        config.setChannelSelectionSettings(new XMLChannelSelectionSettings());
        return config;
    }

    private static <T> T read(FileManager fileManager, String fileName, Class<T> type) throws Exception {
        KBByteArrayOutputStream xml = new KBByteArrayOutputStream();
        Encryption.decrypt(new FileInputStream(fileManager.getFile(FileManager.FOLDER_TYPE.CONFIG, fileName)), xml);
        return JAXBContext.newInstance(type.getPackage().getName()).createUnmarshaller()
                .unmarshal(new StreamSource(new KBByteArrayInputStream(xml.getBuffer())), type).getValue();
    }

    @Test
    public void channelsSettingsAndOutputExpressionsAreTakenOver() throws Exception {
        File folder = Files.createTempDirectory("st03a").toFile();
        FileManager fileManager = new FileManager(folder.getPath());
        MeasurementContainer mc = new MeasurementContainer();
        mc.setProperties(new Properties());

        ST03AConfigurationConverter.convert(mc, fileManager, oldConfiguration(), new HashMap<>(), false);

        XMLV2Su06ADataSource su06a = read(fileManager, "su06a.cfg", XMLV2Su06ADataSource.class);
        assertEquals(10, su06a.getSu06ARoot().getCycleTime());
        assertEquals("150V", su06a.getSu06ARoot().getSu06AAnalogChannels().get(0).getInputRange());
        XMLV2Su06AAnalogChannel analog = su06a.getSu06ARoot().getSu06AAnalogChannels().get(0).getSu06AAnalogChannel().get(0);
        assertEquals("AI1", analog.getName());
        assertTrue(analog.isTransformation());
        assertEquals(2.0, analog.getFactor(), 0.0);
        assertEquals("CL_37V", su06a.getSu06ARoot().getSu06ADigitalChannels().getComparisonLevel());
        XMLV2Su06AOutputChannel output = su06a.getSu06ARoot().getSu06AOutputChannels().getSu06AOutputChannel().get(0);
        assertEquals(1, output.getChannelId());
        // the relay without an expression measures nothing
        assertEquals(-1, su06a.getSu06ARoot().getSu06AOutputChannels().getSu06AOutputChannel().get(1).getMeasuredChannelId());

        // the output expression became a global expression, measured, and linked to the output
        XMLV2ExpressionChannel expression = null;
        for (File f : new File(fileManager.getFolderName(FileManager.FOLDER_TYPE.CONFIG)).listFiles()) {
            if (f.getName().startsWith("expressionDS_")) {
                XMLV2ExpressionDataSource eds = read(fileManager, f.getName(), XMLV2ExpressionDataSource.class);
                for (XMLV2ExpressionChannel ec : eds.getExpressionChannels().getExpressionChannel()) {
                    if ("AI1 * 2".equals(ec.getExpressionText())) {
                        expression = ec;
                    }
                }
            }
        }
        assertEquals("AO1_expr", expression.getName());
        XMLV2MeasurementConfiguration v2 = read(fileManager, "config.cfg", XMLV2MeasurementConfiguration.class);
        boolean linked = false;
        for (XMLV2Connection connection : v2.getConnections().getConnection()) {
            List<XMLV2MeasuredChannel> measured = connection.getMeasuredChannelGroup().getMeasuredChannels().getMeasuredChannel();
            for (XMLV2MeasuredChannel mch : measured) {
                linked |= mch.getMeasuredChannelID() == output.getMeasuredChannelId() && mch.getChannelRefID() == expression.getId();
            }
        }
        assertTrue(linked);
        assertFalse(output.getMeasuredChannelId() == -1);
    }

    /** Properties of the converting measurement; only the version is read. */
    private static class Properties extends MeasurementProperties {
        @Override
        public IWindow createWindow() {
            return null;
        }

        @Override
        public ISettings getSettings() {
            return null;
        }

        @Override
        public List<Class> getDefaultDataSources() {
            return null;
        }

        @Override
        public IConnectionDescriptor getDefaultConnectionDescriptor() {
            return null;
        }

        @Override
        public TimeZone getTimeZone() {
            return TimeZone.getTimeZone("UTC");
        }

        @Override
        public String getProductPath() {
            return System.getProperty("java.io.tmpdir");
        }

        @Override
        public String getPrefix() {
            return "test";
        }

        @Override
        public IHelpProvider getHelpProvider() {
            return null;
        }
    }
}
