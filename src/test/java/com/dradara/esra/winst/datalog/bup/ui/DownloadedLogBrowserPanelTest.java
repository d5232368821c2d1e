package com.dradara.esra.winst.datalog.bup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.encrypted.PositionInfoSnapshot;
import com.dradara.encrypted.SourceStore;
import com.dradara.encrypted.SourceStoreImpl;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.datalog.configchooser.actions.AbstractCreateAction;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The downloaded logs window on a bulk download folder. Needs a display. */
public class DownloadedLogBrowserPanelTest {

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : String.valueOf(((JComboBox) child).getItemAt(0))).equals(text)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachSourceIsListedOnceAfterRepeatedSearches() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        TestServices.install();
        try {
            Settings.init(Files.createTempDirectory("downloaded-logs").toString(), "DownloadedLogBrowserPanelTest", "1");
            // a download folder with one source
            File folder = Files.createTempDirectory("bup").toFile();
            SourceStore store = new SourceStoreImpl();
            store.load(folder.getPath());
            new File(folder, store.getFolderName(new PositionInfoSnapshot("T17", "", "", "A1", "", "", "", "")) + "/CFG1/Door").mkdirs();
            new Settings(false).setUserSpecificValue(DownloadedLogBrowserPanel.downloadPathKey, folder.getPath());

            KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
            JComboBox[] sources = new JComboBox[1];
            SwingUtilities.invokeAndWait(() -> {
                DownloadedLogBrowserPanel panel;
                try {
                    panel = DownloadedLogBrowserPanel.create(new AbstractCreateAction(0, "", false, null) {
                        @Override
                        public void close() {
                        }
                    }, 4, new PanelContainerInternalFrame(), null);
                } catch (CommunicationException e) {
                    throw new IllegalStateException(e);
                }
                AbstractButton search = find(panel, AbstractButton.class, bundle.getString("Search"));
                search.doClick();
                search.doClick();
                sources[0] = find(panel, JComboBox.class, bundle.getString("All_sources"));
            });
            assertNotNull(sources[0]);
            // the "All sources" entry and the one source
            assertEquals(2, sources[0].getItemCount());
        } finally {
            TestServices.restore();
        }
    }
}
