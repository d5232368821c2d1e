package com.dradara.measurement.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandlerFactory;
import com.dradara.esra.handlers.connection.ConnectionHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.DefaultConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;

import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.IHelpProvider;
import com.dradara.util.property.ISettings;
import com.dradara.util.property.IWindow;
import com.dradara.util.progress.IProgressListener;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

/** A new measurement configuration is saved to a file and opened again with its parts. */
public class MeasurementConfigurationFileTest {

    /** Properties of a measurement that offers the expression data source only. */
    static class Properties extends MeasurementProperties {
        private final Map<String, Object> settings = new HashMap<>();

        @Override
        public IWindow createWindow() {
            return null;
        }

        @Override
        public ISettings getSettings() {
            return (ISettings) Proxy.newProxyInstance(ISettings.class.getClassLoader(), new Class<?>[] { ISettings.class },
                    (proxy, method, args) -> {
                        if (method.getName().equals("get") && args != null && args.length == 2) {
                            return settings.getOrDefault((String) args[0], args[1]);
                        }
                        if (method.getName().equals("put") && args != null && args.length == 2) {
                            settings.put((String) args[0], args[1]);
                        }
                        return null;
                    });
        }

        @Override
        public List<Class> getDefaultDataSources() {
            return Collections.singletonList(ExpressionDataSource.class);
        }

        @Override
        public IConnectionDescriptor getDefaultConnectionDescriptor() {
            return new DefaultConnectionDescriptor();
        }

        @Override
        public IHelpProvider getHelpProvider() {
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
    }

    static MeasurementContainer createContainer(File folder) {
        DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
        ChannelHandler channelHandler = new ChannelHandler();
        dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(new MLSHandler(dshc, channelHandler), true));
        MeasurementConfigurationHandlerFactory fileHandler = new MeasurementConfigurationHandlerFactory();
        MeasurementConfigurationController mcc = new MeasurementConfigurationController()
                .setFileHandler(fileHandler).setCsvFileHandler(fileHandler)
                .setFileManager(new FileManager(folder.getPath()))
                .setMeasurementConfigurationHandler(new EsraMeasurementConfigurationHandler())
                .setChannelGroupHandler(new EsraChannelGroupHandler())
                .setChannelHandler(channelHandler)
                .setDisplayConfigurationHandler(new DisplayConfigurationHandler())
                .setDataSourceHandlerContainer(dshc)
                .setConnectionHandler(new ConnectionHandler());
        Properties properties = new Properties();
        properties.setMcc(mcc);
        MeasurementContainer mc = new MeasurementContainer();
        mc.setProperties(properties);
        return mc;
    }

    static IProgressListener progress() {
        return (IProgressListener) Proxy.newProxyInstance(IProgressListener.class.getClassLoader(),
                new Class<?>[] { IProgressListener.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @Test
    public void savedConfigurationOpensWithItsGroupsConnectionsAndExpressions() throws Exception {
        File folder = Files.createTempDirectory("meas").toFile();
        MeasurementContainer mc = createContainer(new File(folder, "work1"));
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        MeasurementConfigurationData mcd = mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mc.getProperties(), mcc);
        mc.setMcd(mcd);
        mcd.setName("Brakes");
        // what the configuration panel stores when it is closed
        MeasurementConfigurationPanelSettings panelSettings = new MeasurementConfigurationPanelSettings();
        panelSettings.setCspPosition(new Point(10, 20));
        panelSettings.setCspSize(new Dimension(800, 600));
        mcd.setSettings(panelSettings);
        ChannelGroup chg = mcd.getChannelGroups().get(0);
        ExpressionDataSource eds = mcd.getDataSources(ExpressionDataSource.class).get(0);
        ExpressionChannel ec = new ExpressionChannel("speed2", "2 * 3", ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, eds, true);
        mcd.registerMeasurementElement(ec);
        chg.addManagedChannel(ec, true, true);
        eds.addExpressionChannel(chg, ec);
        Connection second = mcc.getConnectionHandler().createConnection(mcd, "Second", new DefaultConnectionDescriptor());

        File file = new File(folder, "brakes.mmc");
        mcc.getFileHandler().write(mc, ESRAFileTypes.MMC, file, progress(), mcc.getFileManager());
        assertTrue(file.length() > 0);

        MeasurementContainer reopened = createContainer(new File(folder, "work2"));
        MeasurementConfigurationController mcc2 = reopened.getProperties().getMcc();
        mcc2.getFileHandler().read(reopened, file, progress(), mcc2.getFileManager());
        MeasurementConfigurationData mcd2 = reopened.getMcd();

        assertEquals("Brakes", mcd2.getName());
        assertEquals(1, mcd2.getChannelGroups().size());
        assertEquals(chg.getName(), mcd2.getChannelGroups().get(0).getName());
        assertEquals(2, mcd2.getConnections().size());
        Connection reread = mcd2.getConnections().stream().filter(c -> c.getName().equals("Second")).findFirst().get();
        assertEquals(second.isActive(), reread.isActive());
        assertTrue(reread.isDefault());
        ExpressionDataSource eds2 = mcd2.getDataSources(ExpressionDataSource.class).get(0);
        List<ExpressionChannel> channels = eds2.getChannels(mcd2.getChannelGroups().get(0));
        assertEquals(1, channels.size());
        assertEquals("speed2", channels.get(0).getName());
        assertEquals("2 * 3", channels.get(0).getExpressionText());
    }
}
