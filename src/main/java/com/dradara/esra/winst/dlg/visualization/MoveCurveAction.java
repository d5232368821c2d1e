package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import com.dradara.util.ILogView;

/**
 * 
 * Lets the user move a curve by dragging a border line.
 * 
 * The change is made on the transformer of the channel. The left mouse
 * button (or Shift+Ctrl+Enter) confirms the current step and shows the
 * next one; the right mouse button (or Shift+Ctrl+Delete) restores the
 * original factor and offset.
 * 
 */
public class MoveCurveAction extends AbstractAction {
	/**
	 * All state is static, so every instance shares one editor, one mode cycle and one set of
	 * listeners. Constructing another instance replaces them and restarts at the inactive mode.
	 */
	private static ChannelCurveState curveEditor = null; 
	private static HandleMode[] modes = null;
	private static HandleMode currentMode = null; 
	private static GraphicPanel graphPanel = null;
	private static CoordinateMapper delegate = null;
	private static DisplayableChannel displayableChannel = null;

	private static MousePressHandler pressHandler = null;
	private static MouseMoveHandler moveHandler = null;
	private static KeyHandler keyHandler = null;
	private static FocusLossHandler focusHandler = null;
	
	private static Robot robot = null;
	

	public MoveCurveAction() {
		super(KBResourceBundle.getBundle(
			"com/dradara/esra/winst/measurement/MeasurementResourceBundle"
		).getString("Move_curve"));
		
		// The array order is the cycle: 0 inactive, 1 upper handle, 2 lower handle. nextIndex and
		// previousIndex refer to these positions, so reordering the array changes what next() and
		// revert() select.
		modes = new HandleMode[] {
			new HandleMode(), 
			new UpperHandleMode(),
			new LowerHandleMode()
		};
		currentMode = modes[0];
		
		curveEditor = new ChannelCurveState();
		
		pressHandler = new MousePressHandler();
		moveHandler = new MouseMoveHandler();
		keyHandler = new KeyHandler();
		focusHandler = new FocusLossHandler();
		
		// Without a Robot the pointer is not repositioned when a handle mode starts. The modes
		// then wait for the pointer to cross the drag line before reacting.
		try {
			robot = new Robot();
		} catch (AWTException e1) {
			LogViewTransmitter.create().println(ILogView.PROGRAMMER,
				"Mouse controller not supported on this platform, curve moving may not perform as intended."
				);
		}
	}

	public static DisplayableChannel getDisplayableChannel() {
		return displayableChannel;
	}
	
	/**
	 * attach() must have run first, because graphPanel and displayableChannel are read here.
	 * Undoing first discards any edit in progress, so each invocation starts from the original
	 * transformer at the upper handle.
	 */
	public void actionPerformed(ActionEvent e) {
		reorderChannels();
		restoreAndEnter();
		graphPanel.getDispTransmitter().repaint2();
	}
	
	public void confirmCurve() {
		if (isEditing()) {
			enterNextMode();
			graphPanel.getDispTransmitter().repaint2();
		}
	}
	
	public void cancelCurve() {
		if (isEditing()) {
			undoAll();
			graphPanel.getDispTransmitter().repaint2();
		}
	}
	
	public static ChannelCurveState getCurveEditor() {
		return curveEditor;
	}
	
	public static boolean isActive() {
		return currentMode != null;
	}
	
	public static MouseListener getMouseListener() {
		return pressHandler;
	}
	
	public static MouseMotionListener getMouseMotionListener() {
		return moveHandler;
	}
	
	public static KeyListener getKeyListener() {
		return keyHandler;
	}
	
	public static FocusListener getFocusListener() {
		return focusHandler;
	}
	
	public static DisplayableChannel getCurrentChannel() {
		return isEditing() ? curveEditor.getDisplayableChannel() : null;
	}
	
	public void attach(GraphicPanel gp, DisplayableChannel channel,
		CoordinateMapper delegate
	) {
		graphPanel = gp;
		displayableChannel = channel;
		MoveCurveAction.delegate = delegate;
	}
	
	/**
	 * move this channel to the end of the display list, so
	 * it will be drawn after the others
	 */
	private void reorderChannels() {
		// indexOf is only a membership test. A null list, or a channel not in it, leaves the order
		// unchanged.
		Vector channels = graphPanel.getDisplayProperties().getChannels();
		int index = -1;

		if (null != channels &&
			(-1 != (index = channels.indexOf(displayableChannel)))
		) {
			// Locking the Vector makes remove and add one step for code that also synchronizes on
			// it, so such readers never see the channel missing.
			synchronized (channels) {
				channels.remove(displayableChannel);
				channels.add(displayableChannel);
			}
		}
	}
	
	private void restoreAndEnter() {
		undoAll();
		enterNextMode();
	}
	
	public boolean handleMove(int x, int y) {
		return isEditing() ? currentMode.handleMove(x, y) : false;
	}
	
	/**
	 * @param keyCode
	 * @return true if a repaint is needed
	 */
	private boolean handleKey(int keyCode) {
		return isEditing() ? currentMode.handleKey(keyCode) : false;
	}
	
	/**
	 * Order matters here. commit acts on the mode being left, and enter then saves the factor and
	 * offset as they are after that commit. Leaving lower stores the transformer as the default
	 * and returns to the inactive mode.
	 */
	public void enterNextMode() {
		currentMode.commit();
		currentMode.next();
		currentMode.enter();
	}
	
	/**
	 * undo must run before revert, because revert changes currentMode. From lower this restores
	 * the values saved on entering lower and steps back to upper. It then restores the values
	 * saved on entering upper and ends in the inactive mode with the original factor and offset.
	 */
	private void undoAll() {
		while (isEditing()) {
			currentMode.undo();
			currentMode.revert();
		}
	}
	
	/**
	 * The static mode queries dereference currentMode, so they need an instance to have been
	 * constructed first.
	 */
	public static boolean isEditing() {
		return isUpperMode() || isLowerMode();
	}
	
	public static boolean isUpperMode() {
		return currentMode.isUpper();
	}
	
	public static boolean isLowerMode() {
		return currentMode.isLower();
	}
	
	
	/**
	 * the inactive mode; base class of the two handle modes
	 */
	private class HandleMode {
		/**
		 * -1 marks no neighbour. The inactive mode is never reverted, because undoAll stops once
		 * editing ends.
		 */
		protected int nextIndex = -1;
		protected int previousIndex = -1;
		protected double savedFactor = 0.0;
		protected double savedOffset = 0.0;
		protected int keyStep = 0;
		protected boolean moved = false;
		/**
		 * Negative infinity marks that no pointer position has been sampled yet.
		 */
		private double lastValue = Double.NEGATIVE_INFINITY;
		
		HandleMode() {
			nextIndex = 1;
		}
		
		void next() {
			currentMode = modes[nextIndex];
		}
		
		void revert() {
			currentMode = modes[previousIndex];
		}
		
		void enter() {
			lastValue = Double.NEGATIVE_INFINITY;
			savedFactor = graphPanel.getDisplayProperties().
				getDisplayTransformer(displayableChannel).getFactor();
			savedOffset = graphPanel.getDisplayProperties().
				getDisplayTransformer(displayableChannel).getOffset();
			curveEditor.attach(
				graphPanel.getDispTransmitter(), 
				graphPanel.getDisplayProperties(), 
				displayableChannel,
				delegate, 
				true
			);
		}
		
		void commit() {
		}
		
		void undo() {
			// restore the saved factor and offset
			curveEditor.getTransformer().setFactor(savedFactor);
			curveEditor.getTransformer().setOffset(savedOffset);
		}
		
		boolean isUpper() {
			return false;
		}
		
		boolean isLower() {
			return false;
		}
		/**
		 * the shared action when the user is moving the mouse is to set it
		 * to moved when he first crosses the dragline, and to stop having
		 * an effect after that
		 *  
		 * @param xPixel
		 * @param yPixel
		 * @return true, if the handler performed any vissible action
		 */
		boolean handleMove(int xPixel, int yPixel) {
			double yPixelValue = curveEditor.getTransformer().getDelegate().
				toValue(yPixel);
			// lastValue is taken only from the first sample and is not updated afterwards. moved
			// therefore becomes true once the pointer is on the opposite side of the drag line
			// from where it was first seen. A position exactly on the line does not count.
			if (Double.NEGATIVE_INFINITY == lastValue) {
				lastValue = yPixelValue;
			} else if ((yPixelValue > curveEditor.getDragline() &&
				lastValue < curveEditor.getDragline()
			) || (yPixelValue < curveEditor.getDragline() &&
				lastValue > curveEditor.getDragline()
			)) {
				moved = true;
			}
			// The base class never changes the display, so it never asks for a repaint.
			return false;
		}
		
		/**
		 * @param keyCode
		 * @return true if a repaint is needed
		 */
		boolean handleKey(int keyCode) {
			// Pixel rows grow downward, so Up is -1 and Down +1, and the Page keys move 18 pixels.
			// Any other key gives 0, which the handle modes treat as nothing to do.
			switch (keyCode) {
				case  KeyEvent.VK_UP :
					keyStep = -1;
					break;

				case  KeyEvent.VK_DOWN :
					keyStep = 1;
					break;

				case  KeyEvent.VK_PAGE_UP :
					keyStep = -18;
					break;

				case  KeyEvent.VK_PAGE_DOWN :
					keyStep = 18;
					break;

				// jump to the limits
				case  KeyEvent.VK_HOME :
					keyStep = stepDown();
					break;

				case  KeyEvent.VK_END :
					keyStep = stepUp();
					break;

				default :
					keyStep = 0;
			}
			return false;
		}
		
		/**
		 * subclasses overwrite this to return the step in pixels
		 * used for the End key
		 */
		protected int stepUp() {
			return 0;
		}
		
		/**
		 * subclasses overwrite this to return the step in pixels
		 * used for the Home key
		 */
		protected int stepDown() {
			return 0;
		}
	}
	
	private class UpperHandleMode extends HandleMode {
		
		UpperHandleMode() {
			nextIndex = 2;
			previousIndex = 0;
		}
		
		boolean isUpper() {
			return true;
		}
		
		void enter() {
			super.enter();
			keyStep = 0;
			
			// enable clamping
			curveEditor.setClamped(true);
			// init
			curveEditor.shiftBaseline(curveEditor.getTop());
			// Clamping is on while the upper handle moves and off for the lower one. Both modes
			// shift the baseline to the curve top on entry.
			curveEditor.setDragline(curveEditor.getTop());
			if (null == robot) {
				// on other platfoms we may have no robot implementation
				moved = false;
			} else {
				// The pointer goes to the left edge of the graphic area, one pixel above the drag
				// line (the lower mode uses one below). Mouse moves then take effect at once,
				// without waiting for a crossing.
				robot.mouseMove(
					(int) (graphPanel.getGraphicArea().getLocationOnScreen().
						getX()),
					(int) (graphPanel.getGraphicArea().getLocationOnScreen().
						getY()) +
						(curveEditor.getTransformer().getDelegate().
							toPixel(curveEditor.getDragline()) - 1
						)
					);
				// no need to wait anymore
				moved = true;
			}
		}
		
		boolean handleMove(int xPixel, int yPixel) {
			// Until the pointer has crossed the drag line, moves only test for the crossing. This
			// keeps the baseline from jumping to wherever the pointer happens to be.
			if (!moved) {
				super.handleMove(xPixel, yPixel);
			}
			if (moved) {
				curveEditor.setBaselineByPixel(yPixel);
			}
			return curveEditor.updateTransformer();
		}
		
		/**
		 * @param keyCode
		 * @return true if a repaint is needed
		 */
		boolean handleKey(int keyCode) {
			super.handleKey(keyCode);
			if (0 != keyStep) {
				curveEditor.moveBaselineByPixels(keyStep);
				return curveEditor.updateTransformer();
			} else {
				return false;
			}
		}
		
		protected int stepUp() {
			// This is the pixel distance from the curve bottom to the lower limit, used for the
			// End key. For example, a lower limit at row 300 and a bottom at row 250 give +50.
			return curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getLowerLimit()) - 
				curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getBottom());
		}
		
		protected int stepDown() {
			// This is the pixel distance from the curve top to the upper limit, used for the Home
			// key.
			return curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getUpperLimit()) - 
				curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getTop());
		}
	}
	
	private class LowerHandleMode extends HandleMode {
		
		LowerHandleMode() {
			nextIndex = 0;
			previousIndex = 1;
		}
		
		boolean isLower() {
			return true;
		}
		
		void enter() {
			super.enter();
			keyStep = 0;
			// disable clamping
			curveEditor.setClamped(false);
			// init
			curveEditor.shiftBaseline(curveEditor.getTop());
			curveEditor.setDragline(curveEditor.getBottom());
			if (null == robot) {
				// on other platfoms we may have no robot implementation
				moved = false;
			} else {
				robot.mouseMove(
					(int) (graphPanel.getGraphicArea().getLocationOnScreen().
						getX()),
					(int) (graphPanel.getGraphicArea().getLocationOnScreen().
						getY()) +
						(curveEditor.getTransformer().getDelegate().
							toPixel(curveEditor.getDragline()) + 1
						)
					);
				// no need to wait anymore
				moved = true;
			}
		}
		
		void commit() {
			// Only this mode stores the transformer. A change becomes the default only after both
			// handles are confirmed, and cancelling before that restores everything.
			graphPanel.getDisplayProperties().setDefaultDisplayTransformer(
				curveEditor.getTransformer()
			);
		}
		
		boolean handleMove(int xPixel, int yPixel) {
			if (!moved) {
				super.handleMove(xPixel, yPixel);
			}
			if (moved) {
				curveEditor.setDraglineByPixel(yPixel);
			}
			return curveEditor.updateTransformer();
		}
		
		/**
		 * @param keyCode
		 * @return true if a repaint is needed
		 */
		boolean handleKey(int keyCode) {
			super.handleKey(keyCode);
			if (0 != keyStep) {
				curveEditor.moveDraglineByPixels(keyStep);
				return curveEditor.updateTransformer();
			} else {
				return false;
			}
		}

		protected int stepUp() {
			// This matches the upper mode's step but is measured from the drag line, because this
			// mode moves the drag line.
			return curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getLowerLimit()) - 
				curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getDragline());
		}
		
		protected int stepDown() {
			return curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getUpperLimit()) - 
				curveEditor.getTransformer().getDelegate().
				toPixel(curveEditor.getDragline());
		}
	}
	
	
	// event listening
	
	private class MousePressHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			// The modifiers must equal the button mask exactly. A click with Shift, Ctrl or Alt
			// held matches neither branch and is ignored.
			if (InputEvent.BUTTON1_MASK == e.getModifiers()) {
				// save and show next
				confirmCurve();
			} else if (InputEvent.BUTTON3_MASK == e.getModifiers()) {
				// discard
				cancelCurve();
			}
		}
	}

	private class MouseMoveHandler extends MouseMotionAdapter {
	
		public void mouseMoved(MouseEvent e1 ) {
			if (handleMove(e1.getX(), e1.getY())) {
				graphPanel.getDispTransmitter().repaint2();
			}
		}
	}

	
	
	private class KeyHandler extends KeyAdapter {
		
		public void keyPressed(KeyEvent e) {
			// Only exactly Shift+Ctrl reaches the editing keys, so the arrow, Page, Home and End
			// keys also need both held.
			switch (e.getModifiers()) {
			
			case KeyEvent.SHIFT_MASK |
				 KeyEvent.CTRL_MASK :
				
				switch (e.getKeyCode()) {
					case KeyEvent.VK_ENTER :
						confirmCurve();
						return;
		
					case KeyEvent.VK_DELETE :
						cancelCurve();
						return;
					
					default:
						if (handleKey(e.getKeyCode())) {
							graphPanel.getDispTransmitter().repaint2();
						}
				}
				break;
				
			default:
				// Shift and Control are exempt so that pressing the chord does not cancel the edit
				// before the second modifier is down.
				if ((e.getKeyCode() != KeyEvent.VK_SHIFT) && 
						(e.getKeyCode() != KeyEvent.VK_CONTROL)) {
					// any other key without Shift+Ctrl closes the action
					if ( isEditing() ){
						cancelCurve();
					}
				}				
			}
		}
	}

	
	private class FocusLossHandler extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			// cancelCurve has no effect unless an edit is in progress.
			cancelCurve();
		}
	}


}
