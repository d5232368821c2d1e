/*
 * Shows the properties of a selected GTM data-source node, whether the top GTM node, an analog or
 * digital folder, or a single channel, in a channel table panel. createPanel picks the analog or
 * digital panel type from the node type, reuses the previous panel when it shows the same type and
 * channel group, and fills it with the channels of the sibling nodes. refreshSiblings decides
 * which nodes count as siblings, so it shapes the rows getChannels returns. The panel field is set
 * only by createPanel, so updateDataModelOnUI must not run before it.
 */
package com.dradara.gtm.ui.mcp.tabs.properties;

import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.so.GtmDataSourceSO;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * View for channel or folder properties
 * 
 */
public class GtmChannelPropertiesView extends AbstractChannelPropertiesView {
    /**
     * Set by each createPanel call, either to the reused old panel or to a new one; stays null
     * until then.
     */
    private GtmChannelPropertiesPanel panel;
	
	/**
	 * Kept as passed to the constructor and handed out unchanged by getColumns.
	 */
	private int[] columns;
    /**
     * Creates a new instance of GtmChannelPropertiesView 
     */
    public GtmChannelPropertiesView (MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO, int[] columns) {
        super(mediator, selectedObject, siblingsOfSO);
        this.columns = columns;
    }
    
    public int[] getColumns() {
		return columns;
	}

    @Override
    public JPanel getMCPPanel () {
        return mediator.getMcpMainView().getPanel();
    }
    
    @Override
    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
    	
    	// Assumes the selection is always a GtmDataSourceSO; any other type throws
    	// ClassCastException here.
    	GtmDataSourceSO gtmDsSO = ((GtmDataSourceSO) selectedObject);
    	
    	// Only analog folders and channels map to ANALOG; the GTM node and both digital types map
    	// to DIGITAL.
    	GtmChannelPropertiesPanel.TYPE type = 
    			(gtmDsSO.getType() == GtmDataSourceSO.TYPE.ANALOG_FOLDER || 
    			gtmDsSO.getType() == GtmDataSourceSO.TYPE.ANALOG_CHANNEL) ? 
    			GtmChannelPropertiesPanel.TYPE.ANALOG : GtmChannelPropertiesPanel.TYPE.DIGITAL; 
    		
    	// The old panel is reused only when the node is not the GTM node, the panel type matches
    	// and the channel-group id matches, for example moving between two analog channels of one
    	// group; otherwise a new panel is built.
    	if (gtmDsSO.getType() != GtmDataSourceSO.TYPE.GTM &&
    			oldPanel instanceof GtmChannelPropertiesPanel && 
    			((GtmChannelPropertiesPanel) oldPanel).getType() == type && 
    			((GtmChannelPropertiesPanel) oldPanel).getChgId() == selectedObject.getChannelGroup().getId()) {
    		panel = (GtmChannelPropertiesPanel) oldPanel;
    		panel.setChannels(getChannels());
    		panel.updatePanel(this);
    	}
    	else {
    		panel = new GtmChannelPropertiesPanel(this);
    		panel.setChannels(getChannels());
    	}
    	
        // Folders and the GTM node have no own channel, so a table row is selected only for analog
        // or digital channel nodes.
        if (isChannel()) {
        	panel.setSelectedRow((GtmChannel)selectedObject.getManagedChannel().getChannel());
        }
        
    	panel.setType(type);
    		        
        return panel;
    }
    
    /**
     * Builds one row per sibling node, in sibling order; an empty sibling list gives an empty
     * list, and a non-GtmChannel channel throws ClassCastException.
     */
    private List<GtmChannel> getChannels() {
    	List<GtmChannel> channels = new ArrayList<>();
    	for (ISelectedObject element : siblingsOfSO) {
			channels.add((GtmChannel) element.getManagedChannel().getChannel());
		}
		return channels;
	}

	/* (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView#isChannel()
     */
    public boolean isChannel () {
        return ((GtmDataSourceSO)this.selectedObject).getType() == GtmDataSourceSO.TYPE.ANALOG_CHANNEL ||
    			((GtmDataSourceSO)this.selectedObject).getType() == GtmDataSourceSO.TYPE.DIGITAL_CHANNEL;
    }

    /* (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView#onlyChildChannel(com.dradara.measurement.configurationdata.ChannelGroup, com.dradara.measurement.configurationdata.ISelectedObject, com.dradara.measurement.configurationdata.datasource.DSChannel)
     */
    @Override
    public boolean onlyChildChannel (ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        // Starts true and turns false at the first managed channel of this data source whose class
        // is exactly the class of the given channel; subclasses do not count as a match.
        boolean onlyChild = true;
        // TODO check condition: Logic check needed
        for (ManagedChannel mc : chg.getManagedChannels (selectedObject.getDataSource())) {
            if (mc.getChannel().getClass().equals(channel.getClass())) {
                onlyChild = false;
                break;
            }
        }
        return onlyChild;
    }

    /* (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView#getChannelFullPath()
     */
    public String getChannelFullPath () {
        String ret = "";
        // For a channel the last dotted segment is cut off, so a path "A.B.C" gives its parent
        // "A.B"; this expects at least one '.' in the path.
        if (isChannel()) {
        	String fullPath = mediator.getMLSHandler().getPath(selectedObject);
            ret = fullPath.substring (0, fullPath.lastIndexOf('.'));
        } else {
        	ret = mediator.getMLSHandler().getPath(selectedObject);
        }
        return ret;
    }

    /**
     * Gives false for any selection that is not a GtmDataSourceSO instead of failing on the cast.
     */
    boolean isDigital() {
    	boolean ret=false;
    	if (selectedObject instanceof GtmDataSourceSO) {
    		GtmDataSourceSO gtmIso = (GtmDataSourceSO) selectedObject;
    		if (gtmIso.getType() == GtmDataSourceSO.TYPE.DIGITAL_CHANNEL ||
    			gtmIso.getType() == GtmDataSourceSO.TYPE.DIGITAL_FOLDER) {
    			ret = true;
    		}
    	}
		return ret;
	}
    
    /* (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView#refreshSiblings()
     */
    @Override
    public void refreshSiblings() {
    		// Each case replaces siblingsOfSO; types not listed leave the previous list in place.
    		switch (((GtmDataSourceSO)selectedObject).getType()) {
    			case GTM:
    				// For the GTM node the siblings are its grandchildren: the children of every
    				// child folder, joined into one list.
    				siblingsOfSO = new ArrayList<ISelectedObject>();
    				List<ISelectedObject> folder = mediator.getResourcePanelView().getChildren(selectedObject);
                    for (ISelectedObject f : folder)
                        siblingsOfSO.addAll(mediator.getResourcePanelView().getChildren(f));
                    break;
				case ANALOG_FOLDER:
				case DIGITAL_FOLDER:
					siblingsOfSO = mediator.getResourcePanelView().getChildren(selectedObject);
					break;
				case ANALOG_CHANNEL:    					
				case DIGITAL_CHANNEL:
					// A channel's siblings are the other nodes under the same parent, taken from
					// the resource panel.
					siblingsOfSO = mediator.getResourcePanelView().getSiblings(selectedObject);
				break;
				default:
					break;
    		}
    }

    /* (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.api.properties.AbstractPropertiesView#updateDataModelOnUI()
     */
	@Override
	protected void updateDataModelOnUI() {
		// Rebuilds the table rows from the current siblingsOfSO, so refreshSiblings should run
		// first when the tree has changed.
		panel.setChannels(getChannels());	
	}
}
