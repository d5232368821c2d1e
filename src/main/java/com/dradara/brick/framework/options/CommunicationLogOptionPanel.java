/*
 * Shows one check box, labelled from the options resource bundle, for switching communication
 * logging on or off. The constructor builds the components and then applies the initial state it
 * is given, and isLogEnabled reports the current selection back to CommunicationLogOptionHandler
 * when that handler applies its changes.
 */
package com.dradara.brick.framework.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Control which containes the option panel for enable/disable log for tracing of the
 * communication between the system an the DCU.
 *
 */
public class CommunicationLogOptionPanel extends JPanel
{
	private JCheckBox jCheckBox;
	private JScrollPane jScrollPane1;
	private JTextPane jTextPane1;

	public CommunicationLogOptionPanel(boolean logAllowed)
	{
		initComponents();
		// The initial selection can only be set after initComponents, because the check box is
		// created there.
		this.jCheckBox.setSelected(logAllowed);
		this.jCheckBox.setFont(this.getFont());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		this.jScrollPane1 = new JScrollPane();
		this.jTextPane1 = new JTextPane();
		this.jCheckBox = new JCheckBox();

		this.jScrollPane1.setViewportView(this.jTextPane1);

		setLayout(new GridBagLayout());

		ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle");
		this.jCheckBox.setText(bundle.getString("Log_communication"));
		this.jCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		this.jCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				onCheckBoxAction(evt);
			}
		});
		// With fill BOTH and weightx 1.0, the check box stretches across the full width of the
		// panel, leaving a 5 pixel margin on each side.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(this.jCheckBox, gridBagConstraints);
	}

	private void onCheckBoxAction(ActionEvent evt)
	{

	}

	/**
	 * Reads the live check box state. The handler's apply uses this single value for both the ESRA
	 * and the DCU logging flags.
	 */
	public boolean isLogEnabled()
	{
		return this.jCheckBox.isSelected();
	}
}
