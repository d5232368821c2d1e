/*
 * Sort order for sibling nodes of the sync tree; both arguments must be DefaultMutableTreeNode
 * instances, or the casts throw ClassCastException.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

//orders tree nodes by project name, board node number and channel name
class SyncTreeComparator implements Comparator {
    private BoardInfoFormatter bif= new BoardInfoFormatter();
    private ChannelFormatter cf=new ChannelFormatter();

    @Override
    public int compare(Object o1, Object o2) {
        Object o1UO=((DefaultMutableTreeNode)o1).getUserObject();
        Object o2UO=((DefaultMutableTreeNode)o2).getUserObject();
        if (o1UO instanceof ProjectPairData && o2UO instanceof ProjectPairData) {
            return ((ProjectPairData)o1UO).getSourceProjectInfo().getPds().getName().compareToIgnoreCase(((ProjectPairData)o2UO).getSourceProjectInfo().getPds().getName());
        } else if (o1UO instanceof BoardPairData && o2UO instanceof BoardPairData) {
            // Integer.compare orders node numbers without the overflow that subtracting them could
            // cause.
            return Integer.compare(((BoardPairData)o1UO).getSourceBoardInfo().getBoard().getNodeNumber(), ((BoardPairData)o2UO).getSourceBoardInfo().getBoard().getNodeNumber());
        } else if (o1UO instanceof ChannelPairData && o2UO instanceof ChannelPairData) {
            // Channels compare by the same text that ChannelFormatter shows, so the order follows
            // what the user reads.
            return cf.toString(((ChannelPairData)o1UO).getSourceDSChannel()).compareToIgnoreCase(cf.toString(((ChannelPairData)o2UO).getSourceDSChannel()));
        }
        // Pairs of different kinds, or of other types, compare as equal, so a stable sort keeps
        // their relative order.
        return 0;
    }
}
