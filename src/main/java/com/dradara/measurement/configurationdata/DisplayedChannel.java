/*
 * Pairs an IDisplayableChannel with how it is shown: colors, a logical flag, an order, a scale
 * index and one value from each nested mode enum. Every enum stores an attribute string, resolves
 * a label by using that string as a key in the CONFIG_DATA_RESOURCE_BUNDLE bundle, and maps a
 * string back to a constant with getById, which scans values() in declaration order. The private
 * constructors chain into the public ones, each layer setting more fields, and the three-argument
 * constructor fills defaults from the logical flag.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.io.Serializable;

/**
 * Displayed channel together with its display settings (colors, display,
 * text, drawing, filtering, filling and min/max modes).
 *
 */
public class DisplayedChannel implements IMeasurementElement, Serializable {

    /**
     * The three-argument constructor picks TABULAR_AND_CURVE from these constants.
     */
    public enum DisplayMode {

        TABULAR_AND_CURVE("tabular_and_curve"),
        TABULAR("tabular"),
        CURVE("curve"),
        NONE("none");
        private final String attribute;

        private DisplayMode(String attribute) {

            this.attribute = attribute;
        }

        /**
         * getById accepts this string back, so each constant round-trips:
         * getById(m.getAttribute()) returns m.
         */
        public String getAttribute() {

            return this.attribute;
        }

        /**
         * Uses the attribute as the key, e.g. TABULAR resolves the "tabular" entry of the
         * configuration data bundle.
         */
        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        /**
         * Passing null or any unmatched string throws IllegalArgumentException, because
         * equals(null) is false for every constant.
         */
        public static DisplayMode getById(String attribute) {

            for (DisplayMode dm : values()) {
                if (dm.getAttribute().equals(attribute)) {
                    return dm;
                }
            }

            throw new IllegalArgumentException("Invalid display mode: " + attribute);
        }
    }

    /**
     * No default is chosen here; the three-argument constructor takes the text mode from its
     * caller.
     */
    public enum TextMode {

        BINARY("binary"),
        HEXADECIMAL("hexadecimal"),
        DATE("date"),
        DECIMAL("decimal"),
        TRUE_FALSE("true_false"),
        ONE_NULL("one_null"),
        ON_OFF("on_off"),
        ENGINEERING_NOTATION("engineering_notation"),
        STANDARD("standard"),
        FIXPOINT("fixpoint"),
        UNDEFINED("undefined");
        private final String attribute;

        private TextMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static TextMode getById(String attribute) {

            for (TextMode tm : values()) {
                if (tm.getAttribute().equals(attribute)) {
                    return tm;
                }
            }

            throw new IllegalArgumentException("Invalid text mode: " + attribute);
        }
    }

    /**
     * The three-argument constructor picks HOLD for logical channels and LINEAR otherwise.
     */
    public enum DrawingMode {

        LINEAR("linear"),
        HOLD("hold"),
        DIFFERENT("different");
        private final String attribute;

        private DrawingMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static DrawingMode getById(String attribute) {

            for (DrawingMode dm : values()) {
                if (dm.getAttribute().equals(attribute)) {
                    return dm;
                }
            }

            throw new IllegalArgumentException("Invalid draving mode: " + attribute);
        }
    }

    public enum DrawingOption {

        NONE("none"),
        X("x"),
        FULL_CIRCLE("full_circle"),
        EMPTY_CIRCLE("empty_circle"),
        DIFFERENT("different");
        private final String attribute;

        private DrawingOption(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        /**
         * Unlike the other getById methods, null is accepted and mapped to NONE; any other
         * unmatched string still throws IllegalArgumentException.
         */
        public static DrawingOption getById(String attribute) {

            if (attribute != null) {
                for (DrawingOption sdo : values()) {
                    if (sdo.getAttribute().equals(attribute)) {
                        return sdo;
                    }
                }

                throw new IllegalArgumentException("Invalid draving option: " + attribute);
            } else {
                return NONE;
            }
        }
    }

    /**
     * The three-argument constructor defaults to FILTER.
     */
    public enum FilteringMode {

        FILTER("filter"),
        AVERAGE("average"),
        DIFFERENT("different");
        private final String attribute;

        private FilteringMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static FilteringMode getById(String attribute) {

            for (FilteringMode fm : values()) {
                if (fm.getAttribute().equals(attribute)) {
                    return fm;
                }
            }

            throw new IllegalArgumentException("Invalid filtering mode: " + attribute);
        }
    }

    /**
     * The three-argument constructor defaults to NORMAL.
     */
    public enum FillingMode {

        FILL("fill"),
        NORMAL("normal"),
        DIFFERENT("different");
        private final String attribute;

        private FillingMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static FillingMode getById(String attribute) {

            for (FillingMode fm : values()) {
                if (fm.getAttribute().equals(attribute)) {
                    return fm;
                }
            }

            throw new IllegalArgumentException("Invalid filling mode: " + attribute);
        }
    }

    /**
     * The three-argument constructor defaults to MIN_MAX.
     */
    public enum MinMaxMode {

        MIN_MAX("min_max"),
        NORMAL("normal"),
        DIFFERENT("different");
        private final String attribute;

        private MinMaxMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static MinMaxMode getById(String attribute) {

            for (MinMaxMode mmm : values()) {
                if (mmm.getAttribute().equals(attribute)) {
                    return mmm;
                }
            }

            throw new IllegalArgumentException("Invalid min/max mode: " + attribute);
        }
    }

    /**
     * Package-private bundle path shared by the getMlsAttribute methods here and in
     * DisplayConfiguration's enums; each attribute string is used as a key in it, so renaming an
     * attribute needs a matching bundle key.
     */
    static final String CONFIG_DATA_RESOURCE_BUNDLE = "com/dradara/measurement/configurationdata/ConfigurationDataBundle";

    /**
     * The attribute strings name three left and three right scales, each with an index from 0 to 5
     * that getByIndex maps back; e.g. SCALE_4 has attribute "scale_1_right" and index 3.
     */
    public enum VerticalScale {

        SCALE_1("scale_1_left", 0),
        SCALE_2("scale_2_left", 1),
        SCALE_3("scale_3_left", 2),
        SCALE_4("scale_1_right", 3),
        SCALE_5("scale_2_right", 4),
        SCALE_6("scale_3_right", 5);
        private final String attribute;
        /**
         * For all six constants the index equals the declaration position.
         */
        private final int index;

        private VerticalScale(String attribute, int id) {

            this.attribute = attribute;
            this.index = id;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public int getIndex() {

            return index;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        /**
         * Matches the attribute string, not the constant name: "scale_1_right" returns SCALE_4,
         * while "SCALE_4" throws IllegalArgumentException.
         */
        public static VerticalScale getById(String attribute) {

            for (VerticalScale dm : values()) {
                if (dm.getAttribute().equals(attribute)) {
                    return dm;
                }
            }

            throw new IllegalArgumentException("Invalid display mode: " + attribute);
        }

        /**
         * Returns null instead of throwing when no constant has the index, e.g. for -1 or 6.
         */
        public static VerticalScale getByIndex(int idx) {

            for (VerticalScale dm : values()) {
                if (dm.getIndex() == idx) {
                    return dm;
                }
            }

            return null;
        }
    }

    private int id = -1;
    /**
     * Starts at 0, which getByIndex maps to SCALE_1; setScaleIndex stores any int without checking
     * it.
     */
    private int scaleIndex = 0;
    private IDisplayableChannel channel;
    /**
     * minMaxColor may stay null, in which case getMinMaxColor derives a color from color.
     */
    private Color color, minMaxColor;
    /**
     * Within this class, logical is only stored and used to choose the default drawing mode in the
     * three-argument constructor.
     */
    private boolean logical;
    private DisplayMode displayMode;
    private TextMode textMode;
    private DrawingMode drawingMode;
    private DrawingOption drawingOption;
    private FilteringMode filteringMode;
    private FillingMode fillingMode;
    private MinMaxMode minMaxMode;
    /**
     * Left at 0 by the private and three-argument constructors; only the public constructors
     * taking order set it.
     */
    private int order;
    
    /**
     * Set by the longest constructor or switched on by setMinMaxModifiedColor; no method here
     * resets it to false.
     */
    private boolean minMaxModifiedColor = false;

    /**
     * Base constructor: sets the channel, color and the seven mode fields; logical, order,
     * minMaxColor, scaleIndex and the flag keep their defaults.
     */
    private DisplayedChannel(IDisplayableChannel channel, Color color, DisplayMode displayMode, TextMode textMode, DrawingMode drawingMode, FilteringMode filteringMode, FillingMode fillingMode, MinMaxMode minMaxMode, DrawingOption drawingOption) {

        this.channel = channel;
        this.color = color;
        this.displayMode = displayMode;
        this.textMode = textMode;
        this.drawingMode = drawingMode;
        this.drawingOption = drawingOption;
        this.filteringMode = filteringMode;
        this.fillingMode = fillingMode;
        this.minMaxMode = minMaxMode;
    }

    /**
     * Layers the logical flag over the base constructor.
     */
    private DisplayedChannel(IDisplayableChannel channel, Color color, boolean logical, DisplayMode displayMode, TextMode textMode, DrawingMode drawingMode, FilteringMode filteringMode, FillingMode fillingMode, MinMaxMode minMaxMode, DrawingOption drawingOption) {

        this(channel, color, displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, drawingOption);
        this.logical = logical;
    }

    /**
     * Adds order and minMaxColor on top of the private chain; passing null for minMaxColor makes
     * getMinMaxColor fall back to a brighter base color.
     */
    public DisplayedChannel(int order, IDisplayableChannel channel, Color color, boolean logical, DisplayMode displayMode, TextMode textMode, DrawingMode drawingMode, FilteringMode filteringMode, FillingMode fillingMode, MinMaxMode minMaxMode, Color minMaxColor, DrawingOption drawingOption) {

        this(channel, color, logical, displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, drawingOption);
        this.order = order;
        this.minMaxColor = minMaxColor;
    }

    /**
     * Same as the twelve-argument constructor, but also takes the minMaxModifiedColor flag.
     */
    public DisplayedChannel(int order, IDisplayableChannel channel, Color color, boolean logical, DisplayMode displayMode, TextMode textMode, DrawingMode drawingMode, FilteringMode filteringMode, FillingMode fillingMode, MinMaxMode minMaxMode, Color minMaxColor, boolean  minMaxModifiedColor, DrawingOption drawingOption) {

        this(order, channel, color, logical, displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, minMaxColor, drawingOption);
        this.minMaxModifiedColor = minMaxModifiedColor;
    }

    /**
     * Builds a channel with defaults: no color, TABULAR_AND_CURVE, FILTER, NORMAL filling, MIN_MAX
     * and DrawingOption.NONE, with order 0; drawing is HOLD when logical is true and LINEAR when
     * false.
     */
    public DisplayedChannel(IDisplayableChannel channel, boolean logical, TextMode textMode) {
        this(channel, null, logical, DisplayMode.TABULAR_AND_CURVE, textMode, logical ? DrawingMode.HOLD : DrawingMode.LINEAR, FilteringMode.FILTER, FillingMode.NORMAL, MinMaxMode.MIN_MAX, DrawingOption.NONE);
    }

    public IDisplayableChannel getDisplayableChannel() {

        return channel;
    }

    public void setDisplayableChannel(IDisplayableChannel channel) {

        this.channel = channel;
    }

    public Color getColor() {

        return color;
    }

    public void setColor(Color color) {

        this.color = color;
    }

    public Color getMinMaxColor() {

        // Falls back to color.brighter() while no min/max color is set, so the result follows
        // later setColor calls; after setMinMaxColor(null) the brighter base color is used again.
        return minMaxColor == null ? color.brighter() : minMaxColor;
    }

    public void setMinMaxColor(Color color) {

        this.minMaxColor = color;
    }

    public void setMinMaxModifiedColor() {

        // Only sets the flag; minMaxColor itself is left unchanged.
        this.minMaxModifiedColor = true;
    }

    public boolean isModifiedMinMaxColor() {

        return minMaxModifiedColor;
    }

    public DisplayMode getDisplayMode() {

        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {

        this.displayMode = displayMode;
    }

    public TextMode getTextMode() {

        return textMode;
    }

    public void setTextMode(TextMode textMode) {

        this.textMode = textMode;
    }

    public DrawingMode getDrawingMode() {

        return drawingMode;
    }

    public void setDrawingMode(DrawingMode drawingMode) {

        this.drawingMode = drawingMode;
    }

    public DrawingOption getDrawingOption() {

        return drawingOption;
    }

    public void setDrawingOption(DrawingOption drawingOption) {

        this.drawingOption = drawingOption;
    }

    public FilteringMode getFilteringMode() {

        return filteringMode;
    }

    public void setFilteringMode(FilteringMode filteringMode) {

        this.filteringMode = filteringMode;
    }

    public MinMaxMode getMinMaxMode() {

        return minMaxMode;
    }

    public FillingMode getFillingMode() {

        return fillingMode;
    }

    public void setFillingMode(FillingMode fillingMode) {

        this.fillingMode = fillingMode;
    }

    public void setMinMaxMode(MinMaxMode minMaxMode) {

        this.minMaxMode = minMaxMode;
    }

    public void setLogical(boolean logical) {

        this.logical = logical;
    }

    public boolean isLogical() {

        return logical;
    }

    public void setOrder(int order) {

        this.order = order;
    }

    public int getOrder() {

        return order;
    }

    public int getScaleIndex() {

        return scaleIndex;
    }

    public void setScaleIndex(int scaleIndex) {

        this.scaleIndex = scaleIndex;
    }

    @Override
    public int getId() {

        return id;
    }

    @Override
    public void setId(int id) {

        this.id = id;
    }

    @Override
    public String toString() {

        // Leaves out id, order, scaleIndex and the min/max color fields.
        return "DisplayedChannel{"
                + "channel=" + channel
                + ", color=" + color
                + ", logical=" + logical
                + ", displayMode=" + displayMode
                + ", textMode=" + textMode
                + ", drawingMode=" + drawingMode
                + ", drawingOption=" + drawingOption
                + ", filteringMode=" + filteringMode
                + ", fillingMode=" + fillingMode
                + ", minMaxMode=" + minMaxMode
                + '}';
    }
}
