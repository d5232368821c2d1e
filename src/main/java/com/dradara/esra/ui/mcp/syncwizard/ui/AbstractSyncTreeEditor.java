/*
 * Base class for the sync tree cell editors. It holds optional fixed widths for the label and the
 * combo box of a cell component. Callers set both widths first. After that, setPreferredSize keeps
 * those widths and takes each height from the part's own preferred size.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.tree.TreeCellEditor;

public abstract class AbstractSyncTreeEditor extends AbstractCellEditor implements TreeCellEditor {
	
	protected Dimension labelSize;
	protected Dimension comboSize;
	
	/**
	 * Does nothing until both widths are set. The stored Dimension objects are changed in place
	 * and then handed to the components, so each part gets the same object on every call.
	 */
	protected void setPreferredSize(final SynTreeComboBoxComponent comp) {
		if(labelSize!=null && comboSize!=null) {			
			this.labelSize.setSize(this.labelSize.width, comp.getLabel().getPreferredSize().height);
			this.comboSize.setSize(this.comboSize.width, comp.getValuesComboBox().getPreferredSize().height);
			comp.getLabel().setPreferredSize(this.labelSize);
			comp.getValuesComboBox().setPreferredSize(this.comboSize);				
		}
	}
	

	public void setLabelPreferredWidth(int width) {
		labelSize = new Dimension(width, 0);				
	}

	public void setComboboxPreferredWidth(int width) {
		comboSize = new Dimension(width, 0);		
	}
	
	

}
