/*
 * Supplies the Ethernet parts of the connections tab: a node for the selected descriptor, an
 * EthernetDevicePanel to edit it, and an OK action that copies the panel's address and port back
 * into the descriptor.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.data.Address;
import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.util.List;

public class EthernetDeviceUIProvider extends AbstractDeviceUIProvider
{
  public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor,
      List<Connection> connections)
  {
    EthernetConnectionDescriptor ethernetDescriptor = null;
    // Reuses the selected descriptor when it is an Ethernet one and flags the node with
    // setNodeFromCTab; otherwise the node wraps a new descriptor and the flag is not set here.
    if (selectedDescriptor instanceof EthernetConnectionDescriptor)
    {
      ethernetDescriptor = (EthernetConnectionDescriptor) selectedDescriptor;
    }
    else
    {
      ethernetDescriptor = new EthernetConnectionDescriptor();
    }
    ConnectionNode ethernetFolderNode = new ConnectionNode(ethernetDescriptor);
    if (selectedDescriptor instanceof EthernetConnectionDescriptor)
    {
      ethernetFolderNode.setNodeFromCTab(true);
    }
    return ethernetFolderNode;
  }
  
  public AbstractDescriptorPanel createPanel(IOkButtonView buttonView,
      IConnectionDescriptor descriptor)
  {
    return new EthernetDevicePanel(buttonView, descriptor);
  }
  
  public boolean isOkButtonEnabled()
  {
    return true;
  }
  
  public void okAction(AbstractDescriptorPanel descriptorPanel, IConnectionDescriptor descriptor)
  {
    // Runs only when the type property equals "ethernetConnection"; the casts then require an
    // EthernetConnectionDescriptor and an EthernetDevicePanel. With invalid text, the panel's old
    // address and port are written back.
    if ("ethernetConnection".equals(descriptor.getProperties().get("type")))
    {
      ((EthernetConnectionDescriptor) descriptor)
          .setAddress(new Address(((EthernetDevicePanel) descriptorPanel).getAddress()));
      ((EthernetConnectionDescriptor) descriptor).setPort(((EthernetDevicePanel) descriptorPanel)
          .getPort());
    }
  }
  
}
