/*
 * Holds serializable display settings for a list of channels. These are the DisplayableChannel
 * wrappers, the vertical range, layout sizes, the offline drawing mode, the grid flag and the
 * per-channel DisplayTransformer scaling. The constructors wrap each channel and derive the
 * vertical range: analog displays get ANALOG_RANGE, and others get one unit per displayed
 * non-trigger channel. A default transformer is kept together with defaultScaledChannels, the
 * displayed channels whose factor and offset match it. setDefaultDisplayTransformer rebuilds that
 * list and getDefaultDisplayTransformer prunes it. rebindTransformers moves the transformer map
 * onto the Channel objects now in the channel list.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.esra.winst.dlg.visualization.DisplayTransmitter;
import com.dradara.esra.winst.dlg.visualization.Range;
import com.dradara.esra.winst.dlg.visualization.TextualNote;

import java.awt.Dimension;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DisplayProperties implements Serializable {

    static final long serialVersionUID = 110L;
    /**
     * Analog displays use this fixed range; non-analog displays compute a range of 0 to the number
     * of displayed channels.
     */
    public static final Range ANALOG_RANGE = new Range(-1.0, 300.0);
    public static final Range DEFAULT_RANGE = new Range(0.0, 1.0);
    /**
     * Order matters, because each wrapper is created with its index in the source list.
     */
    private Vector<DisplayableChannel> channels = new Vector<DisplayableChannel>();
    private Range verticalRange;
    public boolean channelListVisibility = true;
    public Dimension channelListSize = new Dimension();
    public Dimension graphicAreaSize = new Dimension(0, 0);
    public Dimension panelSize = new Dimension(0, 0);
    public int dividerLocation = 0;
    private boolean isAnalog = false;
    private boolean errorChannelsVisible = true;

    // Offline drawing modes
    public static final int DRAWING_MODE_NEAREST = 0;
    public static final int DRAWING_MODE_MIN_MAX = 1;
    public static final int DRAWING_MODE_AVERAGE = 2;
    public static final int LINEAR_INTERPOLATION = 3;

    public static final int DRAWING_MODE_SAMPLED = 4;
    /**
     * The current mode in which the offline drawing of values to a graphics
     * device context takes place.
     */
    private int offlineDrawingMode = DRAWING_MODE_MIN_MAX;

    /**
     * Java serialization writes only the fields named here. Each name and type must match a
     * declared field, so renaming a field or dropping an entry changes what is stored and
     * restored.
     */
    private static final ObjectStreamField serialPersistentFields[] = {
        new ObjectStreamField("channels", Vector.class),
        new ObjectStreamField("verticalRange", Range.class),
        new ObjectStreamField("channelListSize", Dimension.class),
        new ObjectStreamField("graphicAreaSize", Dimension.class),
        new ObjectStreamField("panelSize", Dimension.class),
        new ObjectStreamField("channelListVisibility", Boolean.TYPE),
        new ObjectStreamField("dividerLocation", Integer.TYPE),
        new ObjectStreamField("isAnalog", Boolean.TYPE),
        new ObjectStreamField("errorChannelsVisible", Boolean.TYPE),
        new ObjectStreamField("offlineDrawingMode", Integer.TYPE),
        new ObjectStreamField("gridDisabled", Boolean.TYPE),
        new ObjectStreamField("displayTransformers", HashMap.class),
        new ObjectStreamField("defaultDisplayTransformer", DisplayTransformer.class),
        new ObjectStreamField("defaultScaledChannels", Vector.class)
    };

    /**
     * Stored inverted, so the default false means the grid is shown.
     */
    private boolean gridDisabled = false;
    /**
     * key == Channel, value == DisplayTransformer
     */
    private HashMap displayTransformers = new HashMap();
    private DisplayTransformer defaultDisplayTransformer = new DisplayTransformer();
    /**
     * these channels use the same transformer.
     */
    private Vector defaultScaledChannels = new Vector();

    /**
     * Used only by createWithAnalogFlag. It leaves channels empty and verticalRange null, while
     * the other field initializers still run.
     */
    private DisplayProperties() {
    }

    public DisplayProperties(Vector<Channel> channelList, boolean isAnalog, boolean displayed) {
        // Builds the wrappers and range first, then overrides every wrapper's displayed flag. The
        // range is therefore based on the channels' original displayed state.
        this(channelList, isAnalog);
        for (DisplayableChannel channel : getChannels()) {
            channel.setDisplayed(displayed);
        }
    }

    /**
     * For example, with A displayed, B hidden and a displayed trigger T, the count is 1 and the
     * range becomes (0, 1). With no displayed channels, the count is raised to 1 so the digital
     * range never has zero height.
     */
    public DisplayProperties(Vector<Channel> channelList, boolean isAnalog) {
        channels = new Vector<DisplayableChannel>();
        int displayedChannel = 0;
        for (int i = 0; i < channelList.size(); i++) {
            DisplayableChannel displayable = new DisplayableChannel(channelList.get(i), i);
            if (displayable.isDisplayedEffective() && !(channelList.get(i) instanceof TriggerChannel)) {
                displayedChannel++;
            }
            channels.add(displayable);
        }
        this.isAnalog = isAnalog;

        if (isAnalog) {
            verticalRange = DisplayProperties.ANALOG_RANGE;
        } else {
            if (displayedChannel == 0) {
                displayedChannel = 1;
            }

            verticalRange = new Range(0.0, displayedChannel);
        }

    }

    /**
     * Returns an instance with no channels and a null vertical range.
     */
    public static DisplayProperties createWithAnalogFlag(boolean isAnalog) {
        DisplayProperties dp = new DisplayProperties();
        dp.isAnalog = isAnalog;
        return dp;
    }

    /**
     * Change the mode in which offline data is drawn. This will take effect
     * upon the next update or repaint; a repaint is not forced by this method.
     * The default mode is the minimum maximum mode.
     *
     * @param mode The new drawing mode. Should be one of the drawing mode
     * constants in this class; any other value selects LINEAR_INTERPOLATION.
     */
    public void setOfflineDrawingMode(int mode) {
        switch (mode) {
            case DRAWING_MODE_NEAREST:
            case DRAWING_MODE_MIN_MAX:
            case DRAWING_MODE_AVERAGE:
            case LINEAR_INTERPOLATION:
            case DRAWING_MODE_SAMPLED:
                offlineDrawingMode = mode;
                break;
            default:
                offlineDrawingMode = LINEAR_INTERPOLATION;
        }
    }

    /**
     * Request the current offline drawing mode used for DisplayableChannels to
     * draw themselves. Returns a valid constant.
     *
     * @return The mode to used for all DisplayableChannel managed by this
     * DisplayProperties.
     */
    public int getOfflineDrawingMode() {
        return offlineDrawingMode;
    }

    public void rebindTransformers() {
        if (displayTransformers == null || channels == null) {
            return;
        }

        // Collects the bare channels so that contains and indexOf can match map keys by equals.
        Vector channelList = new Vector();
        for (int j = 0; j < channels.size(); j++) {
            channelList.add(channels.get(j).getChannel());
        }
        // Iterates over a copy of the keys, because the loop removes and re-puts map entries.
        List<Channel> keys = new ArrayList();
        keys.addAll(displayTransformers.keySet());
        Vector keysToRemove = new Vector();

        for (Channel channel : keys) {
            if (!channelList.contains(channel)) {
                keysToRemove.add(channel);
            } else {
                int index = channelList.indexOf(channel);
                Channel newChReference = (Channel) channelList.get(index);
                DisplayTransformer transformer = (DisplayTransformer) displayTransformers.get(channel);
                // The old entry is removed before the put because a HashMap keeps the existing key
                // object when an equal key is put; removing it first makes the list's own instance
                // the new key.
                displayTransformers.remove(channel);
                displayTransformers.put(newChReference, transformer);
            }
        }
        for (int j = 0; j < keysToRemove.size(); j++) {
            DisplayTransformer tr = (DisplayTransformer) displayTransformers.get(keysToRemove.get(j));
            if (tr != null) {
                displayTransformers.remove(keysToRemove.get(j));
                // If a dropped transformer was the default, the default is cleared and may be
                // refilled just below.
                if (defaultDisplayTransformer == tr) {
                    defaultDisplayTransformer = null;
                }
            }
        }
        // Falls back to the transformer of the first channel, but only if one is already stored
        // for it.
        if (defaultDisplayTransformer == null && channels.size() > 0 && displayTransformers.get(channels.get(0).getChannel()) != null) {
            setDefaultDisplayTransformer((DisplayTransformer) displayTransformers.get(channels.get(0).getChannel()));
        }
    }

    public Vector<DisplayableChannel> getChannels() {
        return channels;
    }

    public boolean isAnalog() {
        return isAnalog;
    }

    public void setChannels(Vector channels) {
        this.channels = channels;
    }

    public void setErrorChannelsVisible(boolean visible) {
        errorChannelsVisible = visible;
    }

    public boolean isErrorChannelsVisible() {
        return errorChannelsVisible;
    }

    public Range getVerticalRange() {
        return verticalRange;
    }

    public void setVerticalRange(Range range) {
        verticalRange = range;
    }

    /**
     * Gets the DisplayableChannel object for a given channel managed by this
     * DisplayProperties.
     *
     * @param channel The channel for which you want to get the according
     * DisplayableChannel.
     *
     * @return The instance of DisplayableChannel connected to the passe channel
     * or null, if the channel is not managed by this DisplayProperties.
     */
    public DisplayableChannel getDisplayableChannel(Channel channel) {
        // Returns the first wrapper whose channel equals the argument, or null if none matches.
        int size = channels.size();

        for (int i = 0; i < size; i++) {
            if (channels.elementAt(i).getChannel().equals(channel)) {
                return channels.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Clears every channel's notes and counts the displayed non-trigger channels. For non-analog
     * displays the range is reset to 0 to that count, with a minimum of 1; analog displays keep
     * their range.
     */
    public void refreshDisplayedState() {
        int j = 0;
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).clearNotes();
            if (channels.get(i).isDisplayedEffective() && !(channels.get(i).getChannel() instanceof TriggerChannel)) {
                j++;
            }
        }
        if (!isAnalog) {
            verticalRange = new Range(0.0, Math.max(j, 1));
        }
    }

    /**
     * Get the TextualNote objects for all DisplayableChannels managed by this
     * object and attach them to the given DisplayTransmitter.
     *
     * @param transmitter The DisplayTransmitter to attach all TextualNotes to.
     */
    public void attachTransmitter(DisplayTransmitter transmitter) {
        for (int i = 0; i < channels.size(); i++) {

            Vector textNotes = channels.get(i).getNotes();
            // Channels whose note vector is null are skipped.
            for (int j = 0; textNotes != null && j < textNotes.size(); j++) {

                ((TextualNote) textNotes.get(j)).attachTransmitter(transmitter);
            }
        }
    }

    public boolean isGridEnabled() {
        return !this.gridDisabled;
    }

    public void setGridEnabled(boolean value) {
        gridDisabled = !value;
    }

    /**
     * Always true, so hasDifferentScaling depends only on its null checks.
     */
    public boolean isScalingSupported() {
        return true;
    }

    /**
     * With no default, returns a fresh identity transformer. Otherwise it drops channels that are
     * no longer displayed from defaultScaledChannels. If that empties the list, the first
     * displayed channel of data type 0 or 1 gives the new default through
     * setDefaultDisplayTransformer, which also rebuilds the list; if there is no such channel, a
     * fresh transformer is used and the list stays empty.
     */
    public synchronized DisplayTransformer getDefaultDisplayTransformer() {
        if (defaultDisplayTransformer == null) {
            defaultDisplayTransformer = new DisplayTransformer();
        } else {

            defaultScaledChannels = getDefaultScaledChannels();
            int i = 0;

            while (i < defaultScaledChannels.size()) {

                // The index is not advanced after a removal, because the later elements shift down
                // into slot i.
                if (((DisplayableChannel) defaultScaledChannels.get(i)).isDisplayedEffective() == false) {
                    defaultScaledChannels.remove(i);
                    continue;
                }

                i++;
            }

            if (0 != defaultScaledChannels.size()) {
                //OK
            } else {

                int j = 0;

                for (j = 0; j < channels.size(); j++) {
                    DisplayableChannel currentChannel = channels.elementAt(j);

                    if (currentChannel.isDisplayedEffective() && (currentChannel.getChannel().getDataType() == 0 || currentChannel.getChannel().getDataType() == 1)) {
                        setDefaultDisplayTransformer(getDisplayTransformer(currentChannel));

                        break;
                    }
                }

                // j reaches the size only when the loop ran to the end without a break.
                if (channels.size() == j) {
                    defaultDisplayTransformer = new DisplayTransformer();
                }

            }

        }

        return defaultDisplayTransformer;
    }

    /**
     * Resets the list, then adds each displayed channel of data type 0 or 1 whose transformer has
     * exactly the same factor and offset. For example, with a default of (2, 0), channels A (2, 0)
     * and B (1, 0) give [A]. The argument must be non-null whenever channels and the map are set.
     * The getDisplayTransformer calls can add identity entries for channels that had none.
     */
    public void setDefaultDisplayTransformer(DisplayTransformer defaultTransformer) {
        defaultDisplayTransformer = defaultTransformer;
        defaultScaledChannels = new Vector();

        if ((null != channels) && (null != displayTransformers)) {
            double indicatorFactor;
            double indicatorOffset;
            DisplayTransformer dTransformer = null;
            indicatorFactor = defaultDisplayTransformer.getFactor();
            indicatorOffset = defaultDisplayTransformer.getOffset();

            for (int i = 0; i < channels.size(); i++) {
                DisplayableChannel currentChannel = channels.elementAt(i);

                if (currentChannel.isDisplayedEffective() && (currentChannel.getChannel().getDataType() == 0 || currentChannel.getChannel().getDataType() == 1)) {
                    dTransformer = getDisplayTransformer(currentChannel);

                    if ((dTransformer.getFactor() == indicatorFactor) && (dTransformer.getOffset() == indicatorOffset)) {
                        defaultScaledChannels.add(currentChannel);
                    }
                }
            }
        }
    }

    /**
     * Creates the map and the channel's identity transformer on first use and stores it, so later
     * calls return the same instance. It returns null only if the map holds a value that is not a
     * DisplayTransformer.
     */
    public synchronized DisplayTransformer getDisplayTransformer(
            DisplayableChannel displayable) {
        if (null == displayTransformers) {
            displayTransformers = new HashMap();
        }

        Object value = displayTransformers.get(displayable.getChannel());

        if (null == value) {
            displayTransformers.put(displayable.getChannel(),
                    value = new DisplayTransformer());
        }

        return (value instanceof DisplayTransformer) ? (DisplayTransformer) value
                : null;
    }

    /**
     * Ignores a null displayable. It stores a new transformer rather than changing the old one, so
     * an old instance still held as the default keeps its values.
     */
    public void setDisplayTransformer(DisplayableChannel displayable,
            double factor, double offset) {
        if (displayable != null) {
            if (null == displayTransformers) {
                displayTransformers = new HashMap();
            }
            synchronized (displayTransformers) {
                DisplayTransformer transformer = new DisplayTransformer();
                transformer.setFactor(factor);
                transformer.setOffset(offset);
                displayTransformers.put(displayable.getChannel(), transformer);
            }
        }
    }

    public Vector getDefaultScaledChannels() {
        if (null == defaultScaledChannels) {
            defaultScaledChannels = new Vector();
        }

        return defaultScaledChannels;
    }

    /**
     * The first displayed channel of data type 0 or 1 sets the reference factor and offset, and
     * the method returns true at the first later channel that differs. For example, (1, 0)
     * followed by (1, 5) gives true; zero or one such channel gives false.
     */
    public boolean hasDifferentScaling() {
        if ((null != channels) && (null != displayTransformers)
                && isScalingSupported()) {
            DisplayTransformer dTransformer = null;
            double indicatorFactor = Double.NEGATIVE_INFINITY;
            double indicatorOffset = Double.NEGATIVE_INFINITY;

            for (int i = 0; i < channels.size(); i++) {
                DisplayableChannel currentChannel = channels.elementAt(i);

                if (currentChannel.isDisplayedEffective() && (currentChannel.getChannel().getDataType() == 0 || currentChannel.getChannel().getDataType() == 1)) {
                    dTransformer = getDisplayTransformer(currentChannel);

                    if ((indicatorFactor == Double.NEGATIVE_INFINITY)
                            && (indicatorOffset == Double.NEGATIVE_INFINITY)) {
                        indicatorFactor = dTransformer.getFactor();
                        indicatorOffset = dTransformer.getOffset();
                    } else {
                        if ((dTransformer.getFactor() != indicatorFactor)
                                || (dTransformer.getOffset() != indicatorOffset)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void clearDefaultScaledChannels() {
        // Empties the existing vector in place, creating it first if it is null.
        getDefaultScaledChannels().removeAllElements();
    }
}
