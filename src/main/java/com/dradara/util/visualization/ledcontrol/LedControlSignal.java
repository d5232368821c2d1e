/*
 * Represents one row of a LedControl and reports whether its converted current value is nonzero.
 * For forcible signals it makes a toggle button that sends 1 or 0, converted back through v_con,
 * as the force value for its channel via VisualSignalFactory, then runs the signal group's action
 * if it has one. The button's selection, icon and tooltip follow the converted forcible value and
 * reuse the control's on and off LED images, so they stay unchanged until the control has painted
 * once.
 */
package com.dradara.util.visualization.ledcontrol;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class LedControlSignal extends VisualSignal{
	JToggleButton inputControl;
	LedControl control;
	
	public LedControlSignal(String title, Color col, boolean forcible,
			Object channel, LedControl control) {
		super(title,col, forcible, channel,	control);
		// Kept as LedControl so this signal can reach the control's LED images and layout fields.
		this.control = control;
	}

	JToggleButton getInputControl() {
		return inputControl;
	}
	
	JToggleButton createControl(){
		// Returns inputControl, which only this method sets, so a non-forcible signal gets no
		// button from here.
		if(forcible){
			inputControl = new JToggleButton();				
			inputControl = new JToggleButton(new AbstractAction(){				
				@Override
				public void actionPerformed(ActionEvent e) {		
					// The toggle has flipped before the action fires, so selected forces 1 and
					// deselected forces 0.
					if(inputControl.isSelected())
						VisualSignalFactory.get().setForceValue(channel, v_con.convertToBack(1d));
					else
						VisualSignalFactory.get().setForceValue(channel, v_con.convertToBack(0d));
					
					// Resyncs the button's selection and icon from getForcibleValue.
					setInputControlState();
					if(VisualSignalFactory.get().getGroup(LedControlSignal.this).getGroupAction() != null)
						VisualSignalFactory.get().getGroup(LedControlSignal.this).getGroupAction().actionPerformed(null);
				}
			});
			setInputControlState();
			// Reapplies the current signal state so the new button gets the right enabled flag and
			// colour; this also marks the control for a full redraw.
			setSignalState(signalState);
		}
		return inputControl;
	}
	
	/** Force state is separately controlled by JToggleButton, so doesn't
	 *  implement here specific functionality */
	@Override
	public void setForceState(boolean state){}

	@Override
	public void setForcibleValue(double v) {
		super.setForcibleValue(v);
		setInputControlState();
	}
	
	@Override
	public void paintComponent(Graphics2D g) {
		/** Do nothing. */
	}

	boolean isOn(){
		// On means the converted current value is nonzero.
		return v_con.convert(currentValue) != 0 ? true : false;
	}
	

	private void setInputControlState(){
		// Skipped until the control has built its LED images during a paint.
		if(control.onSignalImage != null && control.offSignalImage != null){
			if(v_con.convert(getForcibleValue()) != 0){
				inputControl.setSelected(true);
				inputControl.setIcon(new ImageIcon(control.onSignalImage));
				inputControl.setToolTipText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
			    		.getString("On"));				
			}else{
				inputControl.setIcon(new ImageIcon(control.offSignalImage));
				inputControl.setSelected(false);
				inputControl.setToolTipText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
			    		.getString("Off"));
			}
		}
	}
	
	boolean isForcible(){
		return forcible;
	}

	@Override
	public void setSignalState(boolean state){		
		this.signalState = state;		
		control.indicateGUIupdate();
		// Zeroing lw makes the next LedControl.init see a size change and rebuild the images and
		// background.
		control.lw = 0;
		if(forcible){
			if(inputControl != null){
				inputControl.setEnabled(state);
				inputControl.setBackground(getColor());
			}
		}
	}
}
