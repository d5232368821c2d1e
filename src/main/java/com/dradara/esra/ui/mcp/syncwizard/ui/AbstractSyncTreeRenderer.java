/*
 * Base class for the sync tree cell renderers. It sizes the label and the combo box of a rendered
 * cell to fixed widths set by the caller. Each height follows the part's preferred height. Sizing
 * is skipped until both widths are set.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import java.awt.Dimension;

import javax.swing.tree.TreeCellRenderer;

public abstract class AbstractSyncTreeRenderer implements TreeCellRenderer {
	
	
	protected Dimension labelSize;
	protected Dimension comboSize;	
	
	protected void setPreferredSize(int rowHeight, final SynTreeComboBoxComponent comp) {
		if(labelSize!=null && comboSize!=null) {
			this.labelSize.setSize(this.labelSize.width, comp.getLabel().getPreferredSize().height);
			this.comboSize.setSize(this.comboSize.width, comp.getValuesComboBox().getPreferredSize().height);
			comp.getLabel().setPreferredSize(this.labelSize);
			comp.getValuesComboBox().setPreferredSize(this.comboSize);						
		}
		
	}

	/**
	 * The height starts at zero and is replaced from the component each time setPreferredSize
	 * runs.
	 */
	public void setLabelPreferredWidth(int width) {
		labelSize = new Dimension(width, 0);				
	}

	public void setComboboxPreferredWidth(int width) {
		comboSize = new Dimension(width, 0);		
	}

	
	

}
