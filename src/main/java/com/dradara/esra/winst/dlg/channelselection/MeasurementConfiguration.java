package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.Project;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.esra.winst.dlg.channelselection.sorter.ChannelSelectionPanelSorter;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.project.ProjectProperties;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A measurement configuration of the channel selection: the channel tree with its
 * data sources and expressions, the alias names of the channels, the display
 * windows, the boards the channels come from and the stream that stores the
 * measured data.
 */
public class MeasurementConfiguration implements Serializable
{
	static final long serialVersionUID = 110L;

	/**
	 * Ids handed out by createChannelId start above the ids that data sources give
	 * their channels (the index in the source).
	 */
	private static final int FIRST_CHANNEL_ID = 0x10000;

	private static int lastChannelId = FIRST_CHANNEL_ID;

	/** State of the channel selection tree (opened folders, scroll position). */
	public ChannelSelectionInfo channelSelectionInfo = new ChannelSelectionInfo();

	private String name = "";

	private String description = "";

	private String comment = "";

	/** File the configuration was loaded from; not stored. */
	private transient String configFileName;

	private SorterFilterTreeModel treeModel;

	private ChannelAlias channelAlias = new ChannelAlias();

	private Vector<IMeasurementDataSource> dataSources = new Vector<IMeasurementDataSource>();

	private Vector<DisplayWindowProperties> displayWindowProperties = new Vector<DisplayWindowProperties>();

	private HashMap<Integer, BoardInfo> boardInfos = new HashMap<Integer, BoardInfo>();

	private boolean boardInfoAvailable = false;

	/** The measured data; shared, not copied, by createCopy. */
	private transient MeasuredDataOutputStream measuredDataOutputStream;

	/**
	 * Creates an empty configuration: a root folder without channels.
	 */
	private MeasurementConfiguration()
	{
		treeModel = new SorterFilterTreeModel(new Folder("Root"), new ChannelSelectionPanelFilter(),
				new ChannelSelectionPanelSorter());
	}

	/**
	 * An empty configuration, to be filled by a loader.
	 */
	public static MeasurementConfiguration newInstance()
	{
		return new MeasurementConfiguration();
	}

	/**
	 * A configuration for the project without data sources.
	 */
	public static MeasurementConfiguration create(Project project)
	{
		return create(project, new Vector());
	}

	/**
	 * A configuration for the project: an expression folder, the channels of each
	 * data source and the boards of the project.
	 */
	public static MeasurementConfiguration create(Project project, Vector sources)
	{
		MeasurementConfiguration configuration = new MeasurementConfiguration();
		configuration.treeModel.insertNodeInto(new ExpressionFolder(), (Folder) configuration.treeModel.getRoot());
		if (project != null && project != ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
		{
			if (project.getBoards() != null)
			{
				for (Board board : project.getBoards())
				{
					configuration.boardInfos.put(board.getNodeNumber(), new BoardInfo(board));
				}
			}
		}
		for (Object source : sources)
		{
			// A source that could not be created (no trigger, no project) is null.
			if (source != null)
			{
				configuration.addDataSource((IMeasurementDataSource) source);
			}
		}
		return configuration;
	}

	/**
	 * Returns a new channel id, unique among the channels of the configurations.
	 */
	public static synchronized int createChannelId()
	{
		return ++lastChannelId;
	}

	/**
	 * Called when no configuration is in use any more: channel ids start again.
	 */
	public static synchronized void resetChannelIds()
	{
		lastChannelId = FIRST_CHANNEL_ID;
	}

	private static synchronized void reserveChannelId(int id)
	{
		if (id > lastChannelId)
		{
			lastChannelId = id;
		}
	}

	/**
	 * Adds a data source and lets it build its channels into this configuration.
	 */
	public void addDataSource(IMeasurementDataSource source)
	{
		if (!dataSources.contains(source))
		{
			dataSources.add(source);
		}
		source.configure(this);
	}

	/**
	 * Returns the first data source of the given class, or null.
	 */
	public IMeasurementDataSource getDataSource(Class<? extends IMeasurementDataSource> type)
	{
		for (IMeasurementDataSource source : dataSources)
		{
			if (type.isInstance(source))
			{
				return source;
			}
		}
		return null;
	}

	/**
	 * Configurations with data-logger triggers can only be used in the ESRA service.
	 */
	public boolean requiresEsraMode()
	{
		return getDataSource(TriggerDataSource.class) != null;
	}

	public SorterFilterTreeModel getTreeModel()
	{
		return treeModel;
	}

	public ChannelAlias getChannelAlias()
	{
		return channelAlias;
	}

	/**
	 * Returns the channel nodes below the given node whose channel is measured.
	 */
	public Vector getSelectedNodes(DefaultMutableTreeNode node)
	{
		Vector nodes = new Vector();
		if (node == null)
		{
			return nodes;
		}
		for (Enumeration e = node.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof ChannelLeafNode && ((ChannelLeafNode) o).getUserObject() instanceof Channel
					&& ((Channel) ((ChannelLeafNode) o).getUserObject()).isMeasured())
			{
				nodes.add(o);
			}
		}
		return nodes;
	}

	public boolean hasSelectedChannels()
	{
		return !getSelectedNodes((DefaultMutableTreeNode) treeModel.getRoot()).isEmpty();
	}

	/**
	 * Registers every channel of the tree under an alias and keeps new channel ids
	 * above the ids in use.
	 */
	public void verify() throws AbstractConfigurationException
	{
		for (Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration(); e
				.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof ChannelLeafNode && ((ChannelLeafNode) o).getUserObject() instanceof Channel)
			{
				Channel channel = (Channel) ((ChannelLeafNode) o).getUserObject();
				reserveChannelId(channel.getId());
				if (channelAlias.getAliasOf(channel) == null)
				{
					try
					{
						channelAlias.addChannel(channel);
					}
					catch (ChannelExistsException ex)
					{
						throw new AbstractConfigurationException(ex.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Lets the data sources bring their channels up to date.
	 */
	public void prepare()
	{
		for (IMeasurementDataSource source : dataSources)
		{
			source.configure(this);
		}
	}

	/**
	 * Prepares the configuration for a measurement: data sources configured and a
	 * stream for the measured data.
	 */
	public void prepareForMeasurement()
	{
		prepare();
		if (measuredDataOutputStream == null)
		{
			initialize();
		}
	}

	/**
	 * Prepares a loaded configuration for display: it needs a stream for its data.
	 */
	public void prepareForDisplay()
	{
		if (measuredDataOutputStream == null)
		{
			initialize();
		}
	}

	/**
	 * Starts a new recording: the measured data go to a fresh stream.
	 */
	public void prepareRecording()
	{
		initialize();
	}

	/**
	 * Creates a new, empty stream for the channels of the tree.
	 */
	public void initialize()
	{
		measuredDataOutputStream = new MeasuredDataOutputStream(
				((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration());
	}

	/**
	 * Takes the current state of the channels as the unchanged state; later changes
	 * mark the channels as modified.
	 */
	public void saveSnapshot()
	{
		for (Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration(); e
				.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof ChannelLeafNode && ((ChannelLeafNode) o).getUserObject() instanceof Channel)
			{
				((Channel) ((ChannelLeafNode) o).getUserObject()).setModified(false);
			}
		}
	}

	/**
	 * Releases this configuration's stream; a configuration that took it over keeps
	 * it.
	 */
	public void clear()
	{
		measuredDataOutputStream = null;
	}

	/**
	 * Deletes the measured data, keeping the channels of the stream.
	 */
	public void clearMeasuredData()
	{
		if (measuredDataOutputStream != null)
		{
			measuredDataOutputStream.clearData();
		}
	}

	public MeasuredDataOutputStream getMeasuredDataOutputStream()
	{
		return measuredDataOutputStream;
	}

	public void setMeasuredDataOutputStream(MeasuredDataOutputStream stream)
	{
		measuredDataOutputStream = stream;
	}

	/**
	 * Number of progress steps for saving this configuration: the given steps plus
	 * one per channel with measured data.
	 */
	public int getSaveStepCount(int steps)
	{
		return steps + ((measuredDataOutputStream == null) ? 0 : measuredDataOutputStream.getChannelCount());
	}

	/**
	 * A copy of the configuration and its channels; the stream of measured data is
	 * shared.
	 */
	public MeasurementConfiguration createCopy() throws AbstractConfigurationException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			MeasurementConfiguration copy = (MeasurementConfiguration) in.readObject();
			copy.measuredDataOutputStream = measuredDataOutputStream;
			copy.configFileName = configFileName;
			return copy;
		}
		catch (IOException | ClassNotFoundException ex)
		{
			throw new AbstractConfigurationException(ex.getMessage());
		}
	}

	public Vector<DisplayWindowProperties> getDisplayWindowProperties()
	{
		return displayWindowProperties;
	}

	public void addDisplayWindowProperties(DisplayWindowProperties properties)
	{
		displayWindowProperties.add(properties);
	}

	public void removeDisplayWindow(DisplayWindowProperties properties)
	{
		displayWindowProperties.remove(properties);
	}

	public void clearDisplayWindows()
	{
		displayWindowProperties.clear();
	}

	/**
	 * The active window comes first among the display windows.
	 */
	public void setActiveDisplayWindow(DisplayWindowProperties properties)
	{
		if (displayWindowProperties.remove(properties))
		{
			displayWindowProperties.add(0, properties);
		}
	}

	/**
	 * Board of the given node, null if the configuration does not know it.
	 */
	public BoardInfo getBoardInfo(int node)
	{
		return boardInfos.get(node);
	}

	public void setBoardInfo(int node, String boardName, String appName, String appStn, String appVersion,
			String appDate, int addressMode, BSWGeneration bswGeneration, String boardStn)
	{
		boardInfos.put(node, new BoardInfo(node, addressMode, boardName, appName, appVersion, appDate, appStn,
				bswGeneration, boardStn, false));
	}

	public void setBoardInfoAvailable(boolean available)
	{
		boardInfoAvailable = available;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setConfigFileName(String configFileName)
	{
		this.configFileName = configFileName;
	}
}
