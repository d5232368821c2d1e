/*
 * Draws a table cell as a borderless delete-icon button and acts as that cell's editor so the
 * button can take clicks. Painting uses one button and editing another, so changing the renderer's
 * background never touches the live editor button. When the table starts editing,
 * getTableCellEditorComponent records the row, table and model. The click listener then stops
 * editing, converts the view row to a model row, asks the model to remove it, and fires a data
 * change. It therefore depends on the editor call having run before a click.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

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

class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
{
  /**
   * DELETE_ICON is static, so it is already set when these instance fields run, even though it is
   * declared below them.
   */
  private final JButton             deleteButton     = setIconWithoutBorder(DELETE_ICON);
  private final JButton             rendererDelButton = setIconWithoutBorder(DELETE_ICON);
  private int                       actRow;
  private DlgTriggerChannelPropertiesTableModel model;
  private JTable table;

  private static final Icon DELETE_ICON = new ImageIcon(DeleteRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

  public DeleteRenderer()
  {
    deleteButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Action events carrying no modifier bits are ignored.
        if ((e.getModifiers() != 0))
        {
          // Editing is stopped before the row is removed so the editor is not left on a row that
          // may no longer exist.
          stopCellEditing();
          // The stored row is a view index, and sorting or filtering can make it differ from the
          // model index.
          model.removeRow(table.convertRowIndexToModel(actRow));
          model.fireTableDataChanged();
        }
      }
    });
  }

  @Override
  public Object getCellEditorValue()
  {
    // The button has no value to commit back to the model.
    return null;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int col)
  {
    if (isSelected)
    {
      rendererDelButton.setBackground(table.getSelectionBackground());
    }
    else
    {
      rendererDelButton.setBackground(table.getBackground());
    }
    return rendererDelButton;
  }


  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
  {
    actRow = row;
    model = (DlgTriggerChannelPropertiesTableModel)table.getModel();
    this.table = table;
    if (isSelected)
    {
      deleteButton.setBackground(table.getSelectionForeground());
    }
    else
    {
      deleteButton.setBackground(table.getSelectionBackground());
    }
    return deleteButton;
  }

  /**
   * set Icon and no Border at Button
   * @param icon set icon as picture
   * @return JButton
   */
  private JButton setIconWithoutBorder(Icon icon)
  {
    JButton b = new JButton(icon);
    b.setBorder(null);
    b.setContentAreaFilled(false);
    b.setFocusPainted(false);
    b.setDefaultCapable(false);
    // Opaque with the content area unfilled, so the background colour set in the render and editor
    // methods is what shows behind the icon.
    b.setOpaque(true);
    b.setBorderPainted(false);
    return b;
  }
}
