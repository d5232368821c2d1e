/*
 * Groups the SU06A analog channels of one group under a group id and a '#'-prefixed key. getName
 * turns the key into display text by dropping the first character and looking the rest up in the
 * data source resource bundle. getKey keeps the raw form, which channels use as their folder name.
 * Changing the input range pushes the new range value to every channel already added, so channels
 * added later keep whatever range they were given.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SU06AAnalogFolder implements Serializable {

    /**
     * Package-visible and returned directly by getChannels, so callers share and can modify this
     * list.
     */
    List<SU06AAnalogChannel> channels = new ArrayList<>();
    
    public static final int GROUP_CH1_CH4 = 1;
    public static final int GROUP_CH5_CH8 = 2;
    public static final int GROUP_CH9_CH12 = 3;
    private String name;
    private int groupId;
    private InputRange inputRange = InputRange.IR_15V;

    
    public SU06AAnalogFolder(int groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public void addChannel(SU06AAnalogChannel channel) {
        channels.add(channel);
    }

    public List<SU06AAnalogChannel> getChannels() {
        return channels;
    }

    public int getGroupId() {
        return groupId;
    }
    
    
    public String getName() {
        return KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString(name.substring(1));
    }

    public String getKey() {
        return name;
    }
    
    public InputRange getInputRange() {
        return inputRange;
    }

    public void setInputRange(InputRange inputRange) {
        this.inputRange = inputRange;
        for (SU06AAnalogChannel aChannel : channels) {
            aChannel.setInputRange(inputRange.getInputRange());
        }
    }

    
    
    public enum InputRange {
        IR_15V(15, "15V"), 
        IR_150V(150, "150V");

        private final int inputRange;
        private final String description;

        InputRange(int inputRange, String description) {
            this.inputRange = inputRange;
            this.description = description;
        }

        public int getInputRange() {
            return inputRange;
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
