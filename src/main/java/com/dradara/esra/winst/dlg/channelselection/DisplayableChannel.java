package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Data;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.esra.winst.dlg.visualization.ChannelScale;
import com.dradara.esra.winst.dlg.visualization.CoordinateMapper;
import com.dradara.esra.winst.dlg.visualization.Range;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.esra.winst.dlg.visualization.TimeRangeTransformer;
import com.dradara.licensing.LicenseManager;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * This class implements channels that can be displayed. Channels can have notes
 *
 */
public class DisplayableChannel implements Serializable {
	
	static final long serialVersionUID = 110L;
	
	private Channel myChannel;
	private boolean displayed = true;
	private Color color;
	private LongDataFormat longDataFormat = new LongDataFormat(DECIMAL);
	private DoubleDataFormat doubleDataFormat = new DoubleDataFormat(SCIENTIFIC);
	private BooleanDataFormat booleanDataFormat = new BooleanDataFormat(TRUE_FALSE);
	private Vector notes = null;

	public static final int BINARY = 2;
	public static final int HEXADECIMAL = 16;
	public static final int DATE = 1;
	public static final int DECIMAL = 10;
	
	public static final int TRUE_FALSE = 40;
	public static final int ONE_NULL = 41;
	public static final int ON_OFF = 42;
	
	public static final int ENGINEERING_NOTATION = 30;
	public static final int STANDARD = 31;
	public static final int SCIENTIFIC = 32;

	public static final int UNDEFINED = 0;
	
    /**
     * Note array max indices
     */
    public int upperNoteIndex = -1;
    public int lowerNoteIndex = -1;
    public int notesMaxXIndex = -1;    
	
	/**
	 * The palette and its index are shared by all instances, so colors are handed out in creation
	 * order across every window. The 17th channel reuses the first color.
	 */
	private static Vector<Color> COLOR_PALETTE = new Vector<Color>();
	private static int nextPaletteIndex = 0;
	
	static {
		COLOR_PALETTE.add(new Color(102, 51, 51));
		COLOR_PALETTE.add(new Color(0,	153, 51));
		COLOR_PALETTE.add(new Color(255, 51, 0));
		COLOR_PALETTE.add(new Color(204, 153, 0));
		COLOR_PALETTE.add(new Color(153,	0, 255));
		COLOR_PALETTE.add(new Color(51,	204, 204));
		COLOR_PALETTE.add(new Color(153, 51, 0));
		COLOR_PALETTE.add(new Color(153, 153, 153));
		COLOR_PALETTE.add(new Color(255, 204, 0));
		COLOR_PALETTE.add(new Color(204, 0, 204));
		COLOR_PALETTE.add(new Color(0, 102, 255));
		COLOR_PALETTE.add(new Color(153, 204, 0));
		COLOR_PALETTE.add(new Color(204, 102, 102));
		COLOR_PALETTE.add(new Color(255, 51, 153));
		COLOR_PALETTE.add(new Color(0, 0, 204));
		COLOR_PALETTE.add(new Color(204, 204, 204));
	}
	
	@Override
	public String toString() {
		return getAlias();
	}

	/**
	 * Required to use this class in a factory method
	 */
    private DisplayableChannel() {
    	
    }
    
	private static void addPaletteColors(int[] range) {
		for (int i = 0; i < range.length; i++) {
			for (int j = 0; j < range.length; j++) {
				for (int k = 0; k < range.length; k++) {
					// range[i] is red, range[k] green and range[j] blue
					if (range[i] != range[k] || range[i] != range[j] || range[k] != range[j]) {
						// Adds every red, green and blue combination of the given levels except
						// grays, where all three are equal. n levels give n³ − n colors, so 3
						// levels give 24.
						COLOR_PALETTE.add(new Color(range[i], range[k], range[j]));
					} 
				}
			}
			
		}
	}

    /**
     * Creates a displayable Channel for a channel
     */
    public DisplayableChannel(Channel channel, int index) {
    	// Channels of data kind 5 start with the DATE long format. The displayed flag starts from
    	// the hand selection.
    	this.myChannel = channel;
		if (this.myChannel.getDataKind() == 5) {
			longDataFormat = new LongDataFormat(DATE);
		}
		displayed = channel.isSelectedByHand();
		
		color = COLOR_PALETTE.get(nextPaletteIndex);
		nextPaletteIndex++;
		if (nextPaletteIndex == COLOR_PALETTE.size()) {
			nextPaletteIndex = 0;
		}
    }
    

    public static DisplayableChannel createEmpty() {
    	return new DisplayableChannel();
    }
       
    public void setChannel(Channel channel) {
        this.myChannel = channel;
    }
    
    /**
     * Update all the indices of the notes for the different bounds and max time 
     * @param tr
     */
    public void updateNoteIndices(CoordinateMapper tr) {
        // Indices are reset first so stale positions never survive. With no note list all three
        // stay -1.
        this.notesMaxXIndex = -1;
        this.upperNoteIndex = -1;
        this.lowerNoteIndex = -1;                                        
        if (this.notes == null) return;
        double notesMaxY = Double.NEGATIVE_INFINITY;
        double notesMinY = Double.POSITIVE_INFINITY;
        // Starts at 0, so a note whose right edge maps to time 0 or earlier never sets
        // notesMaxXIndex.
        double notesMaxX = 0;
        double temp;
        long longTemp;
        TextualNote note;
        for (int i = 0; i < notes.size(); i++) {
        	note = (TextualNote) notes.get(i);
    		temp = note.getDisplayedNoteLocation().getDoubleValue();
    		if (temp > notesMaxY) {
    			upperNoteIndex = i;
    			notesMaxY = temp;
    		}
    		// lower bound
    		temp = tr.toValue(tr.toPixel(note.getDisplayedNoteLocation().getDoubleValue()) + note.getSize().height);
    		// The lower bound is the value at the note's bottom edge: its location pixel plus its
    		// height, mapped back to a value.
    		if (temp < notesMinY) {
    			lowerNoteIndex = i;
    			notesMinY = temp;
    		}
    		// maximum time stamp
    		longTemp = tr.pixelToTime(tr.timeToPixel(note.getDisplayedNoteLocation().getTimeStamp()) + note.getSize().width).getTime(); 
    		if (longTemp > notesMaxX) {
    			notesMaxXIndex = i;
    			notesMaxX = longTemp;
    		}
        } // for all the notes
    }

    
    /**
     * Calculate value range from notes
     */
    public Range noteValueRange(CoordinateMapper tr) {
    	// The indices are positions in notes as of the last updateNoteIndices call. Adding or
    	// removing notes without calling it again leaves them pointing at other notes. Returns
    	// null until both have been found.
    	if (this.upperNoteIndex == -1 || (this.lowerNoteIndex == -1)) {
    		return null;
    	} 
		TextualNote noteL = (TextualNote) notes.get(lowerNoteIndex);
		TextualNote noteU = (TextualNote) notes.get(upperNoteIndex);
		double sourceL = noteL.getDisplayedNoteLocation().getDoubleValue();
		double sourceU = noteU.getDisplayedNoteLocation().getDoubleValue();
		return new Range(
				tr.toValue(tr.toPixel(sourceL) + noteL.getPreferredSize().height),
				sourceU);
    }
    
    /**
     * Calculate time range from notes
     */
    public TimeRange noteTimeRange(CoordinateMapper tr) {
    	if (notesMaxXIndex == -1) {
    		return null;
    	}
		TextualNote note = (TextualNote) notes.get(notesMaxXIndex);
	    
		// The range always starts at time 0 and ends 20 pixels past the note's right edge, using
		// the larger of its current and preferred width.
		return new TimeRange(new Date(0L),
				tr.pixelToTime(tr.timeToPixel(note.getDisplayedNoteLocation().getTimeStamp()) + 
				Math.max(note.getSize().width, note.getPreferredSize().width) + 20));
    }
    
    /**
     * Returns the index of the note whose right side reaches the latest time
     * @return note index
     */
    public int getNotesMaxXIndex() {
    	return notesMaxXIndex;
    }

    /**
     * Get the underlying unmodified channel
     * @return
     */
    public Channel getChannel() {
        return myChannel;
    }

    /**
     * Get the label ready for display 
     * @return
     */
    public String getLabel(boolean isErrorChannel) {
    	if (myChannel == null) {
    		return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Unknown");
    	} 
    	String path = myChannel.getPath();
    	// Error channels are labelled by their tool tip text even when a path exists.
    	if (isErrorChannel) {
    		return myChannel.getToolTipText();
    	}
    	return (path==null)? KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Unknown") : path;
    }
    
    /**
     * Set the flag indicating whether or not the channel is displayed
     * @param displayed The displayed 
     */
    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
    

	/**
	 * @return The displayed
	 */
	public boolean isDisplayedEffective() {
		// check for authorisation
		if (!Channel.validateEnabled && (LicenseManager.getInstance().getLicenseLevel(25, 
				WinstServices.getLicenseType()) < 4)) {
        	// When validation is off and the license level is below 4, a channel whose enabled
        	// flag is cleared counts as hidden whatever its displayed flag says. isDisplayed
        	// returns the raw flag.
        	if (this.getChannel().isEnabledFlag()) {
        		return this.displayed;
        	} else {
        		return false;
        	}
        } 
		return this.displayed;
	}

	/**
	 * Check if channel can be selected still
	 * @return
	 */
	public boolean isSelectable() {
		// Under the same license condition as isDisplayedEffective, only channels with the enabled
		// flag set are selectable.
		if (!Channel.validateEnabled && (LicenseManager.getInstance().getLicenseLevel(25, 
				WinstServices.getLicenseType()) < 4)) {
        	return this.getChannel().isEnabledFlag();
        } 
		return true;
	}
	
    /**
     * Return the flag indicating whether or not the channel is displayed
     * @return The displayed 
     */
    public boolean isDisplayed() {
        return this.displayed;
    }

    /**
     * get the curve color for the displayed channel
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * set the curve color for the displayed channel
     */
    public void setColor(Color newColor) {
        this.color = newColor;
    }
    
    /**
     * Returns the alias for the channel
     * @return
     */
    public String getAlias() {
    	// Without a measurement setup this returns the literal "Unknown", not the resource bundle
    	// text used by getLabel.
    	if (MeasurementTransmitter.getInstance().getConfiguration() == null) {
    		return new String("Unknown");
    	} 
    	return MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().getAliasOf(
    			this.myChannel);
    }
	
	/**
	 * Returns the format. If the value is not relevant the value 0 is returned
	 * @return
	 */
	public int getFormat() {
		if (myChannel != null) {
			// Trigger channels report UNDEFINED before their data kind is looked at.
			if (myChannel instanceof TriggerChannel) {
				return UNDEFINED; // Format not relevant
			}
			if (myChannel.getDataKind() == 2) {
				return booleanDataFormat.getFormat();
			} else if (myChannel.getDataKind() == 0 || myChannel.getDataKind() == 5) {
				return longDataFormat.getFormat();
			} else  if (myChannel.getDataKind() == 1) {
				return doubleDataFormat.getFormat();
			}
		}
		return UNDEFINED;
	}

    /**
	 * Format value
	 * @param data
	 * @return
	 */
	public String formatValue(Data data) {
		// Returns an empty string when there is no channel or when the data class does not match
		// the channel's data kind.
		String ret = "";
		if (myChannel != null) {
			if (myChannel.getDataKind() == 2) {
				if (data instanceof BooleanData) {
					return booleanDataFormat.toDisplayString((BooleanData) data);
				}
			} else if (myChannel.getDataKind() == 0 || myChannel.getDataKind() == 5) {
				if (data instanceof LongData) {
					return longDataFormat.formatData((LongData) data);
				}
			} else  if (myChannel.getDataKind() == 1) {
				if (data instanceof DoubleData) {
					return doubleDataFormat.formatData((DoubleData) data);
				}
			}
		}
		return ret;
	}


	

	/**
	 * Changes the format for the channel
	 */
	public void setFormat(int newFormat) {
		// The value alone decides which of the three formats is replaced. The other two are kept,
		// and an unknown value changes nothing.
		switch(newFormat) {
		case BINARY:
		case DECIMAL:
		case DATE:
		case HEXADECIMAL:
			this.longDataFormat = new LongDataFormat(newFormat);
			break;
		case ENGINEERING_NOTATION:
		case STANDARD :
		case SCIENTIFIC:
			this.doubleDataFormat = new DoubleDataFormat(newFormat);
			break;
		case TRUE_FALSE:
		case ONE_NULL:
		case ON_OFF:
			this.booleanDataFormat = new BooleanDataFormat(newFormat);
			break;
		}
	}
	
	
	/**
	 * Adds a note to the channel
	 * @param note
	 */
	public void addNote(TextualNote note) {
		// The list is created on the first note, so getNotes returns null until then.
		if (this.notes == null) {
			this.notes = new Vector<TextualNote>();
		}
		this.notes.add(note);
	}

	/**
	 * Removes a note from the channel
	 * @param note
	 */
	public void removeNote(TextualNote note) {
		if (this.notes != null) {
			this.notes.remove(note);
		}
	}

	/**
	 * remove all notes from the channel
	 */
	public void clearNotes() {
		if (this.notes == null) {
			return;
		}
		notes.clear();
		notesMaxXIndex = -1;
		upperNoteIndex = -1;
        lowerNoteIndex = -1;                                        
	}
	
    /**
     * Returns the index of the note with the lowest bottom value 
     * @return the lower note index
     */
	public int getLowerNoteIndex() {
		return this.lowerNoteIndex;
	}

    /**
     * Returns the index of the note with the highest value 
     * @return the upper note index
     */
	public int getUpperNoteIndex() {
		return this.upperNoteIndex;
	}
	
	/**
	 * Returns all the notes as a collection
	 * @return
	 */
	public Vector getNotes() {
		return this.notes;
	}
	
	/**
	 * Return all notes for that channel that have the source, the note or the right bottom part of the note inside the
	 * specified time range (horizontal) and the specified range (vertical)
	 * @return all notes for that channel that have the source, the note or the right bottom part of the note inside the
	 * specified time range and the specified range
	 */
	public Vector getNotesInRange(TimeRange timeRange, Range range, CoordinateMapper transformer) {
		// timeRange is read before the null check, so it must be non-null even for a channel
		// without notes. Without notes null is returned, not an empty vector.
		Date fromTime = timeRange.getFromTime();
		Date toTime = timeRange.getToTime();
		Vector returnNotes = new Vector();
		DoubleData endLocation = null;
		
		if (notes == null) {
			return null;
		}
		
		for (int i = 0; i < notes.size(); i++) {
			TextualNote note = (TextualNote) notes.get(i);
			// end location
			if (transformer instanceof TimeRangeTransformer) {
			// The end location is the note's bottom right corner, computed through the mapper.
			// transformer must be a TimeRangeTransformer or ChannelScale; for any other type
			// endLocation is null when the test below reads it.
			endLocation = new DoubleData(
					 transformer.toValue(
							 transformer.toPixel(note.getDisplayedNoteLocation().getDoubleValue()) + note.getSize().height),									    		
					transformer.pixelToTime(transformer.timeToPixel(note.getDisplayedNoteLocation().getTimeStamp()) +
									note.getSize().width));
			}
			// Sets the channel order of the passed scale to 0 before mapping, and the scale keeps
			// that setting after this call.
			if (transformer instanceof ChannelScale) {
				((ChannelScale)transformer).setChannelOrder(0);
				endLocation = new DoubleData(
						 transformer.toValue(
								 transformer.toPixel(note.getDisplayedNoteLocation().getDoubleValue()) + note.getSize().height),									    		
						transformer.pixelToTime(transformer.timeToPixel(note.getDisplayedNoteLocation().getTimeStamp()) +
										note.getSize().width));
			}
			DoubleData sourceLocation = note.getDisplayedSourceLocation();
			DoubleData noteLocation = note.getDisplayedNoteLocation();
			// A note is returned when one of its source, location or end lies in the time range
			// and one of them lies in the value range. The two need not be the same point, and all
			// bounds are inclusive.
			if ((
					// the note source is in the horizontal range
					(( sourceLocation.getTimeStamp().getTime() >= fromTime.getTime()) && (sourceLocation.getTimeStamp().getTime() <= toTime.getTime())) ||
					// or the note is in the horizontal range
					((noteLocation.getTimeStamp().getTime() >= fromTime.getTime()) && (noteLocation.getTimeStamp().getTime() <= toTime.getTime())) ||
					// or the end is in the horizontal range
					((endLocation.getTimeStamp().getTime() >= fromTime.getTime()) && (endLocation.getTimeStamp().getTime() <= toTime.getTime())))
					&&
					(
					// the source is in the vertical range
					((sourceLocation.getDoubleValue() >= range.getLowerValue()) && (sourceLocation.getDoubleValue() <= range.getUpperValue())) ||
					// the note is in the vertival range
					((noteLocation.getDoubleValue() >= range.getLowerValue()) && (noteLocation.getDoubleValue() <= range.getUpperValue())) ||
					// or the end is in the vertical range 
					((endLocation.getDoubleValue() >= range.getLowerValue()) && (endLocation.getDoubleValue() <= range.getUpperValue())))) {
				returnNotes.add(notes.get(i));
			}
			
		}
		return returnNotes;
	}

}
