/*
 * Builds a panel that edits SU06A data source settings: the cycle (sample) time, the input range
 * of three analog folders and the comparison level of the digital folder. The constructor first
 * lays out the widgets through initComponents. It then fills each combo box and selects the value
 * currently stored in the data source. Only after that does it attach item listeners, so the
 * initial selection is not written back. Each listener writes the newly selected value straight
 * into the data source or folder when a SELECTED event arrives. Finally all four combo boxes are
 * given the comparison-level box's preferred size.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder.InputRange;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalFolder.ComparisonLevel;
import com.dradara.util.KBResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * trieda pre panel konfiguracie SU06A
 */
public class SU06AFoldersPropertiesPanel extends AbstractPropertiesPanel {

    /**
     * The data source being edited. The cycle-time listener reads it through the outer instance to
     * restore the last accepted value after rejected input.
     */
    private SU06ADataSource su06aDs;
    private JPanel analogFolderProperties;
    private JComboBox comparisonLevelCB;
    private JLabel comparisonLevelLabel;
    private JPanel digitalFolderProperties;
    private JPanel globalProperties;
    private JComboBox inputRangeCH1_4CB;
    private JLabel inputRangeCH1_4Label;
    private JComboBox inputRangeCH5_8CB;
    private JLabel inputRangeCH5_8Label;
    private JComboBox inputRangeCH9_12CB;
    private JLabel inputRangeCH9_12Label;
    private JComboBox sampleTimeCB;
    private JLabel sampleTimeLabel;

    /**
     * Deklaracia pre konstruktor SU06AFoldersPropertiesPanel
     */
    public SU06AFoldersPropertiesPanel(SU06ADataSource su06aDs, final IMCPMainView mainView) {
        this.su06aDs = su06aDs;
        // Must run first, because it creates every combo box and label that the rest of the
        // constructor fills and wires.
        initComponents();

        // nastavenie hodnot
        sampleTimeCB.addItem(SampleTimes.SAMPLE_10MS.getSampleTime());
        sampleTimeCB.addItem(SampleTimes.SAMPLE_20MS.getSampleTime());
        sampleTimeCB.addItem(SampleTimes.SAMPLE_50MS.getSampleTime());
        sampleTimeCB.addItem(SampleTimes.SAMPLE_100MS.getSampleTime());
        sampleTimeCB.addItem(SampleTimes.SAMPLE_200MS.getSampleTime());
        sampleTimeCB.addItem(SampleTimes.SAMPLE_500MS.getSampleTime());
        // Selecting before adding the listener keeps this initial selection from being written
        // back. The box is editable, so JComboBox shows the stored value even when it is not one
        // of the six listed items.
        sampleTimeCB.setSelectedItem(su06aDs.getSampleTime());
        sampleTimeCB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled. The DESELECTED event for the previous item is
                // ignored, so each change causes at most one write.
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    Object item = sampleTimeCB.getSelectedItem();
                    try {
                        // The editable box can hold typed text, so the item is parsed through
                        // toString. For example, "abc" fails to parse, and "0" or "1500" fail the
                        // inclusive 1..1000 range check below. Both kinds of failure end in the
                        // same catch; 1000 itself is accepted.
                        int cycleTime = Integer.parseInt(item.toString());
                        if ( 1 > cycleTime || 1000 < cycleTime ) {

                            throw new NumberFormatException();
                        }
                        su06aDs.setSampleTime(cycleTime);
                    } catch ( NumberFormatException ex ) {
                        // The message receives the rejected item and the two bounds. DecimalFormat
                        // turns 1 with "####" into "1" and 1000 with "0000" into "1000".
                        mainView.showError(MessageFormat.format(KBResourceBundle.getBundle("com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AResourceBundle").getString("The_cycle_time(<cycleTime>)_has_to_be_between_<min>_and_<max>_ms!"), item, new DecimalFormat("####").format(1), new DecimalFormat("0000").format(1000)), false);
                        // Puts the last value stored in the data source back into the box, so
                        // rejected input does not stay displayed.
                        sampleTimeCB.setSelectedItem(SU06AFoldersPropertiesPanel.this.su06aDs.getSampleTime());
                    }
                }
            }
        });

        // nastavenie volby vstupneho rozsahu
        for ( final InputRange ir : InputRange.values() ) {
            inputRangeCH1_4CB.addItem(ir);
            inputRangeCH5_8CB.addItem(ir);
            inputRangeCH9_12CB.addItem(ir);
        }

        // The first three folders in the map's iteration order are bound to CH1-4, CH5-8 and
        // CH9-12. With fewer than three folders, next throws NoSuchElementException; any further
        // folders are ignored here.
        Iterator<SU06AAnalogFolder> aFolderIterator = su06aDs.getAnalogGroups().values().iterator();
        final SU06AAnalogFolder aFolderCH1_4 = aFolderIterator.next();
        final SU06AAnalogFolder aFolderCH5_8 = aFolderIterator.next();
        final SU06AAnalogFolder aFolderCH9_12 = aFolderIterator.next();
        // As with the cycle time, selecting before adding listeners keeps the initial values from
        // being written back.
        inputRangeCH1_4CB.setSelectedItem(aFolderCH1_4.getInputRange());
        inputRangeCH5_8CB.setSelectedItem(aFolderCH5_8.getInputRange());
        inputRangeCH9_12CB.setSelectedItem(aFolderCH9_12.getInputRange());
        inputRangeCH1_4CB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    // getItem returns the newly selected entry. The cast holds because only
                    // InputRange values were added and this box is not editable.
                    aFolderCH1_4.setInputRange((InputRange) e.getItem());
                }
            }
        });
        inputRangeCH5_8CB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    aFolderCH5_8.setInputRange((InputRange) e.getItem());
                }
            }
        });
        inputRangeCH9_12CB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    aFolderCH9_12.setInputRange((InputRange) e.getItem());
                }
            }
        });

        // nastavenie volby digitaloveho comparison level
        for ( ComparisonLevel cl : ComparisonLevel.values() ) {
            comparisonLevelCB.addItem(cl);
        }
        // Unlike the analog folders, the digital folder is fetched from the data source again on
        // each event instead of being captured once.
        comparisonLevelCB.setSelectedItem(su06aDs.getDigitalFolder().getComparisonLevel());
        comparisonLevelCB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    su06aDs.getDigitalFolder().setComparisonLevel((ComparisonLevel) e.getItem());
                }
            }
        });

        // nastavenie rovnakej velkosti pre comboboxy
        Dimension d = comparisonLevelCB.getPreferredSize();
        inputRangeCH1_4CB.setPreferredSize(d);
        inputRangeCH5_8CB.setPreferredSize(d);
        inputRangeCH9_12CB.setPreferredSize(d);
        sampleTimeCB.setPreferredSize(d);
        // setSize changes the current bounds at once. A later layout pass by GridBagLayout uses
        // the preferred sizes set above.
        inputRangeCH1_4CB.setSize(d);
        inputRangeCH5_8CB.setSize(d);
        inputRangeCH9_12CB.setSize(d);
        sampleTimeCB.setSize(d);
    }

    /**
     * Lays out three titled sections stacked in one column: global settings at the top, analog
     * folders below them and the digital folder at the bottom. The resource bundle is loaded once
     * and used for every label and border title.
     */
    private void initComponents() {
        globalProperties = new JPanel();
        sampleTimeLabel = new JLabel();
        sampleTimeCB = new JComboBox<>();
        analogFolderProperties = new JPanel();
        inputRangeCH1_4Label = new JLabel();
        inputRangeCH1_4CB = new JComboBox<>();
        inputRangeCH5_8Label = new JLabel();
        inputRangeCH5_8CB = new JComboBox<>();
        inputRangeCH9_12Label = new JLabel();
        inputRangeCH9_12CB = new JComboBox<>();
        digitalFolderProperties = new JPanel();
        comparisonLevelCB = new JComboBox<>();
        comparisonLevelLabel = new JLabel();

        setLayout(new GridBagLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/su06a/ui/mcp/tabs/properties/su06a/SU06AResourceBundle");
        globalProperties.setBorder(BorderFactory.createTitledBorder(bundle.getString("SU06A")));
        globalProperties.setLayout(new GridBagLayout());

        sampleTimeLabel.setText(bundle.getString("Cycle_time"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // gridx and gridy are left at RELATIVE, so the label and the box that follows sit side by
        // side in one row.
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        globalProperties.add(sampleTimeLabel, gridBagConstraints);

        // Editable so that a cycle time outside the listed values can be typed. The listener in
        // the constructor checks it.
        sampleTimeCB.setEditable(true);
        sampleTimeCB.setMaximumSize(null);
        sampleTimeCB.setMinimumSize(new Dimension(70, 22));
        sampleTimeCB.setPreferredSize(new Dimension(70, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        globalProperties.add(sampleTimeCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 8, 8);
        // The first component added to the outer panel with default constraints, so it takes the
        // top-left cell.
        add(globalProperties, gridBagConstraints);

        analogFolderProperties.setBorder(BorderFactory.createTitledBorder(bundle.getString("Analog_folders")));
        analogFolderProperties.setLayout(new GridBagLayout());

        inputRangeCH1_4Label.setText(bundle.getString("Group_of_CH1_CH4_Input_range"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        analogFolderProperties.add(inputRangeCH1_4Label, gridBagConstraints);

        inputRangeCH1_4CB.setMaximumSize(null);
        inputRangeCH1_4CB.setMinimumSize(new Dimension(70, 22));
        inputRangeCH1_4CB.setPreferredSize(new Dimension(70, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        analogFolderProperties.add(inputRangeCH1_4CB, gridBagConstraints);

        inputRangeCH5_8Label.setText(bundle.getString("Group_of_CH5_CH8_Input_range"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        analogFolderProperties.add(inputRangeCH5_8Label, gridBagConstraints);

        inputRangeCH5_8CB.setLightWeightPopupEnabled(false);
        inputRangeCH5_8CB.setMaximumSize(null);
        inputRangeCH5_8CB.setMinimumSize(new Dimension(70, 22));
        inputRangeCH5_8CB.setPreferredSize(new Dimension(70, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        analogFolderProperties.add(inputRangeCH5_8CB, gridBagConstraints);

        inputRangeCH9_12Label.setText(bundle.getString("Group_of_CH9_CH12_Input_range"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        analogFolderProperties.add(inputRangeCH9_12Label, gridBagConstraints);

        inputRangeCH9_12CB.setMaximumSize(null);
        inputRangeCH9_12CB.setMinimumSize(new Dimension(70, 22));
        inputRangeCH9_12CB.setPreferredSize(new Dimension(70, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        analogFolderProperties.add(inputRangeCH9_12CB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans two columns of the outer grid, below the global section.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(8, 0, 8, 8);
        add(analogFolderProperties, gridBagConstraints);

        digitalFolderProperties.setBorder(BorderFactory.createTitledBorder(bundle.getString("Digital_folder")));
        digitalFolderProperties.setLayout(new GridBagLayout());

        comparisonLevelCB.setMaximumSize(null);
        comparisonLevelCB.setMinimumSize(new Dimension(150, 22));
        comparisonLevelCB.setPreferredSize(new Dimension(150, 22));
        // The label added next uses gridx 0 in the same row, so it lands to the left of this box
        // even though it is added after it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        digitalFolderProperties.add(comparisonLevelCB, gridBagConstraints);

        comparisonLevelLabel.setText(bundle.getString("Digital_folder_comparison_level"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        digitalFolderProperties.add(comparisonLevelLabel, gridBagConstraints);

        // The only outer section given weights, so it absorbs all spare space. Its
        // FIRST_LINE_START anchor keeps every section packed into the top-left corner.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(8, 0, 8, 8);
        add(digitalFolderProperties, gridBagConstraints);
    }

    @Override
    public String getHeaderInfo() {
        // Looks up the bundle again on each call instead of reusing the one from initComponents.
        return ResourceBundle.getBundle("com/dradara/su06a/ui/mcp/tabs/properties/su06a/SU06AResourceBundle").getString("SU06A_properties");
    }

    @Override
    public String getHelpId() {
        // Same help id that SU06AErrorChannelPropertiesPanel returns, so both panels open the same
        // help entry.
        return "mea_su06a_properties";
    }
}
