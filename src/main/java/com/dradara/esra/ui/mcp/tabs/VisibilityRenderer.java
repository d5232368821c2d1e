/*
 * Draws and edits a boolean table cell as a borderless button: a visible cell shows no icon, since
 * ALL_ICON is null, and a hidden one shows a padlock. One button serves as both renderer and
 * editor; a click in the editor flips the stored flag and ends editing, so the table reads the
 * flipped value from getCellEditorValue.
 */
package com.dradara.esra.ui.mcp.tabs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class VisibilityRenderer extends AbstractCellEditor implements TableCellRenderer,
                                                                    TableCellEditor
{
  /**
   * Built in the field initializer; ALL_ICON is a static constant, so it is already set to null
   * when this runs.
   */
  private JButton                      button        =
                                                         setIconWithoutBorder(ALL_ICON);
  
  /**
   * Editor state: set from the cell value when editing starts and toggled by each button click.
   */
  private boolean                      visible;
  
  private static final Icon            ALL_ICON      = null;
  
  private static final Icon            KB_ICON_BLUE  =
                                                         new ImageIcon(VisibilityRenderer.class
                                                             .getResource("/com/dradara/util/graphics/icons/padlock_closed_blue.gif"));
  
  private static final Icon            KB_ICON_WHITE =
                                                         new ImageIcon(VisibilityRenderer.class
                                                             .getResource("/com/dradara/util/graphics/icons/padlock_closed_white.gif"));
  
  public VisibilityRenderer()
  {
    button.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        visible = !visible;
        // Ends editing at once, so a single click commits the toggled value.
        stopCellEditing();
      }
    });
    
  }
  
  @Override
  public Object getCellEditorValue()
  {
    return visible;
  }
  
  /**
   * Unboxes the cell value, so the column must hold non-null Boolean values; any other value
   * throws.
   */
  protected boolean isVisible(Object value)
  {
    return (boolean) value;
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    final boolean visibility = isVisible(value);
    if (visibility)
    {
      button.setIcon(ALL_ICON);
    }
    else
    {
      // White padlock on the selection background, blue padlock otherwise.
      button.setIcon(isSelected ? KB_ICON_WHITE : KB_ICON_BLUE);
    }
    if (isSelected)
    {
      button.setBackground(table.getSelectionBackground());
    }
    else
    {
      button.setBackground(table.getBackground());
    }
    
    return button;
  }
  
  /**
   * Creates a button showing the given icon without border, content area or focus painting.
   * 
   * @param icon the icon to show
   * @return JButton
   */
  private JButton setIconWithoutBorder(Icon icon)
  {
    JButton button = new JButton(icon);
    button.setBorder(null);
    button.setContentAreaFilled(false);
    button.setFocusPainted(false);
    button.setDefaultCapable(false);
    button.setOpaque(true);
    button.setBorderPainted(false);
    return button;
  }
  
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column)
  {
    visible = isVisible(value);
    // The editing cell is always drawn as selected: selection background and, when hidden, the
    // white padlock.
    button.setIcon(visible ? ALL_ICON : KB_ICON_WHITE);
    button.setBackground(table.getSelectionBackground());
    return button;
  }
}
