/*
 * Holds the current data logger configuration and derives two things from the project: the ordered
 * list of logged channels and a trigger looked up by id. setConfiguration also refreshes every
 * registered action, so the actions' state follows whether a configuration is open.
 * getLoggedChannels reads the selected tree nodes from the measurement configuration held by
 * MeasurementTransmitter. findTrigger searches the DlgFeature of each BSW configuration in the
 * current project.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.data.BSWConfig;
import com.dradara.data.DlgFeature;
import com.dradara.data.Trigger;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.DlgBooleanChannel;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.IdentifiedChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DlgConfigHelper {
	
	private static DlgConfiguration configuration; // can be null
	
	public static void setConfiguration( DlgConfiguration configuration ) {
		DlgConfigHelper.configuration = configuration; 
		DlgActionRegistry.refreshActions();
	}	
	
	public static DlgConfiguration getConfiguration() {
		return configuration;
	}
	
	/**
	 * True once the id returned by DataLogBrowserCreateAction.getFeatureId() is 4 or more.
	 */
	public static boolean isBrowserLimitReached() {
		return DataLogBrowserCreateAction.getFeatureId() >= 4L; 
	}
	
	/**
	 * Returns the trigger channel at index 0, followed by the selected IdentifiedChannel entries
	 * in ascending id order. DlgTransmission relies on this layout when it pairs channels with
	 * node variables.
	 */
	public static Vector getLoggedChannels() {
		Vector result = new Vector();
		// The result is empty if this helper has no configuration, if the transmitter has no
		// configuration, or if the tree has no root.
		if ( getConfiguration() != null ) {
            MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
            if ( mc == null ) {
            	return new Vector(); 
            }
            else if( mc.getTreeModel() != null && 
    			mc.getTreeModel().getRoot() != null ) {
    			Enumeration e = mc.getSelectedNodes( (DefaultMutableTreeNode)
                        mc.getTreeModel().getRoot() ).elements();
    			Object o = null; //an object has to be either the trigger (DlgBooleanChannel) or an IdentifiedChannel
                DlgBooleanChannel bchannel = null;
    			while( e.hasMoreElements() ) {
    				o = e.nextElement();
    				if ( o instanceof ChannelLeafNode ) {
    					if ( ((ChannelLeafNode)o).getUserObject() instanceof IdentifiedChannel )  {
    						addChannelSorted(result, ((IdentifiedChannel)((ChannelLeafNode)o).getUserObject() ));
    					}
    					else if ( ((ChannelLeafNode)o).getUserObject() instanceof DlgBooleanChannel )  {
    						// If several boolean channels are selected, the last one enumerated
    						// becomes the trigger.
    						bchannel = (DlgBooleanChannel)((ChannelLeafNode)o).getUserObject();
    					}	
    				}
    			}
                // The trigger slot is always added, even when no boolean channel was selected, in
                // which case index 0 holds null.
                result.add(0, bchannel);
    		}	
		}
		return result;
		
	}
	
	/**
	 * Inserts the channel in front of the first element with a larger id, so channels with equal
	 * ids stay in the order they arrived. For example, with ids [2,5], inserting 3 gives [2,3,5]
	 * and inserting 5 gives [2,5,5].
	 */
	private static void addChannelSorted(Vector v, IdentifiedChannel ch) {
		if ( v.size() == 0 ) {
			v.add(ch);
		}
		else {
			boolean inserted = false;
			for ( int i=0; i< v.size() && !inserted; i++ ) {
				if ( ((IdentifiedChannel)v.get(i)).getId() > ch.getId() ) {
					v.insertElementAt(ch, i);
					inserted = true;
				}
			}
			if ( !inserted ) {
				v.add(ch);
			}
		}
	}
	
	/**
	 * Returns the first trigger with a matching id, going through the configurations in order.
	 * Returns null if there is no project, no configuration has a DlgFeature, or no trigger
	 * matches.
	 */
	public static Trigger findTrigger(int triggerId ) {
		Trigger trigger = null;
		if ( WinstServices.getProject()!= null ) {
            Vector configs = WinstServices.getProject().getBSWConfigs();
			if ( configs != null && configs.size() > 0 ) {
				for ( int i=0; i<configs.size(); i++ ) {
                    DlgFeature dlg = (DlgFeature) (((BSWConfig)configs.get(i)).getFeature("DlgFeature"));
					if ( dlg != null ) {
						Vector triggers = dlg.getTriggers();
						if ( triggers != null ) {
							for ( int j=0; j<triggers.size(); j++) {
								if ( ((Trigger)triggers.get(j)).getId() == triggerId ) {
									return (Trigger)triggers.get(j);
								}								
							}
						}	
					}
				}
			}	
		}
		return trigger;		
	
	}

}
