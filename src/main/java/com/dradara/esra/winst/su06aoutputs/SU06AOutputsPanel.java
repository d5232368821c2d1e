package com.dradara.esra.winst.su06aoutputs;

import com.dradara.util.KBResourceBundle;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The output values of the SU06A unit: the voltages of the two analog outputs and the relay. The
 * values go to the outputs controller as they are edited.
 */
public class SU06AOutputsPanel extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle";

    public SU06AOutputsPanel() {
        super(new GridLayout(0, 2, 5, 5));
        final SU06AOutputsController controller = SU06AOutputsController.getInstance();
        for (int i = 0; i < SU06AOutputsController.ANALOG_CHANNELS.length; i++) {
            final int index = i;
            final JSpinner spinner = new JSpinner(new SpinnerNumberModel(controller.getAnalogOutput(i), 0.0,
                    SU06AOutputsController.MAX_VOLTS, 0.1));
            spinner.addChangeListener(e -> controller.setAnalogOutput(index, ((Number) spinner.getValue()).doubleValue()));
            add(new JLabel(KBResourceBundle.getBundle(BUNDLE).getString("Analog_output_" + (i + 1) + "_[V]")));
            add(spinner);
        }
        final JCheckBox relay = new JCheckBox(KBResourceBundle.getBundle(BUNDLE).getString("Relay_on"), controller.isRelayOutput());
        relay.addActionListener(e -> controller.setRelayOutput(relay.isSelected()));
        add(new JLabel(KBResourceBundle.getBundle(BUNDLE).getString("Relay")));
        add(relay);
    }
}
