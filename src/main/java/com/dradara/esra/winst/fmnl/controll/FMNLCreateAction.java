/*
 * Swing action that opens the FMNL window in online or offline mode, with its label, icon and
 * title chosen by mode. create checks access with the framework. openWindow then asks for a file
 * in offline mode and reuses an existing panel container or builds a new one. Building connects
 * the business logic to the device service, a JAXB context and the main panel as its view. It also
 * registers an exit action and restores the window size and position from SETTINGS.
 */
package com.dradara.esra.winst.fmnl.controll;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fmnl.FMNLServiceFactory;
import com.dradara.esra.service.fmnl.IFMNLService;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.fmnl.data.FMNLData;
import com.dradara.esra.winst.fmnl.data.PositionInfoAdapter;
import com.dradara.esra.winst.fmnl.data.LogDataFactory;
import com.dradara.esra.winst.fmnl.gui.FMNLMainPanel;
import com.dradara.esra.winst.fmnl.gui.FMNLPanelContainer;
import com.dradara.esra.winst.fmnl.gui.WindowHelper;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class FMNLCreateAction extends CreateAction implements IPlugInInformation, ActionHost
{

	public static final String FRAME_SIZE = "FrameSize";
	public static final String FRAME_POSITION = "FramePosition";
	/**
	 * Settings for the position and size of the FMNL main frame.
	 */
	public static final Settings SETTINGS = new Settings("FMNL");

	private final KBResourceBundle fmnlBundle = KBResourceBundle
		.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
	private final KBResourceBundle bundle = WinstServices.getResourceBundle();
	private final Mode mode;
	/**
	 * The offline file for the window. It is asked for only while null, and resetFile clears it so
	 * the next offline open prompts again.
	 */
	private File file;

	public FMNLCreateAction(int esraLevel, ActionChecker checker, Mode mode, IPanelContainer container)
	{
		// The action category is four bundle texts joined by dots, ending in
		// ".DefaultCreateActionGroup".
		this(WinstServices.getResourceBundle().getString("Service") + "."
			+ KBResourceBundle.getBundle("com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle")
			.getString("Events") + "."
			+ WinstServices.getResourceBundle().getString("Fault_Management") + ".DefaultCreateActionGroup",
			esraLevel, checker, mode, container);
	}

	/**
	 * Create an action with the specified properties
	 *
	 * @param checker decides if the window can be opened
	 * @param mode the mode of the FMNL plugin
	 */
	public FMNLCreateAction(String actionCategory, int esraLevel, ActionChecker checker, Mode mode,
		IPanelContainer container)
	{

		super(actionCategory, checker);
		this.mode = mode;
		putValue(NAME, getActionLabel());
		putValue(SMALL_ICON, getIcon(mode));
		putValue(SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Fault_Management") + " - "
			+ getActionLabel());

		menuList.add(bundle.getString("Fault_Management.Category"));

		setHelpIDString("ser_faultmanagement");
	}

	@Override
	public void create()
	{
		if (FrameWork.getInstance().checkAccess(this))
		{
			openWindow();
		}
	}

	private void openWindow()
	{
		if (mode == Mode.OFFLINE && file == null)
		{
			file = WindowHelper.chooseFile(true);
			// Cancelling the file dialog leaves no window opened.
			if (file == null)
			{
				return;
			}
		}

		IPanelContainer container = FMNLPanelContainer.getContainer();
		// An existing FMNL container is reused and just brought to the front; a new one is built
		// only when none exists.
		if (container == null)
		{
			container = createContainer();
		}

		container.toFront();
	}

	@Override
	public void stateChanged(int newState, AbstractConnection connection)
	{
		super.stateChanged(newState, connection);
	}

	@Override
	public void refresh()
	{
		// The action is enabled when it has no checker or when its checker passes.
		setEnabled(getChecker() == null || getChecker().check());
		updateTooltip();
	}

	@Override
	public String getName()
	{
		return bundle.getString("Fault_Management");
	}

	@Override
	public String getVersion()
	{
		return "1.0.0 Beta";
	}

	@Override
	public String getDescription()
	{
		return bundle.getString("Fault_Management");
	}

	@Override
	public Date getCreationDate()
	{
		try
		{
			return new SimpleDateFormat("MM/dd/yyyy").parse("12/09/2014");
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public static ImageIcon getIcon(Mode mode)
	{
		// Offline mode uses the open icon and online mode the new icon, both scaled to the screen
		// resolution.
		return mode.equals(Mode.OFFLINE)
			? ResolutionHandler
			.resizeIcon(new ImageIcon(FMNLCreateAction.class
				.getResource("/com/dradara/brick/graphics/toolbarButtons/fmnl_open.gif")))
			: ResolutionHandler
			.resizeIcon(new ImageIcon(FMNLCreateAction.class
				.getResource("/com/dradara/brick/graphics/toolbarButtons/fmnl_new.gif")));
	}

	/**
	 * @return the {@link Action} label for the specified {@link Mode}.
	 */
	private String getActionLabel()
	{
		return mode.equals(Mode.OFFLINE) ? fmnlBundle.getString("Open") : fmnlBundle.getString("New");
	}

	private IPanelContainer createContainer()
	{
		IPanelContainer newContainer = FMNLPanelContainer.getOrCreateContainer(mode);
		newContainer.setTitle(getTitle());
		newContainer.setIcon(getIcon(mode));

		new LogDataFactory();
		IFMNLService service = null;
		try
		{
			EthernetConnection connection = WinstConnectionManager.getInstance().getEthernetConnection();
			service = FMNLServiceFactory.getService(connection.getNodeNumber(), connection);
		}
		catch (CommunicationException ex)
		{
			// Without a connection the service stays null, which the business logic allows in
			// offline mode. The error is shown only in online mode.
			if (mode == Mode.ONLINE)
			{
				WindowHelper.showError("Communication_error", ex.getMessage(), ex);
			}
		}
		ILogDataFilterSupplier filterSupplier = new LogDataFilterSupplier();
		// The position infos of a download are written through PositionInfoAdapter, whose
		// untyped entry list the context must know as well.
		Class[] classes =
		{
			FMNLData.class, PositionInfoAdapter.EntryList.class
		};
		JAXBContext jaxbContext = null;
		try
		{
			// Context creation is serialized on the JAXBContext class lock, so concurrent window
			// builds create their contexts one at a time.
			synchronized (JAXBContext.class)
			{
				jaxbContext = JAXBContext.newInstance(classes);
			}
		}
		catch (JAXBException ex)
		{
			WindowHelper.showError("FMNL_context_error", ex.getMessage(), ex);
		}
		FMNLBusinessLogic bl = new FMNLBusinessLogic(mode, service, filterSupplier, jaxbContext);

		FMNLMainPanel panel = new FMNLMainPanel(bl);
		// The panel becomes the business logic's view before openFile or any user action can reach
		// methods that report through the view.
		bl.setView(panel);
		ExitAction exitAction = new FMNLExitAction(this, panel);
		newContainer.getContentPane().add(panel);
		newContainer.addExitAction(exitAction);
		// The exit action is registered with both the container and the framework.
		FrameWork.getInstance().addExitAction(exitAction);

		FrameWork.getInstance().refresh();

		// In offline mode, the file already chosen in openWindow is loaded into the panel before
		// the window is shown.
		if (mode == Mode.OFFLINE && file != null)
		{
			panel.openFile(file);
		}

		WinSTHelpService.setHelpIDString(panel, "ser_faultmanagement");

		// The window is shown first. Then its minimum size is taken from the content pane and the
		// stored size and position are applied. With no stored values, the window is 800 by 550
		// scaled for the resolution and keeps its current location.
		newContainer.setVisible(true);
		newContainer.setMinimumSize(newContainer.getContentPane().getMinimumSize());
		newContainer
			.setSize((Dimension)SETTINGS.getUserAndMachineSpecificValue(FRAME_SIZE,
					new Dimension(ResolutionHandler.calcSizeForResolution(800), ResolutionHandler
						.calcSizeForResolution(550))));
		newContainer.setLocation((Point)SETTINGS.getUserAndMachineSpecificValue(FRAME_POSITION,
			newContainer.getLocation()));

		return newContainer;
	}

	private String getTitle()
	{
		return mode.equals(Mode.OFFLINE) ? fmnlBundle.getString("OFFLINE_Title") : fmnlBundle.getString("ONLINE_Title");
	}

	void resetFile()
	{
		file = null;
	}

}
