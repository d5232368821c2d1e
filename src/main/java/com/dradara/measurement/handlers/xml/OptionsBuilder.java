/*
 * Converts measurement configuration options to and from an 'options' node with three attributes:
 * channelListOnTop, autoDisplayMode and saveAllFiles. build writes the two flags as 'true' or
 * 'false' and the display mode as its attribute string. process reads the same names into a new
 * options object and stores it on the configuration data, replacing the options it held.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.handlers.FileManager;

/**
 * Builder class for options node
 */
public class OptionsBuilder {
    public INode build(MeasurementConfigurationOptions options, IBuilderHelper helper, FileManager fileManager) {

        INode optionsNode = helper.createNode("options");
        optionsNode.setAttribute("channelListOnTop", Boolean.toString(options.isChannelListOnTop()));
        optionsNode.setAttribute("autoDisplayMode", options.getAutoDisplayMode().getAttribute());
        optionsNode.setAttribute("saveAllFiles", Boolean.toString(options.isSaveAllFiles()));

        return optionsNode;
    }

    public void process(INode node, IBuilderHelper helper, MeasurementConfigurationData mcd) {
        MeasurementConfigurationOptions options = new MeasurementConfigurationOptions();
        // Boolean.parseBoolean gives false for a missing attribute or any text other than 'true'
        // in any letter case, so an absent flag loads as false.
        options.setChannelListOnTop(Boolean.parseBoolean(node.getAttribute("channelListOnTop")));
        options.setAutoDisplayMode(
                MeasurementConfigurationOptions.AutoDisplayMode.getById(node.getAttribute("autoDisplayMode")));
        options.setSaveAllFiles(Boolean.parseBoolean(node.getAttribute("saveAllFiles")));

        mcd.setOptions(options);
    }
}
