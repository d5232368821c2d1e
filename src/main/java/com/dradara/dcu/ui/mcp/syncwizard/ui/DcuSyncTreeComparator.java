/*
 * Orders tree nodes case-insensitively by the DcuChannelFormatter text of their source channels
 * when both nodes hold channel pairs; any other pair of nodes compares as equal.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class DcuSyncTreeComparator implements Comparator
{

    private DcuChannelFormatter cf = new DcuChannelFormatter();

    @Override
    public int compare( Object o1, Object o2 )
    {

        // Both arguments must be DefaultMutableTreeNode, or the cast throws ClassCastException.
        Object o1UO = ( (DefaultMutableTreeNode) o1 ).getUserObject();
        Object o2UO = ( (DefaultMutableTreeNode) o2 ).getUserObject();

        if ( o1UO instanceof DcuChannelPairData && o2UO instanceof DcuChannelPairData )
        {
            return cf.toString( ( (DcuChannelPairData) o1UO ).getSourceDSChannel() ).compareToIgnoreCase( cf.toString( ( (DcuChannelPairData) o2UO ).getSourceDSChannel() ) );
        }

        return 0;
    }

}
