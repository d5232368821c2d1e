/*
 * Holds the SU06A digital channels together with one comparison level for the whole folder, which
 * defaults to the 10V level. The key is the fixed "#Digital_channels", and getName strips the '#'
 * and looks up the rest in the data source resource bundle for display.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SU06ADigitalFolder implements Serializable {

    /**
     * Returned directly by getChannels, so callers share this list.
     */
    List<SU06ADigitalChannel> channels = new ArrayList<>();
    private ComparisonLevel comparisonLevel = ComparisonLevel.CL_10V;
    private String name = "#Digital_channels";

    public void addChannel(SU06ADigitalChannel channel) {
        channels.add(channel);
    }

    public List<SU06ADigitalChannel> getChannels() {
        return channels;
    }

    public String getName() {
        return KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString(name.substring(1));
    }

    public String getKey() {
        return name;
    }

    public ComparisonLevel getComparisonLevel() {
        return comparisonLevel;
    }

    public void setComparisonLevel(ComparisonLevel comparisonLevel) {
        this.comparisonLevel = comparisonLevel;
    }

    public enum ComparisonLevel {
        /**
         * Each level pairs a one-letter code with display text; toString returns the text, so
         * anything that shows the enum shows the text.
         */
        CL_10V('A', "10V (e.g.: EB01A)"), CL_37V('B', "37.5V (e.g.: EB01B)");

        private final char comparisonLevel;
        private final String description;

        private ComparisonLevel(char comparisonLevel, String description) {
            this.comparisonLevel = comparisonLevel;
            this.description = description;
        }

        public char getComparisonLevel() {
            return comparisonLevel;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return getDescription();
        }
        

    }
}
