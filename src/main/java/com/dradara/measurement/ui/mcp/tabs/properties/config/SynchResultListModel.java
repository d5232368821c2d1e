/*
 * Shows a list of DSChangeContainer results in a Swing list, each entry being that container's
 * getMlsDescription text in list order; the given list is kept by reference, so its size is read
 * live.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;

import java.util.List;

import javax.swing.AbstractListModel;

public class SynchResultListModel extends AbstractListModel {

    private final List<DSChangeContainer> listRes;

    SynchResultListModel(List<DSChangeContainer> listRes) {
        super();
        this.listRes = listRes;
    }

    @Override
    public int getSize() {
        return listRes.size();
    }

    @Override
    public String getElementAt(int index) {
        return listRes.get(index).getMlsDescription();
    }
}
