package com.dradara.measurement.configurationdata;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;

/**
 * Options stored with the measurement configuration.
 */
public class MeasurementConfigurationOptions implements Serializable {

    /**
     * Mode for automatic channel displaying
     */
    public static enum AutoDisplayMode {
        /**
         * In no case
         */
        NONE( "none" ),
        /**
         * Add to first plot
         */
        ADD_TO_FIRST( "add_to_first" ),
        /**
         * Add to separated windows and plots
         */
        SEPARATED_WINDOWS( "separated_windows" ),
        /**
         * Add to separated plots
         */
        SEPARATED_PLOTS( "separated_plots" );

        /**
         * Attribute holding string representation of object
         */
        private final String attribute;

        /**
         * Constructor initializing attribute
         *
         * @param attribute value
         */
        private AutoDisplayMode(String attribute) {
            // The attribute is the stored text; changing it stops getById from finding values
            // saved under the old text.
            this.attribute = attribute;
        }

        /**
         * Getter for attribute
         *
         * @return string representation of object
         */
        public String getAttribute() {
            return attribute;
        }

        /**
         * The attribute is also the resource key, so each attribute needs a matching bundle entry.
         */
        public String getMlsAttribute() {
            return KBResourceBundle.getBundle( "com/dradara/measurement/configurationdata/ConfigurationDataBundle" ).getString( attribute );
        }

        /**
         * Factory to get object of this class from string representation
         *
         * @param attribute string representation
         * @return object represented by string
         */
        public static AutoDisplayMode getById(String attribute) {
            // An unknown or null attribute yields NONE rather than an exception.
            for (AutoDisplayMode wm : AutoDisplayMode.values()) {
                if (wm.getAttribute().equals( attribute )) {
                    return wm;
                }
            }

            return NONE;
        }
    }

    /**
     * Flag telling if channel list will be on top
     */
    private boolean channelListOnTop;

    /**
     * Mode for automatic channel adding into plot
     */
    private AutoDisplayMode autoDisplay;
    
    /**
     * Flag if all files shall be saved
     */
    private boolean saveAllFiles;

    /**
     * @return the channelListOnTop
     */
    public boolean isChannelListOnTop() {
        return channelListOnTop;
    }

    /**
     * @param channelListOnTop the channelListOnTop to set
     */
    public void setChannelListOnTop(boolean channelListOnTop) {
        this.channelListOnTop = channelListOnTop;
    }

    /**
     * @return the autoDisplay
     */
    public AutoDisplayMode getAutoDisplayMode() {
        // Null until set; the NONE default of getById does not apply here.
        return autoDisplay;
    }

    /**
     * @param autoDisplay the autoDisplay to set
     */
    public void setAutoDisplayMode(AutoDisplayMode autoDisplay) {
        this.autoDisplay = autoDisplay;
    }
    
    /**
     * @return the saveAllFiles
     */
    public boolean isSaveAllFiles() {
        return saveAllFiles;
    }

    /**
     * @param saveAllFiles the saveAllFiles to set
     */
    public void setSaveAllFiles( boolean saveAllFiles ) {
        this.saveAllFiles = saveAllFiles;
    }
}
