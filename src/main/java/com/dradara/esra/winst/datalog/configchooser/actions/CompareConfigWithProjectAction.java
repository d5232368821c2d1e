/*
 * Compares the boards recorded in the selected configuration with the boards of the open project
 * and shows the result as HTML in a dialog. The container is loaded on a thread started through a
 * progress listener, and any failure shows the same error dialog. refresh() sets the enabled state
 * from the license check and from whether the panel lists any configurations.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class CompareConfigWithProjectAction extends CompareAction
{
	private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
	private final Component parent;
	private final ConfigurationChooserPanel ccPanel;
	private final BoardInfoDialog boardInfoDialog = new BoardInfoDialog();

	public CompareConfigWithProjectAction(Component parent, ConfigurationChooserPanel ccPanel)
	{
		super(0, "");
		// Dialogs are anchored to the window that contains the given component.
		this.parent = ShowProjectInfoFromConfigAction.findWindowAncestor(parent);
		this.ccPanel = ccPanel;
		putValue(NAME, bundle.getString("Compare_configuration_with_project"));
		// Safe to call from the constructor because refresh() is final. The panel field is already
		// assigned at this point.
		refresh();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Unlike the other chooser actions, this one does not check or set the shared running
		// flag.
		MeasurementActionHolder.getInstance().close();
		//start thread
		DefaultProgressListener listener = new DefaultProgressListener(GraphicUtils.getWindow(e), "X");
		listener.startThread(new Thread()
		{
			@Override
			public void run()
			{
				try {

					// If the load fails or throws, the catch below shows the same error dialog.
					MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(ccPanel.getSelectedConfig(), listener);
					MeasurementConfigurationData configuration = mc.getMcd();
					if (configuration == null)
					{
						KBErrorDialog.showMessageDialog(bundle.getString("Error"), bundle.getString("Cannot_download_the_configuration"),
								FrameWork.getInstance().getMainFrame());
						return;
					}

					// Uses the first project data source of the configuration, matching the update
					// flow.
					String html = boardInfoDialog.buildProjectComparisonHtml(configuration.getDataSources(ProjectDataSource.class).get(0).getSvBoards(), WinstServices.getProject().getBoards());
					JDialog dialog = boardInfoDialog.showBoardDialog(html, parent);
					boardInfoDialog.layoutDialog(dialog);
				}
				catch (Exception ex)
				{
					KBErrorDialog.showMessageDialog(bundle.getString("Error"), bundle.getString("Cannot_download_the_configuration"),
							FrameWork.getInstance().getMainFrame());
				}
			}
		});
	}

	@Override
	public final void refresh()
	{
		// Enabled only if the license check passes and either there is no panel or its
		// configuration list is non-null and non-empty.
		setEnabled(new LicenseChecker().check() && (ccPanel == null || (ccPanel.getConfigFiles() != null && !ccPanel.getConfigFiles().isEmpty())));
	}
}
