package com.dradara.brick.framework;

import com.dradara.brick.WinSTHelpProvider;
import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.options.FontPropertiesHandler;
import com.dradara.brick.framework.options.Option;
import com.dradara.brick.framework.options.OptionsCreateAction;
import com.dradara.brick.framework.options.RetrofitOptionHandler;
import com.dradara.brick.framework.options.TimePropertiesHandler;
import com.dradara.brick.framework.options.UpdateSt03aOptionHandler;
import com.dradara.brick.framework.statusbarcomponents.StatusBarManager;
import com.dradara.brick.framework.statusbarcomponents.StatusBarManagerProperty;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.licensing.AnswerCreateAction;
import com.dradara.esra.winst.view.HelpCreateAction;
import com.dradara.esra.winst.view.LanguageSettingsPlugIn;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.LicenseService;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

/**
 * The frame work of the program: it builds the main window and keeps the registered actions
 * (shown in the menu bar and tool bar of the main window) and the exit actions (run when the
 * program ends, or when a running view has to give way to another one).
 * <p>
 * Views that must not run beside each other are told apart by marker interfaces (ActionHost,
 * DataLogCheckable, DataLogExitCheck, ...): before a view starts it asks
 * {@link #checkAccess(Object, Class)}, which closes the running views of the given kind through
 * their exit actions, once all of them agree.
 */
public class FrameWork implements IExit
{
	private static FrameWork instance = null;

	private FrameWindow mainFrame = null;

	/** The actions shown in the menu bar and the tool bar, in the order of registration. */
	private final Vector<KBAbstractAction> actions = new Vector<KBAbstractAction>();

	/** The exit actions of the running views, in the order of registration. */
	private final Vector<ExitAction> exitActions = new Vector<ExitAction>();

	private final StatusBarManagerProperty statusBarManagerProperty;

	private boolean exitRunning = false;

	protected FrameWork(StatusBarManagerProperty statusBarManagerProperty)
	{
		this.statusBarManagerProperty = statusBarManagerProperty;
	}

	/**
	 * @return the frame work, null before {@link #init(String, String, String)}
	 */
	public static FrameWork getInstance()
	{
		return instance;
	}

	/**
	 * Builds the main window with the actions of the frame work and of the activated licence
	 * plug-ins. The window is shown by {@link FrameWindow#display()}.
	 * @param product the product, used for the settings
	 * @param productName the product name shown in the title
	 * @param version the product version
	 */
	public static void init(String product, String productName, String version)
	{
		FrameWorkProperties.setProduct(product);
		FrameWorkProperties.setProductName(productName);
		FrameWorkProperties.setProductVersion(version);

		instance = new FrameWork(new StatusBarManagerProperty(true, true));
		instance.mainFrame = new FrameWindow();
		WinSTHelpService.setHelpProvider(new WinSTHelpProvider());
		WinSTHelpService.initialize();
		instance.mainFrame.setTrailingMenus(WinstServices.getResourceBundle().getString("Windows_Menu"),
				KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Help"));

		// The option tree must exist before any option handler registers.
		new Option();
		new FontPropertiesHandler();
		new TimePropertiesHandler();
		new LanguageSettingsPlugIn();
		new RetrofitOptionHandler();
		new UpdateSt03aOptionHandler();

		// What the licence allows comes first, the frame work's own actions after it.
		for (Object descriptor : LicenseService.getInstance().getLevelDescriptors())
		{
			if (((LevelDescriptor) descriptor).isActivated())
			{
				instance.registerPlugIn(((LevelDescriptor) descriptor).create());
			}
		}

		instance.addAction(new ExitFrameWorkCreateAction(null));
		instance.addAction(new OptionsCreateAction());
		instance.addAction(new AboutDialogCreateAction());
		instance.addAction(new HelpCreateAction());
		// Licence keys are entered here, so the dialog is there before any licence is.
		instance.addAction(new AnswerCreateAction());
		String[] sortingKeys = { "Windows_Menu_Tile", "Windows_Menu_Horizontal", "Windows_Menu_Vertical", "Windows_Menu_Cascade" };
		for (int i = 0; i < sortingKeys.length; i++)
		{
			instance.addAction(new WindowsSorting(WinstServices.getResourceBundle().getString(sortingKeys[i]), i));
		}
		instance.refresh();
	}

	/**
	 * Registers what a licence plug-in created: actions, exit actions, or several of them in a
	 * collection or an array. Anything else registered itself when it was created.
	 */
	void registerPlugIn(Object plugIn)
	{
		if (plugIn instanceof ExitAction)
		{
			addExitAction((ExitAction) plugIn);
		}
		else if (plugIn instanceof KBAbstractAction)
		{
			addAction((KBAbstractAction) plugIn);
		}
		else if (plugIn instanceof Collection)
		{
			for (Object o : (Collection<?>) plugIn)
			{
				registerPlugIn(o);
			}
		}
		else if (plugIn instanceof Object[])
		{
			for (Object o : (Object[]) plugIn)
			{
				registerPlugIn(o);
			}
		}
	}

	//------------------------------------------------------------------------------------------
	// Main window, dialogs, panel containers, status bar
	//------------------------------------------------------------------------------------------

	public FrameWindow getMainFrame()
	{
		return mainFrame;
	}

	public MDIDesktopPane getDesktopPane()
	{
		return mainFrame.desktopPane;
	}

	/**
	 * A dialog owned by the main window.
	 */
	public JDialog createDialog(boolean modal)
	{
		return mainFrame.createDialog(modal);
	}

	/**
	 * A dialog owned by the given window, or by the main window when it is null.
	 */
	public JDialog createDialog(boolean modal, Window owner)
	{
		return mainFrame.createDialogForWindow(modal, owner);
	}

	/**
	 * A new internal frame on the desktop of the main window; it is shown by setVisible(true).
	 */
	public IPanelContainer createPanelContainer()
	{
		return mainFrame.getPanelContainer();
	}

	public StatusBarManager getStatusBar()
	{
		return StatusBarManager.getInstance();
	}

	public StatusBarManagerProperty getStatusBarManagerProperty()
	{
		return statusBarManagerProperty;
	}

	/**
	 * Shows the name of the opened project in the title of the main window.
	 */
	public void setProjectTitle(String title)
	{
		mainFrame.setProjectTitle(title);
	}

	/**
	 * Brings the main window to the front.
	 */
	public void bringToFront()
	{
		mainFrame.toFront();
	}

	//------------------------------------------------------------------------------------------
	// Actions
	//------------------------------------------------------------------------------------------

	/**
	 * Shows the action in the menu bar under its category, and in the tool bar when it is
	 * visible there and has an icon. Actions of a tool bar group of their own go into the tool
	 * bars that {@link #addToolbar(Window, String)} adds to other windows.
	 */
	public void addAction(KBAbstractAction action)
	{
		if (action == null || actions.contains(action))
		{
			return;
		}
		actions.add(action);
		showActions(action, true);
	}

	public void removeAction(KBAbstractAction action)
	{
		if (action == null || !actions.remove(action))
		{
			return;
		}
		showActions(action, false);
	}

	/**
	 * Shows the registered actions in the menu bar and the added or removed action in the tool
	 * bar, on the event dispatch thread.
	 */
	private void showActions(final KBAbstractAction action, final boolean added)
	{
		if (mainFrame == null)
		{
			return;
		}
		final Vector<KBAbstractAction> registered = new Vector<KBAbstractAction>(actions);
		Runnable show = new Runnable()
		{
			public void run()
			{
				mainFrame.setMenuItems(registered);
				if (isOnMainToolbar(action))
				{
					if (added)
					{
						mainFrame.addToolbarAction(action);
					}
					else
					{
						mainFrame.removeToolbarAction(action);
					}
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			show.run();
		}
		else
		{
			SwingUtilities.invokeLater(show);
		}
	}

	private static boolean isOnMainToolbar(KBAbstractAction action)
	{
		return action.isVisibleOnToolbar() && action.getToolbarGroupName() == null
				&& action.getValue(Action.SMALL_ICON) != null;
	}

	/**
	 * Re-evaluates whether the action may run, and shows its current state in the menu.
	 */
	public void updateAction(KBAbstractAction action)
	{
		if (action instanceof CreateAction)
		{
			((CreateAction) action).refresh();
		}
		if (mainFrame != null && actions.contains(action))
		{
			mainFrame.refreshAction(action);
		}
	}

	/**
	 * Re-evaluates all registered actions.
	 */
	public void refresh()
	{
		for (KBAbstractAction action : new Vector<KBAbstractAction>(actions))
		{
			updateAction(action);
		}
	}

	/**
	 * Re-evaluates the registered actions of the given kinds, e.g. when a view of that kind has
	 * ended.
	 */
	public void refresh(Class[] types)
	{
		for (KBAbstractAction action : new Vector<KBAbstractAction>(actions))
		{
			for (Class type : types)
			{
				if (type.isInstance(action))
				{
					updateAction(action);
					break;
				}
			}
		}
	}

	/**
	 * @return the registered actions and exit actions of the given type
	 */
	public Vector getActions(Class type)
	{
		Vector<KBAbstractAction> result = new Vector<KBAbstractAction>();
		for (KBAbstractAction action : actions)
		{
			if (type.isInstance(action))
			{
				result.add(action);
			}
		}
		for (ExitAction action : exitActions)
		{
			if (type.isInstance(action) && !result.contains(action))
			{
				result.add(action);
			}
		}
		return result;
	}

	/**
	 * @return an action that performs all registered actions and exit actions of the given type
	 */
	public Action getAction(final Class type)
	{
		return new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				for (Object action : getActions(type))
				{
					((Action) action).actionPerformed(e);
				}
			}
		};
	}

	/**
	 * Performs the action as if the user had chosen it in the main window.
	 */
	public void executeAction(Action action)
	{
		if (action != null)
		{
			action.actionPerformed(new ActionEvent(mainFrame, ActionEvent.ACTION_PERFORMED, String.valueOf(action.getValue(Action.NAME))));
		}
	}

	/**
	 * Shows the actions of the category in a menu with the given title and icon.
	 */
	public void addActionGroup(ImageIcon icon, String category, String title)
	{
		mainFrame.setActionGroup(icon, category, title);
	}

	/**
	 * Adds a tool bar with the registered actions of the tool bar group to the window.
	 */
	public void addToolbar(Window window, String toolbarGroupName)
	{
		Vector<KBAbstractAction> groupActions = new Vector<KBAbstractAction>();
		for (KBAbstractAction action : actions)
		{
			if (toolbarGroupName.equals(action.getToolbarGroupName()) && action.isVisibleOnToolbar())
			{
				groupActions.add(action);
			}
		}
		mainFrame.addToolbar(window, toolbarGroupName, groupActions);
	}

	public void removeToolbar(Window window, String toolbarGroupName)
	{
		mainFrame.removeToolbar(window, toolbarGroupName);
	}

	//------------------------------------------------------------------------------------------
	// Exit actions
	//------------------------------------------------------------------------------------------

	public void addExitAction(ExitAction exitAction)
	{
		if (exitAction != null && !exitActions.contains(exitAction))
		{
			exitActions.add(exitAction);
		}
	}

	public void removeExitAction(ExitAction exitAction)
	{
		if (exitActions.remove(exitAction) && exitAction.getOwner() != null)
		{
			// The view has ended: the actions of its kind may start again.
			updateAction(exitAction.getOwner());
		}
	}

	public Vector getExitActions(Class mod)
	{
		Vector<ExitAction> result = new Vector<ExitAction>();
		for (ExitAction action : exitActions)
		{
			if (mod.isInstance(action))
			{
				result.add(action);
			}
		}
		return result;
	}

	public boolean removeExitActions(Vector exitActions)
	{
		boolean removed = false;
		for (Object action : exitActions)
		{
			if (this.exitActions.contains(action))
			{
				removeExitAction((ExitAction) action);
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Ends the program: when every running view agrees, their exit actions are run, the main
	 * window is closed and the virtual machine ends.
	 */
	public void exit()
	{
		if (exitRunning)
		{
			return;
		}
		exitRunning = true;
		try
		{
			Vector<ExitAction> running = new Vector<ExitAction>(exitActions);
			if (!closeViews(running))
			{
				return;
			}
			mainFrame.saveWindowSettings();
			Settings.save();
			mainFrame.dispose();
		}
		catch (RuntimeException e)
		{
			LogViewTransmitter.create().println(ILogView.CUSTOMER, "Error while exiting: " + e);
		}
		finally
		{
			exitRunning = false;
		}
		System.exit(0);
	}

	/**
	 * Asks all given exit actions, newest first, whether their views may end; when all agree,
	 * it runs them.
	 * @return false if one of them refused, nothing has then been run
	 */
	private boolean closeViews(Vector<ExitAction> views)
	{
		for (int i = views.size() - 1; i >= 0; i--)
		{
			if (!views.get(i).canExit())
			{
				return false;
			}
		}
		for (int i = views.size() - 1; i >= 0; i--)
		{
			ExitAction view = views.get(i);
			view.exit();
			removeExitAction(view);
		}
		return true;
	}

	//------------------------------------------------------------------------------------------
	// Which views may run beside each other
	//------------------------------------------------------------------------------------------

	/**
	 * Asks whether the action may start its view now. Running views whose owner is of the given
	 * type have to give way: when all of them agree (ExitAction.canExit), they are closed through
	 * their exit actions and the answer is true; when one refuses, nothing is closed and the
	 * answer is false. The action's own view never has to give way.
	 * @param action the action that wants to start
	 * @param type the kind of views that cannot run beside it
	 */
	public boolean checkAccess(Object action, Class type)
	{
		Vector<ExitAction> views = new Vector<ExitAction>();
		for (ExitAction exitAction : exitActions)
		{
			Object owner = exitAction.getOwner();
			if (owner != null && owner != action && type.isInstance(owner))
			{
				views.add(exitAction);
			}
		}
		boolean granted = closeViews(views);
		if (granted)
		{
			refresh();
		}
		return granted;
	}

	/**
	 * Asks whether the action may start its view now, when no other view of its own kind runs.
	 */
	public boolean checkAccess(Object action)
	{
		return checkAccess(action, action.getClass());
	}
}
