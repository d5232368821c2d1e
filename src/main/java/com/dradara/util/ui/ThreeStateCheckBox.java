package com.dradara.util.ui;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * A custom three state checkbox class whose state can be: 0 (not selected), 1
 * (selected), 2 (grey selected).
 * 
 * Supported functionalities: - setting the default state - setting the state by
 * code using the "setState(int state)" method - setting the next state on
 * clicking on the checkbox or pressing a key. By default the next action key is
 * the spacebar - listeners informing about changed states (intface:
 * IStateChangeListener) - text label handling: we have methods to get/set the
 * text, we can register key actions (of course checkbox is focusable) and
 * ThreeStateCheckBox can also handle focus events - a way to get text for the
 * states (getStateText(int state)) - disabling/enabling the checkbox - blocking
 * state transitions (setModifiable(boolean canModify))
 */
public class ThreeStateCheckBox extends JPanel {

	/**
	 * State codes used by setState, getNextState and getStateText; GREY_SELECTED is drawn as a
	 * selected but disabled inner checkbox.
	 */
	public final static int NOT_SELECTED = 0;
	public final static int SELECTED = 1;
	public final static int GREY_SELECTED = 2;
	public static final int DEFAULT_ACTION_KEY = KeyEvent.VK_SPACE;

	private int actionKey = DEFAULT_ACTION_KEY;
	private int defaultState = NOT_SELECTED;
	/**
	 * Starts as NOT_SELECTED whatever defaultState is, which matches the initially unselected
	 * inner checkbox.
	 */
	private int currentState = NOT_SELECTED;
	private boolean canModify = true;

	/**
	 * Created on the first addStateChangeListener call; null means no listener was ever added.
	 */
	private Vector listeners = null;
	private Border focusBorder = null;

	protected JCheckBox checkbox;
	protected JLabel label;

	public ThreeStateCheckBox() {
		this(null);
	}

	public ThreeStateCheckBox(String text) {

		initComponents();
		addListeners();

		label.setText(text);

		setFocusable(true);
		// Somehow if opaque is false => no background color of label
		// ecxcept from a LnF
		label.setOpaque(true);
		checkbox.setOpaque(true);
		// The panel, not the inner checkbox, takes focus, so keys reach processKeyEvent and the
		// focus border is drawn on the label.
		checkbox.setFocusable(false);

		// Falls back to black when the look and feel defines no "CheckBox.focus" color.
		Color c = (Color) UIManager.get("CheckBox.focus");
		if (c == null) {
			c = Color.black;
		}
		focusBorder = new LineBorder(c, 1);

		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				paintFocus(true);
			}

			public void focusLost(FocusEvent e) {
				paintFocus(false);
			}
		});
	}

	private void paintFocus(boolean paint) {
		if (paint) {
			label.setBorder(focusBorder);
		} else {
			label.setBorder(null);
		}
		label.repaint();
	}

	public void addStateChangeListener(IStateChangeListener l) {
		// A listener is kept only once; adding it again is ignored.
		if (listeners == null) {
			listeners = new Vector();
		} else {
			if (listeners.contains(l)) {
				return;
			}
		}
		listeners.add(l);
	}

	public void removeStateChangeListener(IStateChangeListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	private void addListeners() {
		label.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Only a single left click advances the state; the second release of a double
				// click has count 2 and is ignored.
				if (canModify() && e.getButton() == MouseEvent.BUTTON1
						&& e.getClickCount() == 1) {
					setState(getNextState(currentState));
				}
			}
		});

		// the checkbox's mouse handling is in createCheckBox()
	}

	private void initComponents() {
		// Create and initialize the panel
		checkbox = createCheckBox();
		label = new JLabel();

		this.setLayout(new BorderLayout());
		this.add(checkbox, BorderLayout.CENTER);
		this.add(label, BorderLayout.EAST);
	}

	public void setState(int state) {

		// An invalid code is replaced by defaultState, e.g. setState(7) acts like
		// setState(getDefaultState()).
		state = checkState(state);

		// No event fires when the state is unchanged, and while setModifiable(false) is in effect
		// calls from code are blocked too.
		if (state != currentState && canModify()) {
			switch (state) {
			case NOT_SELECTED:
				checkbox.setSelected(false);
				checkbox.setEnabled(isEnabled());
				break;
			case SELECTED:
				checkbox.setSelected(true);
				checkbox.setEnabled(isEnabled());
				break;
			case GREY_SELECTED:
				checkbox.setSelected(true);
				checkbox.setEnabled(false);
				break;
			default:
			}// switch
			// currentState is updated before listeners run, so getState inside a listener returns
			// the new state.
			int old = currentState;
			currentState = state;
			fireStateChanged(old, state);
		}
	}

	private void fireStateChanged(int oldState, int newState) {
		if (listeners != null) {
			StateChangedEvent e = new StateChangedEvent(oldState, newState);
			for (int i = 0; i < listeners.size(); i++) {
				((IStateChangeListener) listeners.get(i)).stateChanged(e);
			}
		}
	}

	public int getState() {
		return currentState;
	}

	public int getActionKey() {
		return actionKey;
	}

	public void setActionKey(int key) {
		// we do not check the key's value (at least now)
		this.actionKey = key;
	}

	public void setEnabled(boolean e) {
		super.setEnabled(e);
		checkbox.setEnabled(e && currentState != GREY_SELECTED);
		label.setEnabled(e);
	}

	public void setText(String t) {
		label.setText(t);
	}

	public String getText() {
		return label.getText();
	}

	/**
	 * Cycles 0 -> 1 -> 2 -> 0; an unknown code yields NOT_SELECTED.
	 */
	protected int getNextState(int previousState) {
		int value = NOT_SELECTED;
		switch (previousState) {
		case NOT_SELECTED:
			value = SELECTED;
			break;
		case SELECTED:
			value = GREY_SELECTED;
			break;
		case GREY_SELECTED:
			value = NOT_SELECTED;
			break;
		default:
		}
		return value;
	}

	public void setDefaultState(int state) {
		defaultState = checkState(state);
	}

	public int getDefaultState() {
		return defaultState;
	}

	/**
	 * Fixed English text; any unknown code gives "Not valid state".
	 */
	public static String getStateText(int state) {
		switch (state) {
		case NOT_SELECTED:
			return "Not selected";// NOI18N
		case SELECTED:
			return "Selected";// NOI18N
		case GREY_SELECTED:
			return "Grey selected";// NOI18N
		}// switch
		return "Not valid state";// NOI18N
	}

	public String getStateText() {
		return getStateText(currentState);
	}

	/**
	 * defaultState is always one of the three codes, because setDefaultState also goes through
	 * this method.
	 */
	protected int checkState(int state) {
		if (state == SELECTED || state == NOT_SELECTED
				|| state == GREY_SELECTED) {
			return state;
		} else {
			return defaultState;
		}
	}

	protected void processKeyEvent(KeyEvent e) {
		// Reacts on key release only; every other key event goes to the normal handling.
		if (canModify() && e.getID() == KeyEvent.KEY_RELEASED
				&& e.getKeyCode() == actionKey) {
			setState(getNextState(currentState));
		} else {
			super.processKeyEvent(e);
		}
	}

	private JCheckBox createCheckBox() {
		JCheckBox checkbox = new JCheckBox() {
			// We steal the events

			protected void processMouseEvent(MouseEvent e) {
				// super is never called, so the JCheckBox never toggles itself and its selection
				// only follows setState.
				if (canModify() && e.getID() == MouseEvent.MOUSE_RELEASED
						&& e.getButton() == MouseEvent.BUTTON1
						&& e.getClickCount() == 1) {
					setState(getNextState(currentState));
				}
			}
		};
		return checkbox;
	}

	public boolean canModify() {
		return canModify;
	}

	public void setModifiable(boolean canModify) {
		this.canModify = canModify;
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		JFrame frame = new JFrame();
		frame.getContentPane().add(new ThreeStateCheckBox("TEXT"));
		frame.pack();
		frame.setVisible(true);

	}
}
