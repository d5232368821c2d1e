package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;

/**
 * Contract between the SU06A properties panels and their view. The analog panel registers itself
 * through setAnalogPanel from its constructor. In refresh it calls refreshSiblings before
 * rebuilding its model, and it uses getSelectedObject to choose both the model source and the row
 * to select.
 */
public interface ISU06APropertiesView {
    
    /**
     * Sets the selected object which can be used in MCP.
     * @param se Selected object
     */
    void setSelectedObject(ISelectedObject se);
    
    /**
     * Remove the channel from the tree and from the data source.
     * @param targetChannel the channel which will be removed
     */
    void removeManagedChannel(IDSChannel targetChannel);
    
    /**
     * Returns the settings of the program.
     * @return the settings
     */
    ISettings getSettings();
    
    /**
     * Sets the analog panel for the view.
     * @param panel the analog panel
     */
    void setAnalogPanel(SU06AAnalogChannelPropertiesPanel panel);
    
    /**
     * Sets the digital panel for the view.
     * @param panel the digital panel
     */
    void setDigitalPanel(SU06ADigitalChannelPropertiesPanel panel);
    
    /**
     * Gets the analog panel for the view.
     * @return the analog panel
     */
    SU06AAnalogChannelPropertiesPanel getAnalogPanel();
    
    /**
     * Gets the digital panel for the view.
     * @return the digital panel
     */
    SU06ADigitalChannelPropertiesPanel getDigitalPanel();
    
    /**
     * @see com.dradara.util.ui.KBJOptionPane
     */
    int showWarningDialog(Component parent,
                          Object message,
                          String title,
                          KBJOptionPane.OptionButton[] buttons,
                          boolean showCheck,
                          boolean enableCheck,
                          String checkBoxText,
                          KBJOptionPane.SelectionObserver observer);
    
    /**
     * Renames the channel. This method controls the following functions:
     * rename of the channel on MLS, modification of the channel property and
     * finally reload of the channel table.
     * @param renamedChannel the channel which should be renamed
     * @param newName the new name of the channel
     * @return false if the operation was not executed
     */
    boolean renameChannel(IDSChannel renamedChannel, String newName);
    
    /**
     * Changes the transform between the same group channels.
     * @param channel channel which has the transform
     * @param transform true if the new transform should be set
     * @see #setSiTransformChannel
     */
    void setTransformChannel(SU06AAnalogChannel channel, boolean transform);
    
    /**
     * Changes the si transform channel between the same group channels.
     * This option is independent from the measure unit and this is why the
     * selection between SI and Engineering is possible via this function.
     * @param channel channel which has the transform
     * @param siTransform true if the SI transform is set
     * @see #setTransformChannel
     */
    void setSiTransformChannel(SU06AAnalogChannel channel, boolean siTransform);
    
    /**
     * Changes the transform factor between the same group channels.
     * @param channel channel which has the transform factor
     * @param factor the new factor for the transformation
     * @see #setOffsetChannel
     */
    void setFactorChannel(SU06AAnalogChannel channel, double factor);
    
    /**
     * Changes the transform offset between the same group channels.
     * @param channel channel which has the transform offset
     * @param offset the new offset for the transformation
     * @see #setFactorChannel
     */
    void setOffsetChannel(SU06AAnalogChannel channel, double offset);
    
    /**
     * Refreshes only the attached display channels, not a logging channels.
     * The error channel is also refreshed.
     */
    void refreshSiblings();
    
    /**
     * Refreshes the controlled channel from configured.
     * This function is necessary, when the channel not uses any measured data
     * and controls the result of other channels (KB_IF)
     * @param channel controlled channel of the given configured group
     * @param group configured channel group which includes the output channel
     */
    void refreshChannel(SU06AOutputChannel channel, ChannelGroup group);
    
    /**
     * Returns the full path text of the current channel.
     */
    String getChannelFullPath();
    
    /**
     * Gives access to the MLS handler used for localized names.
     */
    IMLSHandler getMLSHandler();
    
    /**
     * Current selection. Panels test its type and read its managed channel, which may be null when
     * no channel is selected.
     */
    ISelectedObject getSelectedObject();
    
    /**
     * Accessor for the measurement container; the name is spelled as declared.
     */
    MeasurementContainer getMesurementContainer();

    
}
