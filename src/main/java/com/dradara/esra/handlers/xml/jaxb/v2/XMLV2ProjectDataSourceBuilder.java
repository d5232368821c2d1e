/*
 * Converts a project data source model into a tree of generated XML binding objects, and converts
 * such a tree back into a model. build walks the model in a fixed order: basic attributes, MPZ
 * info and software configurations first, then the application, sniffed, event and IO channel
 * sections, then error channels and DLG trigger channels. Application, event, IO and error
 * channels are gathered from the measurement configuration's channel groups, keeping only entries
 * keyed by this data source; sniffed channels are read from the boards themselves. One shared
 * boards list receives each board's full description once, while each section records boards only
 * by node number. process reverses this: it restores software configurations, then boards, then
 * resolves each section's boards by node number. Each restored element is registered with the ID
 * provider.
 */
package com.dradara.esra.handlers.xml.jaxb.v2;

import com.dradara.data.BSWGeneration;
import com.dradara.data.Version;
import com.dradara.esra.configurationdata.datasource.MPZData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IpsData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Project;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.XMLV2AssignmentWrapper;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Unit;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Application;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Assignment;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Board;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Boards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2DlgTriggerChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2DlgTriggerChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ErrorChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ErrorChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Event;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Io;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoNetvars;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IpsConfig;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2MpzInfo;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Netvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Netvars;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Sniffed;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SwConfig;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SwConfigs;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.DataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Translates between {@link ProjectDataSource} objects and their {@link XMLV2ProjectDataSource} representation.
 */
public class XMLV2ProjectDataSourceBuilder {

	/**
	 * Builds a {@link XMLV2ProjectDataSource} from a {@link ProjectDataSource}
	 *
	 * @param measurementIdProvider
	 * @param projectDS
	 * @param mcd
	 * @return
	 */
	public XMLV2ProjectDataSource build(
			MeasurementIDProvider measurementIdProvider,
			ProjectDataSource projectDS,
			MeasurementConfigurationData mcd) {

		//create a XMLV2ObjectFactory to have access to all the Objects neccessary to create a XMLV2ProjectDataSource object
		ObjectFactory factory = new ObjectFactory();
		// Every element of the output tree, down to the smallest container, is created through
		// this one factory.
		XMLV2ProjectDataSource pds = factory.createXMLV2ProjectDataSource();

		//set basic information in our XMLV2ProjectDS
		int folderId = projectDS.getFolderId();
		// Id and folder id are copied unchanged; process later uses the folder id to locate the
		// event, IO and filter files by name.
		int id = projectDS.getId();

		pds.setId(id);
		pds.setFolderId(folderId);

		pds.setShowFullQualifiedNames(projectDS.isShowFullQualifiedNames());
		pds.setSafeCanSupported(projectDS.isSafeCanSupported());

		pds.setName(projectDS.getName());
		pds.setStn(projectDS.getStn());


		// The MPZ element is written only when MPZ data exists, and process builds MPZData only
		// when the element is present, so an absent MPZ block stays absent after a round trip.
		MPZData mpzData = projectDS.getMPZData();
		if (mpzData != null)
		{
			XMLV2MpzInfo mpzInfo = new XMLV2MpzInfo();
			mpzInfo.setMpzName(mpzData.getMpzName());
			mpzInfo.setDescription(mpzData.getProjectDescription());
			mpzInfo.setNodeNumbers(mpzData.getNodeNumbersString());
			mpzInfo.setHasBSW3GENBoard(mpzData.has3GENBoard());
			pds.setMpzInfo(mpzInfo);
		}
		pds.setVersion(projectDS.getVersion());
		pds.setDescription(projectDS.getDescription());

		// Only file names are stored, never paths; process resolves each name through the
		// FileManager in the DATASOURCE folder of this folder id.
		if(projectDS.getEventFile()!=null)
		{
			pds.setEventFileName(projectDS.getEventFile().getName());
		}
		if(projectDS.getIoFile()!=null)
		{
			pds.setIoFileName(projectDS.getIoFile().getName());
		}

		//create a ObjectFactory entry for the SWCOnfigs
		XMLV2SwConfigs swConfigs = factory.createXMLV2SwConfigs();
		// Each SWConfig becomes exactly one entry, and its id is the value boards refer to through
		// swConfigId in createXMLV2Board.
		for (SWConfig swc : projectDS.getSwConfigs())
		{
			//we always create a SwConfig entry
			XMLV2SwConfig sc = factory.createXMLV2SwConfig();
			sc.setId(swc.getId());

			//now we can check if the optional attributes exist and are filled respectivly
			if ((swc.getVersion() != null) && (swc.getVersion().getDate() != null))
			{
				// The creation date is stored as milliseconds since the epoch; process turns this
				// number back into a Date, but only when a version number is also present.
				sc.setApplicationCreationDate(swc.getVersion().getDate().getTime());
			}
			if ((swc.getApplicationName() != null))
			{
				sc.setApplicationName(swc.getApplicationName());
			}
			if ((swc.getApplicationSTN() != null))
			{
				sc.setApplicationStn(swc.getApplicationSTN());
			}
			// The version number is written whenever a version exists, even without a date, yet
			// process restores a Version only when both number and date are present.
			if ((swc.getVersion() != null))
			{
				sc.setApplicationVersion(swc.getVersion().getVersionNumber());
			}
			if ((swc.getGeneration() != null))
			{
				// The generation is written with toXMLString and read back with
				// BSWGeneration.parse, so the two must stay matched.
				sc.setBswGeneration(swc.getGeneration().toXMLString());
			}
			if ((swc.getFilterFile() != null))
			{
				sc.setFilterFileName(swc.getFilterFile().getName());
			}
			//this is always set
			sc.setEdlg(swc.isEdlg());

			// The IPS block is optional and carries only the enabled flag and the UDP port;
			// process rebuilds IpsData from exactly these two values.
			if ((swc.getIpsData() != null))
			{
				XMLV2IpsConfig ipsConfig = factory.createXMLV2IpsConfig();
				ipsConfig.setEnabled(swc.getIpsData().isIpsMeasurement());
				ipsConfig.setTchOverUdpPort(swc.getIpsData().getTchOverUdpPort());
				sc.setIpsConfig(ipsConfig);
			}
			//add an element to the entry
			swConfigs.getSwConfig().add(sc);
		}
		//set the swConfigs to the entry here
		pds.setSwConfigs(swConfigs);

		/*
		 *  The folowing part is concerned with the handling offor the different kinds of channels that we can have.
		 *  Since the structure is pretty similar, the objects get created one by one and then added to the respective
		 *  parent element/list. Until we have created all neccessary elements.
		 */

		//create the objects that we need to add our information and create structure
		XMLV2ProjectChannels projectChannels = factory.createXMLV2ProjectChannels();
		//APPLICATION
		XMLV2Application app = factory.createXMLV2Application();
		// appBoards holds only node numbers plus channels; each board's full description goes into
		// the shared boards list instead.
		XMLV2ApplicationBoards appBoards = factory.createXMLV2ApplicationBoards();
		//this is used for application, sniffed and event boards. So its results are used multiple times
		XMLV2Boards boards = factory.createXMLV2Boards();
		//SNIFFED
		XMLV2Sniffed sniffed = factory.createXMLV2Sniffed();
		// Sniffed boards are filled below from the SV board list and then receive their netvars in
		// a second pass.
		XMLV2SniffedBoards svBoards = factory.createXMLV2SniffedBoards();

		//for all boards in our AppBoards array, we need to do stuff

		for (Board board : projectDS.getAppBoards())
		{
			//this board object will be added to our boards portion later
			XMLV2Board xmlBoard = createXMLV2Board(factory, board);

			// The application board element carries just the node number; name, address mode,
			// cycle time and the other board attributes live in xmlBoard.
			XMLV2ApplicationBoard appBoard = factory.createXMLV2ApplicationBoard();
			appBoard.setNode(board.getNodeNumber());
			// The channel container is created for every board, even one with no channels, because
			// process reads it without a null check.
			XMLV2ApplicationChannels appChannels = factory.createXMLV2ApplicationChannels();
			//For each channel group, get the channel list assigned for current ProjectDS
			for (ChannelGroup cg : mcd.getChannelGroups())
			{
				// Managed channels are keyed by data source; a group with no entry for this data
				// source yields null and is skipped.
				List<ManagedChannel> channelList = cg.getManagedChannels().get(projectDS);
				if (channelList != null)
				{
					//Check each channel in list if it is a Application channel && belongs to the current board
					for (ManagedChannel managedChannel : channelList)
					{
						if (managedChannel.getChannel() instanceof ApplicationChannel)
						{
							ApplicationChannel ac = (ApplicationChannel) managedChannel.getChannel();
							// This is reference equality: the channel must point at this exact
							// Board instance, and a different Board object with the same node
							// number does not match.
							if (ac.getBoard() == board)
							{
								XMLV2ApplicationChannel appChannel = factory.createXMLV2ApplicationChannel();
								int channelRefId = ac.getId();
								appChannel.setId(channelRefId);
								appChannel.setAddress(ac.getAddress());
								appChannel.setFactor(ac.getFactor());
								appChannel.setOffset(ac.getOffset());
								appChannel.setTransformation(ac.isTransform());
								appChannel.setName(ac.getName());
								appChannel.setOriginalName(ac.getOriginalName());
								appChannel.setUnit(ac.getUnit());
								appChannel.setType(ac.getType().getTypeString());
								// The cycle time is stored as its SampleTimes id and read back
								// with SampleTimes.parse.
								appChannel.setCycleTime(ac.getCycleTime().getId());
								appChannel.setIsVisible(ac.isVisible());
								//at this point, the appChannel is created and should be added to the list
								//of all channels for this board. But we need to check for uniqueness first

								//Check if object with the newly created ID is already present in list
								if (!appChannels.getApplicationChannel().stream().anyMatch(appCh -> appCh.getId() == appChannel.getId())) {
									// One channel can appear in several channel groups, so entries
									// are kept unique by id; a channel with id 42 listed in groups
									// A and B yields a single element.
									appChannels.getApplicationChannel().add(appChannel);
								}
							}
						}
					}
				}
			}
			appBoard.setApplicationChannels(appChannels);
			appBoards.getApplicationBoard().add(appBoard);
			// Application boards enter the shared list first; the sniffed and event passes below
			// check the model's board lists so that no board is written twice.
			boards.getBoard().add(xmlBoard);
		}
		app.setApplicationBoards(appBoards);
		projectChannels.setApplication(app);
		// projectChannels is attached now and filled further below; since the same object is
		// referenced, the sniffed, event and IO sections set later still appear in the output.
		pds.setProjectChannels(projectChannels);

		//parse SV channels
		for (Board board : projectDS.getSvBoards())
		{
			//only need to add to boards list, if it hasn't been added by AppBoards
			if (!projectDS.getAppBoards().contains(board))
			{
				// The membership test relies on the board lists' contains, so a sniffed board that
				// is also an application board is described only once.
				XMLV2Board xmlBoard = createXMLV2Board(factory, board);
				boards.getBoard().add(xmlBoard);
			}

			// A sniffed board element is written even when no netvar belongs to it; process skips
			// such a board's netvars when the container is null.
			XMLV2SniffedBoard svBoard = factory.createXMLV2SniffedBoard();
			svBoard.setNode(board.getNodeNumber());
			svBoards.getSniffedBoard().add(svBoard);
		}
		// The shared boards object is attached here but is still appended to by the event pass
		// below, so those boards also end up in the output.
		pds.setBoards(boards);

		for (NetVar netvar : projectDS.getSvNetVars())
		{
			//Find Board that belongs to above found NetVar
			XMLV2SniffedBoard svBoard = null;
			// The sniffed board is found by node number, and the first board with a matching node
			// wins.
			for (XMLV2SniffedBoard svB : svBoards.getSniffedBoard()) {
				if (svB.getNode() == netvar.getNodeNumber()) {
					svBoard = svB;
					break;
				}
			}
			//If netvars == null, create a new one
			XMLV2Netvars netvars = svBoard.getNetvars();
			if (netvars == null) {
				netvars = factory.createXMLV2Netvars();
			}
			//this is a sniffed netvar which we will add to the netvars object
			XMLV2Netvar nv = factory.createXMLV2Netvar();
			//Set NetVar name from folder name
			nv.setName(netvar.getNvFolderName());
			// Name, id, scope, size, size type and SafeCAN flag are the values process passes to
			// getSvNetVar to restore this netvar.
			nv.setNetVarID(netvar.getNetVarID());
			// The scope is stored as its attribute string; process maps the LOCAL attribute to
			// LOCAL and any other value to GLOBAL.
			nv.setNetVarScope(netvar.getScope().getAttribute());
			nv.setNetVarSize(netvar.getNetVarSize());
			// The size type is stored through toString, and process compares it case-insensitively
			// with EXTENDED_NETVAR to decide the extended flag.
			nv.setNetVarType(netvar.getNetVarSizeType().toString());
			nv.setSafeCan(netvar.isSafeCan());

			//We need to create a sniffed channels object to store the channels that belong to this netvar
			XMLV2SniffedChannels sniffedChannels = factory.createXMLV2SniffedChannels();

			// Every SV board's sniffed channels are scanned, not only this netvar's board; a
			// channel is matched to the netvar through equals on its NetVar.
			for (Board board : projectDS.getSvBoards())
			{
				for(IDSChannel dsChannel : board.getSniffedChannels()) {
					// The cast requires every entry of a board's sniffed channel list to be a
					// SniffedChannel; any other type throws ClassCastException.
					SniffedChannel sCh = (SniffedChannel) dsChannel;
					if (sCh.getNetVar().equals(netvar))
					{
						//A channel has been found which belongs to our current netvar
						//so we create a sCh object
						XMLV2SniffedChannel sChannel = factory.createXMLV2SniffedChannel();
						sChannel.setId(sCh.getId());
						sChannel.setStartBit(sCh.getStartBit());
						sChannel.setSizeInBit(sCh.getSizeBit());
						sChannel.setSigned(sCh.isSigned());
						sChannel.setFactor(sCh.getFactor());
						sChannel.setOffset(sCh.getOffset());
						sChannel.setTransformation(sCh.isTransform());
						sChannel.setName(sCh.getName());
						sChannel.setOriginalName(sCh.getOriginalName());
						sChannel.setUnit(sCh.getUnit());
						sChannel.setIsVisible(sCh.isVisible());


						// compare the sChannel list with the new channel, to see if it is already added
						if (!sniffedChannels.getSniffedChannel().stream().anyMatch(sv -> sv.getId() == sChannel.getId())) {
							// As with application channels, a sniffed channel already present by
							// id is not added a second time.
							sniffedChannels.getSniffedChannel().add(sChannel);
						}
					}
				}
			}
			nv.setSniffedChannels(sniffedChannels);
			netvars.getNetvar().add(nv);

			//If the board had no netvars yet, attach the newly created ones
			if (svBoard.getNetvars() == null) {
				// The container is attached only when it is new; an existing container already
				// belongs to the board, and nv was added to it directly.
				svBoard.setNetvars(netvars);
			}
		}
		sniffed.setSniffedBoards(svBoards);
		// After this line the sniffed section is complete; event and IO sections follow and are
		// attached to the same projectChannels.
		projectChannels.setSniffed(sniffed);

		//EVENT CHANNELS
		XMLV2Event event = factory.createXMLV2Event();
		XMLV2EventBoards eventBoards = factory.createXMLV2EventBoards();
		for (Board board : projectDS.getEventBoards())
		{
			//please note that we do not have a check for event channels, we simply search
			//for each channel from the channel groups if it belongs to our eventboard list

			//only need to add to boards list, if it hasn't been added by previous lists
			if (!projectDS.getSvBoards().contains(board) && !projectDS.getAppBoards().contains(board))
			{
				XMLV2Board xmlBoard = createXMLV2Board(factory, board);
				boards.getBoard().add(xmlBoard);
			}

			XMLV2EventBoard eventBoard = factory.createXMLV2EventBoard();
			eventBoard.setNode(board.getNodeNumber());
			// Scope and netvar size stored here are restored onto the Board by process, which sets
			// them on the board found by node number.
			eventBoard.setNetVarScope(board.getNetvarScope().getAttribute());
			eventBoard.setNetvarSize(board.getNetVarSize());

			XMLV2EventChannels eventChannels = factory.createXMLV2EventChannels();
			//For each channel group, get the channel list assigned for current ProjectDS
			for (ChannelGroup cg : mcd.getChannelGroups())
			{
				List<ManagedChannel> channelList = cg.getManagedChannels().get(projectDS);
				if (channelList != null)
				{
					//Check each channel in list if it is a Event channel && belongs to the current board
					for (ManagedChannel managedChannel : channelList)
					{
						if (managedChannel.getChannel() instanceof EventChannel)
						{
							EventChannel ec = (EventChannel) managedChannel.getChannel();
							// Reference equality again: only event channels pointing at this very
							// Board instance are written under this board.
							if (ec.getBoard() == board)
							{
								XMLV2EventChannel evChannel = factory.createXMLV2EventChannel();
								int channelRefId = ec.getId();
								evChannel.setId(channelRefId);

								// The event index and master node are the values process passes to
								// the EventChannel constructor along with the visibility flag.
								evChannel.setIndex(ec.getEventIndex());
								evChannel.setMasterNode(ec.getMasterNodeNumber());
								evChannel.setIsVisible(ec.isVisible());

								evChannel.setFactor(ec.getFactor());
								evChannel.setOffset(ec.getOffset());
								evChannel.setTransformation(ec.isTransform());
								evChannel.setName(ec.getName());
								evChannel.setOriginalName(ec.getOriginalName());
								evChannel.setUnit(ec.getUnit());

								//compare the list of all channels to see if the one
								//we read in is already added to not list it twice.
								if (!eventChannels.getEventChannel().stream().anyMatch(ev -> ev.getId() == evChannel.getId())) {
									// Event channels gathered from several groups are kept unique
									// by id, like the other channel kinds.
									eventChannels.getEventChannel().add(evChannel);
								}
							}
						}
					}
				}
			}
			// Each event board receives a channel container, possibly empty, since process
			// iterates it without a null check.
			eventBoard.setEventChannels(eventChannels);
			eventBoards.getEventBoard().add(eventBoard);
		}
		event.setEventBoards(eventBoards);
		projectChannels.setEvent(event);

		//IO CHANNELS
		XMLV2Io xmlIo = factory.createXMLV2Io();
		XMLV2IoBoards xmlIoBoards = factory.createXMLV2IoBoards();
		//for each ioboard
		for(Board board : projectDS.getIoBoards()) {
			//create a new board object
			XMLV2IoBoard xmlIoBoard = factory.createXMLV2IoBoard();
			// IO boards are written only as node references; their full description must come from
			// the shared boards list for process to resolve them.
			xmlIoBoard.setNode(board.getNodeNumber());

			//create a io netvars object
			XMLV2IoNetvars xMLV2IoNetvars = factory.createXMLV2IoNetvars();
			// The netvars container is attached before it is filled; because the board holds a
			// reference, the netvars added below still appear.
			xmlIoBoard.setIoNetvars(xMLV2IoNetvars);

			// All IO netvars are scanned for each IO board and matched by node number, so a netvar
			// on node 5 appears only under the IO board with node 5.
			for(NetVar ioNetVar : projectDS.getIoNetVars()) {
				//only children of the io-Board are neccessary
				if(ioNetVar.getNodeNumber()==board.getNodeNumber()) {
					XMLV2IoNetvar xMLV2IoNetvar = factory.createXMLV2IoNetvar();
					xMLV2IoNetvar.setNetVarID(ioNetVar.getNetVarID());
					xMLV2IoNetvar.setNetVarSize(ioNetVar.getNetVarSize());
					xMLV2IoNetvar.setNetVarScope(ioNetVar.getScope().getAttribute());
					xMLV2IoNetvar.setSafeCan(ioNetVar.isSafeCan());

					xMLV2IoNetvars.getIoNetvar().add(xMLV2IoNetvar);

					//for each child of the IONetvar
					XMLV2IoChannels xMLV2IoChannels = factory.createXMLV2IoChannels();
					// The channel container is attached even if no channel matches, leaving an
					// empty element that process can iterate.
					xMLV2IoNetvar.setIoChannels(xMLV2IoChannels);
					for (ChannelGroup cg : mcd.getChannelGroups())
					{
						List<ManagedChannel> channelList = cg.getManagedChannels().get(projectDS);
						if (channelList != null)
						{
							//Check each channel in list if it is an IO channel && belongs to the current ioNetvar
							for (ManagedChannel managedChannel : channelList)
							{
								if (managedChannel.getChannel() instanceof IOChannel)
								{
									// An IO channel is written only when its NetVar equals this
									// netvar and its board is this exact Board instance.
									if(((IOChannel) managedChannel.getChannel()).getNetVar().equals(ioNetVar)) {
										IOChannel ic = (IOChannel) managedChannel.getChannel();
										if (ic.getBoard() == board)
										{
											XMLV2IoChannel xmlIoChannel = factory.createXMLV2IoChannel();

											xmlIoChannel.setId(ic.getId());
											xmlIoChannel.setName(ic.getName());
											xmlIoChannel.setUnit(ic.getUnit());
											xmlIoChannel.setOriginalName(ic.getOriginalName());
											xmlIoChannel.setTransformation(ic.isTransform());
											xmlIoChannel.setSignalName(ic.getSignalName());
											xmlIoChannel.setHasLogicalMinValue(ic.isHasLogicalMinValue());
											xmlIoChannel.setHasLogicalMaxValue(ic.isHasLogicalMaxValue());
											xmlIoChannel.setHasPhysicalMinValue(ic.isHasPhysicalMinValue());
											xmlIoChannel.setHasPhysicalMaxValue(ic.isHasPhysicalMaxValue());
											xmlIoChannel.setLogicalFactor(ic.getLogicalFactor());
											xmlIoChannel.setLogicalOffset(ic.getLogicalOffset());
											xmlIoChannel.setLogicalMinValue(ic.getLogicalMinValue());
											xmlIoChannel.setLogicalMaxValue(ic.getLogicalMaxValue());
											xmlIoChannel.setLogicalUnit(ic.getLogicalUnit());
											xmlIoChannel.setPhysicalFactor(ic.getPhysicalFactor());
											xmlIoChannel.setPhysicalOffset(ic.getPhysicalOffset());
											xmlIoChannel.setPhysicalMinValue(ic.getPhysicalMinValue());
											xmlIoChannel.setPhysicalMaxValue(ic.getPhysicalMaxValue());
											xmlIoChannel.setPhysicalUnit(ic.getPhysicalUnit());
											// The view type is stored as its attribute value and
											// restored by process through
											// IOChannel.ViewType.getById.
											xmlIoChannel.setViewType(ic.getViewType().getAttribute());
											xmlIoChannel.setVisible(ic.isVisible());
											xmlIoChannel.setSigned(ic.isSigned());
											xmlIoChannel.setStartBit(ic.getStartBit());
											xmlIoChannel.setSizeBit(ic.getSizeBit());

											//compare the list of all channels to see if the one
											//we read in is already added to not list it twice.
											if (!xMLV2IoChannels.getIoChannel().stream().anyMatch(ioCh -> ioCh.getId() == xmlIoChannel.getId())) {
												// Duplicates across channel groups are dropped by
												// id, the same rule as for the other channel kinds.
												xMLV2IoChannels.getIoChannel().add(xmlIoChannel);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			//the last element to add is the io-board
			xmlIoBoards.getIoBoard().add(xmlIoBoard);
		}
		xmlIo.setIoBoards(xmlIoBoards);
		projectChannels.setIo(xmlIo);

		// Error channels are collected across all groups into a list; contains keeps each channel
		// once, by equals.
		List<ErrorChannel> errorChannelList = new ArrayList<ErrorChannel>();
		for (ChannelGroup cg : mcd.getChannelGroups())
		{
			List<ManagedChannel> channelList = cg.getManagedChannels().get(projectDS);
			if (channelList != null)
			{
				for(ManagedChannel mcH : channelList) {
					if(mcH.getChannel() instanceof ErrorChannel && (!errorChannelList.contains((ErrorChannel)mcH.getChannel()))) {
						errorChannelList.add((ErrorChannel)mcH.getChannel());
					}
				}
			}
		}
		// The error section is omitted entirely when there are none, and process checks for both a
		// null and an empty section.
		if(!errorChannelList.isEmpty()) {
			XMLV2ErrorChannels errorChannels = factory.createXMLV2ErrorChannels();
			for(ErrorChannel ec : errorChannelList) {
				XMLV2ErrorChannel errorChannel = factory.createXMLV2ErrorChannel();
				int channelRefId = ec.getId();
				errorChannel.setId(channelRefId);
				// Only the id and the board's node are stored; process finds the board's existing
				// error channel by node and gives it this id.
				errorChannel.setNode(ec.getBoard().getNodeNumber());
				errorChannels.getErrorChannel().add(errorChannel);
			}
			pds.setErrorChannels(errorChannels);
		}

		//DLG TRIGGER CHANNELS
		List<DlgTriggerChannel> dlgTriggerChannelList = projectDS.getDlgTriggerChannels();
		// The trigger section is written whenever the list exists, even when empty, so the ring
		// buffer settings are always carried with it.
		if (dlgTriggerChannelList != null) {
			XMLV2DlgTriggerChannels dlgTriggerChannels = factory.createXMLV2DlgTriggerChannels();
			dlgTriggerChannels.setRingBufferMode(projectDS.isRingBufferMode());
			dlgTriggerChannels.setRingBufferStart(projectDS.getRingBufferStart());
			dlgTriggerChannels.setRingBufferStop(projectDS.getRingBufferStop());
			for(DlgTriggerChannel tc : dlgTriggerChannelList) {
				XMLV2DlgTriggerChannel triggerChannel = factory.createXMLV2DlgTriggerChannel();
				triggerChannel.setId(tc.getId());
				triggerChannel.setName(tc.getName());
				triggerChannel.setOriginalName(tc.getOriginalName());
				triggerChannel.setDescription(tc.getDescription());
				// Mode, time units and resolution are stored as ids or text and parsed back by the
				// matching enum's parse method in process.
				triggerChannel.setMode(tc.getMode().getID());
				triggerChannel.setPostTime(tc.getPostTriggerTime());
				triggerChannel.setPostTimeUnit(tc.getPostTimeUnit().getText());
				triggerChannel.setPreTime(tc.getPreTriggerTime());
				triggerChannel.setPreTimeUnit(tc.getPreTimeUnit().getText());
				triggerChannel.setIgnoreUnchangedData(tc.isIgnoreUnchangedData());
				triggerChannel.setResolution(tc.getResolution().getId());
				triggerChannel.setTriggerId(tc.getTriggerId());
				triggerChannel.setConditionText(tc.getCondition());

				for (Assignment assignment : tc.getChannelAssignments()) {
					XMLV2Assignment xmlAssignment = factory.createXMLV2Assignment();
					// Each assignment stores only the referenced channel's id; process wraps the
					// XML assignment in XMLV2AssignmentWrapper instead of looking the channel up.
					xmlAssignment.setChannelRefId(assignment.getAssignedChannel().getChannel().getId());
					xmlAssignment.setAssignedByCondition(assignment.isAssignedByCondition());
					xmlAssignment.setAssignedByHand(assignment.isAssignedByHand());
					triggerChannel.getAssignment().add(xmlAssignment);
				}
				dlgTriggerChannels.getDlgTriggerChannel().add(triggerChannel);
			}
			pds.setDlgTriggerChannels(dlgTriggerChannels);
		}

		return pds;
	}

	/**
	 * Builds the full description of one board, which process reads back in its first board loop
	 * to create every Board instance.
	 */
	private XMLV2Board createXMLV2Board(ObjectFactory factory, Board board) {
		XMLV2Board xmlBoard = factory.createXMLV2Board();
		xmlBoard.setName(null);
		xmlBoard.setAddressMode(board.getAddressSize());
		// The board STN is optional and left unset when absent.
		if (board.getBoardStn() != null) {
			xmlBoard.setBoardStn(board.getBoardStn());
		}
		// The cycle time is written as its SampleTimes id, so SampleTimes.parse can restore it.
		xmlBoard.setCycleTime(board.getCycleTime().getId());
		xmlBoard.setName(board.getName());
		xmlBoard.setNode(board.getNodeNumber());

		// swConfigId is left unset when the board has no software configuration; process treats a
		// missing or negative id as no configuration.
		if (board.getSwConfig() != null) {
			xmlBoard.setSwConfigId(board.getSwConfig().getId());
		}

		xmlBoard.setSlaveEventBoard(board.isSlaveEventBoard());

		return xmlBoard;
	}

	/**
	 * Builds a {@link ProjectDataSource} from a {@link XMLV2ProjectDataSource} and registers
	 * the restored elements with the measurement ID provider.
	 */
	public ProjectDataSource process(XMLV2ProjectDataSource xPds, MeasurementIDProvider measurementIdProvider, FileManager fileManager, MeasurementProperties mProperties) throws IOException {
		// Rebuilds the model in dependency order: software configurations before boards, which
		// look them up by id, and boards before channels, which look boards up by node number.
		ProjectDataSource pds = new ProjectDataSource();

		int id = xPds.getId();
		int folderId = xPds.getFolderId();
		pds.setFolderId(folderId);
		pds.setId(id);
		// The data source is registered right away so its stored id is reserved before any child
		// element is registered.
		measurementIdProvider.registerExistingElement(pds);

		// Name, STN, version and description are kept on a Project, which every channel folder
		// below is built on.
		Project project = new Project();
		project.setName(xPds.getName());
		project.setStn(xPds.getStn());
		project.setVersion(xPds.getVersion());
		project.setDescription(xPds.getDescription());

		if (xPds.getEventFileName() != null) {
			// File names are resolved in the DATASOURCE folder of the stored folder id, which is
			// why build stores names rather than paths.
			pds.setEventFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, xPds.getEventFileName()));
		}

		if (xPds.getIoFileName() != null) {
			pds.setIoFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, xPds.getIoFileName()));
		}

		pds.setProject(project);

		pds.setShowFullQualifiedNames(xPds.isShowFullQualifiedNames());
		pds.setSafeCanSupported(xPds.isSafeCanSupported());

		// One Folder is created per channel type, all sharing the same Project.
		pds.setAppFolder(new Folder(project, ProjectChannelType.APPLICATION));
		pds.setIoFolder(new Folder(project, ProjectChannelType.IO));
		pds.setEventFolder(new Folder(project, ProjectChannelType.EVENT));
		pds.setDlgTriggerFolder(new Folder(project, ProjectChannelType.DLG_TRIGGER));
		pds.setNvFolder(new Folder(project, ProjectChannelType.SV));

		pds.setName(project.getName());

		XMLV2MpzInfo xmlMpzInfo = xPds.getMpzInfo();

		if (xmlMpzInfo != null) {
			// The MPZ data is rebuilt from the data source name plus the stored description, node
			// numbers, 3GEN flag and MPZ name.
			MPZData mpzData = new MPZData(
					xPds.getName(),
					xmlMpzInfo.getDescription(),
					xmlMpzInfo.getNodeNumbers(),
					xmlMpzInfo.isHasBSW3GENBoard(),
					xmlMpzInfo.getMpzName());

			pds.setMPZData(mpzData);
		}

		List<SWConfig> swConfigs = new ArrayList<>();
		// Software configurations are restored before boards because boards refer to them by id.
		for (XMLV2SwConfig xswc : xPds.getSwConfigs().getSwConfig()) {
			SWConfig swConfig = new SWConfig();

			swConfig.setId(xswc.getId());

			if (xswc.getBswGeneration() != null) {
				swConfig.setGeneration(BSWGeneration.parse(xswc.getBswGeneration()));
			}

			if (xswc.getApplicationName() != null) {
				swConfig.setApplicationName(xswc.getApplicationName());
			}

			if (xswc.getApplicationStn() != null) {
				swConfig.setApplicationSTN(xswc.getApplicationStn());
			}

			// A Version is created only when both number and creation date are present; the date
			// is rebuilt from its millisecond value.
			if (xswc.getApplicationVersion() != null && xswc.getApplicationCreationDate() != null) {
				swConfig.setVersion(new Version(xswc.getApplicationVersion(), new Date((xswc.getApplicationCreationDate()))));
			}

			if (xswc.getFilterFileName() != null) {
				swConfig.setFilterFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, xswc.getFilterFileName()));
			}

			// The EDLG flag is a boxed value that may be missing, in which case the SWConfig keeps
			// its default.
			if (xswc.isEdlg() != null) {
				swConfig.setEdlg(xswc.isEdlg());
			}

			if (xswc.getIpsConfig() != null) {
				// IpsData is created from the UDP port and then given the stored enabled flag.
				IpsData ipsData = new IpsData(xswc.getIpsConfig().getTchOverUdpPort());
				ipsData.setIpsMeasurement(xswc.getIpsConfig().isEnabled());
				swConfig.setIpsData(ipsData);
			}

			swConfigs.add(swConfig);
		}

		pds.setSwConfigs(swConfigs);

		// allBoards is the pool every section looks boards up in; the per-section lists hold the
		// same Board instances, not copies.
		List<Board> allBoards = new ArrayList<>();
		List<Board> appBoards = new ArrayList<>();
		List<Board> eventBoards = new ArrayList<>();
		List<Board> ioBoards = new ArrayList<>();
		List<Board> svBoards = new ArrayList<>();
		List<NetVar> netvars = new ArrayList<>();

		// The shared boards section is optional; without it, application boards are rebuilt from
		// their own element below.
		if (xPds.getBoards() != null) {
			for (XMLV2Board xmlBoard : xPds.getBoards().getBoard()) {
				int nodeNumber = xmlBoard.getNode();
				String name = xmlBoard.getName();



				// A missing address mode means an address size of 0.
				int addressSize = 0;
				if (xmlBoard.getAddressMode() != null) {
					addressSize = xmlBoard.getAddressMode();
				}

				String boardStn = xmlBoard.getBoardStn();

				SampleTimes sampleTime = SampleTimes.parse(xmlBoard.getCycleTime());

				SWConfig boardSWConfig = null;
				// A missing or negative id leaves the board without a configuration, for example
				// -1; otherwise the first SWConfig with a matching id is used.
				if (xmlBoard.getSwConfigId() != null) {
					int swConfigId = xmlBoard.getSwConfigId();
					if (swConfigId > -1) {
						for (SWConfig swConfig : swConfigs) {
							if (swConfig.getId() == swConfigId) {
								boardSWConfig = swConfig;
								break;
							}
						}
					}
				}

				Board board = new Board(pds, nodeNumber, name, boardSWConfig, addressSize, boardStn, sampleTime);
				// A missing slave event flag counts as false.
				board.setSlaveEventBoard(xmlBoard.isSlaveEventBoard() != null ? xmlBoard.isSlaveEventBoard() : false);
				allBoards.add(board);

			}
		}

		// The property is read once and passed into each application channel created below.
		boolean appChManuallySelectable = mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.appchannels.manually.selectable");

		/* Create APPLICATION node from XML file */
		for (XMLV2ApplicationBoard xmlAppBoard : xPds.getProjectChannels().getApplication().getApplicationBoards().getApplicationBoard()) {
			int nodeNumber = xmlAppBoard.getNode();
			// An application board reuses the board from the shared list when one with the same
			// node exists; otherwise it is built from the attributes on the application board
			// element.
			Board board = getBoard(allBoards, nodeNumber);
			if (board == null) {
				String name = xmlAppBoard.getName();
				int addressSize = 0;
				if (xmlAppBoard.getAddressMode() != null) {
					addressSize = xmlAppBoard.getAddressMode();
				}
				String boardStn = xmlAppBoard.getBoardStn();
				SampleTimes sampleTime = SampleTimes.parse(xmlAppBoard.getCycleTime());
				// Unlike the shared board loop, there is no negative id check here; an id that
				// matches no configuration simply leaves the board without one.
				int swConfigId = xmlAppBoard.getSwConfigId();
				SWConfig boardSWConfig = null;
				for (SWConfig swConfig : swConfigs) {
					if (swConfig.getId() == swConfigId) {
						boardSWConfig = swConfig;
						break;
					}
				}
				board = new Board(pds, nodeNumber, name, boardSWConfig, addressSize, boardStn, sampleTime);
				allBoards.add(board);
			}
			appBoards.add(board);

			// add application channels for current board
			for (XMLV2ApplicationChannel xmlAppChannel : xmlAppBoard.getApplicationChannels().getApplicationChannel()) {
				DataType dataType = DataType.getDataType(xmlAppChannel.getType());

				// The fourth constructor argument is 2 for BOOL channels and 0 for all other
				// types, and a missing visibility flag makes the channel visible.
				ApplicationChannel appChannel = new ApplicationChannel(xmlAppChannel.getName(), pds, board, dataType == DataType.BOOL ? 2 : 0, xmlAppChannel.isIsVisible() == null ? true : xmlAppChannel.isIsVisible(), appChManuallySelectable);
				appChannel.setOriginalName(xmlAppChannel.getOriginalName());
				appChannel.setId(xmlAppChannel.getId());
				appChannel.setAddress(xmlAppChannel.getAddress());
				appChannel.setType(dataType);
				// A missing unit becomes an empty string rather than null.
				appChannel.setUnit(xmlAppChannel.getUnit() != null ? xmlAppChannel.getUnit() : "");
				appChannel.setTransform(xmlAppChannel.isTransformation());
				// Factor and offset are used only as a pair; if either is missing, both fall back
				// to the identity values 1.0 and 0.0, so a stored factor 2.5 without an offset is
				// dropped.
				if (xmlAppChannel.getFactor() != null && xmlAppChannel.getOffset() != null) {
					appChannel.setFactor(xmlAppChannel.getFactor());
					appChannel.setOffset(xmlAppChannel.getOffset());
				} else {
					appChannel.setFactor(1.0);
					appChannel.setOffset(0.0);
				}
				// Without a stored cycle time, the channel keeps whatever cycle time its
				// constructor set.
				if (xmlAppChannel.getCycleTime() != null) {
					appChannel.setCycleTime(SampleTimes.parse(xmlAppChannel.getCycleTime()));
				}
				// Registering with the stored id reserves it, so newly created elements cannot
				// receive the same id.
				measurementIdProvider.registerExistingElement(appChannel);
			}
		}
		pds.setAppBoards(appBoards);

		/* Create SNIFFED node from XML file */
		if (xPds.getProjectChannels().getSniffed() != null) {
			boolean sniffedManuallySelectable = mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.sniffedchannels.manually.selectable");

			for (XMLV2SniffedBoard xmlSvBoard : xPds.getProjectChannels().getSniffed().getSniffedBoards().getSniffedBoard()) {
				int nodeNumber = xmlSvBoard.getNode();
				// Sniffed boards are looked up only in allBoards, so each one must have been
				// restored from the boards section or from an application board.
				Board board = getBoardByNodeNumber(allBoards, nodeNumber);
				svBoards.add(board);

				// A sniffed board without netvars is still kept in svBoards; only the netvar loop
				// is skipped.
				if(xmlSvBoard.getNetvars() == null) {
					continue;
				}
				for (XMLV2Netvar nv : xmlSvBoard.getNetvars().getNetvar()) {
					// The netvar comes from the data source using the stored values; the scope
					// becomes the LOCAL id only for the LOCAL attribute, and the extended flag
					// comes from a case-insensitive match on EXTENDED_NETVAR.
					NetVar netvar = pds.getSvNetVar(
							nv.getName(),
							nodeNumber,
							nv.getNetVarID(),
							NetVar.NetVarScope.LOCAL.getAttribute().equals(nv.getNetVarScope()) ? NetVar.NetVarScope.LOCAL.getId() : NetVar.NetVarScope.GLOBAL.getId(),
							nv.getNetVarSize(),
							NetVarSizeType.EXTENDED_NETVAR.toString().equalsIgnoreCase(nv.getNetVarType()),
							nv.isSafeCan());

					for (XMLV2SniffedChannel xmlSCh : nv.getSniffedChannels().getSniffedChannel()) {
						SniffedChannel sCh = new SniffedChannel(
								xmlSCh.getName(),
								board,
								pds,
								netvar,
								xmlSCh.isIsVisible() == null ? true : xmlSCh.isIsVisible(),
								sniffedManuallySelectable);

						sCh.setId(xmlSCh.getId());
						sCh.setStartBit(xmlSCh.getStartBit());
						sCh.setSizeBit(xmlSCh.getSizeInBit());
						sCh.setSigned(xmlSCh.isSigned());
						sCh.setUnit(xmlSCh.getUnit() != null ? xmlSCh.getUnit() : "");
						sCh.setTransform(xmlSCh.isTransformation());
						// Factor and offset are read only for transformed channels; an
						// untransformed channel always gets 1.0 and 0.0, whatever was stored.
						if (sCh.isTransform()) {
							sCh.setFactor(xmlSCh.getFactor());
							sCh.setOffset(xmlSCh.getOffset());
						} else {
							sCh.setFactor(1.0);
							sCh.setOffset(0.0);
						}
						measurementIdProvider.registerExistingElement(sCh);
						// The channel is added to its board's sniffed list, which is where build
						// reads sniffed channels from.
						board.getSniffedChannels().add(sCh);
					}
					netvars.add(netvar);
				}
			}
		}
		// When the file lists no sniffed boards, the application boards serve as the sniffed
		// boards.
		if (svBoards.isEmpty() && !appBoards.isEmpty()) {
			svBoards.addAll(appBoards);
		}

		// Sniffed boards are ordered by ascending node number, so nodes 7, 3 and 5 end up as 3, 5
		// and 7.
		Collections.sort(svBoards, (b1, b2) -> {
			if (b1.getNodeNumber() < b2.getNodeNumber()) {
				return -1;
			}
			if (b1.getNodeNumber() > b2.getNodeNumber()) {
				return 1;
			}
			return 0;
		});

		pds.setSvBoards(svBoards);
		pds.setSvNetVars(netvars);

		/* Create EVENT node from XML file */
		if (xPds.getProjectChannels().getEvent() != null) {

			boolean eventManuallySelectable = mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.eventchannels.manually.selectable");

			for (XMLV2EventBoard xmlEventBoard : xPds.getProjectChannels().getEvent().getEventBoards().getEventBoard()) {
				int nodeNumber = xmlEventBoard.getNode();

				Board board = getBoardByNodeNumber(allBoards, nodeNumber);
				// The stored scope becomes LOCAL only when it equals the LOCAL attribute; any
				// other value, including a missing one, becomes GLOBAL.
				board.setNetvarScope(NetVar.NetVarScope.LOCAL.getAttribute().equals(xmlEventBoard.getNetVarScope()) ? NetVar.NetVarScope.LOCAL : NetVar.NetVarScope.GLOBAL);
				board.setNetVarSize(xmlEventBoard.getNetvarSize());
				eventBoards.add(board);

				for (XMLV2EventChannel xmlEvCh : xmlEventBoard.getEventChannels().getEventChannel()) {
					// The visibility flag is passed through as stored, without the
					// default-to-visible rule used for application and sniffed channels.
					EventChannel eCh = new EventChannel(
							xmlEvCh.getName(),
							pds,
							board,
							xmlEvCh.getMasterNode(),
							xmlEvCh.getIndex(),
							xmlEvCh.isIsVisible(),
							eventManuallySelectable
					);
					eCh.setOriginalName(xmlEvCh.getOriginalName());
					eCh.setId(xmlEvCh.getId());
					eCh.setUnit(xmlEvCh.getUnit() != null ? xmlEvCh.getUnit() : "");
					eCh.setTransform(xmlEvCh.isTransformation());
					// As with sniffed channels, only transformed event channels keep their stored
					// factor and offset; others get 1.0 and 0.0.
					if (eCh.isTransform()) {
						eCh.setFactor(xmlEvCh.getFactor());
						eCh.setOffset(xmlEvCh.getOffset());
					} else {
						eCh.setFactor(1.0);
						eCh.setOffset(0.0);
					}
					measurementIdProvider.registerExistingElement(eCh);
				}
			}

			// Event boards are set only when the event section exists, so without it the data
			// source keeps its own default list.
			pds.setEventBoards(eventBoards);
		}

		/* Create IO node from XML file */
		if (xPds.getProjectChannels().getIo() != null) {

			boolean ioManuallySelectable = mProperties.getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.iochannels.manually.selectable");

			for (XMLV2IoBoard xmlIoBoard : xPds.getProjectChannels().getIo().getIoBoards().getIoBoard()) {
				int nodeNumber = xmlIoBoard.getNode();
				Board board = getBoardByNodeNumber(allBoards, nodeNumber);
				ioBoards.add(board);

				for (XMLV2IoNetvar xMLV2IoNetvar : xmlIoBoard.getIoNetvars().getIoNetvar()) {
					// Here the scope becomes 0 for LOCAL and 1 otherwise, and a netvar counts as
					// extended when its size exceeds 8, so size 8 is not extended and size 12 is.
					NetVar netVar = pds.getIoNetVar(
							nodeNumber,
							xMLV2IoNetvar.getNetVarID(),
							NetVar.NetVarScope.LOCAL.getAttribute().equals(xMLV2IoNetvar.getNetVarScope()) ? 0 : 1,
							xMLV2IoNetvar.getNetVarSize(),
							xMLV2IoNetvar.getNetVarSize() > 8,
							xMLV2IoNetvar.isSafeCan()
					);

					for (XMLV2IoChannel xmlIoChannel : xMLV2IoNetvar.getIoChannels().getIoChannel()) {
						// All logical and physical limits, factors, offsets and units go through
						// the constructor, together with the netvar, bit position and view type.
						IOChannel ioChannel = new IOChannel(
								pds,
								board,
								xmlIoChannel.getName(),
								xmlIoChannel.isHasLogicalMinValue(),
								xmlIoChannel.isHasLogicalMaxValue(),
								xmlIoChannel.isHasPhysicalMinValue(),
								xmlIoChannel.isHasPhysicalMaxValue(),
								xmlIoChannel.getLogicalFactor(),
								xmlIoChannel.getLogicalOffset(),
								xmlIoChannel.getLogicalMinValue(),
								xmlIoChannel.getLogicalMaxValue(),
								xmlIoChannel.getLogicalUnit(),
								xmlIoChannel.getPhysicalFactor(),
								xmlIoChannel.getPhysicalOffset(),
								xmlIoChannel.getPhysicalMinValue(),
								xmlIoChannel.getPhysicalMaxValue(),
								xmlIoChannel.getPhysicalUnit(),
								xmlIoChannel.isSigned(),
								IOChannel.ViewType.getById(xmlIoChannel.getViewType()),
								xmlIoChannel.isVisible(),
								xmlIoChannel.getSignalName(),
								netVar,
								xmlIoChannel.getStartBit(),
								xmlIoChannel.getSizeBit(),
								ioManuallySelectable);

						ioChannel.setOriginalName(xmlIoChannel.getOriginalName());
						// Transformation flag and id are set after construction, before the
						// channel is registered under that id.
						ioChannel.setTransform(xmlIoChannel.isTransformation());
						ioChannel.setId(xmlIoChannel.getId());
						try {
							measurementIdProvider.registerExistingElement(ioChannel);
						} catch (Exception e) {

						}

					}
				}
			}

			pds.setIoBoards(ioBoards);
		}

		/* Create Trigger node from XML file */
		if (xPds.getDlgTriggerChannels() != null) {
			// Ring buffer mode, start and stop are restored from the trigger section, which build
			// always writes together with the trigger list.
			pds.setRingBufferMode(xPds.getDlgTriggerChannels().isRingBufferMode());
			pds.setRingBufferStart(xPds.getDlgTriggerChannels().getRingBufferStart());
			pds.setRingBufferStop(xPds.getDlgTriggerChannels().getRingBufferStop());

			List<XMLV2DlgTriggerChannel> xmlDlgTriggerList = xPds.getDlgTriggerChannels().getDlgTriggerChannel();
			if (xmlDlgTriggerList != null) {
				for (XMLV2DlgTriggerChannel xmlDlgTriggerChannel : xmlDlgTriggerList) {
					DlgTriggerChannel dlgTriggerChannel = new DlgTriggerChannel(xmlDlgTriggerChannel.getName(), pds);
					dlgTriggerChannel.setOriginalName(xmlDlgTriggerChannel.getOriginalName());
					dlgTriggerChannel.setId(xmlDlgTriggerChannel.getId());
					dlgTriggerChannel.setName(xmlDlgTriggerChannel.getName());
					dlgTriggerChannel.setDescription(xmlDlgTriggerChannel.getDescription());
					// Mode, time units and resolution are parsed back from the ids and texts build
					// wrote.
					dlgTriggerChannel.setMode(TriggerRecordingModeType.parse(xmlDlgTriggerChannel.getMode()));
					dlgTriggerChannel.setPostTriggerTime(xmlDlgTriggerChannel.getPostTime());
					dlgTriggerChannel.setPostTimeUnit(Unit.parse(xmlDlgTriggerChannel.getPostTimeUnit()));
					dlgTriggerChannel.setPreTriggerTime(xmlDlgTriggerChannel.getPreTime());
					dlgTriggerChannel.setPreTimeUnit(Unit.parse(xmlDlgTriggerChannel.getPreTimeUnit()));
					dlgTriggerChannel.setIgnoreUnchangedData(xmlDlgTriggerChannel.isIgnoreUnchangedData());
					dlgTriggerChannel.setResolution(Resolution.parse(xmlDlgTriggerChannel.getResolution()));
					dlgTriggerChannel.setTriggerId(xmlDlgTriggerChannel.getTriggerId());
					dlgTriggerChannel.setCondition(xmlDlgTriggerChannel.getConditionText());


					for (XMLV2Assignment xmlAssignment : xmlDlgTriggerChannel.getAssignment()) {
						// Each assignment is wrapped around its XML element, which carries only
						// the channel reference id and the two assignment flags.
						Assignment assignment = new XMLV2AssignmentWrapper(xmlAssignment);
						dlgTriggerChannel.getChannelAssignments().add(assignment);
					}
					// The trigger channel is added to the data source's own list and then
					// registered under its stored id.
					pds.getDlgTriggerChannels().add(dlgTriggerChannel);
					measurementIdProvider.registerExistingElement(dlgTriggerChannel);
				}
			}
		}

		/* Set Error Channel IDs */
		if (xPds.getErrorChannels() != null && xPds.getErrorChannels().getErrorChannel() != null && !xPds.getErrorChannels().getErrorChannel().isEmpty()) {
			// Error channels are not created here; each board's existing error channel is found by
			// node number through the data source and given the stored id, so boards must already
			// be set on the data source.
			for (XMLV2ErrorChannel xmlErrorChannel : xPds.getErrorChannels().getErrorChannel()) {
				ErrorChannel ec = pds.getBoardByNodeNumber(xmlErrorChannel.getNode()).getErrorChannel();
				ec.setId(xmlErrorChannel.getId());
				measurementIdProvider.registerExistingElement(ec);
			}
		}

		// By now every restored element with a stored id has been registered with the ID provider.
		return pds;
	}

	/**
	 * Linear search that returns the first board with the given node number, or null when none
	 * matches.
	 */
	private Board getBoardByNodeNumber(List<Board> boards, int nodeNumber) {
		Board board = null;
		for (Board b : boards) {
			if (b.getNodeNumber() == nodeNumber) {
				board = b;
				break;
			}
		}
		return board;
	}

	/**
	 * Same first-match search by node number; the application section uses its null result as the
	 * signal to build a new board.
	 */
	private Board getBoard(List<Board> boards, int nodeNumber) {
		Board board = null;
		for (Board b : boards) {
			if (b.getNodeNumber() == nodeNumber) {
				board = b;
				break;
			}
		}
		return board;
	}

}
