/*
 * Supplies the data-logging setup with values from the host application: a license check, the
 * default data source classes, the TCH connection, time zone, version strings, the open project,
 * the product path and the help provider. The constructor adds two help ids to the inherited
 * properties and stores the EEC. createWindow returns a window object that keeps one frame and a
 * cached title between calls. setTitle and close touch the frame only after show has built it.
 * show places the frame from a saved location and size, centering it when that geometry does not
 * fit the attached screens.
 */
package com.dradara.esra.winst.datalog;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.data.Project;
import com.dradara.dcu.ProjectInfo;
import com.dradara.eec.EEC;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.WinstPaths;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.licensing.LicenseManager;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.ui.mcp.main.MCPMain;
import com.dradara.util.IHelpProvider;
import com.dradara.util.ScreenDevice;
import com.dradara.util.property.IWindow;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Relies on the superclass for the properties object and for setProperties; this class fills in
 * the host-specific values.
 */
public class EsraDataLogConfig extends EsraDataLogProperties
{
	public EsraDataLogConfig(EEC eec, boolean configurableMCP, boolean logMode)
	{
		super(configurableMCP, logMode);

		// Both help keys name the same configuration tab id, so the properties help and the
		// display tab help open the same page.
		properties.setProperty("help.configuration.properties.id", "dlg_configuration_tab");
		properties.setProperty("help.display.tab.id", "dlg_configuration_tab");
		setEEC(eec);
	}

	public void applyProperties(boolean configurableMCP, boolean logMode)
	{
		setProperties(configurableMCP, logMode);
	}

	public static boolean hasAdvancedLicense()
	{
		// Returns true when the level reported for arguments 25 and the current license type is 4
		// or higher; any lower level yields false.
		return (LicenseManager.getInstance().getLicenseLevel(25, WinstServices.getLicenseType()) >= 4);
	}

	public List<Class> getDefaultDataSources()
	{
		// A new list is built on each call, so callers may change it freely; the project source
		// comes first, then the expression source.
		List<Class> defaultDS = new ArrayList<Class>();

		defaultDS.add(ProjectDataSource.class);
		defaultDS.add(ExpressionDataSource.class);

		return defaultDS;
	}

	public AbstractTCHConnection getTCHConnection()
	{
		return WinstConnectionManager.getInstance().getTchConnection();
	}

	public IWindow createWindow()
	{
		return new IWindow()
		{
			// frame stays null until show runs; title is cached so that a title set before show is
			// still applied when the frame is created.
			JFrame frame;
			String title = "";

			public void setTitle(String title)
			{
				this.title = title;
				if (frame != null)
				{
					frame.setTitle(title);
				}
			}

			public void close()
			{
				// Before show has run, close does nothing; off the event thread, hiding and
				// disposing are posted there with invokeLater.
				if (frame != null)
				{
					if (SwingUtilities.isEventDispatchThread())
					{
						frame.setVisible(false);
						frame.dispose();
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								frame.setVisible(false);
								frame.dispose();
							}
						});
					}
				}
			}

			public void show(JPanel panel, final Action closeAction, Point location, Dimension size)
			{
				frame = new JFrame();
				// The cached title is applied here but is replaced by the version string a few
				// steps later, so the visible title is the version until setTitle is called again.
				frame.setTitle(title);
				frame.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setMinimumSize(MCPMain.WINDOW_MINIMUM_SIZE);
				frame.getContentPane().add(panel);

				/* changing the tool window frame's title to the version */
				frame.setTitle(EsraDataLogConfig.this.getVersion());
				frame.setIconImage(new ImageIcon(EncryptedProperties.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());

				ArrayList<ScreenDevice> screenDevices = new ArrayList<ScreenDevice> ();
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment ();
				GraphicsDevice[] graphicScreenDevices = ge.getScreenDevices ();

				//Get all Screen Devices
				for (int screenIndex = 0; screenIndex < graphicScreenDevices.length; screenIndex++)
				{
					GraphicsDevice graphicDevice = graphicScreenDevices[screenIndex];
					// A device's area is the union of its default configuration bounds with the
					// bounds of every configuration it has, so a point counts when any of them
					// covers it.
					Rectangle deviceBounds = graphicDevice.getDefaultConfiguration ().getBounds ();
					GraphicsConfiguration[] gc = graphicDevice.getConfigurations ();
					for (int configIndex = 0;configIndex < gc.length; configIndex++)
					{
						deviceBounds = deviceBounds.union (gc[configIndex].getBounds ());
					}
					ScreenDevice newScreenDevice = new ScreenDevice (graphicDevice.getIDstring (), deviceBounds);
					screenDevices.add (newScreenDevice);
				}

				boolean windowPositinOK = true;
				// The saved geometry is tested only when both location and size are given;
				// otherwise the frame takes the panel's preferred size, is packed and is placed
				// relative to its parent.
				if (location != null && size != null)
				{
					// The four corners are tested, e.g. location (100,50) with size 800x600 gives
					// (100,50), (900,50), (100,650) and (900,650).
					ArrayList<Point> windowPoints = new ArrayList<Point> ();
					windowPoints.add (location);
					windowPoints.add (new Point (location.x+size.width,location.y));
					windowPoints.add (new Point (location.x,location.y+size.height));
					windowPoints.add (new Point (location.x+size.width,location.y+size.height));

					//Check if every point fits to a Screen Device
					for (Point p : windowPoints)
					{
						boolean pointFound = false;
						for (ScreenDevice sd :  screenDevices)
						{
							if (sd.contains (p))
							{
								pointFound = true;
								break;
							}
						}
						// One corner that no device contains is enough to stop checking and mark
						// the position bad.
						if (!pointFound)
						{
							windowPositinOK = false;
							break;
						}

					}

					//The point not fitting to a Screen Device, center the window
					if (!windowPositinOK)
					{
						//Get default Screen Size
						Rectangle defaultScreenSize = GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ();
						//Test if the window is larger than the default Screen Device
						if ((size.width <= defaultScreenSize.width) && (size.height <= defaultScreenSize.height))
						{
							// A size that fits the maximum window bounds is kept, e.g. 800x600
							// within 1920x1040; a 2500x600 window instead gets the full 1920x1040.
							// Either way the frame is centered on the default screen.
							frame.setPreferredSize (size);
							frame.setSize (size);
							frame.setLocationRelativeTo (null); //Center the window on the default Device
						}
						else
						{
							//If is larger, set the full size and center the window on the default Device
							Dimension fullScreenSize = new Dimension (defaultScreenSize.width, defaultScreenSize.height);
							frame.setPreferredSize (fullScreenSize);
							frame.setSize (fullScreenSize);
							frame.setLocationRelativeTo (null); //Center the window on the default Device
						}
					}
					else
					{
						//If the points are in devices, just set it
						frame.setLocation(location);
						// Every corner lies on some device, so the saved location and size are
						// reused unchanged.
						frame.setPreferredSize(size);
						frame.setSize(size);
					}
				}
				else
				{
					frame.setPreferredSize(panel.getPreferredSize());
					frame.pack();
					frame.setLocationRelativeTo(frame.getParent());
				}

				frame.addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosing(WindowEvent e)
					{
						// The action is called with a null event, so it must not read its
						// argument; DISPOSE_ON_CLOSE still disposes the frame afterwards.
						if (closeAction != null)
						{
							closeAction.actionPerformed(null);
						}
					}
				});
				// Showing follows the same thread rule as close: done at once on the event thread,
				// otherwise posted with invokeLater.
				if (SwingUtilities.isEventDispatchThread())
				{
					frame.setVisible(true);
					frame.toFront();
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							frame.setVisible(true);
							frame.toFront();
						}
					});
				}
			}
		};
	}

	public TimeZone getTimeZone()
	{
		return WinstServices.getInstance().getHardwareConfig().getTimeZone();
	}

	/** returns the full version id = WinSTVersion-WinSTBuildNumber */
	public String getFullVersion()
	{
		// Joins version and build number with a hyphen, e.g. "5.2" and "117" give "5.2-117".
		return WinstServices.getVersion() + "-" + WinstServices.getBuildNumber();
	}

	/** returns the version only */
	public String getVersion()
	{
		return WinstServices.getVersion();
	}

	/** returns the major and minor version; it is part of the product path.*/
	public String getMajorMinorVersion()
	{
		return WinstServices.getVersionMajorMinor();
	}


	public List<ProjectInfo> getProjectInfos()
	{
		// The result always has exactly one element; with no project open that element is null
		// rather than the list being empty.
		if (WinstServices.getProject() != null)
		{
			  String projectFilePath;
			  // For both multiple-project types the path comes from the active project in
			  // ProjectContext; other types use the path of the opened project file.
			  if (WinstServices.getProject().getProjectType() == Project.ProjectType.MULTIPLE_PROJECT || WinstServices.getProject().getProjectType() == Project.ProjectType.ENCRYPTED_MULTIPLE_PROJECT)
			  {
				  projectFilePath = ProjectContext.getInstance().getActiveProject().getFilePath();
			  }
			  else
			  {
				  projectFilePath = WinstServices.getOpenedProjectFilePath();
			  }
			  return new ArrayList<ProjectInfo>(Arrays.asList(new ProjectInfo(WinstServices.getProject(),projectFilePath)));
		}
		else
		{
			return new ArrayList<ProjectInfo>(Arrays.asList((ProjectInfo)null));
		}
	}

	public String getProductPath()
	{
		// Joins a fixed vendor folder, the product name, the major.minor version and the
		// WinstPaths folder name with backslashes, starting with a leading backslash.
		return "\\Knorr-Bremse\\" + FrameWorkProperties.getProductName() + "\\" + getMajorMinorVersion() + "\\" +
				WinstPaths.getFolderName();
	}
	
	public String getPrefix()
	{
		return "st03a";
	}
	
	@Override
	public IHelpProvider getHelpProvider()
	{
		return WinSTHelpService.getHelpProvider();
	}
}
