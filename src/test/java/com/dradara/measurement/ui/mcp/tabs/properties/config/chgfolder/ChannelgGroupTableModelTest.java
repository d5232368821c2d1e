package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.configurationdata.ChannelGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

/** The channel group table of a channel group folder. */
public class ChannelgGroupTableModelTest {

    @Test
    public void renameThatReordersTheGroupsReportsEveryRowAsChanged() {
        ICHGFolderProperties cp = (ICHGFolderProperties) Proxy.newProxyInstance(ICHGFolderProperties.class.getClassLoader(),
                new Class<?>[] {ICHGFolderProperties.class}, (proxy, method, args) -> {
                    if (method.getName().equals("pp_updateChannelGroup")) {
                        ((ChannelGroup) args[0]).setName((String) args[1]);
                        return true;
                    }
                    return null;
                });
        ChannelgGroupTableModel model = new ChannelgGroupTableModel(cp, null);
        model.addChannelGroupColumn(new ChannelGroup("a"));
        model.addChannelGroupColumn(new ChannelGroup("b"));
        List<TableModelEvent> events = new ArrayList<TableModelEvent>();
        model.addTableModelListener(events::add);

        model.setValueAt("c", 0, ChannelgGroupTableModel.NAME_COLUMN);

        // "b" moved up to the first row and "c" down to the second: no row was added
        assertEquals(TableModelEvent.UPDATE, events.get(0).getType());
        assertEquals(0, events.get(0).getFirstRow());
    }
}
