/*
 * Shows the description text for the globals folder, wrapped to the panel width, with an empty
 * filler panel below it that takes the remaining height. The header title and the help id are
 * fixed values, and the header text is looked up in a different bundle from the body text.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Properties panel for Globals data source folder.
 */
public class GlobalsPropertiesPanel extends AbstractPropertiesPanel {
	/**
	 * Constructor.
	 */
	@SuppressWarnings("nls")
	public GlobalsPropertiesPanel() {
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH; 
		gridBagConstraints.insets = new Insets(5, 10, 10, 10);		
		// A JTextArea is used because it wraps at word boundaries; it is made non-opaque so the
		// panel's background shows through, and it takes the panel's font.
		JTextArea label = new JTextArea(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("GlobalDSDescription"));
		label.setWrapStyleWord(true);
		label.setLineWrap(true);
		label.setOpaque(false);
		label.setFont(getFont());
		// Only the width grows with the panel (fill HORIZONTAL, weightx 1), so the 200-pixel
		// preferred height sets how much text stays visible.
		label.setPreferredSize(new Dimension(200, 200));
		add(label, gridBagConstraints);

		// The same constraints object is reused, and insets are reset here. With weighty 1 and
		// fill BOTH, the filler takes all the extra height, which keeps the text at the top.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		add(new JPanel(), gridBagConstraints);
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel#getHeaderInfo()
	 */
	@Override
	public String getHeaderInfo() {
		return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle").getString("Globals");
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "mea_properties_tab";
	}
}
