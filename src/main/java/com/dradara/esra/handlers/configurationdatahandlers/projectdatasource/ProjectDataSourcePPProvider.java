/*
 * Chooses the properties panel for a node selected in the project data source tree and declares
 * which project files this data source can read. getPropertiesPanel dispatches on the selected
 * object's type and, for folders, boards and channels, on a folder or channel subtype, and builds
 * a view that renders into the previous panel. Several branches are gated by the
 * "projectds.allowProperties" setting and fall back to an empty panel with only a path header. The
 * file-container method registers one container covering the extensions of both the plain and the
 * encrypted zipped project readers.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.ui.mcp.tabs.properties.appchannel.AppChannelPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.board.BoardPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.DlgTriggerChannelPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.errorchannel.ErrorChannelPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.event.EventChannelPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.iochannel.IoChannelPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.nvfolder.NvFolderPropertiesView;
import com.dradara.esra.ui.mcp.tabs.properties.svchannel.SvChannelPropertiesView;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.project.commentreaders.CommentReaderDescription;
import com.dradara.project.commentreaders.EncryptedZippedProjectDescriptionReader;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

class ProjectDataSourcePPProvider implements IPropertiesPanelProvider{

	//constructor
	public ProjectDataSourcePPProvider() {
		// NOP
	}//ProjectDataSourcePPProvider()


	@Override
	public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childISOs, AbstractPropertiesPanel oldPanel) {

		// The selected object is cast to ProjectDataSourceSO unconditionally, so this provider
		// only handles nodes of that hierarchy. Any type without a case below ends at the final
		// return of null.
		switch (((ProjectDataSourceSO)iso).getType()){

		//folder
		case FOLDER:

			// For a folder the views work on its children, so the children replace the sibling
			// list from here on.
			siblingsWithISO = childISOs;
			Folder selectedFolder = ((FolderSO)iso).getFolder();

			switch (selectedFolder.getFolderType()){
			case APPLICATION:
			case EVENT:
			case IO:
				// Board-level settings are shown for the folder's first child. A folder without
				// children gets the empty panel.
				return (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties") && !siblingsWithISO.isEmpty()) ? new BoardPropertiesView(mediator, siblingsWithISO.get(0), siblingsWithISO, selectedFolder.getFolderType()).createPanel(oldPanel) : getEmptyPropertiesPanel(mediator, iso);
			// The trigger view receives the folder itself with its children as siblings, not the
			// first child.
			case DLG_TRIGGER:
				return new DlgTriggerChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
			case SV:
				// -1 is passed where the board branch passes the board's node number, since a
				// folder has no single board.
				return (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) ? new NvFolderPropertiesView(mediator, iso, childISOs, -1).createPanel(oldPanel) : getEmptyPropertiesPanel(mediator, iso);
			default:	
				// Folder types without a case yield no panel rather than an empty one.
				return null;
			}//switch (selectedFolder)

		case BOARD:

			// As with folders, a board's children become the sibling list, which stays replaced if
			// control falls through to the channel cases.
			siblingsWithISO = childISOs;

			switch (((BoardSO)iso).getFolder().getFolderType()){
			case APPLICATION:
				return new AppChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);

			case EVENT:
				return new EventChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);

			case IO:
				return new IoChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);

			case SV:
				// SV boards reuse the net-variable folder view, keyed by this board's node number.
				return (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) ? new NvFolderPropertiesView(mediator, iso, siblingsWithISO, ((BoardSO)iso).getBoard().getNodeNumber()).createPanel(oldPanel) : getEmptyPropertiesPanel(mediator, iso);
			}//switch
			// other folder types fall through to the channel handling

		case PROJECT_CHANNEL:

			// The channel is reached through the managed channel wrapper and then cast to
			// ProjectChannel to read its subtype.
			IDSChannel ch = ((ProjectChannelSO)iso).getManagedChannel().getChannel();

			switch (((ProjectChannel)ch).getProjectChannelType()){
			case APPLICATION:
				return new AppChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
			case EVENT:
				return new EventChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
			case IO:
				return new IoChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
			case SV:
				// SV channels are sniffed channels, so the cast is needed to hand the view the
				// channel's net variable.
				return new SvChannelPropertiesView(mediator, iso, siblingsWithISO, ((SniffedChannel)ch).getNetVar()).createPanel(oldPanel);
			}
			// A channel subtype without a case leaves the switch and reaches the return of null.
			break;

		case PROJECT:

			// The project node shows board settings for its first sibling with no folder type, so
			// the sibling list must be non-empty here or get(0) throws.
			return new BoardPropertiesView(mediator, siblingsWithISO.get(0), siblingsWithISO, null).createPanel(oldPanel);

		case ERROR_CHANNEL:
			return (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) ? new ErrorChannelPropertiesView(mediator, iso, siblingsWithISO, childISOs).createPanel(oldPanel) : getEmptyPropertiesPanel(mediator, iso);

		case ERROR_CHANNELS:

			// When the setting is off the group of error channels gets the empty panel and its
			// children are not consulted.
			if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")){
				siblingsWithISO = childISOs;
				// With children, the first child becomes the selection and all children are its
				// siblings; for a null or empty child list the group node itself is shown.
				if ((siblingsWithISO != null) && (!siblingsWithISO.isEmpty())){
					return new ErrorChannelPropertiesView(mediator, siblingsWithISO.get(0), siblingsWithISO, childISOs).createPanel(oldPanel);
				} else {
					return new ErrorChannelPropertiesView(mediator, iso, siblingsWithISO, childISOs).createPanel(oldPanel);
				}//if
			} else {
				return getEmptyPropertiesPanel(mediator, iso);
			}//if

		case NV_FOLDER: // NetVar

			// The net-variable folder is shown with the channel view, using the folder's own net
			// variable and its children as siblings.
			return (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) ? new SvChannelPropertiesView(mediator, iso, childISOs, ((NetVarFolderSO)iso).getNetVar()).createPanel(oldPanel) : getEmptyPropertiesPanel(mediator, iso);

		case DLG_TRIGGER_CHANNEL:
			return new DlgTriggerChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
		}

		return null;
	}//getPropertiesPanel(MeasurementConfigurationPanelMediator, ISelectedObject, List, List, AbstractPropertiesPanel)


	/**
	 * returns the empty properties for technical properties view
	 * @param mediator MeasurementConfigurationPanelMediator
	 * @param fIso ISelectedObject
	 * @return AbstractPropertiesPanel the empty properties panel
	 */
	private AbstractPropertiesPanel getEmptyPropertiesPanel(MeasurementConfigurationPanelMediator mediator, final ISelectedObject fIso){
		// The anonymous panel computes its header on every call from the mediator's path for the
		// selected object, so it reflects the node's current position in the tree.
		return new AbstractPropertiesPanel() {

			@Override
			public String getHeaderInfo() {
				return mediator.getMLSHandler().getPath(fIso);
			}

			@Override
			public String getHelpId() {
				// Every empty panel shares this fixed help id regardless of the node type.
				return "mea_channel";//TODO: create new section and use it here
			}
		}; 
	}//getEmptyPropertiesPanel(MeasurementConfigurationPanelMediator, ISelectedObject)




	@Override
	public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers() {

		List<SupportDataSourceFileContainer> files = new ArrayList<SupportDataSourceFileContainer>();

		// Two readers are used: one for plain zipped project descriptions and one for encrypted
		// ones.
		ZippedProjectDescriptionReader zpdr = new ZippedProjectDescriptionReader();
		EncryptedZippedProjectDescriptionReader ezpdr = new EncryptedZippedProjectDescriptionReader();

		// Extensions from both readers go into one list, in reader order, with duplicates kept;
		// for example two plain and one encrypted description give a three-element array.
		List<String> fileExtenstions = new ArrayList<String>();	
		for (CommentReaderDescription crd : zpdr.getDescriptions()) {
			fileExtenstions.add(crd.getFileExtension());
		}//for
		for (CommentReaderDescription crd : ezpdr.getDescriptions()) {
			fileExtenstions.add(crd.getFileExtension());
		}//for

		// The container is created with all extensions first; each extension is then bound to the
		// reader whose description declared it.
		SupportDataSourceFileContainer sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
		// The human-readable file type label comes from the provider's resource bundle under the
		// key "Project_files".
		sdfc.setFileDescription(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Project_files"));
		for (CommentReaderDescription crd : zpdr.getDescriptions()) {
			sdfc.addCommentReader(crd.getFileExtension(), zpdr);
		}//for
		for (CommentReaderDescription crd : ezpdr.getDescriptions()) {
			sdfc.addCommentReader(crd.getFileExtension(), ezpdr);
		}//for

		//add the file containers
		files.add(sdfc);

		// The returned list always holds exactly one container.
		return files;
	}//getSupportedDataSourceFileContainers()

}//ProjectDataSourcePPProvider
