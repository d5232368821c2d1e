package com.dradara.brick.framework;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.AbsoluteLayout;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SplashWindow extends JWindow
{

	//Class members
	private JLabel productNameLabel,statusInformationLabel;
	private JTextArea copyrightInformationJTextArea;
	/**
	 * versionInformation changes only through setVersionInformation; the three-string constructor
	 * joins its version into productName and leaves this field untouched.
	 */
	private String statusInformation,versionInformation,productName, copyrightInformation;
	private Dimension  backGroundPictureDimension;
	private Image backGroundPicture;
	/**
	 * Every constructor assigns this panel before anything is added to it, and initLabels adds its
	 * components here.
	 */
	private ImagePanel backGroundPanel;

	/**
	 * Private class which represents the image panel
	 */
	private class ImagePanel extends JPanel
	{
		//Stores the loaded image
		private Image backGroundImage;
		
		/**
		 * Constructs a ImagePanel.
		 * <p>Parameter are:
		 * <br> The image which should be shown on the panel
		 * @param backGroundImage Image to be set on the panel
		 */
		public ImagePanel(Image backGroundImage)
	  {
	  	super();
	  	this.backGroundImage = backGroundImage;	
		}
		
		/**
		 * Called when the panel must be re-painted
		 * @param g Graphics context for the painting operation.
		 */
		public void paintComponent(Graphics g)
		{
			// Draws the image unscaled from the top-left corner; super.paintComponent is not
			// called, so the panel's own background is not filled first.
			g.drawImage(backGroundImage, 0, 0, this);
		}
		
	}


	/**
	 * Labels keep the texts read from the resource bundle in initLabels, because no setter runs
	 * here.
	 */
	public SplashWindow()
	{
		//Load picture from resource
		backGroundPicture= Toolkit.getDefaultToolkit().createImage(getClass().getResource(WinstServices.getInstance().getSplashProperties().getSplashText()));
		// createImage returns before the image data is loaded, so this wait lets getWidth and
		// getHeight below report real dimensions rather than -1.
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(backGroundPicture, 0);
		// An interrupt is swallowed, so the image may still be loading when its size is read
		// below.
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException exc)
		{
		}
		backGroundPictureDimension = new Dimension(backGroundPicture.getWidth(this), backGroundPicture.getHeight(this));
		this.setSize(backGroundPictureDimension);
		// Centres the window; for a 1920x1080 screen and a 500x300 image the origin is (710, 390).
		this.setLocation( (Toolkit.getDefaultToolkit().getScreenSize().width - backGroundPictureDimension.width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - backGroundPictureDimension.height) / 2);
		//Create backgroundpanel and add to container
		initBackgroundPanel();
	}
	
	/**
	 * Constructs the SplashWindow.
	 * @param statusInformation Status text which should be shown on the splash window
	 * @param productName Product name which should be shown on the splash window
	 * @param versionInformation Version information appended to the product name
	 */
	public SplashWindow(String statusInformation,String productName,String versionInformation)
	{
		//Load picture from resource
		backGroundPicture= Toolkit.getDefaultToolkit().createImage(getClass().getResource(WinstServices.getInstance().getSplashProperties().getSplashText()));
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(backGroundPicture, 0);
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException exc)
		{
		}

		backGroundPictureDimension = new Dimension(backGroundPicture.getWidth(this), backGroundPicture.getHeight(this));
		this.setSize(backGroundPictureDimension);
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - backGroundPictureDimension.width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - backGroundPictureDimension.height) / 2);
		//Create backgroundpanel and add to container
		initBackgroundPanel();
		// These calls replace the bundle texts set in initLabels, so initBackgroundPanel must run
		// first to create the labels.
		setStatusInformation(statusInformation);
		// Name and version are joined with one space, so "ST03A" and "V2.7.04" show as "ST03A
		// V2.7.04", and an empty version leaves a trailing space.
		setProductName(productName + " " + versionInformation);
	}
	
	
	/**
	 * Constructs the SplashWindow.
	 * <p>Parameter are:
	 * <br> Resource which should be shown as splash image</br>
	 * @param resourceName Resource which should be shown as splash image
	 */
	public SplashWindow(String resourceName)
	{
		//Load picture from resource
		backGroundPicture= Toolkit.getDefaultToolkit().createImage(getClass().getResource(resourceName));
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(backGroundPicture, 0);
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException exc)
		{
		}
		backGroundPictureDimension = new Dimension(backGroundPicture.getWidth(this), backGroundPicture.getHeight(this));
		this.setSize(backGroundPictureDimension);
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - backGroundPictureDimension.width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - backGroundPictureDimension.height) / 2);
		//Create backgroundpanel and add to container
		backGroundPanel = new ImagePanel(backGroundPicture);
		backGroundPanel.setSize(backGroundPictureDimension);
		this.getContentPane().add(backGroundPanel);
		backGroundPanel.setLocation(0, 0);
		// AbsoluteLayout places the labels added later at the fixed positions set in initLabels.
		backGroundPanel.setLayout(new AbsoluteLayout());
	}
	
	/**
	 * Initialise the backgroundpanel, to show the image.
	 */
	private void initBackgroundPanel()	
	{
		//CreateBackgroundpanel and add to container
		backGroundPanel = new ImagePanel(backGroundPicture);
		backGroundPanel.setSize(backGroundPictureDimension);
		this.getContentPane().add(backGroundPanel);
		backGroundPanel.setLocation(0, 0);
		backGroundPanel.setLayout(new AbsoluteLayout());
		// Labels need backGroundPanel to exist, since initLabels adds them to it.
		initLabels();
	}
	
	
	/**
	 * This method is used to initialise the labels and the text area and to add 
	 * them to the window.
	 */
	private void initLabels()
	{
		//Create labels
		statusInformationLabel = new JLabel(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Status_Information"));
		statusInformationLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
		statusInformationLabel.setForeground(new java.awt.Color(255, 255, 255));
		statusInformationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		productNameLabel = new JLabel(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Product_Name"));
		productNameLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, ResolutionHandler.calcSizeForResolution(30)));
		productNameLabel.setForeground(new java.awt.Color(255, 255, 255));
		productNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		java.text.SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy");
		
		// MessageFormat fills the first argument of the bundle pattern with the current four-digit
		// year from the "yyyy" format.
		copyrightInformationJTextArea = new JTextArea(java.text.MessageFormat.format(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Copyright_<i>_(c)_short"),simpleDateformat.format(new java.util.Date())));
	
		// Chinese texts use the Dialog font
		if(java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
		{
   		// The branch depends on the default locale's language at construction time; "zh" in any
   		// letter case selects Dialog, any other language the font name "Default".
   		copyrightInformationJTextArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
   		statusInformationLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, ResolutionHandler.calcSizeForResolution(12)));
		}
		else
		{
			copyrightInformationJTextArea.setFont(new java.awt.Font("Default", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
			statusInformationLabel.setFont(new java.awt.Font("Default", Font.BOLD, ResolutionHandler.calcSizeForResolution(12)));
		}
	
	
		copyrightInformationJTextArea.setForeground(new java.awt.Color(255, 255, 255));
		copyrightInformationJTextArea.setWrapStyleWord(true);
		copyrightInformationJTextArea.setLineWrap(true);
		copyrightInformationJTextArea.setEditable(false);
	
		//Add labels to backgroundpanel
		backGroundPanel.add(statusInformationLabel);
		backGroundPanel.add(productNameLabel);
		backGroundPanel.add(copyrightInformationJTextArea);
	
		//Position the components on the background panel
		statusInformationLabel.setLocation(30,185);
		// These offsets are fixed pixels and do not go through ResolutionHandler, unlike the font
		// sizes and the text area's preferred size.
		productNameLabel.setLocation(30,205);
		copyrightInformationJTextArea.setLocation(30,248);  
	
	  //Make the copyright information JTextArea transparent
		copyrightInformationJTextArea.setOpaque(false);
	  // With opacity off, the background image shows through the text area; only its preferred
	  // size is scaled for the screen resolution.
	  copyrightInformationJTextArea.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(380),ResolutionHandler.calcSizeForResolution(132)));
	}


	public void setStatusInformation(String statusInfo)
	{
		// The field is written before the work is queued, and the Runnable reads the field when it
		// runs; so if two updates arrive off the event thread before either runs, both runs show
		// the later text.
		statusInformation = statusInfo;
		if(SwingUtilities.isEventDispatchThread())
			statusInformationLabel.setText(statusInfo);
		else
		{
			Runnable runMe = new Runnable() 
			{
				public void run()	{ statusInformationLabel.setText(statusInformation); }
			};
			SwingUtilities.invokeLater(runMe);
		}
	}

	public String getStatusInformation()
	{		
		return statusInformation;
	}

	public void setProductName(String productName)
	{
		this.productName=productName;
		// Unlike setStatusInformation, this updates the label on the calling thread.
		productNameLabel.setText(productName);
	}

	public String getProductName()
	{		
		return productName;
	}
	
	public void setVersionInformation(String versionInformation)
	{
		this.versionInformation=versionInformation;
	}
	
	public String getVersionInformation()
	{
		return versionInformation;
	}

	public void setVisible(final boolean isVisible)
	{
		if(SwingUtilities.isEventDispatchThread())
			super.setVisible(isVisible);
		else
		{
			Runnable shSp = new Runnable()
			{
				// The re-entrant call runs on the event dispatch thread, so it takes the first
				// branch and reaches super.setVisible.
				public void run() { setVisible(isVisible); }
			};		
			SwingUtilities.invokeLater(shSp);
		}
	}

	public void dispose()
	{
		if(SwingUtilities.isEventDispatchThread())
			super.dispose();
		else
		{
			// Off the event thread the dispose is queued and this method returns before the window
			// is released.
			Runnable shSp = new Runnable()
			{
				public void run() { disposeNow(); }
			};		
			SwingUtilities.invokeLater(shSp);
		}
	}
	
	private void disposeNow()	{ super.dispose(); }
	
	public static void main(String[] args)
	{
		// Builds five splash windows with different default locales and places them on a grid, so
		// the layout and the font branch in initLabels can be compared side by side.
		SplashWindow splash = new SplashWindow(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Loading_framework_..."), "ST03A", "V2.7.04");
		splash.setLocation(0,0);
		splash.setVisible(true);
		Locale.setDefault(new Locale("de", "DE"));
		splash = new SplashWindow(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Loading_framework_..."), "ST03A V2.7.04","");
		splash.setLocation(450,0);
		splash.setVisible(true);
		Locale.setDefault(new Locale("fr", "FR"));
		splash = new SplashWindow(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Loading_framework_..."), "ST03A V2.7.04","");
		splash.setLocation(0,320);
		splash.setVisible(true);
		Locale.setDefault(new Locale("es", "ES"));
		splash = new SplashWindow(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Loading_framework_..."), "ST03A V2.7.04","");
		splash.setLocation(450,320);
		splash.setVisible(true);
		// Only this window is built under a "zh" locale, so it is the only one that uses the
		// Dialog font branch.
		Locale.setDefault(new Locale("zh", "CN"));
		splash = new SplashWindow(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Loading_framework_..."), "ST03A V2.7.04","");
		splash.setLocation(0,640);
		splash.setVisible(true);
		String []testString = new String[3];
		try
		{
			// Main sleeps for 4000 ms before returning; the windows stay as they are and are not
			// disposed here.
			Thread.sleep(4000);
		}
		catch(InterruptedException ex)
		{
			
		}
	}

}
