package com.dradara.brick.framework.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.update.UpdateSt03aManager;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assume;
import org.junit.Test;

/**
 * The options dialog: what is changed and confirmed with OK is stored in the settings, which the
 * program saves when it ends and reads at the next start. Needs a display (the CI runs the tests
 * under a virtual one).
 */
public class OptionsTest {

    @Test
    public void confirmedOptionsAreReadBackAtTheNextStart() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        String folder = Files.createTempDirectory("options").toString();
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(folder, "OptionsTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");

        OptionsCreateAction options = (OptionsCreateAction) FrameWork.getInstance().getActions(OptionsCreateAction.class).get(0);
        options.create();
        for (int i = 0; i < 100 && (options.getOptionsDialog() == null || !options.getOptionsDialog().isShowing()); i++) {
            Thread.sleep(100);
        }
        JDialog dialog = options.getOptionsDialog();

        // Time format: local time; ST03A update: check for updates
        IPropertyHandler time = handler(TimePropertiesHandler.class);
        IPropertyHandler update = handler(UpdateSt03aOptionHandler.class);
        SwingUtilities.invokeAndWait(() -> {
            Option.selectHandler(time);
            button(time.createPanel(null), 0).doClick();
            Option.selectHandler(update);
            button(update.createPanel(null), 0).doClick();
        });
        SwingUtilities.invokeAndWait(() -> okButton(dialog).doClick());

        // the next start reads the saved settings
        Settings.save();
        Settings.init(folder, "OptionsTest", "1");
        assertEquals(TimeFormatTransmitter.LOCAL, new Settings("TimeFormat").getUserAndMachineSpecificValue("Time_Format_Type", TimeFormatTransmitter.GLOBAL));
        assertTrue(new UpdateSt03aManager().isCheckForUpdateSt03a());
    }

    private static IPropertyHandler handler(Class<?> type) {
        for (Enumeration<?> e = Option.getRootNode().depthFirstEnumeration(); e.hasMoreElements();) {
            Object handler = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (type.isInstance(handler)) {
                return (IPropertyHandler) handler;
            }
        }
        return null;
    }

    /** The index-th check box or radio button of the panel, in the order of the components. */
    private static AbstractButton button(Container container, int index) {
        int n = 0;
        for (Component c : container.getComponents()) {
            if (c instanceof javax.swing.JToggleButton && n++ == index) {
                return (AbstractButton) c;
            }
        }
        for (Component c : container.getComponents()) {
            if (c instanceof Container && button((Container) c, index) != null) {
                return button((Container) c, index);
            }
        }
        return null;
    }

    private static AbstractButton okButton(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof javax.swing.JButton && "OK".equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container && okButton((Container) c) != null) {
                return okButton((Container) c);
            }
        }
        return null;
    }
}
