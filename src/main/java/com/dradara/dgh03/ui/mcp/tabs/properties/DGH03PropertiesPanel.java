/*
 * Form for the data-source-level DGH03 settings, a cycle time chosen from 10, 20 or 50 ms. Picking
 * an item writes it straight into the DGH03DataSource. The layout puts a titled settings box at
 * the top and a filler panel below it.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Specific Properties panel for DGH03. Here you can change Cycle time
 * @see AbstractPropertiesPanel
 */
public class DGH03PropertiesPanel extends AbstractPropertiesPanel {

    private DGH03DataSource dghDs;
    private JPanel jPanel1;
    private JPanel measurementSettingsProperties;
    private JComboBox sampleTimeCB;
    private JLabel sampleTimeLabel;

    /** Creates new form DGH03PropertiesPanel
     * @param dghDs
     * @param chg
     * @param dshc
     */
    public DGH03PropertiesPanel(DGH03DataSource dghDs, ChannelGroup chg, DataSourceHandlerContainer dshc) {
        this.dghDs = dghDs;
        initComponents();
        // Items are added and the current value selected before the listener is registered, so the
        // initial selection does not write back. The first addItem selects 10 ms. If the data
        // source's sample time is none of the three, setSelectedItem on a non-editable combo box
        // leaves 10 ms shown.
        sampleTimeCB.addItem(SampleTimes.SAMPLE_10MS);
        sampleTimeCB.addItem(SampleTimes.SAMPLE_20MS);
        sampleTimeCB.addItem(SampleTimes.SAMPLE_50MS);
        sampleTimeCB.setSelectedItem(dghDs.getSampleTime());
        sampleTimeCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // A change fires DESELECTED for the old item and SELECTED for the new one; only
                // the latter is acted on.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The change takes effect right away, with no confirm or cancel step.
                    DGH03PropertiesPanel.this.dghDs.setSampleTime((SampleTimes) e.getItem());
                }

            }
        });

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        measurementSettingsProperties = new JPanel();
        sampleTimeLabel = new JLabel();
        sampleTimeCB = new JComboBox<SampleTimes>();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());
        // Loaded with plain ResourceBundle; the table model reads the same bundle through
        // KBResourceBundle.
        final ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/dgh03/ui/mcp/tabs/properties/DGH03PropertiesMLS");

        measurementSettingsProperties.setBorder(BorderFactory.createTitledBorder(bundle.getString("Measurement_settings")));
        measurementSettingsProperties.setLayout(new GridBagLayout());

        sampleTimeLabel.setText(bundle.getString("Cycle_time"));

        // The label gets the default cell; the combo box that follows sits beside it and, with
        // weightx 1.0, takes the extra width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(10, 4, 10, 4);
        measurementSettingsProperties.add(sampleTimeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 4, 10, 0);
        measurementSettingsProperties.add(sampleTimeCB, gridBagConstraints);

        // The titled box goes on row 1, spans both columns and stretches horizontally.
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

        // The empty panel on row 2 takes all extra vertical space (weighty 1.0), which keeps the
        // settings box at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);
    }

    /**
     * Fixed header text for this data source type.
     */
    public String getHeaderInfo() {
        return "DGH03";
    }

    /**
     * Same help id as the channel properties panel.
     */
    public String getHelpId() {
        return "mea_dgh03_properties";
    }
}
