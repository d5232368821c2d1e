/*
 * Tree node for an Ethernet connection descriptor that always marks its device as found and shows
 * the descriptor's description as its label.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;

public class EthernetNode extends ConnectionNode
{
  
  private final EthernetConnectionDescriptor descriptor;
  
  public EthernetNode(EthernetConnectionDescriptor descriptor)
  {
    super(descriptor);
    this.descriptor = descriptor;
    setDeviceFound(true);
  }
  
  @Override
  public String toString()
  {
    return descriptor.getDescription();
  }
}
