package com.dradara.util.ui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Button with a drop-down list of actions. A click on the arrow at its right opens the list; a
 * click elsewhere runs the default action, or opens the list when there is none.
 */
public class KBComboButton extends JButton {

	/**
	 * Width of the arrow area at the right of the button.
	 */
	private static final int ARROW_WIDTH = 14;

	/**
	 * The actions of the list, in the order they were added.
	 */
	protected List<Action> actions = new ArrayList<Action>();

	/**
	 * The action a click on the button runs; null opens the list instead.
	 */
	protected Action defaultAction = null;

	/**
	 * The list, built when it is first opened; null after the actions changed.
	 */
	protected JPopupMenu menu = null;

	/**
	 * x of the last mouse press, -1 when the button was pressed from the keyboard.
	 */
	private int pressedX = -1;

	public KBComboButton(String text) {
		super(text);
		Insets margin = getMargin();
		if (margin != null) {
			setMargin(new Insets(margin.top, margin.left, margin.bottom, margin.right + ARROW_WIDTH));
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressedX = e.getX();
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean onArrow = pressedX >= getWidth() - ARROW_WIDTH;
				pressedX = -1;
				if (onArrow || defaultAction == null) {
					showMenu();
				} else {
					defaultAction.actionPerformed(new ActionEvent(KBComboButton.this, ActionEvent.ACTION_PERFORMED,
							(String) defaultAction.getValue(Action.ACTION_COMMAND_KEY)));
				}
			}
		});
	}

	/**
	 * Adds an action to the list; an action already in it is not added again.
	 */
	public void addAction(Action action) {
		if (action != null && !actions.contains(action)) {
			actions.add(action);
			menu = null;
		}
	}

	/**
	 * Removes the action (or an equal one) from the list; if it was the default action, there is
	 * no default any more.
	 */
	public void removeAction(Action action) {
		if (actions.remove(action)) {
			menu = null;
		}
		if (defaultAction != null && defaultAction.equals(action)) {
			defaultAction = null;
		}
	}

	/**
	 * Removes all actions from the list but the default action.
	 */
	public void removeNotDefaultActions() {
		actions.removeIf(action -> action != defaultAction);
		menu = null;
	}

	/**
	 * Sets the action a click on the button runs; null makes a click open the list.
	 */
	public void setDefaultAction(Action action) {
		defaultAction = action;
	}

	private void showMenu() {
		if (menu == null) {
			menu = new JPopupMenu();
			for (Action action : actions) {
				menu.add(new JMenuItem(action));
			}
		}
		if (menu.getComponentCount() > 0) {
			menu.show(this, 0, getHeight());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x = getWidth() - ARROW_WIDTH + 3;
		int y = getHeight() / 2 - 2;
		g.setColor(isEnabled() ? getForeground() : getBackground().darker());
		g.fillPolygon(new int[] { x, x + 7, x + 3 }, new int[] { y, y, y + 4 }, 3);
	}
}
