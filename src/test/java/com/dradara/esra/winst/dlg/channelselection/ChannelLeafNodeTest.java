package com.dradara.esra.winst.dlg.channelselection;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Leaf nodes of the same channel are one entry in a hash set. */
public class ChannelLeafNodeTest {

    @Test
    public void setHoldingANodeFindsAnotherNodeOfTheSameChannel() {
        Channel speed = new SystemChannel("speed", 1, false) { };
        Set<ChannelLeafNode> nodes = new HashSet<ChannelLeafNode>();
        nodes.add(new CustomChannelLeafNode(speed));

        assertTrue(nodes.contains(new CustomChannelLeafNode(speed)));
    }
}
