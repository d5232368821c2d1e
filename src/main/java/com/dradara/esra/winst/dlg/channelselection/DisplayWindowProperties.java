package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.printpdf.PrintingUserProperties;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.util.KBResourceBundle;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DisplayWindowProperties implements Serializable {

	/**
	 * Only the fields listed in serialPersistentFields are written. After deserialization
	 * readObject sets fixedTimeCursor to NO_FIXED_TIME_CURSOR and timeCursorMode to 1, and
	 * myPanel is null. Changing this UID makes
	 * previously written instances unreadable.
	 */
	static final long serialVersionUID = 110L;
	
	private Vector<DisplayProperties> displayProperties = new Vector<DisplayProperties>();
	
	public static final long ZERO_TIME = 0L;
	/**
	 * Together with ZERO_TIME this gives a default time range from 0 to 20000 ms, that is 20 s.
	 */
	public static final long DEFAULT_TIME_SPAN_END = 20000L;
	public static final long NO_FIXED_TIME_CURSOR = -1;
	
	/**
	 * Horizontal - minimum and maximum time bounds of windows canvas
	 */
	private static final TimeRange DEFAULT_TIME_RANGE = new TimeRange(new Date(ZERO_TIME),
			new Date(DisplayWindowProperties.DEFAULT_TIME_SPAN_END));
	
	/**
	 * Horizontal - time horizontal cursor bound 
	 */
	private static final Date DEFAULT_TIME_CURSOR = new Date(ZERO_TIME);
	private Date timeCursor = DEFAULT_TIME_CURSOR;
	
	private long fixedTimeCursor = NO_FIXED_TIME_CURSOR;
	
	private int timeCursorMode = 1;
	
	private String name;
	private TimeRange timeRange = DEFAULT_TIME_RANGE;
	
	private boolean verticalAutoScale = true;
	
	private PrintingUserProperties printingUserProperties = null;

	public Dimension displayWindowSize = new Dimension(800, 600);
	public Point displayWindowPosition = new Point();
	public boolean displayWindowVisibility = true;
	public boolean iconified = false;
	
	/**
	 * Type of channels the window can contain
	 */
	public static final int ANALOG_TYPE = 0;
	public static final int LOGICAL_TYPE = 1;
	public static final int BOTH	= 3;
	
	/**
	 * Type of mode in which the window can be created
	 */
	public static final int ANALOG_MODE	= 0;
	public static final int LOGICAL_MODE = 1;
	/**
	 * Only ANALOG_MODE is tested in buildDisplayProperties; LOGICAL_MODE, AUTO_MODE and any other
	 * value take the same branch. Likewise every type other than ANALOG_TYPE and LOGICAL_TYPE is
	 * handled like BOTH.
	 */
	public static final int AUTO_MODE = 4;
	
    public boolean onlineMode = true;
    
    private DisplayWindowPanel myPanel = null;
	 
	/**
	 * Serialization
	 */
	private static final ObjectStreamField[] serialPersistentFields = {
		new ObjectStreamField("timeCursor", Date.class),
		new ObjectStreamField("name", String.class),
		new ObjectStreamField("timeRange", TimeRange.class),
		new ObjectStreamField("displayWindowSize", Dimension.class),
		new ObjectStreamField("displayWindowPosition", Point.class),
		new ObjectStreamField("displayWindowVisibility", Boolean.TYPE),
		new ObjectStreamField("onlineMode", Boolean.TYPE),
		new ObjectStreamField("displayProperties", Vector.class),
		new ObjectStreamField("iconified", Boolean.TYPE),
		new ObjectStreamField("verticalAutoScale", Boolean.TYPE),
		new ObjectStreamField("printingUserProperties", PrintingUserProperties.class)};
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		fixedTimeCursor = NO_FIXED_TIME_CURSOR;
		timeCursorMode = 1;
	}
	
	/**
	 * Required by factory method
	 */
	private DisplayWindowProperties() {
		
	}
	
	/**
	 * Instance constructor
	 * @param type
	 * @param mode
	 * @param channels
	 */
	public DisplayWindowProperties(String name, int type, int mode, Vector<Channel> channels) {
		// The name is stored as given, without the period trimming that setName applies. A null
		// channel vector falls back to the current tree selection.
		this.name = name;
		buildDisplayProperties(type, mode, (channels == null)? getChannels(): channels);
		// In case no channel of the selected type is displayed, build with both types
		boolean isOK = false;
		for (int i = 0; i < displayProperties.size() && !isOK; i++) {
			DisplayProperties p = displayProperties.get(i);
			for (int j = 0; j < p.getChannels().size(); j++) {
				if (p.getChannels().get(j).isDisplayedEffective()) {
					isOK = true;
				}
			}
		}
		// If no built channel is effectively displayed, the build runs again with BOTH in
		// ANALOG_MODE and replaces the entries already present. An empty channel vector builds
		// nothing either time, so the window ends up without display properties.
		if (!isOK) {
			displayProperties.clear();
			buildDisplayProperties(BOTH, ANALOG_MODE, (channels == null)? getChannels(): channels);		
		}
		
	}
	
	/**
	 * Instance constructor
	 * @param type
	 * @param mode
	 */
	public DisplayWindowProperties(String name, int type, int mode) {
		this(name, type, mode, getChannels());
	}
	
	/**
	 * Creates an empty instance.
	 * @return
	 */
	public static DisplayWindowProperties createEmpty() {
		return new DisplayWindowProperties();
		
	}
    
    /**
     * Allows to set the grid time cursor position to a fixed position.
     * @param time
     */
    public void setFixedTimeCursor(long time) {
    	fixedTimeCursor = time;
    }
    
	/**
	 * Returns the fixed position of the time grid.
	 * This value is -1 if no fixed position is set.
	 * @return
	 */
	public long getFixedTimeCursor() {
		return fixedTimeCursor;
	}
	
	/**
	 * Modifies the mode of the time grid cursor line. 
	 * @param mode
	 */
	synchronized public void setTimeCursorMode(int mode) {
		// Only the modes 1 and 2 are accepted
		switch (mode) {
			case 1:
			case 2:
				timeCursorMode = mode;
				break;
			// Any other value is ignored without error, and the current mode stays.
			default:
				break;
		}
	}
	
	/**
	 * Returns the mode of the time grid cursor line
	 * @return
	 */
	public int getTimeCursorMode() {
		return timeCursorMode;
	}

	/**
	 * Returns all channels of the selected channel tree nodes.
	 * @return
	 */
	public static Vector<Channel> getChannels() {
		// Only ChannelLeafNode entries holding a Channel user object are returned. Other selected
		// nodes are skipped, and the result keeps the order of the selection.
		Vector<Channel> returnVector = new Vector<Channel>();
		Vector selectedNodes = MeasurementTransmitter.getInstance().getConfiguration().getSelectedNodes(
				(DefaultMutableTreeNode) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getRoot());
		
		Enumeration e = selectedNodes.elements();
		while(e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof ChannelLeafNode) {
				if (((ChannelLeafNode)o).getUserObject() instanceof Channel) {
					returnVector.add((Channel)((ChannelLeafNode)o).getUserObject());
				}
			}
		}
		return returnVector;
	}
	
	/**
	 * Constructs all display properties. Only allows two types of display units (analog and logical). 
	 * @param mode
	 * @param channels
	 */
	private void buildDisplayProperties(int type, int mode, Vector<Channel> v) {
		// Channels of data type 3 are collected as trigger channels, type 2 as logical, and all
		// others as analog. The visibility flags record whether any channel of a group was
		// selected by hand.
		Vector<Channel> analogChannels = new Vector<Channel>();
		Vector<Channel> logicalChannels = new Vector<Channel>();
		Vector<Channel> triggerChannels = new Vector<Channel>();
		boolean isAnalogChannelVisible = false;
		boolean isLogicalChannelVisible = false;

		// create two different channel sets: with analog values and channels with logical values
		for (int i = 0; i < v.size(); i++) {
			Object obj = v.get(i);
			if (obj instanceof Channel) {
				Channel chn = (Channel) obj;
				if (chn.getDataType() == 3) {
					triggerChannels.add(chn);
				} else if (chn.getDataType() == 2) {
					logicalChannels.add(chn);
					if (chn.isSelectedByHand()) {
						isLogicalChannelVisible = true;
					}
				} else {
					analogChannels.add(chn);
					if (chn.isSelectedByHand()) {
						isAnalogChannelVisible = true;
					}
				}
			}
		}
		
		// In ANALOG_MODE trigger channels join both groups, and a group is added only if it is
		// non-empty.
		if (mode == ANALOG_MODE) {
			for (int i = 0; i < triggerChannels.size(); i++) {
				analogChannels.add(triggerChannels.get(i));
			}
			for (int i = 0; i < triggerChannels.size(); i++) {
				logicalChannels.add(triggerChannels.get(i));
			}
			switch (type)
			{
			    case LOGICAL_TYPE : 
					if (logicalChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(logicalChannels, false));
					}
			    	break;
			    case ANALOG_TYPE : 
					if (analogChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(analogChannels, true));
					}
			    	break;
			    default :
					if (analogChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(analogChannels, true));
					}
					if (logicalChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(logicalChannels, false));
					}
			}
		} else {
			// Outside ANALOG_MODE trigger channels join only a group that has a hand-selected
			// channel.
			if (isAnalogChannelVisible) {
				for (int i = 0; i < triggerChannels.size(); i++) {
					analogChannels.add(triggerChannels.get(i));
				}
			}
			
			if (isLogicalChannelVisible) {
				for (int i = 0; i < triggerChannels.size(); i++) {
					logicalChannels.add(triggerChannels.get(i));
				}
			}
			
			// With no hand-selected channel at all, trigger channels join every non-empty group
			// and both flags are forced true.
			if (!isAnalogChannelVisible && !isLogicalChannelVisible) {
				if (analogChannels.size() != 0) {
					for (int i = 0; i < triggerChannels.size(); i++) {
						analogChannels.add(triggerChannels.get(i));
					}
				}
				if (logicalChannels.size() != 0) {
					for (int i = 0; i < triggerChannels.size(); i++) {
						logicalChannels.add(triggerChannels.get(i));
					}
				}
				isLogicalChannelVisible = true;
				isAnalogChannelVisible = true;
			}

			switch (type)
			{
			    case LOGICAL_TYPE : 
					if (logicalChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(logicalChannels, false));
					}
			    	break;
			    case ANALOG_TYPE : 
					if (analogChannels.size() != 0) {
						addDisplayProperties(new DisplayProperties(analogChannels, true));
					}
			    	break;
			    default :
			    	// This branch tests the flags, not the group size, so an empty group can be
			    	// added. For example, only analog channels with none selected by hand gives an
			    	// analog entry plus an empty logical one.
			    	if (isAnalogChannelVisible) {
					addDisplayProperties(new DisplayProperties(analogChannels, true));
					}
					if (isLogicalChannelVisible) {
						addDisplayProperties(new DisplayProperties(logicalChannels, false));
					}
			}
		}
	}
	
	/**
	 * Returns the default window text, a hyphen, and one more than the highest number found after
	 * that text in existing names. If the text is W, names W-2 and W-5 give W-6. With no numbered
	 * names the result is W-1.
	 */
	public static String nextWindowName() {
		Vector windows = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
		int number = windows.size()+1;
		int max = 0;
		
		String defaultName = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("window");
		for (int i = 0; i < windows.size(); i++) {
			DisplayWindowProperties prop = (DisplayWindowProperties) windows.get(i);
			int index = prop.getName().indexOf(defaultName);
			// One character after the default text is skipped as the separator before parsing.
			// Names whose remainder is not an integer are ignored.
			if (index >= 0 && index + defaultName.length() + 1 <= prop.getName().length()) {
				try {
					number = Integer.parseInt(prop.getName().substring(index + defaultName.length() + 1, prop.getName().length()));
					if (max < number) {
						max = number;
					}
				} catch (NumberFormatException ne) {
				}
			}
		}
		
		if (max == 0) {
			max = 1;
		} else {
			max++;
		}		

		return defaultName + '-' + max;
	}

	/**
	 * Returns a vector with all the channels needed by the different display channels 
	 * @return
	 */
	public Vector<DisplayProperties> getDisplayProperties() {
		return displayProperties;
	}
	
	/**
	 * Add a new display properties for this window
	 * @param properties
	 */
	public void addDisplayProperties(DisplayProperties properties) {
		displayProperties.add(properties);
	}
	
	/**
	 * Remove a display properties for this window
	 * @param properties
	 */
	public void removeDisplayProperties(DisplayProperties properties) {
		displayProperties.remove(properties);
	}

    /**
     * Return current time cursor 
     * @return current time cursor
     */
    public Date getTimeCursor() {
    	return timeCursor;
    }

    /**
     * Set the beginning and ending time in the time span for this display window
     * @param fromTime
     * @param toTime
     */
    synchronized public void setTimeRangeBounds(Date fromTime, Date toTime) {
    	this.timeRange = new TimeRange(fromTime, toTime);
    }

    synchronized public void setTimeRange(TimeRange newTimeRange) {
    	this.timeRange = newTimeRange;
    }
    
    /**
     * Set the time cursor for this display window
     * @param cursor
     */
    synchronized public void setTimeCursor(Date cursor) {
    	this.timeCursor = cursor;
    }

    public TimeRange getTimeRange() {
    	return timeRange;
    }

	public String getName() {
		return name;
	}
	
	/**
	 * Everything from the first period on is cut, after a single leading period is dropped. So
	 * ".a.b" gives "a", "a.b" gives "a", and "." and "..x" both give "-". A null name is stored as
	 * null.
	 */
	public void setName(String name) {
		if (name != null) {
			// Periods are cut from the name
			int i = name.indexOf('.');
			if (i == 0) {
				if (name.length() == 1) 
					name = "-";
				else {
					name = name.substring(1, name.length());
					i = name.indexOf('.');
					if (i >= 0) {
						if (name.length() == 1) 
							name = "-";
						else {
							name = name.substring(0, i);
							if (name.length() == 0)
								name = "-";
						}
					}
				}
			} else if (i > 0) {
				name = name.substring(0, i);
			}
		}
		this.name = name;
	}

	/**
	 * Restores the shared default range and cursor instances, then lets each display entry
	 * recompute its displayed state.
	 */
	public void resetTimeRange() {
		this.timeRange = DEFAULT_TIME_RANGE;
		this.timeCursor = DEFAULT_TIME_CURSOR;
		for (int i = 0; i < displayProperties.size(); i++) {
			displayProperties.get(i).refreshDisplayedState();
		}
	}
			
	
	public void setPanel(DisplayWindowPanel panel) {
		this.myPanel = panel;
	}
	
	public DisplayWindowPanel getPanel() {
		return myPanel;
	}

	public void setVerticalAutoScale(boolean activated) {
		verticalAutoScale = activated;
	}

	public boolean isVerticalAutoScale() {
		return verticalAutoScale;
	}
	
	public PrintingUserProperties getPrintingUserProperties() {
		return printingUserProperties;
	}
	
	public void setPrintingUserProperties(PrintingUserProperties printingUserProperties) {
		this.printingUserProperties = printingUserProperties;
	}
	
	/**
	 * Both vectors must be non-null, and an empty one adds no entry. Unlike the other public
	 * constructors, the name passes through setName and the channels are not regrouped by data
	 * type.
	 */
	public DisplayWindowProperties(String name, Vector<Channel> analogChannels, Vector<Channel> logicalChannels) {
		setName(name);
		if (analogChannels.size() != 0) {
			addDisplayProperties(new DisplayProperties(analogChannels, true, true));
		}
		if (logicalChannels.size() != 0) {
			addDisplayProperties(new DisplayProperties(logicalChannels, false, true));
		}		
	}
}
