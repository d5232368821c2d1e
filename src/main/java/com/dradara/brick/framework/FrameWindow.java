package com.dradara.brick.framework;

import com.dradara.brick.framework.statusbarcomponents.Icons;
import com.dradara.brick.framework.statusbarcomponents.StatusBarManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJMenu;
import com.dradara.util.ui.KBJPopupMenu;
import com.dradara.util.ui.KBJToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The main window of the frame work: the menu bar built from the categories of the registered
 * actions, the tool bar, the scrollable desktop of internal frames and the status bar.
 * <p>
 * A category reads <code>Menu[.Submenu].Group</code>: the leading parts name the menu and its sub
 * menus, the last part the group inside that menu; groups are kept apart by separators.
 */
public class FrameWindow extends JFrame implements IFrameWindow
{
	/** The desktop holding the internal frames. */
	public MDIDesktopPane desktopPane;

	/** Its top component is the scroll pane around the desktop. */
	public JSplitPane splitPane;

	private final JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final KBJPopupMenu popupMenu = new KBJPopupMenu();

	/** Actions shown in the menu bar, in the order they were set. */
	private Vector<KBAbstractAction> menuActions = new Vector<KBAbstractAction>();

	/** Menus whose place is at the end of the menu bar, in this order. */
	private final List<String> trailingMenus = new ArrayList<String>();

	/** Title and icon of plug-in menus, by the category they hold. */
	private final Map<String, Object[]> actionGroups = new HashMap<String, Object[]>();

	/** Windows menu entries of the registered windows and internal frames. */
	private final Map<Object, WindowsMenuAction> windowActions = new LinkedHashMap<Object, WindowsMenuAction>();

	/** Tool bars added to other windows, by window and tool bar name. */
	private final Map<String, KBJToolBar> windowToolBars = new HashMap<String, KBJToolBar>();

	private String titleText = "";
	private String projectTitle = "";

	public FrameWindow()
	{
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				FrameWork.getInstance().exit();
			}
		});

		desktopPane = new MDIDesktopPane();
		JScrollPane scrollPane = new JScrollPane(desktopPane);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, null);
		splitPane.setResizeWeight(1.0);
		splitPane.setBorder(null);
		scrollPane.getViewport().addChangeListener(e -> desktopPane.resizeDesktop());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(StatusBarManager.getInstance().createStatusPanel(
				Icons.STATUS_TEXT.withWeight(1.0), Icons.PROGRESSBAR, Icons.BUSLOAD, Icons.CONNECTED_SYSTEM,
				Icons.CONNECTION_TYPE, Icons.CONNECTION_STATUS, Icons.SERVICE_MODE, Icons.SU06A, Icons.DGH),
				BorderLayout.SOUTH);
		setJMenuBar(new JMenuBar());
	}

	//------------------------------------------------------------------------------------------
	// Title and display
	//------------------------------------------------------------------------------------------

	/**
	 * Sets the window title: the title of the given bundle, followed by the texts that are not
	 * empty and the expiration date of the licence.
	 */
	public void initTitle(String bundleName, String additionalTitleInfo, String titleTextCompany,
			String titleTextProject, String expirationDate)
	{
		KBResourceBundle bundle = KBResourceBundle.getBundle(bundleName);
		StringBuilder title = new StringBuilder(bundle.getString("Main_window_title"));
		title.append(' ').append(FrameWorkProperties.getProductVersion());
		for (String s : new String[] { additionalTitleInfo, titleTextCompany, titleTextProject })
		{
			if (s != null && s.length() > 0)
			{
				title.append(" - ").append(s);
			}
		}
		if (expirationDate != null && expirationDate.length() > 0)
		{
			title.append(" - ").append(bundle.getString("Licence_expires")).append(' ').append(expirationDate);
		}
		setTitleText(title.toString());
	}

	public void setTitleText(String text)
	{
		titleText = text;
		updateTitle();
	}

	/**
	 * Shows the name of the opened project behind the title; an empty name removes it.
	 */
	public void setProjectTitle(String text)
	{
		projectTitle = (text == null) ? "" : text;
		updateTitle();
	}

	private void updateTitle()
	{
		setTitle(projectTitle.length() == 0 ? titleText : titleText + " - [" + projectTitle + "]");
	}

	/**
	 * Shows the window with the size and place it had when the program was left.
	 */
	public void display()
	{
		Settings settings = new Settings();
		Dimension size = (Dimension) settings.getUserAndMachineSpecificValue("Main window size", new Dimension(1024, 768));
		Point location = (Point) settings.getUserAndMachineSpecificValue("Main window location", new Point(0, 0));
		setSize(size);
		setLocation(location);
		if (settings.getUserAndMachineSpecificValue("Main window maximized", false))
		{
			setExtendedState(getExtendedState() | MAXIMIZED_BOTH);
		}
		setVisible(true);
	}

	/**
	 * Keeps size and place of the window for the next start.
	 */
	void saveWindowSettings()
	{
		Settings settings = new Settings();
		boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
		settings.setUserAndMachineSpecificValue("Main window maximized", maximized);
		if (!maximized)
		{
			settings.setUserAndMachineSpecificValue("Main window size", getSize());
			settings.setUserAndMachineSpecificValue("Main window location", getLocation());
		}
	}

	/**
	 * The window that owns the dialogs of the frame work.
	 */
	public Window getOwnerWindow()
	{
		return this;
	}

	public IFrameWindow getParentFrame()
	{
		return this;
	}

	//------------------------------------------------------------------------------------------
	// Menu bar
	//------------------------------------------------------------------------------------------

	/**
	 * Names menus that keep their place at the end of the menu bar, such as Windows and Help.
	 */
	void setTrailingMenus(String... names)
	{
		trailingMenus.clear();
		for (String name : names)
		{
			trailingMenus.add(name);
		}
	}

	/**
	 * Gives the menu that holds the given category a title and an icon.
	 */
	void setActionGroup(Icon icon, String category, String title)
	{
		actionGroups.put(getMenuPath(category)[0], new Object[] { title, icon });
		setMenuItems(menuActions);
	}

	/**
	 * Builds the menu bar anew from the given actions.
	 */
	public void setMenuItems(Vector v)
	{
		Vector<KBAbstractAction> actions = new Vector<KBAbstractAction>();
		for (Object o : v)
		{
			actions.add((KBAbstractAction) o);
		}
		menuActions = actions;
		JMenuBar menuBar = createMenuBar(actions, trailingMenus, actionGroups);
		setJMenuBar(menuBar);
		menuBar.revalidate();
		menuBar.repaint();
	}

	/**
	 * The menu bar of the given actions: one menu for each first part of their categories, in the
	 * order of their first action, the trailing menus last; inside a menu the groups in the order
	 * of their first action, an exit group last.
	 * @param trailingMenus names of the menus that close the menu bar, in this order
	 * @param actionGroups title and icon of a menu, by its name
	 */
	static JMenuBar createMenuBar(List<KBAbstractAction> actions, List<String> trailingMenus, Map<String, Object[]> actionGroups)
	{
		Map<String, List<KBAbstractAction>> byMenu = new LinkedHashMap<String, List<KBAbstractAction>>();
		for (KBAbstractAction action : actions)
		{
			if (action.isVisibleOnMenu() && action.getActionCategory() != null)
			{
				String top = getMenuPath(action.getActionCategory())[0];
				if (!byMenu.containsKey(top))
				{
					byMenu.put(top, new ArrayList<KBAbstractAction>());
				}
				byMenu.get(top).add(action);
			}
		}
		List<String> order = new ArrayList<String>(byMenu.keySet());
		for (String trailing : trailingMenus)
		{
			if (order.remove(trailing))
			{
				order.add(trailing);
			}
		}

		JMenuBar menuBar = new JMenuBar();
		for (String top : order)
		{
			KBJMenu menu = new KBJMenu(top.replace('_', ' '));
			Object[] group = actionGroups.get(top);
			if (group != null)
			{
				menu.setText((String) group[0]);
				menu.setIcon((Icon) group[1]);
			}
			List<KBAbstractAction> menuList = new ArrayList<KBAbstractAction>();
			List<KBAbstractAction> exitList = new ArrayList<KBAbstractAction>();
			for (KBAbstractAction action : byMenu.get(top))
			{
				String[] path = getMenuPath(action.getActionCategory());
				(path[path.length - 1].startsWith("Exit") ? exitList : menuList).add(action);
			}
			menuList.addAll(exitList);
			for (KBAbstractAction action : menuList)
			{
				getSubMenu(menu, getMenuPath(action.getActionCategory())).addActionGroup(action);
			}
			menuBar.add(menu);
		}
		return menuBar;
	}

	/**
	 * Splits a category into its menu names and its group; a category without a dot is the
	 * group of a menu of the same name.
	 */
	static String[] getMenuPath(String category)
	{
		String[] parts = category.split("\\.");
		if (parts.length < 2)
		{
			return new String[] { category, category };
		}
		return parts;
	}

	/**
	 * Finds or adds the sub menus named by the path below the given menu.
	 */
	private static KBJMenu getSubMenu(KBJMenu menu, String[] path)
	{
		KBJMenu current = menu;
		for (int i = 1; i < path.length - 1; i++)
		{
			KBJMenu next = null;
			for (Component c : current.getMenuComponents())
			{
				if (c instanceof KBJMenu && path[i].equals(c.getName()))
				{
					next = (KBJMenu) c;
				}
			}
			if (next == null)
			{
				next = new KBJMenu(path[i].replace('_', ' '));
				next.setName(path[i]);
				if (current.getMenuComponentCount() > 0)
				{
					current.addSeparator();
				}
				current.add(next);
			}
			current = next;
		}
		return current;
	}

	/**
	 * The menu items that show the given action.
	 */
	public Vector getMenuItems(KBAbstractAction action) throws IllegalArgumentException
	{
		if (action == null)
		{
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		Vector<JMenuItem> items = new Vector<JMenuItem>();
		JMenuBar menuBar = getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			collectItems(menuBar.getMenu(i), action, items);
		}
		return items;
	}

	private void collectItems(JMenu menu, KBAbstractAction action, Vector<JMenuItem> items)
	{
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenu)
			{
				collectItems((JMenu) c, action, items);
			}
			else if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action)
			{
				items.add((JMenuItem) c);
			}
		}
	}

	/**
	 * Brings the menu items and buttons of the action up to its current state.
	 */
	public void refreshAction(KBAbstractAction action)
	{
		for (Object item : getMenuItems(action))
		{
			((JMenuItem) item).setEnabled(action.isEnabled());
			((JMenuItem) item).setText((String) action.getValue(Action.NAME));
		}
	}

	//------------------------------------------------------------------------------------------
	// Tool bars
	//------------------------------------------------------------------------------------------

	/**
	 * Adds a button for the action; actions of one tool bar group or category stand together.
	 */
	public void addToolbarAction(KBAbstractAction action) throws IllegalArgumentException
	{
		if (action == null)
		{
			throw new IllegalArgumentException("The first parameter of this method is null!");
		}
		String group = action.getToolbarGroupName() != null ? action.getToolbarGroupName() : action.getActionCategory();
		KBJToolBar toolBar = null;
		for (Component c : toolBarPanel.getComponents())
		{
			if (c instanceof KBJToolBar && group.equals(((KBJToolBar) c).getID()))
			{
				toolBar = (KBJToolBar) c;
			}
		}
		if (toolBar == null)
		{
			toolBar = new KBJToolBar(group, group);
			toolBar.setOnlyIcon(true);
			toolBar.setButtonDimension(new Dimension(26, 26));
			toolBar.setFloatable(false);
			toolBarPanel.add(toolBar);
		}
		toolBar.createActionButton(action);
		toolBarPanel.revalidate();
		toolBarPanel.repaint();
	}

	public void removeToolbarAction(KBAbstractAction action) throws IllegalArgumentException
	{
		for (Component c : toolBarPanel.getComponents())
		{
			if (c instanceof KBJToolBar)
			{
				KBJToolBar toolBar = (KBJToolBar) c;
				toolBar.removeAction(action);
				if (toolBar.getComponentCount() == 0)
				{
					toolBarPanel.remove(toolBar);
				}
			}
		}
		toolBarPanel.revalidate();
		toolBarPanel.repaint();
	}

	/**
	 * Puts a tool bar with the given actions into the north of another window.
	 */
	void addToolbar(Window window, String name, List<KBAbstractAction> actions)
	{
		if (!(window instanceof RootPaneContainer))
		{
			return;
		}
		removeToolbar(window, name);
		KBJToolBar toolBar = new KBJToolBar(name, name);
		toolBar.setOnlyIcon(true);
		toolBar.setButtonDimension(new Dimension(26, 26));
		toolBar.setFloatable(false);
		for (KBAbstractAction action : actions)
		{
			toolBar.createActionButton(action);
		}
		((RootPaneContainer) window).getContentPane().add(toolBar, BorderLayout.NORTH);
		windowToolBars.put(System.identityHashCode(window) + name, toolBar);
		window.validate();
	}

	void removeToolbar(Window window, String name)
	{
		KBJToolBar toolBar = windowToolBars.remove(System.identityHashCode(window) + name);
		if (toolBar != null && toolBar.getParent() != null)
		{
			toolBar.getParent().remove(toolBar);
			window.validate();
			window.repaint();
		}
	}

	//------------------------------------------------------------------------------------------
	// Popup menu of the desktop (IActionDisplayer)
	//------------------------------------------------------------------------------------------

	public void addPopupAction(KBAbstractAction action) throws IllegalArgumentException
	{
		popupMenu.addActionWithSeparator(action);
		desktopPane.setComponentPopupMenu(popupMenu);
	}

	public void addPopupActions(KBAbstractAction[] actions) throws IllegalArgumentException
	{
		popupMenu.addActions(actions);
		desktopPane.setComponentPopupMenu(popupMenu);
	}

	public void addPopupActionGroups(KBAbstractAction[][] actionGroups) throws IllegalArgumentException
	{
		for (KBAbstractAction[] group : actionGroups)
		{
			addPopupActions(group);
		}
	}

	public Vector findPopupItems(KBAbstractAction action) throws IllegalArgumentException
	{
		return popupMenu.removeAction(action);
	}

	public KBAbstractAction[] removePopupActions(KBAbstractAction[] actions) throws IllegalArgumentException
	{
		return popupMenu.removeActions(actions);
	}

	//------------------------------------------------------------------------------------------
	// Dialogs and internal frames
	//------------------------------------------------------------------------------------------

	public JDialog createDialog(boolean modal)
	{
		return createDialogForWindow(modal, this);
	}

	public JDialog createDialogForWindow(boolean modal, Window parent)
	{
		JDialog dialog = new JDialog(parent == null ? this : parent);
		dialog.setModal(modal);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		return dialog;
	}

	/**
	 * A new internal frame on the desktop; it shows up in the Windows menu while it is open.
	 */
	public IPanelContainer getPanelContainer()
	{
		final PanelContainerInternalFrame frame = new PanelContainerInternalFrame("", true, true, true, true);
		new WindowPropertiesHandler(desktopPane, frame);
		frame.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameOpened(InternalFrameEvent e)
			{
				addWindowEntry(frame, new WindowsMenuAction(frame));
				desktopPane.resizeDesktop();
			}

			public void internalFrameClosed(InternalFrameEvent e)
			{
				removeWindowEntry(frame);
			}
		});
		frame.addPropertyChangeListener(JInternalFrame.TITLE_PROPERTY, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				update(frame);
			}
		});
		desktopPane.add(frame);
		return frame;
	}

	public ArrayList<PanelContainerInternalFrame> getInternalFrames()
	{
		ArrayList<PanelContainerInternalFrame> frames = new ArrayList<PanelContainerInternalFrame>();
		for (JInternalFrame f : desktopPane.getAllFrames())
		{
			if (f instanceof PanelContainerInternalFrame && f.isVisible())
			{
				frames.add((PanelContainerInternalFrame) f);
			}
		}
		return frames;
	}

	public PanelContainerInternalFrame getSelectedInternalFrame()
	{
		JInternalFrame f = desktopPane.getSelectedFrame();
		if (f instanceof PanelContainerInternalFrame)
		{
			return (PanelContainerInternalFrame) f;
		}
		ArrayList<PanelContainerInternalFrame> frames = getInternalFrames();
		return frames.isEmpty() ? null : frames.get(0);
	}

	/**
	 * Selects the internal frame after the selected one (Ctrl+Tab).
	 */
	public void selectNextFrame()
	{
		ArrayList<PanelContainerInternalFrame> frames = getInternalFrames();
		if (frames.isEmpty())
		{
			return;
		}
		// The desktop lists the frames from front to back, so the next one is the last.
		PanelContainerInternalFrame next = frames.get(frames.size() - 1);
		next.toFront();
	}

	/**
	 * Removes the internal frame from the desktop and from the Windows menu.
	 */
	public void closeInternalFrame(PanelContainerInternalFrame frame)
	{
		if (frame == null)
		{
			return;
		}
		removeWindowEntry(frame);
		frame.setVisible(false);
		desktopPane.remove(frame);
		frame.dispose();
		desktopPane.resizeDesktop();
		desktopPane.repaint();
	}

	//------------------------------------------------------------------------------------------
	// Windows menu
	//------------------------------------------------------------------------------------------

	/**
	 * Lists a window of its own in the Windows menu until it is closed.
	 */
	public void registerWindow(final Window window)
	{
		if (window == null || windowActions.containsKey(window))
		{
			return;
		}
		addWindowEntry(window, new WindowsMenuAction(window));
		window.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				window.removeWindowListener(this);
				removeWindowEntry(window);
			}
		});
		window.addPropertyChangeListener("title", e -> update(window));
	}

	/**
	 * Brings the Windows menu entry of the window or internal frame up to its title.
	 */
	public void update(Object window)
	{
		WindowsMenuAction action = windowActions.get(window);
		if (action == null)
		{
			return;
		}
		if (window instanceof Window)
		{
			action.updateName((Window) window);
		}
		else if (window instanceof JInternalFrame)
		{
			action.putValue(Action.NAME, ((JInternalFrame) window).getTitle());
		}
	}

	private void addWindowEntry(Object window, WindowsMenuAction action)
	{
		windowActions.put(window, action);
		FrameWork.getInstance().addAction(action);
	}

	private void removeWindowEntry(Object window)
	{
		WindowsMenuAction action = windowActions.remove(window);
		if (action != null)
		{
			FrameWork.getInstance().removeAction(action);
		}
	}

	//------------------------------------------------------------------------------------------
	// Exit actions (kept by the frame work)
	//------------------------------------------------------------------------------------------

	public void addExitAction(ExitAction action)
	{
		FrameWork.getInstance().addExitAction(action);
	}

	public void removeExitAction(ExitAction action)
	{
		FrameWork.getInstance().removeExitAction(action);
	}

	//------------------------------------------------------------------------------------------
	// Status bar
	//------------------------------------------------------------------------------------------

	public void setStatusIcon(Icon icon, String link, String tooltip)
	{
		setIconImage(icon instanceof javax.swing.ImageIcon ? ((javax.swing.ImageIcon) icon).getImage() : null);
	}

	public void setStatusText(String text)
	{
		StatusBarManager.getInstance().setStatusText(text == null ? "" : text);
	}

	/**
	 * Shows the status text; with resetProgress the progress bar is hidden as well.
	 */
	public void setStatusText(String text, boolean resetProgress)
	{
		setStatusText(text);
		if (resetProgress)
		{
			resetProgress();
		}
	}

	/**
	 * Shows the status text and the progress bar at 0; resetProgress as in setStatusText.
	 */
	public void showProgressBar(String text, boolean resetProgress)
	{
		setStatusText(text, resetProgress);
		setProgressBarValue(0);
	}

	public void setProgressBarValue(int number)
	{
		StatusBarManager.getInstance().setProgressBarValue(number);
	}

	public void resetProgress()
	{
		StatusBarManager.getInstance().resetProgressBar();
	}
}
