/*
 * Entry point of the desktop application. The static initializer fills in default system
 * properties and installs the services context before main runs. Main then initializes the
 * registry, removes leftover install subfolders, deletes old logs, and sends stdout and stderr to
 * timestamped log files. After that it processes arguments, sets up settings, locales, licensing
 * and the framework, shows the main frame and opens the startup project. Last, a background thread
 * checks the board configuration database and looks for product updates.
 */
package com.dradara.esra.winst;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.bgpic.BgPicFileManager;
import com.dradara.esra.winst.data.transfer.LogPanelRecordingView;
import com.dradara.esra.winst.eepdescriptor.DataExportService;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.esra.winst.projectmls.ProjectMlsInit;
import com.dradara.esra.winst.retrofit.RetrofitManager;
import com.dradara.esra.winst.sendreport.SendReportLogCollector;
import com.dradara.esra.winst.swinstall.SwInstallInit;
import com.dradara.esra.winst.update.UpdateSt03aManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.StandardLogView;
import com.dradara.util.io.FileLogStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;
import com.dradara.util.sendreport.SendReport;
import com.dradara.util.sendreport.SendReportTCHTransmitter;
import com.dradara.util.ui.KBErrorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.KeyStroke;

import sun.awt.shell.ShellFolder;
import com.dradara.util.ILogView;

public class WinST {

	private static String product;
	private static String productName;

	public static final int TIME = 28;
	/**
	 * Thirty days in milliseconds: 30*24*60*60*1000 = 2,592,000,000. That is larger than an int
	 * can hold, so the first factor is a long literal.
	 */
	public static final long MAX_LOG_AGE_MS = 30l * 24 * 60 * 60 * 1000;

	/**
	 * Filled once by loadMachineLocales during startup and handed out as the same live vector by
	 * getLocales.
	 */
	private static Vector<Locale> locales;

	/**
	 * Null until main runs. Main sets it to the log folder plus a timestamp with no extension; the
	 * log streams append ".out" and ".err".
	 */
	private static String logFilePath;

	public static String getLogFilePath() {
		return logFilePath;
	}

	static {
		// The static block runs before main, so these properties are already set when ProjectInit
		// and later code read them. Each one is filled only when it is unset or empty.
		String libdir = System.getProperty("lib.dir");
		if (libdir == null || libdir.length() == 0) {
			System.setProperty("lib.dir", "K:\\DSW\\ST03A\\V3\\Lib");
		}
		if (System.getProperty("xml.dir") == null
				|| System.getProperty("xml.dir").length() == 0) {
			// When xml.dir is missing, all four folders get fixed defaults. The checks below fill
			// xsd.dir and xsl.dir from xml.dir only when xml.dir was given but they were not.
			System.setProperty("xml.dir", "K:/DSW/ST03A/V3/src-xml");
			System.setProperty("xsd.dir", "K:/DSW/ST03A/V3/src-xsd");
			System.setProperty("xsl.dir", "K:/DSW/ST03A/V3/src-xsl");
			System.setProperty("systemxsd.dir", "K:/DSW/ST03A/V3/lib");
		}
		if (System.getProperty("xsd.dir") == null
				|| System.getProperty("xsd.dir").length() == 0) {
			System.setProperty("xsd.dir", System.getProperty("xml.dir"));
			System.setProperty("systemxsd.dir", System.getProperty("xml.dir"));
		}
		if (System.getProperty("xsl.dir") == null
				|| System.getProperty("xsl.dir").length() == 0) {
			System.setProperty("xsl.dir", System.getProperty("xml.dir"));
		}
		
		// When the working folder starts with this prefix, a version-named subfolder built from
		// the version bundle is added to it.
		if (System.getProperty("user.dir").startsWith("K:\\DSW")) { 
			System.setProperty("user.dir", System.getProperty("user.dir") + "\\ST03A V" + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major") + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor") + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance"));
		}
		
		if (System.getProperty("pd") == null
				|| System.getProperty("pd").length() == 0) {
			System.setProperty("pd", "dradara");
		}
		
		
		// This must come before getUserAppDataFolder here and before every later WinstServices
		// call in main.
		WinstServices.setInstance(new WinstContextImpl());
		
		String appdatafolder = WinstServices.getUserAppDataFolder();
		// An appdataFolder property that is already set takes priority over the folder reported by
		// the services.
		if (System.getProperty("appdataFolder") == null || System.getProperty("appdataFolder").length()==0) {
			System.setProperty("appdataFolder",appdatafolder);
		}		
		
		
		product = "WinST";
		productName = "ST03A";
		locales = new Vector<Locale>();
	}

	public static void main(String[] args) throws Exception {
		// The shell folder list is queried on a separate thread, so startup does not wait for it.
		new Thread(){
			public void run(){
				ShellFolder.get("fileChooserComboBoxFolders");
			}
		}.start();
		
		new ProjectInit();

		// This must run before any registry read below, including the ones in loadMachineLocales
		// and initDefaultLocale.
		RegistryHandler.init(product, WinstPaths.getFolderName());
		
		
		// Remove leftover sub folders of the install folder
		String installPath=WinstServices.getInstallFolder();
		File dir = new File(installPath);
		dir.mkdirs();
		File[] files = dir.listFiles();
		for(File f:files){
			if(f.isDirectory()){
				// Each subfolder is removed by its own command process, which is started without
				// waiting for it to finish. Removal therefore overlaps the rest of startup, and
				// plain files in the install folder are kept.
				new ProcessBuilder("CMD", "/C","RMDIR \"" + f.getAbsolutePath() + "\" /S /Q").start();
			}
		}
		
		logFilePath = WinstServices.getLogFolder() + "\\";

		// The time is taken once and used both as the cutoff for log age and as the log file
		// timestamp.
		Calendar cal = GregorianCalendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

		// Delete log files older than MAX_LOG_AGE_MS
		dir = new File(logFilePath);
		dir.mkdirs();
		files = dir.listFiles();
		for(File f:files){
			// A file last modified 31 days ago gives lastModified + 30 days, which is earlier than
			// now, so it is deleted. A file modified 29 days ago is kept.
			if(f.lastModified()+MAX_LOG_AGE_MS<cal.getTimeInMillis())
				f.delete();
		}
		
		// The timestamp uses underscores between the time fields, because colons are not allowed
		// in Windows file names.
		logFilePath += sdf.format(cal.getTime());
		
		
		try {
			// Output is redirected before arguments are processed, so output from argument
			// handling onward goes through these streams.
			FileLogStream flsOut=new FileLogStream(new File(logFilePath+".out"),System.out);
			FileLogStream flsErr=new FileLogStream(new File(logFilePath+".err"),System.err);
			System.setOut(new PrintStream(flsOut,false,"UTF-8"));
			System.setErr(new PrintStream(flsErr,false,"UTF-8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		StartupArguments.processArguments(args);

		
		
		
		Object path = WinstServices.getUserAppDataFolder();
		// Temp folder cleanup only runs when the app data folder is a String. Without it, Settings
		// falls back to its overload without a path.
		if (path != null && path instanceof String) {
			
			Settings.init((String) path, productName, WinstServices.getVersion());
		
			cleanTempDirs((String) path);
		} else {
			Settings.init(productName, WinstServices.getVersion());

		}

		
		System.out.println(product + " " + productName + " " + WinstServices.getVersion());
		System.err.println(product + " " + productName + " " + WinstServices.getVersion());

		
		// Machine locales are loaded before the default locale is chosen. The default locale must
		// be set before the subsystems below load their resources.
		loadMachineLocales();

		initDefaultLocale();

		ProjectMlsInit.init();

		ConfigurationFileManager.init();
		
		
		
		// Init configuration items for data export
		// ---------------------------------------
		DataExportService.init();

		// Init background picture file manager
		// ---------------------------------------
		BgPicFileManager.getInstance();

		// The license manager must exist before its title values are read further down.
		initLicensing();

		LogViewTransmitter.create().addListener(
				new StandardLogView(new String[] { "TCH msg" }));
		new LogPanelRecordingView();

		SendReport.getInstance().registerLogCollector(
				SendReportTCHTransmitter.getInstance());

		StartupArguments.clearSplashId();

		SwInstallInit.init();

		// The framework must be initialized before getInstance is used to build and show the main
		// frame.
		FrameWork.init(product, productName, WinstServices.getVersion());

		KBErrorDialog.setDialogFactory(new WinstDialogFactory());

		SendReport.getInstance().registerLogCollector(
				SendReportLogCollector.getInstance());

		String additionalTitleInfo = LicenseManager.getInstance().getAdditionalTitleInfo();
		String titleTextCompany = LicenseManager.getInstance().getTitleTextCompany();
		String titleTextProject = LicenseManager.getInstance().getTitleTextProject();
		String expirationDate = LicenseManager.getInstance().getExpirationDate();
		
		
		FrameWork
				.getInstance().getMainFrame()
				.initTitle("com/dradara/esra/winst/WinstResourceBundle",
						additionalTitleInfo, titleTextCompany, titleTextProject,
						expirationDate);

		FrameWork.getInstance().getMainFrame().display();

		// The startup project opens only after the main frame is on screen.
		OpenProjectHandler.getInstance().openStartupProject();
		
		// Everything on this thread catches Throwable and only logs it, so a network or database
		// failure never stops the application.
		new Thread(){
			public void run() {
				try {
					try {
						// If the database cannot be opened, the failure is logged and the online
						// check still goes ahead.
						RetrofitManager.getInstance().open();
					} catch (Throwable e) {
						LogViewTransmitter.create().println(ILogView.CUSTOMER, "Board configuration db cannot be opened: " + e.getMessage());
					}
					// The remote file is downloaded only when the check is both enabled and due.
					// It is then marked as done, so it is not repeated.
					if (RetrofitManager.getInstance().isOnlineCheckEnabled() && RetrofitManager.getInstance().isOnlineCheckNeeded()) {
						String tempFilePath = RetrofitManager.getInstance().download();
						
						RetrofitManager.getInstance().readVersion(tempFilePath);
						
						if (RetrofitManager.getInstance().update(tempFilePath, false)) {
							LogViewTransmitter.create().println(ILogView.CUSTOMER, "Board configuration db updated from remote file");	
						}
						
						RetrofitManager.getInstance().startUpOnlineCheckPerformed();
					}
					
					//CHECK FOR ST03A UPDATES
					UpdateSt03aManager updater = new UpdateSt03aManager();
					updater.silentInstall();
						
				} catch (Throwable e) {
					LogViewTransmitter.create().println(ILogView.CUSTOMER, "Error while checking online board configuration db: " + e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Points TempFile at a new session folder, path\Temp\yyyyMMdd\<current millis in hex>\ (255
	 * millis would give "ff"). It then deletes day folders under path\Temp older than one week.
	 */
	private static void cleanTempDirs(String path) {
	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
		String TEMP_DIR="\\Temp\\";
		
		Date now=new Date();
		String tempDir = path+TEMP_DIR+sdf.format(now)+"\\";
		
	
		TempFile.setTempPath(tempDir + Long.toHexString(System.currentTimeMillis()) + "\\");
			
		// Temp folders older than one week are deleted
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(now);
		currentDate.add(Calendar.WEEK_OF_YEAR, -1);
	
		
		File temp = new File(path+TEMP_DIR);
		File file; 
		File files[] = temp.listFiles();	
		if(files!=null){
			for(int i=0; i<files.length; i++) {
				file = files[i];
	
				if(file.isDirectory()) {
					// The folder name is turned back into a date. Names that do not parse as
					// yyyyMMdd raise ParseException and the folder is kept.
					String dirDate = (file.getPath()).replace(path+TEMP_DIR, "");				
					Calendar actCalendar = Calendar.getInstance();
					try {
						actCalendar.setTime(sdf.parse(dirDate));
						// A day folder parses to midnight of its day, while the cutoff is now
						// minus one week including the time of day. So the folder from exactly
						// seven days ago is deleted, and the one from six days ago is kept.
						if(actCalendar.before(currentDate)) {
								deleteTempDir(file);
						}
					} catch (ParseException e) {
					}
				}
			}
		}	
	}

	/**
	 * Deletes depth first: files and subfolders go before the folder itself, because a folder that
	 * still has entries cannot be deleted. dir must be an existing directory.
	 */
	public static void deleteTempDir(File dir) {
		File file;
		File[] files = dir.listFiles();
		
		for(int i = 0; i < files.length; i++) {
			file = files[i];
			if(file.isDirectory()) {
				deleteTempDir(file);
				}
			else {
				file.delete();
			}
		}	
		dir.delete();
	 }
	 
	/**
	 * US is set first and stays the locale when no usable registry value exists. The user registry
	 * is checked before the machine registry.
	 */
	private static void initDefaultLocale() {
		Locale l = null;

		l = Locale.US;
		Locale.setDefault(l);

		KeyStroke ks = KeyStroke.getKeyStroke("");
		String localeString = (String) RegistryHandler.readFromUserRegistry("",
				"DefaultLocale", null);

		if (localeString == null || localeString.equalsIgnoreCase("")) {
			localeString = (String) RegistryHandler.readFromMachineRegistry("",
					"DefaultLocale", null);
		}

		// The value is read as ll_CC with an optional variant after the sixth character.
		// "de_DE_EURO" gives de, DE and EURO; "de_DE" gives no variant; a value shorter than five
		// characters keeps US.
		if (null != localeString && !localeString.equalsIgnoreCase("")) {
			String variantString = "";
			if (localeString.length() > 6) {
				variantString = localeString.substring(6);
			}

			if (localeString.length() >= 5) {
				l = new Locale(localeString.substring(0, 2),
						localeString.substring(3, 5), variantString);
			}
		}

		// set default JRE locale

		Locale.setDefault(l);

		// The resource bundle is reloaded after the locale changes, so texts loaded later use the
		// new locale.
		WinstServices.reloadResourceBundle();
	}

	/**
	 * Reads Locale0, Locale1 and so on until the first missing value, so a gap in the numbering
	 * ends the list. When none exist, the list holds only UK. Each value must have at least five
	 * characters in the ll_CC format.
	 */
	private static void loadMachineLocales() {
		int idx;
		String localeString;
		for (idx = 0; ((localeString = (String) RegistryHandler
				.readFromMachineRegistry("", "Locale" + idx, null)) != null); ++idx) {

			String variantString = "";
			if (localeString.length() > 6) {
				variantString = localeString.substring(6);
			}
			locales.add(new Locale(localeString.substring(0, 2), localeString
					.substring(3, 5), variantString));

		}
		if (idx == 0)
			locales.add(Locale.UK);
	}

	/**
	 * Returns the shared vector itself, so changes made by a caller are seen everywhere.
	 */
	public static Vector<Locale> getLocales() {
		return locales;
	}

	private static void initLicensing() {
		LicenseManager.create();
	}

}
