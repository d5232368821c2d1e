package com.dradara.measurement.ui.mcp.tabs.properties.config;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.lang.reflect.Proxy;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.junit.Test;

/** The data source table of the properties tab: rows sorted by data source name. */
public class DataSourceTableModelTest {

    private static DataSourceTableData row(String name) {
        DataSourceTableData d = new DataSourceTableData();
        d.setDataSource((IDataSource) Proxy.newProxyInstance(IDataSource.class.getClassLoader(), new Class<?>[] {IDataSource.class},
                (proxy, method, args) -> method.getName().equals("getName") ? name : null));
        return d;
    }

    @Test
    public void selectedRowStaysOnItsDataSourceWhenANameSortingBeforeItIsAdded() {
        DataSourceTableModel model = new DataSourceTableModel(null, null, null, true);
        JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        model.add(row("b"));
        table.setRowSelectionInterval(0, 0);
        model.add(row("a"));
        assertEquals("b", model.getData(table.getSelectedRow()).getDataSource().getName());
    }
}
