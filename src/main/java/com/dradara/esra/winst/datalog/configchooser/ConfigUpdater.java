/*
 * Refreshes a stored logger configuration against the currently open project and uploads the
 * result as a new configuration. The flow is: load the configuration's measurement container, open
 * a file-manager transaction, check the container's project data source against the open project,
 * build the sync pair data, then ask the user twice (a yes/no dialog and the sync tree panel).
 * Only after both agree is the configuration uploaded and described by a new ConfigFileInfo. The
 * transaction is rolled back in every exit path that got past loading.
 */
package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.ui.mcp.syncwizard.ui.SyncTreePanel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.measurement.ProjectMismatchException;
import com.dradara.esra.winst.measurement.handler.ProjectSyncHandler;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ConfigUpdater {
	
	/**
	 * Reloads the measurement container of the given config, checks it against the open project,
	 * asks the user and runs the sync tree panel, then writes a new config file. Returns that
	 * file's info, or null when the container cannot be loaded, no update is needed, the user declines or cancels, file creation
	 * yields null, or an IO or project mismatch error is caught.
	 */
	public static ConfigFileInfo updateConfigFromProject(DataLogLogic dataLogLogic, final File dlgConfigFile, final ConfigFileInfo configInfo, final IProgressListener listener, final Component parent, boolean updateAll)
	{
		listener.setMainActivity(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Updating"));
		// Kept outside the try so the finally block can see whether a transaction was begun.
		FileManager fm = null;

		try
		{
			SyncHandler syncHandler = new SyncHandler();
			
			MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(configInfo, listener);
			if (mc == null)
			{
				return null;
			}
			fm = mc.getProperties().getMcc().getFileManager();
			// Paired with the rollBack in finally, which runs on success as well as on early
			// return or error.
			fm.beginTransaction();

			// Assumes the container holds at least one project data source and uses the first one.
			ProjectDataSource pds = mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
			ProjectSyncHandler.checkEsra(pds, WinstServices.getProject());
			String projectFilePath;
			// For the multiple-project types the active sub-project's file is synced against; for
			// other types the opened project file is used.
			if(WinstServices.getProject().getProjectType() == Project.ProjectType.MULTIPLE_PROJECT || WinstServices.getProject().getProjectType() == Project.ProjectType.ENCRYPTED_MULTIPLE_PROJECT)
				projectFilePath = ProjectContext.getInstance().getActiveProject().getFilePath();
			else
				projectFilePath = WinstServices.getOpenedProjectFilePath();
			ProjectInfo projectInfo = syncHandler.getTargetProjectInfo( new File(projectFilePath) , mc);
			ProjectPairData ppd = syncHandler.getProjectPairData(mc.getProperties(), pds, mc, projectInfo);
			
			if (!ProjectSyncHandler.isUpdateNeededEsraDlg(ppd))
			{
				return null;
			}
			else if (KBJOptionPane.showConfirmDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Update_question<0>", configInfo.getFolderName()),
					KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Sync_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
			{
				return null;
			}
			
			List<ProjectPairData> ppdList = new ArrayList<>();
			ppdList.add(ppd);
			SyncTreePanel syncPanel = new SyncTreePanel(parent, ppdList,mc);
			// Only button index 0 continues; any other button ends the update with null.
			if (syncPanel.getWhichButtonPressed() != 0)
			{
				return null;
			}
			
			// Uses a fresh ProgressAdapter, so upload progress is not reported to the caller's
			// listener.
			IFile file = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(), (EsraDataLogProperties) mc.getProperties(), mc, dataLogLogic, false, new ProgressAdapter(), false, false, true, false);
			if (file == null)
			{
				return null;
			}
			// The new info points at the folder that contains the uploaded file, not at the file
			// itself.
			ConfigFileInfo kcfFileInfo = new ConfigFileInfo(file.getParentIFile().getPath(), file.getParentIFile().getName());
			kcfFileInfo.setConfigName(mc.getMcd().getName());
			kcfFileInfo.setDescription(mc.getMcd().getDescription());
			return kcfFileInfo;
		}
		catch (IOException| ProjectMismatchException ex)
		{
			// A single update shows the error to the user; during an update-all run it only goes
			// to the internal log.
			if(updateAll == false) {
				listener.fireInformationMessage(ex.getLocalizedMessage());
			}
			else
				listener.fireInternalLogMessage(ex.getLocalizedMessage());
		}
		finally
		{
			if (fm != null)
			{
				fm.rollBack();
			}
		}
		return null;
	}
	
}
