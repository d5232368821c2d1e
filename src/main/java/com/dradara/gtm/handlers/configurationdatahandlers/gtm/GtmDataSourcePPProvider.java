/*
 * Chooses the properties panel for a selected GTM data source object by its type. It builds a
 * GtmChannelPropertiesView from a type-specific index array and either the object's children or,
 * for a single channel, its siblings, then lets the view create the panel from the old one.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.gtm.configurationdata.datasource.so.GtmDataSourceSO;
import com.dradara.gtm.ui.mcp.tabs.properties.GtmChannelPropertiesView;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class GtmDataSourcePPProvider implements IPropertiesPanelProvider {

   @Override
   public AbstractPropertiesPanel getPropertiesPanel(
      MeasurementConfigurationPanelMediator mediator, ISelectedObject iso,
      List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childISOs,
      AbstractPropertiesPanel oldPanel) {

      // The selected object must be a GtmDataSourceSO, or the cast throws ClassCastException.
      switch (((GtmDataSourceSO) iso).getType()) {
         case GTM:
            // Only the GTM case includes index 0 and refreshes siblings before the panel is built.
            GtmChannelPropertiesView view = new GtmChannelPropertiesView(
               mediator, iso, childISOs, new int[] { 0, 1, 2, 3, 4, 5 });
            // refresh the siblings before the panel is created
            view.refreshSiblings();
            return view.createPanel(oldPanel);

         case ANALOG_FOLDER:
            return new GtmChannelPropertiesView(mediator, iso, childISOs,
               new int[] { 1, 2, 3, 4, 5 })
                  .createPanel(oldPanel);

         case DIGITAL_FOLDER:
            return new GtmChannelPropertiesView(mediator, iso, childISOs,
               new int[] { 1 })
                  .createPanel(oldPanel);

         case ANALOG_CHANNEL:
         case DIGITAL_CHANNEL:
            // Channels hand the view siblingsWithISO rather than childISOs.
            return new GtmChannelPropertiesView(mediator, iso, siblingsWithISO,
               new int[] { 1, 2, 3, 4, 5 })
                  .createPanel(oldPanel);
      }

      // Reached for any type without a case, so no panel is returned.
      return null;
   }

   /**
    * @return The supported file for the data source
    */
   @Override
   public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers() {
      // Builds a new empty list on each call, so no file containers are offered.
      return new ArrayList<SupportDataSourceFileContainer>();
   }
}
