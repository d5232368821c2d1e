/*
 * Shows a read-only explanation above two radio buttons that choose between local time and the
 * GLOBAL mode of TimeFormatTransmitter. The constructor builds the widgets, then selects the
 * button that matches the transmitter's current type. Clicks only change the selection here;
 * nothing reaches the transmitter until applyChanges runs, which TimePropertiesHandler.apply
 * calls.
 */
package com.dradara.brick.framework.options;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class TimePropertiesPanel extends JPanel {

	private JRadioButton localRadio;
	private JRadioButton globalRadio;
	
	public TimePropertiesPanel(KeyListener keyListener) {
		super();
		initComponents();
		// Each button starts selected only when the stored type equals its own constant.
		localRadio.setSelected(TimeFormatTransmitter.getInstance().getType() == TimeFormatTransmitter.LOCAL);
		globalRadio.setSelected(TimeFormatTransmitter.getInstance().getType() == TimeFormatTransmitter.GLOBAL);
		localRadio.addKeyListener(keyListener);
		globalRadio.addKeyListener(keyListener);
	}

    private void initComponents() {
		GridBagConstraints gridBagConstraints1;
		JTextPane textLabel;	    
		this.setLayout(new GridBagLayout());
		
		JPanel radioPanel = new JPanel();
	    radioPanel.setLayout(new GridBagLayout());

	    localRadio = new JRadioButton(
	    		KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("indicate_the_time_as_local_time"));
	    globalRadio = new JRadioButton(
	    		KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Display_time_as_GMT"));
	    // The buttons are not in a ButtonGroup, so these listeners keep them mutually exclusive by
	    // clearing the other button on each click.
	    localRadio.addActionListener(new ActionListener() {
	    	@Override
	    	public void actionPerformed(ActionEvent evt) {
	    		selectLocal(evt);
	    	}
	    });
	    globalRadio.addActionListener(new ActionListener() {
	    	@Override
	    	public void actionPerformed(ActionEvent evt) {
	    		selectGlobal(evt);
	    	}
	    });

	    gridBagConstraints1 = new GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    // Only rows 2 and 3 of radioPanel hold components, and empty GridBagLayout rows take no
	    // space, so the two buttons sit at the top of radioPanel.
	    gridBagConstraints1.gridy = 2;
	    gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
	    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints1.weightx = 1.0;
	    gridBagConstraints1.weighty = 1.0;
	    radioPanel.add(localRadio, gridBagConstraints1);
	    gridBagConstraints1 = new GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    gridBagConstraints1.gridy = 3;
	    gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
	    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints1.weightx = 1.0;
	    gridBagConstraints1.weighty = 1.0;
	    radioPanel.add(globalRadio, gridBagConstraints1);

	    gridBagConstraints1 = new GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    gridBagConstraints1.gridy = 1;
	    gridBagConstraints1.fill = GridBagConstraints.BOTH;
	    gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
	    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints1.weightx = 1.0;
	    gridBagConstraints1.weighty = 1.0;
	    add(radioPanel, gridBagConstraints1);

	    // MyTextPane keeps the explanation disabled. With editing off and no opaque background, it
	    // reads as a wrapping label in the radio button font.
	    textLabel = new MyTextPane();
	    textLabel.setText(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Determines_the_displaying_format_of_time_information_in_Event_history_and_RTC_services."));
	    textLabel.setOpaque(false);
	    textLabel.setFont(localRadio.getFont());
	    textLabel.setEditable(false);
	    gridBagConstraints1 = new GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    gridBagConstraints1.gridy = 0;
	    gridBagConstraints1.fill = GridBagConstraints.BOTH;
	    gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
	    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints1.weightx = 1.0;
	    gridBagConstraints1.weighty = 1.0;
	    add(textLabel, gridBagConstraints1);
    }
    
    /**
     * Called from the global button's listener; selectLocal below mirrors it, and the event
     * argument is unused in both.
     */
    private void selectGlobal(ActionEvent evt) {
		localRadio.setSelected(false);
		globalRadio.setSelected(true);
    }

    private void selectLocal(ActionEvent evt) {
		globalRadio.setSelected(false);
		localRadio.setSelected(true);
    }

    /**
     * Any setEnabled call, even with true, passes false to the superclass, so enabling a parent
     * container cannot make the text pane active.
     */
    class MyTextPane extends JTextPane {
		@Override
		public void setEnabled(boolean e) {
		    super.setEnabled(false);
		}
    }

	/**
	 * Same bundle key as the handler's title, so panel and handler show the same name.
	 */
	public String getComponentName() {
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Time_format");
	}
	
    public String getTitle() {
        return  KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Time_format");
    }

	/**
	 * Each selected button calls setTime, which always stores the type but notifies
	 * ITimeFormatObserver listeners only when the type actually changes. If neither button is
	 * selected, nothing is written.
	 */
	public void applyChanges() {
		if (localRadio.isSelected()) {
			TimeFormatTransmitter.getInstance().setTime(TimeFormatTransmitter.LOCAL);
		}
		if (globalRadio.isSelected()) {
			TimeFormatTransmitter.getInstance().setTime(TimeFormatTransmitter.GLOBAL);
		}
	}
	
}
