/*
 * A measurement data source for one trigger. On configure it builds, once, a TriggerFolder under
 * the configuration tree's root. That folder gets a leaf for each logged channel of the trigger,
 * then a boolean channel and a trigger channel, each registered in the configuration's channel
 * alias. It then marks identified and trigger channels across the tree as measured. configure does
 * nothing without an open project. Only the trigger id and folder are serialized, so the trigger
 * itself is looked up again by id when the folder has to be built.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.LoggedChannel;
import com.dradara.data.Trigger;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.io.ObjectStreamField;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Measurement data source providing the channels of a trigger.
 */
@SuppressWarnings("serial")
public class TriggerDataSource implements IMeasurementDataSource, Serializable {
  static final long serialVersionUID = 110L;
  // only the trigger id and the trigger folder are serialized
  private static final ObjectStreamField[] serialPersistentFields = {new ObjectStreamField("triggerId", int.class),
      new ObjectStreamField("triggerRoot", Folder.class)};
//----------------------------------------------------------------------------------------------------------------------
  private int triggerId = -1;
  /**
   * Built lazily by configure or supplied by a constructor; once non-null, it is never rebuilt.
   */
  private Folder triggerRoot;
  /**
   * Left out of the serialized fields, so it is null after deserialization until
   * buildTriggerFolder resolves it by id.
   */
  private Trigger trigger;
//----------------------------------------------------------------------------------------------------------------------
  // ------------------------------------------ constructors ------------------------------------------
  public TriggerDataSource(Trigger trigger) {
    // without a trigger the id stays -1
    this.triggerId = trigger == null ? -1 : trigger.getId();
    this.trigger = trigger;
  }
  
  /**
   * With a folder supplied, configure skips building and only marks channels; trigger stays null.
   */
  public TriggerDataSource(int triggerId, Folder triggerFolder){
    this.triggerId = triggerId;
    triggerRoot = triggerFolder;
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public void configure(MeasurementConfiguration measurementConfiguration) 
  {
    // when no project is opened - do nothing
    if(WinstServices.getProject() == null ||
       WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
      return;
    
    // If the trigger cannot be found, this stays null and the next configure tries again.
    if(triggerRoot == null)
      triggerRoot = buildTriggerFolder(measurementConfiguration);
    
    // if there is a trigger node - manage its content
    if(triggerRoot != null)
      updateTriggerChannels(measurementConfiguration);
  }
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public String getName() {
    // Display name taken from DlgResourceBundle.
    return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Trigger");
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public void setFilter(ChannelSelectionPanelFilter filter) {
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public Folder getRootFolder() {
    return triggerRoot;
  }
  
//----------------------------------------------------------------------------------------------------------------------
  public int getTriggerId() {
    return triggerId;
  }
  
//----------------------------------------------------------------------------------------------------------------------
  private Folder buildTriggerFolder(MeasurementConfiguration mc) {
    
    // look up the trigger by its id
    if(trigger == null)
      trigger = DlgConfigHelper.findTrigger(triggerId);
    
    Folder root = null;
    if(trigger != null) {
      // trigger found, create root
      root = new TriggerFolder(trigger.getName(), trigger.getDescription(), trigger.getId(), 0);
      SorterFilterTreeModel model = mc.getTreeModel();
      model.insertNodeInto(root, (Folder)model.getRoot());

      // now create all channels...
  	
      if (trigger.getChannels() != null) {
    	  // Each logged channel gets its list index as its channel id.
    	  for(int i = 0; i < trigger.getChannels().size(); i++) {
    		  LoggedChannel ch = (LoggedChannel)trigger.getChannels().get(i);
        	  Channel channel = createChannel(mc, ch, i);
        	  // The node returned by insertNodeInto is linked back to its channel; the cast
        	  // assumes that node is a ChannelLeafNode.
        	  DefaultMutableTreeNode node = model.insertNodeInto(new DlgChannelLeafNode(channel), root);
        	  channel.setContainer((ChannelLeafNode)node);
      	}
      }
      
      // ... then the boolean channel and the trigger channel
      DlgBooleanChannel bchannel = new DlgBooleanChannel();
      // A duplicate alias registration is only printed; the channel is still added to the tree.
      try{
        mc.getChannelAlias().addChannel(bchannel);
      }catch(ChannelExistsException cee){
        cee.printStackTrace();
      }
      DefaultMutableTreeNode node = model.insertNodeInto(new DlgBooleanChannelLeafNode(bchannel), root);
      bchannel.setContainer((ChannelLeafNode)node);
      // The trigger channel is built on the boolean channel, so the boolean one has to exist
      // first.
      Channel channel = new DlgTriggerChannel(bchannel);
      try{
        mc.getChannelAlias().addChannel(channel);
      }catch(ChannelExistsException cee){
        cee.printStackTrace();
      }

      node = model.insertNodeInto(new DlgTriggerChannelLeafNode(channel), root);
      channel.setContainer((ChannelLeafNode)node);
    }
    
    return root;
  }
  
//----------------------------------------------------------------------------------------------------------------------
  private Channel createChannel(MeasurementConfiguration mc, LoggedChannel ch, int id) {
    Channel c = null;
    if (ch.isAnalog()) {
      // The logged factor and offset are applied first, and the mapping is switched on only when
      // they differ from the identity. For example, factor 1 and offset 0 leave it off, while
      // factor 2 turns it on.
      AnalogDlgChannel channel = new AnalogDlgChannel(ch.getName(), id);
      channel.setTransformation(ch.getFactor(), ch.getOffset());
      channel.setTransformation(channel.getFactor() != 1 || channel.getOffset() != 0);
      channel.setUnit(ch.getUnit());
      c = channel;
    }
    else {
      // create new logical channel
      LogicalDlgChannel channel = new LogicalDlgChannel(ch.getName(), id);
      channel.setUnit(ch.getUnit());
      c = channel;
    }
    
    try {
      mc.getChannelAlias().addChannel(c);
    } 
    catch (ChannelExistsException cee) {
      cee.printStackTrace();
    }
    
    return c;
  }

//----------------------------------------------------------------------------------------------------------------------
  @Override
  public boolean equals(Object source) {
    // any trigger data source counts as equal
    if(source instanceof TriggerDataSource)
      return true;
    return false;
  }

//----------------------------------------------------------------------------------------------------------------------
  @Override
  public int hashCode() {
    // all trigger data sources are equal, so they share one hash code
    return TriggerDataSource.class.getName().hashCode();
  }

//----------------------------------------------------------------------------------------------------------------------
  // marks identified channels and trigger channels of the configuration as measured
  private void updateTriggerChannels(MeasurementConfiguration config) {
    // Without a configuration or tree model there is nothing to walk.
    if(config == null || config.getTreeModel() == null)
      return; 

    // iterate through all nodes to find dlg channels
    for(var e = ((DefaultMutableTreeNode)config.getTreeModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if(o instanceof DlgChannelLeafNode) {
        Channel channel = (Channel)((DlgChannelLeafNode)o).getUserObject();
        if(!(channel instanceof IdentifiedChannel) && !(channel instanceof DlgTriggerChannel))
          continue;

        try{
          // Marks the channel as measured with no user; a refusal is printed and the loop goes on.
          channel.setMeasuredBy(true, null);
        }
        catch (ChannelCannotBeMeasuredException e2){
          e2.printStackTrace();
        }
      }
    }
  }
  
//----------------------------------------------------------------------------------------------------------------------
}
