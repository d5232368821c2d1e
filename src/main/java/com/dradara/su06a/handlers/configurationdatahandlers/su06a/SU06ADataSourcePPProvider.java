/*
 * Builds the properties panel shown for an SU06A selection in the measurement configuration panel.
 * getPropertiesPanel picks a branch by the runtime type of the selected object: the data source
 * itself, an analog or digital folder, a single analog, digital or output channel, or the error
 * folder or channel. Folder and channel branches unwrap the managed channels of the relevant
 * selected objects into a name-sorted list. They then hand that list, the selection set and a new
 * SU06APropertiesView to the matching panel. No state is kept between calls, and no data-source
 * file containers are declared.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADataSourceSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputChannelSO;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AAnalogChannelPropertiesPanel;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06ADigitalChannelPropertiesPanel;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AErrorChannelPropertiesPanel;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AFoldersPropertiesPanel;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AOutputChannelPropertiesPanel;
import com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06APropertiesView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IPropertiesPanelProvider implementation for creating the SU06A properties panels
 *
 */
public class SU06ADataSourcePPProvider implements IPropertiesPanelProvider
{
    /**
     * Creates the SU06A specific AbstractPropertiesPanel for a SU06A channel or a channel group.
     *
     * @param mediator the MCPMediator for creating the SU06APropertiesView.
     * @param iso - The SelectedObjects for which a properties panel should be created.
     * @param siblingsWithISO - all SelectedObjects in this channel group and from this ds
     * (the set of elements for multiple-select).
     * @param childISOs - if the selection is on folder level, the list contains the DSSelectedObjects of all channels in the folder
     * @param oldPanel - not used in SU06A, because this class always creates a new properties panel
     * @return a AbstractPropertiesPanel, if the channel selection contains SU06A channels, otherwise null
     */
    @Override
    public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator,
                                                      ISelectedObject iso,
                                                      List<ISelectedObject> siblingsWithISO,
                                                      List<ISelectedObject> childISOs,
                                                      AbstractPropertiesPanel oldPanel)
    {
        // Stays null when iso matches none of the SU06A selected-object types checked below, so
        // the caller receives null for any other selection.
        AbstractPropertiesPanel panel = null;
        // The cast runs before any type check, so iso must belong to an SU06ADataSource, otherwise
        // a ClassCastException is thrown even for selections no branch handles; only the folders
        // panel branch uses the result.
        SU06ADataSource su06aDs = (SU06ADataSource) iso.getDataSource();

        // Data-source level selection: the folders panel works on the whole data source and needs
        // no channel list.
        if (iso instanceof SU06ADataSourceSO) {
            panel = new SU06AFoldersPropertiesPanel(su06aDs,
                                                    mediator.getMcpMainView());
        } else if (iso instanceof SU06AAnalogFolderSO) {
            // Folder-level selection: the panel lists the channel of each entry in childISOs, and
            // every entry must be an SU06AAnalogChannelSO or the cast throws ClassCastException.
            List<SU06AAnalogChannel> siblings = new ArrayList<>();
            for (ISelectedObject su06AIso : childISOs) {
                siblings.add((SU06AAnalogChannel) ((SU06AAnalogChannelSO) su06AIso).getManagedChannel().getChannel());
            }
            //sort the siblings by name
            Collections.sort(siblings, new Comparator<SU06AAnalogChannel>()
            {
                @Override
                public int compare(SU06AAnalogChannel o1,
                                   SU06AAnalogChannel o2)
                {
                    // Plain String.compareTo, so the order is lexicographic and case-sensitive:
                    // names "AI10" and "AI2" sort as AI10 before AI2, and uppercase names sort
                    // before lowercase ones.
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // Null is passed as the current channel because a folder, not a single channel, is
            // selected; the view receives childISOs as its selection set.
            panel = new SU06AAnalogChannelPropertiesPanel(siblings, childISOs, null,
                                                          new SU06APropertiesView(mediator, iso, childISOs));
        } else if (iso instanceof SU06ADigitalFolderSO) {
            // Same as the analog folder branch, but every child must be an SU06ADigitalChannelSO.
            List<SU06ADigitalChannel> siblings = new ArrayList<>();
            for (ISelectedObject su06AIso : childISOs) {
                siblings.add((SU06ADigitalChannel) ((SU06ADigitalChannelSO) su06AIso).getManagedChannel().getChannel());
            }
            //sort the siblings by name
            Collections.sort(siblings, new Comparator<SU06ADigitalChannel>()
            {
                @Override
                public int compare(SU06ADigitalChannel o1,
                                   SU06ADigitalChannel o2)
                {
                    // Same case-sensitive name order as the analog comparators.
                    return o1.getName().compareTo(o2.getName());
                }
            });
            panel = new SU06ADigitalChannelPropertiesPanel(siblings, childISOs, null,
                                                           new SU06APropertiesView(mediator, iso, childISOs));
        } else if (iso instanceof SU06AAnalogChannelSO) {
            List<SU06AAnalogChannel> siblings = new ArrayList<>();

            // Channel-level selection: the selected channel is added first, then each sibling
            // whose channel is a different object, so the selected one appears only once even when
            // siblingsWithISO contains iso itself.
            ManagedChannel managedChannel = ((SU06AAnalogChannelSO) iso).getManagedChannel();
            SU06AAnalogChannel actChannel = (SU06AAnalogChannel) managedChannel.getChannel();
            siblings.add(actChannel);
            for (ISelectedObject su06AIso : siblingsWithISO) {
                SU06AAnalogChannel actSiblingChannel = (SU06AAnalogChannel) ((SU06AAnalogChannelSO) su06AIso).getManagedChannel().getChannel();
                // Identity comparison: only the very same channel object is skipped, so two
                // distinct channel objects with equal names are both kept.
                if (actSiblingChannel != actChannel) {
                    siblings.add(actSiblingChannel);
                }
            }
            //sort the siblings by name
            Collections.sort(siblings, new Comparator<SU06AAnalogChannel>()
            {
                @Override
                public int compare(SU06AAnalogChannel o1,
                                   SU06AAnalogChannel o2)
                {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // Sorting can move the selected channel away from index 0, so it is handed over
            // separately as actChannel to tell the panel which channel is current.
            panel = new SU06AAnalogChannelPropertiesPanel(siblings, siblingsWithISO, actChannel,
                                                          new SU06APropertiesView(mediator, iso, siblingsWithISO));
        } else if (iso instanceof SU06ADigitalChannelSO) {
            List<SU06ADigitalChannel> siblings = new ArrayList<>();

            // Same collection and sorting as the analog channel branch; every sibling must be an
            // SU06ADigitalChannelSO.
            ManagedChannel managedChannel = ((SU06ADigitalChannelSO) iso).getManagedChannel();
            SU06ADigitalChannel actChannel = (SU06ADigitalChannel) managedChannel.getChannel();
            siblings.add(actChannel);
            for (ISelectedObject su06AIso : siblingsWithISO) {
                SU06ADigitalChannel actSiblingChannel = (SU06ADigitalChannel) ((SU06ADigitalChannelSO) su06AIso).getManagedChannel().getChannel();
                if (actSiblingChannel != actChannel) {
                    siblings.add(actSiblingChannel);
                }
            }
            //sort the siblings by name
            Collections.sort(siblings, new Comparator<SU06ADigitalChannel>()
            {
                @Override
                public int compare(SU06ADigitalChannel o1,
                                   SU06ADigitalChannel o2)
                {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            panel = new SU06ADigitalChannelPropertiesPanel(siblings, siblingsWithISO, actChannel,
                                                           new SU06APropertiesView(mediator, iso, siblingsWithISO));
        } else if (iso instanceof SU06AErrorFolderSO || iso instanceof SU06AErrorChannelSO) {
            // Error folder and error channel selections share one panel; when iso carries no
            // managed channel, the panel gets null instead of a channel.
            ManagedChannel manCh = iso.getManagedChannel();
            panel = new SU06AErrorChannelPropertiesPanel((manCh != null) ? (SU06AErrorChannel) manCh.getChannel() : null,
                                                         new SU06APropertiesView(mediator, iso, siblingsWithISO));
        } else if (iso instanceof SU06AOutputChannelSO) {
            List<SU06AOutputChannel> siblings = new ArrayList<>();

            // Same collection and sorting as the other channel branches, with every sibling
            // required to be an SU06AOutputChannelSO.
            ManagedChannel managedChannel = ((SU06AOutputChannelSO) iso).getManagedChannel();
            SU06AOutputChannel actChannel = (SU06AOutputChannel) managedChannel.getChannel();
            siblings.add(actChannel);
            for (ISelectedObject su06AIso : siblingsWithISO) {
                SU06AOutputChannel actSiblingChannel = (SU06AOutputChannel) ((SU06AOutputChannelSO) su06AIso).getManagedChannel().getChannel();
                if (actSiblingChannel != actChannel) {
                    siblings.add(actSiblingChannel);
                }
            }
            //sort the siblings by name
            Collections.sort(siblings, new Comparator<SU06AOutputChannel>()
            {
                @Override
                public int compare(SU06AOutputChannel o1,
                                   SU06AOutputChannel o2)
                {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // Unlike the analog and digital panels, the output panel also receives the channel
            // group of the selection.
            panel = new SU06AOutputChannelPropertiesPanel(siblings, siblingsWithISO, actChannel, iso.getChannelGroup(),
                                                          new SU06APropertiesView(mediator, iso, siblingsWithISO));
        }

        // Each call builds a fresh panel; oldPanel is never reused.
        return panel;
    }

    /**
     * Returns the list of supported file containers.
     *
     * @return empty list
     */
    @Override
    public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers()
    {
        // A new empty list on each call, so a caller that adds to it affects nothing else; SU06A
        // declares no file containers.
        return new ArrayList<>();
    }
}
