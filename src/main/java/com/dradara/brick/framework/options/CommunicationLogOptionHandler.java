package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.esra.winst.data.transfer.LogPanelRecordingView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * IPropertyHandler for enable/disable log for tracing of the communication between the system an the DCUs.
 *
 */
public class CommunicationLogOptionHandler implements IPropertyHandler
{
	private CommunicationLogOptionPanel logPanel = null;
	private static Settings config = new Settings("CommunicationLogOptionHandler");

	private boolean esraLogEnabled;
	private boolean dcuLogEnabled;

	private int esraLevel;
	private int dcuLevel;
	
	/**
	 * Reads the stored ESRA and DCU log flags, which default to true, and forces each one off when
	 * its level is below 4. It then pushes both flags to ConnectionSupervisor and registers this
	 * handler in the options tree.
	 */
	public CommunicationLogOptionHandler(int esraLevel, int dcuLevel)
	{
		this.esraLevel = esraLevel;
		this.dcuLevel = dcuLevel;
		
		this.esraLogEnabled = config.getUserAndMachineSpecificValue("ESRACommLog", true);
		this.dcuLogEnabled = config.getUserAndMachineSpecificValue("DCUCommLog", true);
		
		if (esraLevel < 4)
			esraLogEnabled = false;
		if (dcuLevel < 4)
			dcuLogEnabled = false;
		
		ConnectionSupervisor.setEsraCommunicationLoggerEnabled(this.esraLogEnabled);
		ConnectionSupervisor.setDcuCommunicationLoggerEnabled(this.dcuLogEnabled);
		Option.addHandler(this);
		// The trace stream gets true when either logger is enabled and false only when both are
		// off.
		LogPanelRecordingView.openTraceStream(this.esraLogEnabled || this.dcuLogEnabled);
	}
	
	/**
	 * Returns an instance of the option panel control.
	 * @return An instance of the option panel control.
	 */
	@Override
	public JPanel createPanel(KeyListener ev)
	{
		// Built once and cached until apply or reset clears it, so the next opening shows the
		// current flags.
		if (this.logPanel == null)
			this.logPanel = new CommunicationLogOptionPanel(this.esraLogEnabled || this.dcuLogEnabled);
		return this.logPanel;
	}

	/**
	 * Returns the title of the option panel: "Miscellaneous".
	 * @return The title of the option panel.
	 */
	@Override
	public String getTitle()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").
			getString("Miscellaneous");
	}

	/**
	 * Returns this tree node name: "Miscellaneous".
	 * @return This tree node name.
	 */
	@Override
	public String getComponentName()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").
			getString("Miscellaneous");
	}

	/**
	 * Returns the type of property handler: Advanced.
	 * @return The type of property handler.
	 */
	@Override
	public int getMode()
	{
		// Mode 3 places this handler under the advanced node, as Option does for any mode other
		// than 1 or 2.
		return 3;
	}

	/**
	 * Stores all the modified values.
	 */
	@Override
	public void apply()
	{
		// Nothing is stored or pushed unless the panel was shown. Both flags take the same
		// checkbox value, so the ESRA and DCU loggers are switched together here.
		if (this.logPanel != null)
		{
			if (this.esraLevel < 4) {}
			this.esraLogEnabled = this.logPanel.isLogEnabled();

			if (this.dcuLevel < 4) {}
			this.dcuLogEnabled = this.logPanel.isLogEnabled();

			config.setUserAndMachineSpecificValue("ESRACommLog", this.esraLogEnabled);
			config.setUserAndMachineSpecificValue("DCUCommLog", this.dcuLogEnabled);
			
			ConnectionSupervisor.setEsraCommunicationLoggerEnabled(this.esraLogEnabled);
			ConnectionSupervisor.setDcuCommunicationLoggerEnabled(this.dcuLogEnabled);
			LogPanelRecordingView.openTraceStream(this.esraLogEnabled || this.dcuLogEnabled);
		}
		this.logPanel = null;
	}

	@Override
	public void reset()
	{
		this.logPanel = null;
	}

	@Override
	public void refreshContent()
	{
	}

	@Override
	public String toString()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").
			getString("Miscellaneous");
	}


	@Override
	public void close()
	{
	}

}
