/*
 * Renders a property name cell as a label, using the table's font, a per-row group background when
 * the table supplies one, and an enabled state either fixed at construction or taken from whether
 * the row's column 1 is editable.
 */
package com.dradara.util.ui.proplist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultPropertyNameRenderer extends DefaultTableCellRenderer{
  protected Color defaultGroupBackground;
  
  public DefaultPropertyNameRenderer(boolean isEnabled){
    super();
    // Field initializers run before this body, so these assignments override the -1 default and
    // fix the enabled state.
    enabledSet = 0;
    this.isEnabled = isEnabled;
  }

  public DefaultPropertyNameRenderer(){
    super();
    setOpaque(true);
    defaultGroupBackground = getBackground();
  }

  private int   enabledSet = -1;
  private boolean isEnabled=true;

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column){
  	if(table instanceof PropertyListPanel.PropertyListTable){
  		Color c = ((PropertyListPanel.PropertyListTable)table).getGroupBackground(row);
  		setBackground(c == null ? defaultGroupBackground : c);
  	}
  	setEnabled(enabledSet == -1 ? table.isCellEditable(row, 1) : isEnabled );
    setFont(table.getFont());
    this.setText(value==null?"":value.toString());
      
    return this;
  }
}
