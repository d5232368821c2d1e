/*
 * Exposes an integer node number; the interface declares nothing else.
 */
package com.dradara.esra.winst.dlg.channelselection;

public interface NodeNumbered {
  
    int getNodeNumber();
}
