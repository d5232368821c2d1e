/*
 * Backs the board properties panel for the selected tree object, which is either one board (a
 * BoardSO) or a project data source (a ProjectDataSourceSO). It builds the panel and gives it the
 * boards to list. It passes the panel's edits (board selection, cycle time, IPS measurement) back
 * to the model and the resource tree through the mediator. The selected object and its siblings
 * are fixed at construction, so a new view is needed whenever the tree selection changes.
 */
package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceChannelHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Panel-facing implementation of IBoardProperties; its state is only what the constructor
 * receives.
 */
public class BoardPropertiesView implements IBoardProperties {

	private final MeasurementConfigurationPanelMediator mediator;
	private final ISelectedObject selectedObject;
	/**
	 * Objects at the same tree level as the selected one; for a board, its BoardSO siblings are
	 * the boards shown and the targets for selection.
	 */
	private final List<ISelectedObject> siblingsOfSO;
	private final ProjectChannelType folderType;

	public BoardPropertiesView(MeasurementConfigurationPanelMediator mediator,
			ISelectedObject selectedObject,	List<ISelectedObject> siblingsOfSO, ProjectChannelType folderType) {
        this.mediator = mediator;
		this.selectedObject = selectedObject;
        this.siblingsOfSO = siblingsOfSO;
		this.folderType = folderType;
	}
	
	@Override
	public MeasurementConfigurationController getController() {
		return mediator.getController();
	}
	@Override
	public ISelectedObject getSelectedObject() {
		return selectedObject;
	}

	/**
	 * A selected board is handed to the panel directly; for a data source the panel receives null
	 * and has no single current board.
	 */
	public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
		if (isBoardFolder()) {
			return new BoardPropertiesPanel(((BoardSO) selectedObject).getBoard(), this);			
		} else {
			return new BoardPropertiesPanel(null, this);						
		}
	}
	
	@Override
	public List<Board> getBoards() {
	    List<Board> boards = new ArrayList<>();
	    // A board selection lists its sibling boards in sibling order, unsorted.
	    if (isBoardFolder()) {
	        for (ISelectedObject sibling : siblingsOfSO) {
	            if (sibling instanceof BoardSO) {
	                boards.add(((BoardSO) sibling).getBoard());
	            }
	        }
	    } else {
	        // Otherwise the selected object must be a ProjectDataSourceSO whose data source is a
	        // ProjectDataSource, or the casts fail.
	        for (Board board : ((ProjectDataSource) ((ProjectDataSourceSO) selectedObject).getDataSource()).getSvBoards()) {
	            boards.add(board);
	        }
	        // Sorts ascending by node number, e.g. nodes 3, 1, 2 become 1, 2, 3; Integer.compare
	        // avoids the overflow that subtraction could cause.
	        Collections.sort(boards, (o1,o2)-> Integer.compare(o1.getNodeNumber(),o2.getNodeNumber()));
	    }
	    return boards;
	}

	@Override
	public boolean isBoardFolder() {
		return selectedObject instanceof BoardSO;
	}
	
	@Override
	public boolean isBoardEdlg(Board b) {
		// Needs the feature property and a software config flagged as EDLG; the null check
		// short-circuits, so a board without a config is never EDLG.
		return mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.dlg.supportOwnBoardDlg") &&
				b.getSwConfig()!=null	&& b.getSwConfig().isEdlg();
	}
	
	@Override
	public void pp_setSelectedObject(Board board) {
		ISelectedObject selObject = null;
		// No break, so if several siblings hold an equal board the last one wins; with no match
		// the tree selection is left unchanged.
		for (ISelectedObject iso : siblingsOfSO) {
			if (iso instanceof BoardSO) {
				if (((BoardSO) iso).getBoard().equals(board)) {
					selObject = iso;
				}
			}
		}
		if (selObject!=null) {
			mediator.getResourcePanelView().setSelectedObject(selObject);
		}
	}
	
	@Override
	public String getBoardFullPath() {
		String fullPath = mediator.getMLSHandler().getPath(selectedObject);
		// Drops the last dot-separated segment, e.g. "a.b.c" becomes "a.b"; a path without a dot
		// is returned unchanged.
		return fullPath.contains(".") ? fullPath.substring(0, fullPath.lastIndexOf('.')) : fullPath;
	}
	
	@Override
	public void pp_setCycleTime(Board board, SampleTimes value) {
		board.setCycleTime(value);
	}

	@Override
	public ProjectChannelType getFolderType() {
		return folderType;
	}
	
	/**
	 * Turning IPS off may first remove the board's application channels from measurement; turning
	 * it on is refused while any software config of the data source already has IPS on.
	 */
	@Override
	public void pp_setIpsMeasurement(Board board, boolean value) {		
		if (!value) {
			boolean hasAppChannel = false; 
			ProjectDataSource pds = (ProjectDataSource) selectedObject.getDataSource();
			ProjectDataSourceChannelHandler pdsch = (ProjectDataSourceChannelHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(pds.getClass()).getChannelHandler();
			for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
				// Looks for any channel group with at least one configured channel for this board
				// at its cycle time; one hit is enough.
				if (pdsch.getConfiguredChannels(board, board.getCycleTime(), chg, pds)>0){
					hasAppChannel = true;
					break;
				}
			}
			if (hasAppChannel) {				
				int warningAnswer = KBJOptionPane.showDialog(mediator.getResourcePanelView().getPanel(),
						KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("IPS_question_on_deselect"),
							KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("Warning"),
								new KBJOptionPane.OptionButton[] {
										new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
												"com/dradara/util/ui/UiResourceBundle").getString("Yes"), null, 0, null),
										new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
												"com/dradara/util/ui/UiResourceBundle").getString("No"), null, 1, null) },
								2, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);
				// Only the first button, value 0 ("Yes"), proceeds; any other answer returns and
				// leaves the IPS flag set.
				if (warningAnswer == 0) {
					
					for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
						// A fresh set per group, so each deselection call covers only that group's
						// channels.
						Set <ManagedChannel> channels = new HashSet<>();
						for (ManagedChannel manCh : chg.getManagedChannels(pds)) {
							// Boards are compared by identity here, unlike the equals check used
							// for selection.
							if ((manCh.getChannel() instanceof ApplicationChannel) &&
									(((ApplicationChannel)manCh.getChannel()).getBoard() == board)) {
								channels.add(manCh);
							}
						}
						mediator.getController().getChannelHandler().deselectChannelsForMeasurement(mediator.getConfiguration(), 
								 mediator.getController(),  chg, channels);
					}
					// Refreshes the tree and the panel so the removed channels disappear from
					// view.
					mediator.getResourcePanelView().refreshTree();
					mediator.getResourcePanelView().refresh();
				}
				else {
					return;
				}
			}
				
			// Reached when the board had no configured channels or the user confirmed; assumes the
			// board has a software config with IPS data.
			board.getSwConfig().getIpsData().setIpsMeasurement(value);
			
		}
		else {
			boolean hasIPSMEasurementEnabled = false;
			ProjectDataSource pds = (ProjectDataSource) selectedObject.getDataSource();
			// The check includes this board's own config, so re-enabling a board that is already
			// on also shows the error.
			for (SWConfig swc : pds.getSwConfigs()) {
				if ((swc.getIpsData() != null) && (swc.getIpsData().isIpsMeasurement())) {
							hasIPSMEasurementEnabled = true;
							break;
				}
			}	
			if ( hasIPSMEasurementEnabled ) {
						mediator.getMcpMainView().showError(
								KBResourceBundle.getBundle(
										"com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("IPS_can_be_enabled_on_1_board_only"),
								false);

			}
			else {
					board.getSwConfig().getIpsData().setIpsMeasurement(value);
			}

		}		
	}
	
	@Override
	public MeasurementProperties getProperties() {
	    return mediator.getProperties();
	}
}
