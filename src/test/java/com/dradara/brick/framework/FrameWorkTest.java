package com.dradara.brick.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.util.ui.KBAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.junit.Test;

/**
 * The menu bar the main window builds from the categories of the registered actions, and the
 * rule that decides which running views give way to a starting one. Runs headless.
 */
public class FrameWorkTest
{
    /** A plug-in action of the given category. */
    static class PlugInAction extends CreateAction
    {
        PlugInAction(String category, String name)
        {
            super(category, null);
            putValue(NAME, name);
        }
    }

    static class Host extends PlugInAction implements ActionHost
    {
        Host()
        {
            super("Service.DefaultCreateActionGroup", "host");
        }
    }

    static class DataLog extends PlugInAction implements DataLogExitCheck
    {
        DataLog()
        {
            super("Data_logs.BrowserGroup", "data log");
        }
    }

    /** The exit action of a running view; it ends the view as the program's exit actions do. */
    static class ViewExit extends ExitAction
    {
        final FrameWork frameWork;
        final boolean agrees;
        boolean terminated = false;

        ViewExit(FrameWork frameWork, CreateAction owner, boolean agrees)
        {
            super(owner, "View.ExitAction", "Close");
            this.frameWork = frameWork;
            this.agrees = agrees;
            frameWork.addExitAction(this);
        }

        public boolean canExit()
        {
            return agrees;
        }

        protected void terminate()
        {
            terminated = true;
            frameWork.removeExitAction(this);
        }
    }

    private static String text(JMenuItem item)
    {
        return item.getText();
    }

    @Test
    public void mainMenuIsBuiltFromTheCategoriesOfTheRegisteredActions()
    {
        // The categories of About, Exit and Options; their own constructors need a screen.
        List<KBAbstractAction> actions = Arrays.<KBAbstractAction>asList(
                new PlugInAction("Help.DefaultCreateActionGroup", "About..."),
                new PlugInAction("File.ExitActionGroup", "Exit"),
                new PlugInAction("Tools.DefaultCreateActionGroup", "Options..."),
                new PlugInAction("File.ProjectActionGroup", "Close project"),
                new PlugInAction("File.Import.ProjectActionGroup", "Import filter files"),
                new PlugInAction("Windows.DefaultWindowsAction", "Measurement 1"));

        JMenuBar bar = FrameWindow.createMenuBar(actions, Arrays.asList("Windows", "Help"),
                Collections.<String, Object[]>emptyMap());

        // Menus in the order of their first action, Windows and Help last.
        assertEquals(4, bar.getMenuCount());
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Tools", bar.getMenu(1).getText());
        assertEquals("Windows", bar.getMenu(2).getText());
        assertEquals("Help", bar.getMenu(3).getText());

        // File: the project group, the Import sub menu, the exit group last, separated.
        JMenu file = bar.getMenu(0);
        assertEquals(5, file.getMenuComponentCount());
        assertEquals("Close project", text((JMenuItem) file.getMenuComponent(0)));
        assertTrue(file.getMenuComponent(1) instanceof JSeparator);
        JMenu imports = (JMenu) file.getMenuComponent(2);
        assertEquals("Import", imports.getText());
        assertEquals("Import filter files", text(imports.getItem(0)));
        assertTrue(file.getMenuComponent(3) instanceof JSeparator);
        assertSame(actions.get(1), ((JMenuItem) file.getMenuComponent(4)).getAction());

        assertSame(actions.get(2), bar.getMenu(1).getItem(0).getAction());
        assertSame(actions.get(0), bar.getMenu(3).getItem(0).getAction());
    }

    @Test
    public void runningViewsOfTheRequestedKindGiveWayWhenTheyAgree()
    {
        FrameWork frameWork = new FrameWork(null);
        Host starting = new Host();
        ViewExit otherHost = new ViewExit(frameWork, new Host(), true);
        ViewExit ownView = new ViewExit(frameWork, starting, true);
        ViewExit dataLog = new ViewExit(frameWork, new DataLog(), true);

        assertTrue(frameWork.checkAccess(starting, ActionHost.class));

        assertTrue(otherHost.terminated);
        assertFalse(ownView.terminated);
        assertFalse(dataLog.terminated);
        assertEquals(Arrays.asList(ownView, dataLog), frameWork.getExitActions(ExitAction.class));
    }

    @Test
    public void nothingIsClosedWhenOneRunningViewRefuses()
    {
        FrameWork frameWork = new FrameWork(null);
        ViewExit agreeing = new ViewExit(frameWork, new DataLog(), true);
        ViewExit refusing = new ViewExit(frameWork, new DataLog(), false);

        assertFalse(frameWork.checkAccess(new Host(), DataLogExitCheck.class));

        assertFalse(agreeing.terminated);
        assertFalse(refusing.terminated);
        assertEquals(2, frameWork.getExitActions(ViewExit.class).size());
    }
}
