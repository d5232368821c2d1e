package com.dradara.util.ui;

import com.dradara.brick.framework.options.IFontObserver;
import com.dradara.util.type.ItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Shows an ItemField in a table cell and edits it: the value as text (a text field while an
 * editable item is edited, a label otherwise), the unit of physical and two-state numbers at the
 * right, and a check box for the state of two-state numbers. A boolean is chosen from a popup
 * menu. The typed text is taken over by ItemFieldCellEditor.
 */
public class ItemFieldJPanel extends JPanel implements IFontObserver
{
	protected JTable table;
	protected ItemField item;

	/**
	 * The value components sit in this inner panel, as ItemFieldFocusPolicy expects.
	 */
	private JPanel valuePanel = new JPanel(new BorderLayout());
	JTextField valueJTextField = new JTextField();
	JLabel valueJLabel = new JLabel();
	private JLabel unitJLabel = new JLabel();
	private JCheckBox stateJCheckBox = new JCheckBox();
	/**
	 * Choice of the two values of a boolean item, shown while it is edited.
	 */
	JPopupMenu menu = null;

	/**
	 * Width of the unit label, the same for all rows of a column; -1 while not set.
	 */
	private int unitWidth = -1;

	private Border noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	public ItemFieldJPanel(JTable table)
	{
		super(new BorderLayout());
		this.table = table;
		valuePanel.setOpaque(false);
		stateJCheckBox.setOpaque(false);
		valueJTextField.setBorder(null);
		unitJLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		add(valuePanel, BorderLayout.CENTER);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new ItemFieldFocusPolicy());

		stateJCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (item != null && item.getValue() instanceof TwoStateNumber)
				{
					((TwoStateNumber) item.getValue()).setState(stateJCheckBox.isSelected());
				}
			}
		});
	}

	/**
	 * Shows the item.
	 *
	 * @param item the item to show
	 * @param editing true if the item is shown for editing
	 */
	public void setValue(ItemField item, boolean editing)
	{
		this.item = item;
		valuePanel.removeAll();
		remove(unitJLabel);
		remove(stateJCheckBox);

		boolean editable = editing && !item.isReadOnly();
		Object value = item.getValue();

		if (editable && !(value instanceof Boolean))
		{
			valueJTextField.setText(item.toString());
			valueJTextField.setForeground(item.getColor());
			valuePanel.add(valueJTextField, BorderLayout.CENTER);
		}
		else
		{
			valueJLabel.setText(item.toString());
			valueJLabel.setForeground(item.getColor());
			valuePanel.add(valueJLabel, BorderLayout.CENTER);
		}

		String unit = getUnit(value);
		if (unit != null)
		{
			unitJLabel.setText(unit);
			unitJLabel.setForeground(item.getColor());
			unitJLabel.setPreferredSize(null);
			if (unitWidth >= 0)
			{
				unitJLabel.setPreferredSize(new Dimension(unitWidth, unitJLabel.getPreferredSize().height));
			}
			add(unitJLabel, BorderLayout.EAST);
		}
		if (value instanceof TwoStateNumber)
		{
			stateJCheckBox.setSelected(((TwoStateNumber) value).getState());
			stateJCheckBox.setEnabled(editable);
			add(stateJCheckBox, BorderLayout.WEST);
		}
		menu = editable && value instanceof Boolean ? createBooleanMenu() : null;
		revalidate();
	}

	private static String getUnit(Object value)
	{
		if (value instanceof PhysicalDouble)
			return ((PhysicalDouble) value).getUnit();
		if (value instanceof PhysicalLong)
			return ((PhysicalLong) value).getUnit();
		if (value instanceof TwoStateNumber)
			return ((TwoStateNumber) value).getUnit();
		return null;
	}

	private JPopupMenu createBooleanMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		for (final Boolean choice : new Boolean[] { Boolean.TRUE, Boolean.FALSE })
		{
			JMenuItem menuItem = new JMenuItem(choice.toString());
			menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					item.setValue(choice);
					valueJLabel.setText(choice.toString());
					if (table.getCellEditor() != null)
						table.getCellEditor().stopCellEditing();
				}
			});
			popup.add(menuItem);
		}
		return popup;
	}

	/**
	 * Sets the colours and border of the cell and, while editing, hands the focus to the text
	 * field or opens the boolean menu.
	 */
	public void prepareEditing(boolean isSelected, boolean hasFocus, boolean editing)
	{
		Color background = isSelected ? table.getSelectionBackground() : table.getBackground();
		setBackground(background);
		valueJTextField.setBackground(background);
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);

		if (editing)
		{
			if (menu != null)
			{
				final JPopupMenu shown = menu;
				KBSwingExecutor.execute(new Runnable()
				{
					public void run()
					{
						if (isShowing())
							shown.show(ItemFieldJPanel.this, 0, getHeight());
					}
				});
			}
			else if (valueJTextField.getParent() != null)
			{
				valueJTextField.selectAll();
				valueJTextField.requestFocusInWindow();
			}
		}
	}

	/**
	 * @return the item shown, with the state chosen in the panel
	 */
	public Object getValue()
	{
		return item;
	}

	/**
	 * Sets the width of the unit label, so that the units of a column line up.
	 */
	public void setUnitWidth(int width)
	{
		unitWidth = width;
		unitJLabel.setPreferredSize(new Dimension(width, unitJLabel.getPreferredSize().height));
	}

	/**
	 * @return the width the unit of the item shown needs, 0 if it has none
	 */
	public int getUnitWidth()
	{
		if (unitJLabel.getParent() == null)
			return 0;
		return new JLabel(unitJLabel.getText()).getPreferredSize().width + 4;
	}

	/**
	 * Sets the font size of the panel.
	 */
	public void setSize(float newSize)
	{
		Font font = table.getFont().deriveFont(newSize);
		setFont(font);
		valueJTextField.setFont(font);
		valueJLabel.setFont(font);
		unitJLabel.setFont(font);
	}

	/**
	 * Takes a key typed on the table into the text field: a printable character replaces the text.
	 */
	public void processKeyEvent(KeyEvent evt)
	{
		char c = evt.getKeyChar();
		if (valueJTextField.getParent() != null && c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c))
		{
			valueJTextField.setText(String.valueOf(c));
			valueJTextField.requestFocusInWindow();
		}
		else
		{
			super.processKeyEvent(evt);
		}
	}
}
