/*
 * Supplies the advanced properties and actions for project data sources in the measurement
 * configuration panel. One editable property, the MPZ name, is offered by getAdvancedProperties,
 * checked by checkAdvancedProperties and applied by applyAdvancedProperties. A rename is checked
 * by checkMPZName and carried out by renameMPZPath, and a failed result becomes a localized error
 * text. The action labels from getAdvancedActions are later matched by executeAdvancedAction to
 * start a sync, an import or a clear. The label fields are shared state, so the get methods must
 * run before the matching check, apply and execute calls.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.esra.configurationdata.datasource.MPZData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.ui.mcp.filter.FilterFileImportPanel;
import com.dradara.esra.ui.mcp.filter.FilterFileView;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.esra.ui.mcp.syncwizard.ui.SyncTreePanel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSProperty;
import com.dradara.measurement.handlers.configurationdatahandlers.IDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler.RENAME_RETURN_VALUES;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.project.commentreaders.CommentReaderDescription;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProjectDSPropertiesHandler implements IDSPropertiesHandler {
	
	/**
	 * Filled from the bundle only in getAdvancedActions, and then compared with the incoming
	 * action command, so the label text itself identifies the action.
	 */
	private String synchronizeWithFileString = "";
	private String synchronizeWithProjectString = "";
	private String importString = "";
	private String clearString = "";
	/**
	 * Set in getAdvancedProperties and compared with a property's displayed name in the check and
	 * apply methods, so those methods only recognise the MPZ property after getAdvancedProperties
	 * has run.
	 */
	private String mpzPathString = "";
	private final KBResourceBundle bundle =
            KBResourceBundle.getBundle("com/dradara/esra/handlers/configurationdatahandlers/projectdatasource/ProjectDataSourceMLS");
	
	@Override
	public List<DSProperty> getAdvancedProperties(IDataSource ds) {
		
		ArrayList<DSProperty>  ret = new ArrayList<>();
		
		// With no data source, or one that has no MPZ data, no properties are offered, so no MPZ
		// name can be edited for it.
		if(ds == null || ((ProjectDataSource)ds).getMPZData() == null) {
			return ret;
		}
		
		this.mpzPathString = bundle.getString("mpzPath");
		
		// The boolean argument marks the property as editable; its initial value is the current
		// MPZ name.
		ret.add(new DSProperty(this.mpzPathString, String.class, true, ((ProjectDataSource)ds).getMPZData().getMpzName()));
		
		return ret;
	}	
	
	@Override
	public String getPath(IDataSource ds) {
		// The result is the MPZ name and the data source name joined by a dot. For example, MPZ
		// "Rig" and data source "Front" give "Rig.Front", no MPZ data gives "Front", and a null
		// data source gives "".
		String fullName = "";

		if(ds != null){
			MPZData mpzData = ((ProjectDataSource)ds).getMPZData();
			if(mpzData != null) {
				fullName = mpzData.getMpzName() + '.';
			}
			fullName += ds.getName();
		}

		return fullName;
	}
	
	@Override
	public Map<DSProperty, String> checkAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {

		Map<DSProperty, String> errors = new HashMap<>();
		
		if(ds == null){
			return errors;
		}
		
		ProjectDataSource pds = (ProjectDataSource) ds;
		for(Map.Entry<DSProperty, Object> entry : dsPropertyToNewValue.entrySet()) {
			// Entries are matched by their displayed label, so any other property in the map is
			// ignored here.
			if(mpzPathString.equals(entry.getKey().getDisplayedName())) {
				String oldMPZName = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
				String newMPZName = (String) entry.getValue();
				// A name that is unchanged is not checked, and a data source without MPZ data is
				// not checked either; neither case produces an error.
				if(oldMPZName != null && !oldMPZName.equals(newMPZName)) {
					RENAME_RETURN_VALUES checkResult = checkMPZName(mediator.getConfiguration(), newMPZName);
					if(checkResult != RENAME_RETURN_VALUES.OK) {
						errors.put(entry.getKey(), getErrorMessage(checkResult));
					}
				}
			}
		}
		
		return errors;
	}
	
	/**
	 * Returns INVALID_PARAMETERS for null input. Otherwise it checks the name's syntax first, and
	 * then any name clash, which overrides the syntax result.
	 */
	private RENAME_RETURN_VALUES checkMPZName(MeasurementConfigurationData mcd, String newName) {
		
		RENAME_RETURN_VALUES ret = RENAME_RETURN_VALUES.INVALID_PARAMETERS;
		
		if(mcd == null || newName == null) {
			return ret;
		}
			
		// The name has to start with an ASCII letter, followed by letters, digits, underscores or
		// the other characters listed in the class.
		if(!newName.matches("[A-Za-z][\\p{Blank}-0-9A-Za-z_]*")){
			ret = RENAME_RETURN_VALUES.INVALID_NAME;
		} else {
			ret = RENAME_RETURN_VALUES.OK;
		}
		
		for(ProjectDataSource pds : mcd.getDataSources(ProjectDataSource.class)) {
			String oldName = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
			if(oldName == null) {
				continue;
			}
			// The comparison uses the trimmed new name. For example, "Rig " clashes with an
			// existing "Rig", and that includes the data source being renamed, because callers
			// only skip names that are exactly equal.
			if(newName.trim().equals(oldName)) {
				ret = RENAME_RETURN_VALUES.NAME_CONFLICT;
				break;
			}
		}
		
		return ret;
	}
	
	@Override
	public Map<DSProperty, String> applyAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {
		
		Map<DSProperty, String> errors = new HashMap<>();
		MeasurementConfigurationData mcd = mediator.getConfiguration(); 
		DataSourceHandlerContainer dshc = mediator.getController().getDataSourceHandlerContainer();
		ProjectDataSource pds = (ProjectDataSource) ds;
		
		for(Map.Entry<DSProperty, Object> entry : dsPropertyToNewValue.entrySet()) {
			if(mpzPathString.equals(entry.getKey().getDisplayedName())) {
				String newMpzName = (String) entry.getValue();
				// Does nothing when context is missing or the name has not changed. A data source
				// without MPZ data counts as changed, although renameMPZPath will then report
				// CANNOT_BE_RENAMED.
				if(mcd != null && dshc != null && pds != null && newMpzName != null
						&& (pds.getMPZData() == null || !newMpzName.equals(pds.getMPZData().getMpzName()))) {
					RENAME_RETURN_VALUES checkResult = checkMPZName(mcd, newMpzName);
					if(checkResult == RENAME_RETURN_VALUES.OK) {
						// The rename is attempted only after the name has passed the syntax and
						// uniqueness checks.
						checkResult = renameMPZPath(dshc, mcd, pds, newMpzName);
					}
					if(checkResult != RENAME_RETURN_VALUES.OK) {
						errors.put(entry.getKey(), getErrorMessage(checkResult));
					}
				}
			}
		}
		
		return errors;
	}
	
	/**
	 * Renames the MPZ of the given data source and of every other project data source that shares
	 * its old name, so sources from the same MPZ stay grouped under one name.
	 */
	private RENAME_RETURN_VALUES renameMPZPath(DataSourceHandlerContainer dshc, MeasurementConfigurationData mcd, ProjectDataSource pds, String newMpzName) {
		
		RENAME_RETURN_VALUES ret;
		
		IDataSourceHandler dsh = dshc.getDataSourceHandler(ProjectDataSource.class);
		dsh.getDataSourcePropertiesHandler();
		String dsMpzPath = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
		IDataSourceConfigurationHandler dsch = dsh.getDataSourceConfigurationHandler();
		// A rename needs both a configuration handler and an existing MPZ name. Without them
		// nothing is changed and the result is CANNOT_BE_RENAMED.
		if(dsch != null && dsMpzPath != null) {
			String oldName = dsMpzPath;
			 // Setting the new name here before the loop is safe, because the loop compares the
			 // other sources against the saved oldName, not against this data source's current
			 // value.
			 pds.getMPZData().setMpzName(newMpzName);
			for(ProjectDataSource pdss : mcd.getDataSources(ProjectDataSource.class)) {
				// The check is on identity, so the data source already renamed above is skipped.
				if(pdss != pds) {
					String dssMpzPath = pdss.getMPZData() == null ? null : pdss.getMPZData().getMpzName();
					if(dssMpzPath != null) {
						if(oldName.equals(dssMpzPath)) {
							pdss.getMPZData().setMpzName(newMpzName);
						}
					}
				}
			}
			ret = RENAME_RETURN_VALUES.OK;
		} else {
			ret = RENAME_RETURN_VALUES.CANNOT_BE_RENAMED;
		}
		
		return ret;
	}
	
	private String getErrorMessage(RENAME_RETURN_VALUES checkResult) {
		String errorMessage = "";
		
		switch(checkResult){
			// OK maps to an empty string. Callers only store messages for results other than OK.
			case OK :
				break;
			case CANNOT_BE_RENAMED :
			case INVALID_PARAMETERS :
				errorMessage = bundle.getString("Cannot_rename_mpz");
				break;
			case INVALID_NAME :
				errorMessage = bundle.getString("Invalid_name_was_defined_for_mpz");
				break;
			case NAME_CONFLICT :
				errorMessage = bundle.getString("Mpz_name_is_already_used");
				break;
			default:
				errorMessage = bundle.getString("Cannot_rename_mpz");
				break;
		}
		
		return errorMessage;
		
	}
	
	@Override
	public List<String> getAdvancedActions(MeasurementProperties properties, IDataSource ds) {
		
		ArrayList<String> ret = new ArrayList<>();
		// All four actions are offered only when the "projectds.allowManage" property is true;
		// otherwise the list is empty.
		if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowManage")) {
			this.synchronizeWithFileString = bundle.getString("Synchronize...");
			ret.add(synchronizeWithFileString);
			
			this.synchronizeWithProjectString = bundle.getString("Synchronize");
			ret.add(synchronizeWithProjectString);
			
			this.importString = bundle.getString("Import");
			ret.add(importString);
			
			this.clearString = bundle.getString("Clear");
			ret.add(clearString);
		}

		return ret;
	}

	@Override
	public void executeAdvancedAction(String actionCommand, IDataSource ds,	MeasurementConfigurationPanelMediator mediator) {
		// The checks are independent ifs and not an else chain. Each compares the command with the
		// label text cached by getAdvancedActions.
		if(this.synchronizeWithFileString.equals(actionCommand)){
			this.showSyncUI((ProjectDataSource) ds, mediator, true);
		}
		
		if(this.synchronizeWithProjectString.equals(actionCommand)){
			this.showSyncUI((ProjectDataSource) ds, mediator, false);
		}
		
		if(this.importString.equals(actionCommand)){
			this.showImportUI((ProjectDataSource) ds, mediator);
		}
		
		if(this.clearString.equals(actionCommand)){
			KBResourceBundle resourceBundle = KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle");
			// Clearing deletes files from disk, so it runs only when the user answers Yes to this
			// warning.
			int result = mediator.getMcpMainView().showConfirmDialog(mediator.getMcpMainView().getPanel(), this.bundle.getString("Clear_function_deletes_all_filter_file_from_the_current_configuration"), 
					resourceBundle.getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.CANCEL_OPTION);
			if(result == JOptionPane.YES_OPTION) {
				this.clearFiles((ProjectDataSource) ds, mediator);
			}
		}
	}
	
	/**
	 * Walks up the component's parent chain until it reaches a Frame. It returns null if there is
	 * no Frame above the panel.
	 */
	private Frame getParentFrame(JPanel panel) {
		
		Frame parent = null;
    	
    	Component comp = panel;
    	while(comp != null && !(comp instanceof Frame)) {
    		comp = comp.getParent();
    	}
    	if(comp != null && comp instanceof Frame) {
    		parent = (Frame)comp;
    	}
    	
    	return parent;
	}
	
	private boolean showSyncUI(ProjectDataSource dataSource, MeasurementConfigurationPanelMediator mediator, boolean fromFile){

    	// Only the first ProjectInfo is used. Syncing from the opened project needs one, while
    	// syncing from a chosen file does not.
    	ProjectInfo projectInfo = ((ProjectMeasurementProperties)mediator.getProperties()).getProjectInfos().get(0);
    	if(!fromFile && projectInfo == null) {
    		mediator.getMcpMainView().showError(this.bundle.getString("No_opened_project"), false);
    		return false;
    	}
    	
    	// The cast assumes that the handler registered for ProjectDataSource is a
    	// ProjectDataSourceConfigurationHandler.
    	final ProjectDataSourceConfigurationHandler confHandler = (ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler();

    	//The sync will modify the given ProjectDataSource, we store the original in a new object.
    	Map<ProjectDataSource, ProjectDataSource> originalDataSources = new HashMap<>();
    	// When the data source belongs to an MPZ, every data source with the same MPZ name is
    	// copied, since a sync affects them all; otherwise only this data source is copied.
    	if(dataSource.getMPZData() != null) {
    		for(ProjectDataSource mpzPds : mediator.getConfiguration().getDataSources(ProjectDataSource.class)) {
    			if(mpzPds.getMPZData() != null && mpzPds.getMPZData().getMpzName().equals(dataSource.getMPZData().getMpzName())) {
    				originalDataSources.put(mpzPds, mpzPds.copy());
    			}
    		}
    	} else {
    		originalDataSources.put(dataSource, dataSource.copy());
    	}
    	
    	List<SupportDataSourceFileContainer> containers = this.getSynchronizableDSFileContainers(dataSource);
    	File projectFile;
    	// The source of the sync is either a file picked in a dialog filtered to the project or
    	// MPZ extensions, or the file of the opened project.
    	if(fromFile) {
        	projectFile = this.showDialogPanelForSyncFile(mediator, containers);
    	} else {
    		projectFile = new File(projectInfo.getOpenedProjectFilePath());
    	}
    	
    	// A null file, for example from a cancelled dialog, skips the whole sync. No transaction
    	// is started in that case, and the method still returns true.
    	if(!(projectFile == null)){
        	// Begins a file manager transaction. Every path that follows ends it with either
        	// commit or rollBack.
        	mediator.getController().getFileManager().beginTransaction();
        	
        	final List<ProjectPairData> ppdList = new ArrayList<>();

        	final PleaseWaitDialog pwd = PleaseWaitDialog.create(mediator.getMcpMainView().getPanel(), 
            		this.bundle.getString("Please_wait"), 
            		this.bundle.getString("Project_file_is_loading"));
        	pwd.setImage("/com/dradara/util/graphics/animations/progbar.gif");
        	
        	pwd.show(new Thread() {
        		@Override
        		public void run() {
        			try {
        				// Loads the pairs of configured and project-side data that the sync tree
        				// shows. It runs inside the thread passed to the wait dialog.
        				ppdList.addAll(confHandler.getProjectPairDataList(dataSource, mediator.getMeasurementContainer(), mediator.getController(), projectFile));
        			} catch (IOException | ProjectException ex) {
        				// On a load failure the transaction is rolled back and the error is shown.
        				// ppdList stays empty, so the rollBack in the else branch below also runs.
        				mediator.getController().getFileManager().rollBack();
        				pwd.dispose();
        				mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
						return;
        			} finally {
        				pwd.dispose();
        			}
        		}
        	});
        	
	    	// An empty list means there was nothing to sync, or the load failed, and the
	    	// transaction is rolled back.
	    	if(!ppdList.isEmpty()){

	    		SyncTreePanel syncPanel = new SyncTreePanel(mediator.getMcpMainView().getPanel(), ppdList, mediator.getMeasurementContainer());
	    		int whichButtonPressed = syncPanel.getWhichButtonPressed();

	    		if(whichButtonPressed == JOptionPane.OK_OPTION){
    				mediator.getController().getFileManager().commit();
    				
    				// The resource tree is rebuilt from the committed files. The last selected
    				// path is saved beforehand and restored afterwards so the user's selection
    				// survives.
    				String lastSelectedPath = mediator.getResourcePanelView().getLastSelectedPath();
    				mediator.getResourcePanelView().initTreeContent();
    				mediator.getResourcePanelView().setLastSelectedPath(lastSelectedPath);
    				mediator.getResourcePanelView().refreshTree();
        			mediator.getResourcePanelView().refresh();
        			mediator.getTabsView().refreshCurrentTab();
        			    			
        			// Stores the folders currently expanded in the tree in the configuration, so
        			// they match the rebuilt tree.
        			mediator.getConfiguration().setOpenedFolders(((ResourcePanel)(Object)mediator.getResourcePanelView().getPanel()).getOpenedFoldersBasedOnTree());
    				
    				mediator.getMcpMainView().showInformation(this.bundle.getString("Synchronization_successful"));
	    		} else {
	    			mediator.getController().getFileManager().rollBack();
	    		}
    			((ESRAMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
    			((ESRAMCPMainView)mediator.getMcpMainView()).detectSafeCanWarning();
	    	} else {
	    		mediator.getController().getFileManager().rollBack();
	    	}
    	}
    	return true;
	}
	
    private boolean showImportUI(ProjectDataSource dataSource, MeasurementConfigurationPanelMediator mediator){
    	
    	//The import will modify the given ProjectDataSource, we store the original in a new object.
    	ProjectDataSource oldDataSource = dataSource.copy();
    	
    	final ProjectDataSourceConfigurationHandler confHandler = (ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler();
    	
    	// The import dialog is built from the boards known for this data source. Its OK or Cancel
    	// decides whether the file manager commits or rolls back.
    	FilterFileView view = new FilterFileView(mediator, dataSource, confHandler.getBoards(dataSource));
    	FilterFileImportPanel importPanel = new FilterFileImportPanel(view);
    	int whichButtonPressed = importPanel.getWhichButtonPressed();
    	
		if(whichButtonPressed == JOptionPane.OK_OPTION){
	    			
			mediator.getController().getFileManager().commit();
			
			boolean usedDSInTree = false;
			// The old subtree is located in each channel group by the copy taken before the
			// import, and is then replaced by a subtree for the updated data source.
			for(ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
				if(chg.containsDataSource(dataSource)) {
					mediator.getResourcePanelView().removeDataSourceSubTree(chg, oldDataSource);
					mediator.getResourcePanelView().addDataSourceSubTree(chg, dataSource);
					usedDSInTree = true;
				}
			}
			// The tree is only refreshed when the data source appears in at least one channel
			// group.
			if(usedDSInTree) {
				mediator.getResourcePanelView().refreshTree();
				mediator.getResourcePanelView().refresh();
				mediator.getResourcePanelView().refreshPropertiesPanel();
				mediator.getConfiguration().setOpenedFolders(((ResourcePanel)(Object)mediator.getResourcePanelView().getPanel()).getOpenedFoldersBasedOnTree());
			}
		} else {
			mediator.getController().getFileManager().rollBack();

		} 
		return true;
    	
    }
	
	/**
	 * Deletes the data source's files from disk and resets its IO and event files and loaded
	 * flags. It also empties the channels and filter of each SW config, so the data source is left
	 * with no loaded content.
	 */
	private void clearFiles(ProjectDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
		for (File dsFile : dataSource.getFiles()) {
			dsFile.delete();
		}
		dataSource.setIoFile(null);
		dataSource.setIoLoaded(false);
		dataSource.setEventFile(null);
		dataSource.setEventLoaded(false);
		for (SWConfig swc : dataSource.getSwConfigs()) {
			swc.setApplicationChannels(new ArrayList<>());
			swc.setEventChannels(new ArrayList<>());
			swc.setIoChannels(new ArrayList<>());
			swc.setFilterFile(null);
			swc.setLoadedFilter(false);
		}
	}
    
    /**
     * Always returns exactly one container. It accepts prz/eprz when the data source has no MPZ
     * data, and mpz/empz when it does.
     */
    private List<SupportDataSourceFileContainer> getSynchronizableDSFileContainers(ProjectDataSource dataSource){
    	List<SupportDataSourceFileContainer> files = new ArrayList<>();
    	List<String> fileExtenstions = new ArrayList<>();
    	ZippedProjectDescriptionReader zpdr = new ZippedProjectDescriptionReader();
    	SupportDataSourceFileContainer sdfc = null;
    	if(dataSource.getMPZData() == null) {
    		fileExtenstions.add("prz");
    		fileExtenstions.add("eprz");
	    	sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
	    	sdfc.setFileDescription(this.bundle.getString("Project_files"));
    	} else {
    		fileExtenstions.add("mpz");
    		fileExtenstions.add("empz");
	    	sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
	    	sdfc.setFileDescription(this.bundle.getString("MultipleProjects"));
    	}

		// Registers the zipped project reader for each file extension it describes, so the file
		// chooser can show project descriptions.
		for(CommentReaderDescription crd : zpdr.getDescriptions()){
			sdfc.addCommentReader(crd.getFileExtension(), zpdr);
		}

		files.add(sdfc);
    	
    	return files;
    }
    
    /**
     * Adds one filter per container and one comment reader per extension, plus all supported
     * filters. The chosen file, or null, is returned to showSyncUI.
     */
    private File showDialogPanelForSyncFile(MeasurementConfigurationPanelMediator mediator, List<SupportDataSourceFileContainer> containers) {
		File selectedFile = null;
		KBFileChooser std = mediator.getMcpMainView().createOpenFileDialog();
		
		for(SupportDataSourceFileContainer container : containers){
			std.addFilter(container.getFileDescription(), container.getFileExtension());
			for (String fileExtension : container.getFileExtension()){
				std.addCommentReader(container.getCommentReader(fileExtension), fileExtension);
			}
		}
		std.addAllSupportedFilters();
		selectedFile = std.showDialogForFile();
		
		return selectedFile;
	}
    
    @Override
	public List<String> getDSNewAction() {

		return new ArrayList<>();
	}
	
    @Override
	public void executeDSNewAction(String actionName,
			MeasurementConfigurationPanelMediator mediator,
			IDataSourceConfigurationHandler idsch) {
	}
}
