/*
 * Shared base for CAN device UI providers. It filters a connection list down to CAN descriptors
 * whose canType is in a wanted list, adding the selected descriptor when it matches but is not yet
 * in the result. It also flags a connection node as default when its serialNum equals that of a
 * default-marked descriptor. The OK button is reported enabled and the OK action does nothing
 * here.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.DefaultConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CanConnectionDeviceUIProvider extends AbstractDeviceUIProvider
{
  private static final String CAN_TYPE = "canType";
  
  protected Set<CanConnectionDescriptor> getConnectionsByCanTypeFromTabPanel(List<Integer> canTypes,
      List<Connection> connections, IConnectionDescriptor selectedDescriptor)
  {
    Set<CanConnectionDescriptor> ret = new HashSet<CanConnectionDescriptor>();
    Integer actCanType;
    for (Connection connection : connections)
    {
      IConnectionDescriptor actDescriptor = connection.getDescriptor();
      if (actDescriptor instanceof CanConnectionDescriptor)
      {
        // A non-numeric canType makes parseInt throw NumberFormatException. Example: with wanted
        // types [1, 2], descriptors of type 1 and 3 leave only the type 1 one.
        actCanType = Integer.parseInt(actDescriptor.getProperties().get(CAN_TYPE));
        if (canTypes.contains(actCanType))
          ret.add((CanConnectionDescriptor) actDescriptor);
      }
    }
    if (hasSameTypeCanConnectionDescriptor(selectedDescriptor, ret, canTypes))
      ret.add((CanConnectionDescriptor) selectedDescriptor);
    return ret;
  }
  
  private boolean hasSameTypeCanConnectionDescriptor(IConnectionDescriptor selectedDescriptor,
      Set<CanConnectionDescriptor> softingConnectionDescriptors, List<Integer> canTypes)
  {
    boolean ret = false;
    if (selectedDescriptor instanceof CanConnectionDescriptor)
    {
      // True only for a CAN descriptor of a wanted type not already collected, so a selected
      // descriptor lying outside the given connections still appears in the result.
      if (!softingConnectionDescriptors.contains((CanConnectionDescriptor) selectedDescriptor))
      {
        Integer actCanType = Integer.parseInt(selectedDescriptor.getProperties()
            .get(CAN_TYPE));
        if (canTypes.contains(actCanType))
        {
          ret = true;
        }
      }
    }
    return ret;
  }
  
  public boolean isOkButtonEnabled()
  {
    return true;
  }
  
  public void okAction(AbstractDescriptorPanel descriptorPanel, IConnectionDescriptor descriptor)
  {
  }
  
  protected void checkDefaultConnection(ConnectionNode node, IConnectionDescriptor descriptor,
      List<Connection> connections)
  {
    DefaultConnectionDescriptor dcd = null;
    // The loop does not stop at a match, so with several default-marked descriptors the last one
    // in the list is used.
    for (Connection c : connections)
    {
      if (c.getDescriptor() instanceof DefaultConnectionDescriptor)
      {
        if (c.getDescriptor().getProperties().containsKey("default"))
          dcd = (DefaultConnectionDescriptor) c.getDescriptor();
      }
    }
    if (dcd != null)
    {
      if (dcd.getProperties().containsKey("serialNum")
          && descriptor.getProperties().containsKey("serialNum"))
      {
        if (dcd.getProperties().get("serialNum")
            .equals(descriptor.getProperties().get("serialNum")))
        {
          // Only ever sets the flag; a node whose serialNum differs or is absent is left
          // unchanged.
          node.setDeafult(true);
        }
      }
    }
  }
}
