package com.dradara.esra.winst.dlg.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.ExpressionChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.ExpressionFolder;
import com.dradara.esra.winst.dlg.channelselection.Folder;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.util.InvalidDigestException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A data logger configuration (one measurement configuration per trigger) is saved to a file and
 * opened again; a changed file is refused.
 */
public class DlgConfigurationFileTest {

    private File file;

    @BeforeClass
    public static void environment() throws ReflectiveOperationException {
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
        TestServices.install();
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @After
    public void tearDown() {
        MeasurementTransmitter.getInstance().setConfigurationDirect(null);
        if (file != null) {
            file.delete();
        }
    }

    private DlgConfiguration configuration() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.create(null);
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        ExpressionChannel twice = new ExpressionChannel("twice", new Expression("2 * 21"));
        mc.getChannelAlias().addChannelWithAliasName(twice, "twice", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
        // as the new-expression action does: into the expression folder of the channel tree
        Folder root = (Folder) mc.getTreeModel().getRoot();
        ExpressionFolder folder = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ExpressionFolder) {
                folder = (ExpressionFolder) root.getChildAt(i);
            }
        }
        twice.setContainer((ChannelLeafNode) mc.getTreeModel().insertNodeInto(new ExpressionChannelLeafNode(twice), folder));
        DlgConfiguration config = new DlgConfiguration("STN-4711");
        config.setConfiguration(3, mc);
        return config;
    }

    @Test
    public void savedConfigurationOpensWithItsTriggersAndChannels() throws Exception {
        file = File.createTempFile("dlg", ".dlg");
        DlgConfigurationXMLHandler.getInstance().saveDlgConfiguration(configuration(), file, "first");

        DlgConfiguration back = DlgConfigurationXMLHandler.getInstance().loadDlgConfiguration(file, true);
        assertEquals("STN-4711", back.getProjectStnNumber());
        Iterator ids = back.getTriggerIds();
        assertEquals(Integer.valueOf(3), ids.next());
        assertFalse(ids.hasNext());
        MeasurementConfiguration mc = back.getConfigurationById(3);
        assertNotNull(mc);
        assertTrue(mc.getChannelAlias().findChannelByAlias("twice") instanceof ExpressionChannel);
        ExpressionChannel twice = (ExpressionChannel) mc.getChannelAlias().findChannelByAlias("twice");
        assertEquals("2 * 21", twice.getExpression().getExpressionText());
    }

    @Test
    public void expressionChannelsOpenWhenTheExpressionFolderHoldsAFolder() throws Exception {
        file = File.createTempFile("dlg", ".dlg");
        DlgConfiguration config = configuration();
        MeasurementConfiguration mc = config.getConfigurationById(3);
        Folder root = (Folder) mc.getTreeModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ExpressionFolder) {
                mc.getTreeModel().insertNodeInto(new ExpressionFolder("inner"), (Folder) root.getChildAt(i));
            }
        }
        DlgConfigurationXMLHandler.getInstance().saveDlgConfiguration(config, file, "nested");

        DlgConfiguration back = DlgConfigurationXMLHandler.getInstance().loadDlgConfiguration(file, true);
        assertTrue(back.getConfigurationById(3).getChannelAlias().findChannelByAlias("twice") instanceof ExpressionChannel);
    }

    @Test
    public void changedFileIsRefused() throws Exception {
        file = File.createTempFile("dlg", ".dlg");
        DlgConfigurationXMLHandler.getInstance().saveDlgConfiguration(configuration(), file, "first");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Files.write(file.toPath(), text.replace("STN-4711", "STN-4712").getBytes("UTF-8"));
        try {
            DlgConfigurationXMLHandler.getInstance().loadDlgConfiguration(file, true);
            fail("changed file opened");
        } catch (InvalidDigestException | IOException ex) {
            // refused
        }
    }
}
