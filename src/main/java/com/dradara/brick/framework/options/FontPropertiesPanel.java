package com.dradara.brick.framework.options;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>Control</code> which shall facilitate provides the functionality for the users to select the
 * font size (used for the Process Data, I/O Channel and Event Memory Views)during the runtime.
 */
public class FontPropertiesPanel extends JPanel implements ActionListener
{
	/**
	 * All supported font sizes.
	 */
	private final int supportedSizes[] =
		{ 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

	/**
	 * Combo box for selecting the font size to be used by the data views.
	 */
	private JComboBox cboFontSize;

	/**
	 * Label to display an example text.
	 */
	private JLabel lblExample;

	private Settings config = new Settings();

	/**
	 * Creates the Control to select the type font size.
	 */
	public FontPropertiesPanel(final KeyListener listener)
	{
		super();
		setLayout(new BorderLayout());
		JLabel lblDescription = new JLabel(KBResourceBundle.getBundle(
			"com/dradara/brick/framework/options/OptionsResourceBundle").getString(
			"Font_size_for_process_data,_I/O_channel_and_event_memory"));
		JLabel lblFontSize = new JLabel(KBResourceBundle.getBundle(
			"com/dradara/brick/framework/options/OptionsResourceBundle").getString("Font_size:"));

		cboFontSize = new JComboBox();
		// Items are added in supportedSizes order, so a combo index maps directly to
		// supportedSizes[index].
		for (int i = 0; i < supportedSizes.length; i++)
			cboFontSize.addItem(new Float(supportedSizes[i]));
		// Key presses reach the dialog's listener only while the popup is closed, so keys used in
		// the open list are not passed on.
		cboFontSize.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ev)
			{
				if (!cboFontSize.isPopupVisible())
					listener.keyPressed(ev);
			}
		});
		// The stored fontIndex defaults to 2, which is size 12. JComboBox rejects an index outside
		// -1 to 13 with an exception.
		cboFontSize.setSelectedIndex(config.getUserAndMachineSpecificValue("fontIndex", 2));
		// Pushes the stored size to FontTransmitter as soon as the panel is built, before the user
		// changes anything.
		FontTransmitter.getInstance().setSize(supportedSizes[cboFontSize.getSelectedIndex()]);

		lblExample = new JLabel(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Example_text_1234567890"));
		lblExample.setHorizontalAlignment(JLabel.CENTER);
		lblExample.setVerticalAlignment(JLabel.CENTER);
		Font lblFont = lblExample.getFont();
		lblExample.setFont(new Font(lblFont.getName(), lblFont.getStyle(), ResolutionHandler.calcSizeForResolution(supportedSizes[cboFontSize.getSelectedIndex()])));
		// Added after the initial selection, so setting that selection does not fire
		// actionPerformed.
		cboFontSize.addActionListener(this);

		JPanel panMain = new JPanel();
		panMain.setLayout(new GridBagLayout());
		JPanel panFontSize = new JPanel();
		panFontSize.add(lblFontSize);
		panFontSize.add(cboFontSize);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		// constraints is the same object as gridBagConstraints, so the 5-pixel insets apply to the
		// description label.
		GridBagConstraints constraints = gridBagConstraints;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 5, 5, 5);
		panMain.add(lblDescription, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		panMain.add(panFontSize, gridBagConstraints);
		add(panMain, BorderLayout.NORTH);
		add(lblExample, BorderLayout.CENTER);

		FontTransmitter.getInstance();
	}

	/**
	 * Invoked when <code>cboFontSize</code> is selected. Re-sets the font size.
	 * 
	 * @param e
	 *            Describes the event that occurred.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Index -1 means nothing is selected. It falls back to the first size, 8, and reselecting
		// fires this handler again with index 0.
		int index = cboFontSize.getSelectedIndex();
		if (index < 0)
		{
			index = 0;
			cboFontSize.setSelectedIndex(index);
		}
		Font lblFont = lblExample.getFont();
		lblExample.setFont(new Font(lblFont.getName(), lblFont.getStyle(), ResolutionHandler.calcSizeForResolution(supportedSizes[index])));
	}

	/**
	 * Saves the selected font size to the settings.
	 */
	public void saveSettings()
	{
		int index = cboFontSize.getSelectedIndex();
		// With no selection, index 2 (size 12) is stored.
		if (index < 0)
			index = 2;
		config.setUserAndMachineSpecificValue("fontIndex", index);

		// FontTransmitter notifies observers only if this size differs from its current one.
		FontTransmitter.getInstance().setSize(supportedSizes[index]);
	}

}
