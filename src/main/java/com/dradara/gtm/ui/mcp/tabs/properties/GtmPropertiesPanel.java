/*
 * Builds the properties panel shown for a GTM data source: a titled "Measurement settings" box
 * above an empty filler panel in a grid-bag layout, plus the header text and help id the
 * properties framework asks for. The constructor keeps the data source and builds all components
 * at once, and the layout is fixed after that. Labels come from the GTM resource bundle.
 */
package com.dradara.gtm.ui.mcp.tabs.properties;

import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GtmPropertiesPanel extends AbstractPropertiesPanel {


    private GtmDataSource gtmDs;
    private JPanel jPanel1;

    private JPanel measurementSettingsProperties;


    /**
     * Stores the data source, then lays out the components straight away.
     */
    public GtmPropertiesPanel(GtmDataSource gtmDs, final ChannelGroup chg, final DataSourceHandlerContainer dshc) {

        this.gtmDs = gtmDs;

        initComponents();
    }

    private void initComponents() {

        measurementSettingsProperties = new JPanel();
        jPanel1 = new JPanel();

        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        // The titled border and the accessible name both read the same bundle key, so their texts
        // always match.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/gtm/GTMMLS");

        measurementSettingsProperties.setBorder(BorderFactory.createTitledBorder(bundle.getString("Measurement_settings"))); // NOI18N
        measurementSettingsProperties.setLayout(new GridBagLayout());

        // The settings box spans two columns, stretches across the full width and is anchored to
        // the top-left; the 8-pixel bottom and right insets keep it off the panel edges.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 8, 8);
        add(measurementSettingsProperties, gridBagConstraints);
        measurementSettingsProperties.getAccessibleContext().setAccessibleName(bundle.getString("Measurement_settings")); // NOI18N

        // The filler takes all extra vertical space through weighty 1.0, which pushes the settings
        // box to the top of the panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);
    }

	/**
	 * Reads the header text for the "GTM" key; a missing key would make the bundle lookup fail.
	 */
	public String getHeaderInfo() {
		return KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("GTM");
	}

	/**
	 * Fixed help topic id, the same for every instance.
	 */
	public String getHelpId () {
        return "mea_genericmeasurementfiles";
    }
}
