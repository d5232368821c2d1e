/*
 * Supplies the properties panel for a selected DBC tree object and declares that DBC data sources
 * come from files with the dbc extension. The panel is always a DBCChannelPropertiesView, and the
 * selection's type decides which related objects the view is given.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.ui.mcp.tabs.properties.dbc.DBCChannelPropertiesView;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class DBCDataSourcePPProvider implements IPropertiesPanelProvider
{


    @Override
    public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> siblingsWithISOs, List<ISelectedObject> childISOs, AbstractPropertiesPanel oldPanel)
    {
        AbstractPropertiesPanel panel = null;

        // The cast throws ClassCastException for any selection that is not a DBCDataSourceSO.
        DBCDataSourceSO dbcso = (DBCDataSourceSO) iso;

        switch (dbcso.getType())
        {
            // A channel is shown together with its siblings.
            case CHANNEL:
                panel = new DBCChannelPropertiesView(mediator, dbcso, siblingsWithISOs).createPanel(oldPanel);
                break;
            // A message folder is shown with its child objects instead of its siblings.
            case MESSAGE_FOLDER:
                panel = new DBCChannelPropertiesView(mediator, dbcso, childISOs).createPanel(oldPanel);
                break;
            case FOLDER:
                // A plain folder gets no list, and refreshSiblings is called on the view before
                // createPanel.
                DBCChannelPropertiesView view = new DBCChannelPropertiesView(mediator, dbcso, null);
                view.refreshSiblings();
                panel = view.createPanel(oldPanel);
                break;

        }
        // Any other type leaves panel null, so the caller receives null.
        return panel;
    }
    //------------------------------------------------------------------------------------
    @Override
    public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers()
    {
        List<SupportDataSourceFileContainer> files = new ArrayList<SupportDataSourceFileContainer>();
        // A single container lists the one extension dbc, described as DBC.
        SupportDataSourceFileContainer sdsfc = new SupportDataSourceFileContainer(new String[]
                {
                    "dbc"
                });
        sdsfc.setFileDescription("DBC");
        files.add(sdsfc);
        return files;
    }
    //------------------------------------------------------------------------------------
}
