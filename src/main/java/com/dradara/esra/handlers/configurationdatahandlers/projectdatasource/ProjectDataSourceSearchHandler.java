/*
 * Gathers the channels that a search can offer for a selection in the project data source tree.
 * The public getChannels branches on the selection. A channel-group or project selection collects
 * every channel of the data source. A channel, board, net-variable folder or folder selection
 * picks one folder and board and fetches only that folder's channels. Application channels are
 * built from a filter file on first need and cached on the SWConfig with its loaded flag set, and
 * IO and event files are read on first need through their handlers. compareISOForSearch reports
 * whether two selections share a tree path and their filter files are already loaded.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.data.FilterFile;
import com.dradara.data.FilterFileChannel;
import com.dradara.data.Permission;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.event.EventFileHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io.IOChannelHandler;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.DataType;
import com.dradara.util.LogViewTransmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import com.dradara.util.ILogView;

public class ProjectDataSourceSearchHandler implements IDataSourceSearchHandler {

	@Override
	public List<IDSChannel> getChannels(MeasurementProperties properties,
			ISelectedObject selectedObject, ChannelHandler channelHandler) {
		List<IDSChannel> channels = new ArrayList<>();
		// Nothing is collected unless the property projectds.allowChannels is true; otherwise the
		// empty list is returned.
		if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowChannels")) { // NOSONAR
			if (selectedObject instanceof CHGSelectedObject){
				for(IDataSource ds : selectedObject.getChannelGroup().getDataSources()){
					if (ds instanceof ProjectDataSource) {
						ProjectDataSource pds = (ProjectDataSource)ds;
						collectChannels(pds, channels, channelHandler, properties);
					}
				}
			} else if (selectedObject instanceof ProjectDataSourceSO) {
				ProjectDataSourceSO pdso = (ProjectDataSourceSO) selectedObject;
				ProjectDataSource pds = (ProjectDataSource)pdso.getDataSource();
				// The application folder is the default; a channel selection replaces it according
				// to the channel's kind, and a board or net-variable folder selection takes the
				// folder from the selected object.
				Folder folder = pds.getAppFolder();
				// netvar stays null except for a sniffed channel or a net-variable folder, where
				// it narrows SV results to channels of that variable.
				NetVar netvar = null;
				Board selectedBoard = null;
				if (pdso.getType() == ProjectDataSourceSO.Type.PROJECT_CHANNEL) {
					ProjectChannel pCh = (ProjectChannel)pdso.getManagedChannel().getChannel();
					selectedBoard =pCh.getBoard();
					if (pCh instanceof IOChannel) {
						folder = pds.getIoFolder();
					} else if (pCh instanceof SniffedChannel) {
						SniffedChannel sCh = ((SniffedChannel) pCh);
						folder = pds.getNvFolder();
						netvar = sCh.getNetVar();
					} else if (pCh instanceof EventChannel) {
						folder = pds.getEventFolder();
					}
				} else if (pdso.getType() == ProjectDataSourceSO.Type.BOARD) {
					selectedBoard = ((BoardSO)pdso).getBoard();
					folder = ((BoardSO)pdso).getFolder();
				} else if (pdso.getType() == ProjectDataSourceSO.Type.NV_FOLDER) {
					selectedBoard = ((NetVarFolderSO)pdso).getBoard();
					folder = pds.getNvFolder();
					netvar = ((NetVarFolderSO)pdso).getNetVar();
				}
				
				// Any selection that yields a board is answered from that single folder and board;
				// FOLDER and PROJECT selections set no board and fall through to the branches
				// below.
				if (selectedBoard != null) {
					channels = getChannels(folder, selectedBoard, channels, pds, channelHandler, netvar, properties);
				} else if (pdso.getType() == ProjectDataSourceSO.Type.FOLDER) {
					Folder selectedFolder = ((FolderSO)pdso).getFolder();
					// Each folder type is matched to its own board list in the data source; a
					// folder type not listed here leaves the list empty.
					switch (selectedFolder.getFolderType()) {
						case APPLICATION:
							for (Board board : pds.getAppBoards()) {
								channels.addAll(getChannels(selectedFolder, board, channels, pds, channelHandler, netvar, properties));
							}
							break;
						case SV:
							for (Board board : pds.getSvBoards()) {
								channels.addAll(getChannels(selectedFolder, board, channels, pds, channelHandler, netvar, properties));
								break;
							}
							break;
						case EVENT:
							for (Board board : pds.getEventBoards()) {
								channels.addAll(getChannels(selectedFolder, board, new ArrayList<>(), pds, channelHandler, netvar, properties));
							}
							break;
						case IO:
							for (Board board : pds.getIoBoards()) {
								channels.addAll(getChannels(selectedFolder, board, new ArrayList<>(), pds, channelHandler, netvar, properties));
							}
							break;
						default:
							//Do nothing
					}
				} else if (pdso.getType() == ProjectDataSourceSO.Type.PROJECT) {
					collectChannels(pds, channels, channelHandler, properties);
				}
			}
		}
		return channels;
	}
	
	/**
	 * For each SWConfig, application channels come from the cache when its filter is loaded.
	 * Otherwise they come from the filter file of the first application board holding this same
	 * SWConfig instance, compared by identity. No application channels are added when no board
	 * holds it or it has no filter file.
	 */
	private void collectChannels(ProjectDataSource pds, List<IDSChannel> channels, ChannelHandler channelHandler, MeasurementProperties mProperties) {
		for (SWConfig swConfig : pds.getSwConfigs()) {
			if (swConfig.getFilterFile() != null && swConfig.isLoadedFilter()) {
				channels.addAll(swConfig.getApplicationChannels());
			} else {
				Board board = null;
				for (Board actBoard : pds.getAppBoards()) {
					if (actBoard.getSwConfig() == swConfig) {
						board = actBoard;
						break;
					}
				}
				if (board != null && board.getSwConfig().getFilterFile() != null) {
					channels.addAll(loadApplicationChannels(swConfig, pds, board, channelHandler, mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.appchannels.manually.selectable")));
				}
			}
			// The IO file is read at most once per data source, because the loaded flag is set
			// only after a successful read; a failed read is logged and tried again on the next
			// call.
			if (!pds.isIoLoaded()) {
				try {
					new IOChannelHandler().readIoFile(pds, mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.iochannels.manually.selectable"));
					pds.setIoLoaded(true);
				} catch (IOException | JAXBException | XMLStreamException ex) {
					LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot load IO file.");
				}
			}
			if (swConfig.getIoChannels() != null) {
				channels.addAll(swConfig.getIoChannels());
			}
			if (swConfig.getEventChannels() != null)  {
				channels.addAll(swConfig.getEventChannels());
			}
		}
		
		// Sniffed channels are added once after the loop, taken from every SV board.
		for (Board board : pds.getSvBoards()) {
			channels.addAll(board.getSniffedChannels());
		}
	}
	
	/**
	 * Returns the list for one folder and board. The channels argument comes back unchanged when
	 * the folder type matches no case, or when the needed event or IO list on the SWConfig is
	 * null.
	 */
	private List<IDSChannel> getChannels(Folder folder, Board selectedBoard, List<IDSChannel> channels, ProjectDataSource pds, ChannelHandler channelHandler, NetVar netvar, MeasurementProperties mProperties) {
		switch (folder.getFolderType()) {
			case APPLICATION:
				// The filter file is read only when one exists and has not been loaded yet; after
				// that the list cached on the SWConfig is returned.
				if (selectedBoard.getSwConfig().getFilterFile() != null && !selectedBoard.getSwConfig().isLoadedFilter()) {
					channels = loadApplicationChannels(selectedBoard.getSwConfig(), pds, selectedBoard, channelHandler, mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.appchannels.manually.selectable"));
				} else {
					channels = selectedBoard.getSwConfig().getApplicationChannels();
				}
				break;
			case SV:
				channels = loadSVChannels(pds, netvar);
				break;
			case EVENT:
				// The event file is read only when it exists and is not marked loaded. A read
				// failure goes to the customer log, and whatever event channels the SWConfig
				// already has are still returned.
				if (!pds.isEventLoaded() && pds.getEventFile() != null) {
					try {
						new EventFileHandler().read(pds, mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.eventchannels.manually.selectable"));
					} catch (IOException | JAXBException | XMLStreamException ex) {
						LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot load event file.");
					}
				}
				if (selectedBoard.getSwConfig().getEventChannels() != null) {
					channels = selectedBoard.getSwConfig().getEventChannels();
				}
				break;
			case IO:
				// As in collectChannels, the IO loaded flag is set only after a successful read.
				if (!pds.isIoLoaded() && pds.getIoFile() != null) {
					try {
						new IOChannelHandler().readIoFile(pds, mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.iochannels.manually.selectable"));
						pds.setIoLoaded(true);
					} catch (IOException | JAXBException | XMLStreamException ex) {
						LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot load IO file.");
					}
				}
				if (selectedBoard.getSwConfig().getIoChannels() != null) {
					channels = selectedBoard.getSwConfig().getIoChannels();
				}
				break;
			default:
				//do nothing
		}
		return channels;
	}
	
	/**
	 * Reads the filter file as an EFLT filter file. A file of length zero is skipped, which also
	 * covers a missing file, since File.length returns 0 for it, and a read error is logged. In
	 * both cases an empty list is still cached and the loaded flag set, so the file is not read
	 * again while the flag stays set.
	 */
	private List<IDSChannel> loadApplicationChannels(SWConfig swConfig, ProjectDataSource pds, Board board, ChannelHandler channelHandler, boolean appManaullySelectable) {
		List<IDSChannel> appChannels = new ArrayList<>();
		Set<String> channelNames = new HashSet<>();
		FilterFile ff = new FilterFile(FilterFile.TYPE.EFLT);
		ff.setFilePath(swConfig.getFilterFile().getPath());
		FilterFileHandler.ContainerDataHolder cdh = null;
		File filterFile = new File(ff.getFilePath());
		if (filterFile.length() > 0) {
			try {
				// The board's address size is passed to the reader.
				cdh = FilterFileHandler.readFilterFile(ff, board.getAddressSize());
			} catch (IOException ex) {
				Logger.getLogger(ProjectDataSourceHandler.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
			}
		}

		if (cdh != null) {
			loadChannels(cdh, channelHandler, pds, board, appChannels, channelNames, appManaullySelectable);
		}
		
	 	// Sorts by lower-cased name, so "beta" follows "Alpha" regardless of case.
	 	appChannels.sort((c1, c2) -> c1.getName().toLowerCase().compareTo(c2.getName().toLowerCase()));
		// Caching the list here is what lets later calls use getApplicationChannels instead of
		// reading the file again.
		swConfig.setApplicationChannels(appChannels);
		swConfig.setLoadedFilter(true);
		return appChannels;
	}
	
	/**
	 * With a null netvar, every sniffed channel of every SV board is returned. Otherwise only
	 * those whose net variable equals netvar are kept, and each channel of an SV board is cast to
	 * SniffedChannel. The result is sorted by lower-cased name.
	 */
	private List<IDSChannel> loadSVChannels(ProjectDataSource pds, NetVar netvar) {
		List<IDSChannel> svChannels = new ArrayList<>();
		if (netvar == null) {
			for (Board board : pds.getSvBoards()) {
				svChannels.addAll(board.getSniffedChannels());
			}
		} else {
			for (Board board : pds.getSvBoards()) {
				for (IDSChannel dsChannel : board.getSniffedChannels()) {
					if (((SniffedChannel)dsChannel).getNetVar().equals(netvar)) {
						svChannels.add(dsChannel);
					}
				}
			}
		}
		svChannels.sort((c1, c2) -> c1.getName().toLowerCase().compareTo(c2.getName().toLowerCase()));
		return svChannels;
	}

	/**
	 * Runs two passes over the filter file channels. Names the handler accepts are added first and
	 * reserved in channelNames, so they keep their names. Only the converted names from the second
	 * pass can receive a numeric suffix.
	 */
	public void loadChannels(FilterFileHandler.ContainerDataHolder cdh, ChannelHandler channelHandler, ProjectDataSource pds, Board board, List<IDSChannel> appChannels, Set<String> channelNames, boolean appManaullySelectable) {
		cdh.getChannels().stream()
			.filter(ffc -> channelHandler.isChannelNameValid(ffc.name))
			.forEach(ffc -> {
				ApplicationChannel ac = createApplicationChannel(ffc.name, ffc.name, ffc, pds, board, isVisible(ffc.permission), appManaullySelectable);
				appChannels.add(ac);
				channelNames.add(ffc.name);
			});
		
		cdh.getChannels().stream()
			.filter(ffc -> !channelHandler.isChannelNameValid(ffc.name))
			.forEach(ffc -> {
				String originalName = ffc.name;
				String name = channelHandler.createValidChannelName(ffc.name);
				// On a clash the suffix counts up from 1: if the converted name N is taken and N_1
				// is taken too, the channel becomes N_2.
				if (channelNames.contains(name)) {
					int index = 1;
					String nameBase = name;
					name = nameBase+"_"+index;
					while (channelNames.contains(name)) {
						name = nameBase+"_"+(++index);
					}
				}
				channelNames.add(name);
				// The channel is constructed with the name from the file and then renamed to the
				// converted name.
				ApplicationChannel ac = createApplicationChannel(originalName, name, ffc, pds, board, isVisible(ffc.permission), appManaullySelectable);
				appChannels.add(ac);
			});
	}
	
	/**
	 * BOOL channels get 2 as the fourth constructor argument and 0 otherwise, and always get
	 * factor 1 and offset 0 whatever the file says. The transform flag is set when the factor is
	 * not 1 or the offset is not 0; for example, factor 0.1 with offset 0 gives true. A null unit
	 * becomes an empty string.
	 */
	private ApplicationChannel createApplicationChannel(String originalName, String name, FilterFileChannel ffc , ProjectDataSource pds, Board board, boolean visibility, boolean appManaullySelectable) {
		ApplicationChannel ac = new ApplicationChannel(originalName, pds, board, ffc.type == DataType.BOOL? 2 : 0, visibility, appManaullySelectable);
		ac.setName(name);
		ac.setAddress(ffc.address);
		if (ffc.type == DataType.BOOL) {
			ac.setFactor(1);
			ac.setOffset(0);
		} else {
			ac.setFactor(ffc.factor);
			ac.setOffset(ffc.offset);
		}
		ac.setUnit(ffc.unit != null ? ffc.unit : "");
		ac.setHasFactorSet(ffc.hasFactorSet);
		ac.setHasOffsetSet(ffc.hasOffsetSet);
		ac.setTransform(ac.getFactor() != 1 || ac.getOffset() != 0);
		ac.setType(ffc.type);
		
		return ac;
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler#compareISOForSearch(com.dradara.measurement.configurationdata.ISelectedObject, com.dradara.measurement.configurationdata.ISelectedObject)
	 */
	@Override
	public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
		// Both selections must be ProjectDataSourceSO. A selection with a managed channel drops
		// its last path element, so a channel path [P, B, C] of length 3 compares as length 2
		// against a board path [P, B]. Equal lengths are then compared element by element, and the
		// result is true only if hasLoadedFilterFile also holds.
		boolean ret = false;
		if (newISO != null && oldISO != null) {
			if (newISO instanceof ProjectDataSourceSO && oldISO instanceof ProjectDataSourceSO) {
				int newIOSL = newISO.getPath().length;
				int oldIOSL = oldISO.getPath().length;
				if (newISO.getManagedChannel() != null) {
					newIOSL = newISO.getPath().length-1;
				}
				if (oldISO.getManagedChannel() != null) {
					oldIOSL = oldISO.getPath().length-1;
				}
				
				if (newIOSL == oldIOSL) {
					ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
					if (ret) {
						ret = hasLoadedFilterFile(newISO);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Channel and board selections check only their board's SWConfig. Every other type needs all
	 * SWConfigs loaded and returns false when the data source has none.
	 */
	private boolean hasLoadedFilterFile(ISelectedObject newISO) {
		boolean ret = false;
		ProjectDataSourceSO pdso = (ProjectDataSourceSO) newISO;
		if (pdso.getType() == ProjectDataSourceSO.Type.PROJECT_CHANNEL) {
			ProjectChannel pCh = (ProjectChannel)pdso.getManagedChannel().getChannel();
			Board selectedBoard = pCh.getBoard();
			ret = selectedBoard.getSwConfig().isLoadedFilter();
		} else if (pdso.getType() == ProjectDataSourceSO.Type.BOARD) {
			Board selectedBoard = ((BoardSO)newISO).getBoard();
			ret = selectedBoard.getSwConfig().isLoadedFilter();
		} else {
			// every SW config must have its filter loaded
			ProjectDataSource pds = (ProjectDataSource)pdso.getDataSource();
			for (SWConfig swConfig : pds.getSwConfigs()) {
				ret = swConfig.isLoadedFilter();
				if (!ret) {
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Compares only the first length entries of each path; a length of 0 gives true.
	 */
	private boolean comparePath(String[] path1, String[] path2, int length) {
		boolean ret = true;
		for (int i=0; i < length; i++) {
			if (!path1[i].equals(path2[i])) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * A null permission counts as visible; otherwise only a read permission of exactly 0xF does.
	 */
	private boolean isVisible(Permission permission) {
		return permission == null? true : permission.getReadPermission() == 0xFL;
	}

}
