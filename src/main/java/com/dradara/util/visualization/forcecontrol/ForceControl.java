/*
 * Wraps a single toggle button that reports force and release to two caller-supplied actions and
 * shows its state as a drawn arrow icon with a label. Selecting the button runs the force action
 * and deselecting runs the release action; either may be null and is then skipped. Icons are
 * rebuilt from the button's current size whenever setVisible is called or a paint finds a new
 * size. setForceState swaps the icon and, while the button is showing, starts a once-a-second
 * timer that alternates a bright and a dark green icon while the button is selected.
 */
package com.dradara.util.visualization.forcecontrol;

import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualSignal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class ForceControl extends VisualControl {
	/**
	 * Callbacks run with a null event on select and deselect; either may be null.
	 */
	AbstractAction forceAction;
	AbstractAction releaseAction;
	JToggleButton button;
	BufferedImage onImage;
	/**
	 * Darker green variant of onImage, swapped with it by the timer task to make the arrow blink.
	 */
	BufferedImage onImageBlink;
	BufferedImage offImage;
	String onLabel;
	String offLabel;
	String onToolTipText;
	String offToolTipText;
	
	public ForceControl(AbstractAction forceAction, AbstractAction releaseAction,
			String onLabel,String offLabel,String onToolTipText,String offToolTipText) {
		super("ForceControl");		
		this.forceAction = forceAction;
		this.releaseAction = releaseAction;
		this.onLabel = onLabel;
		this.onToolTipText = onToolTipText;
		this.offLabel = offLabel;
		this.offToolTipText = offToolTipText;
		// The button must exist before any other call, since every other method dereferences it.
		init();
	}
	
	void init(){
		button = new JToggleButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The toggle has already flipped its selected state when the action fires, so
				// selected means the user just pressed it to force.
				if(button.isSelected()){
					if(forceAction != null)
						forceAction.actionPerformed(null);
				}else{
					if(releaseAction != null)
						releaseAction.actionPerformed(null);
				}
			}
		});
		
		// Pins the preferred size at the button's initial size, so icons set later do not change
		// its layout size.
		button.setPreferredSize(button.getPreferredSize());
		setLayout(new BorderLayout());				
		add(button,BorderLayout.CENTER);
	}
	
	private void buildImage(){		
		// Leaves a 10-pixel margin and falls back to 10 when the button is too small or not yet
		// laid out; for example, a 0x0 button gives 10x10 images.
		int height = (button.getHeight() - 10) > 0 ? button.getHeight() - 10 : 10;
		int width = (button.getWidth() - 10) > 0 ? button.getWidth() - 10 : 10;
        onImage = new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);
        offImage = new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);
        onImageBlink = new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = onImage.createGraphics();
        
        GeneralPath path = new GeneralPath();	
		g.setColor(new Color(40,247,63));
		// unit is the arrow's side length; for a 40-pixel-high button, unit is 29 and the triangle
		// runs from x = width-39, y 1..29, to its tip at width-11, y 15.
		int unit = button.getHeight() - 11;  		
		path.moveTo(button.getWidth() - 10 - unit, 1);
		path.lineTo(button.getWidth() - 10 - unit, button.getHeight() - 11);
		path.lineTo(button.getWidth() - 11, (button.getHeight() - 10)/2);
		path.lineTo(button.getWidth() - 10 - unit, 1);
		
		g.fill(path);
		g.setColor(Color.LIGHT_GRAY);
		g.draw(path);
		g.setColor(Color.BLACK);
		// The font size is half the button height, and the label's baseline sits at mid-height on
		// the left edge.
		g.setFont(g.getFont().deriveFont((float)(button.getHeight() * 0.5)));
		g.drawString(onLabel, 0, button.getHeight() / 2);
		
		// The same triangle is reused in darker green for the blink frame.
		g = onImageBlink.createGraphics();
		g.setColor(new Color(5,120,11));
		g.fill(path);	
		g.setColor(Color.LIGHT_GRAY);
		g.draw(path);
		g.setColor(Color.BLACK);
		g.setFont(g.getFont().deriveFont((float)(button.getHeight() * 0.5)));
		g.drawString(onLabel, 0, button.getHeight() / 2);
		
		g = offImage.createGraphics( );
		// The off frame redraws an identical triangle in red with the off label.
		path = new GeneralPath();	
		g.setColor(Color.RED);
		path.moveTo(button.getWidth() - 10 - unit, 1);
		path.lineTo(button.getWidth() - 10 - unit, button.getHeight() - 11);
		path.lineTo(button.getWidth() - 11, (button.getHeight() - 10)/2);
		path.lineTo(button.getWidth() - 10 - unit, 1);
		g.fill(path);
		g.setColor(Color.LIGHT_GRAY);
		g.draw(path);
		g.setColor(Color.BLACK);
		g.setFont(g.getFont().deriveFont((float)(button.getHeight() * 0.5)));
		g.drawString(offLabel, 0, button.getHeight() / 2);
        
		// Applies the new icons right away so a resize does not leave an icon of the old size.
		changePicture();
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		// Builds the icons before showing so changePicture has images; on a button not yet laid
		// out they are the 10x10 fallback until a paint at the real size rebuilds them.
		buildImage();
		super.setVisible(aFlag);
	}
			
	private void changePicture(){	    
		// Before the first buildImage there are no icons, so nothing changes.
		if(onImage != null){
			if(button.isSelected()){ 
				button.setIcon(new ImageIcon(onImage));
				button.setToolTipText(onToolTipText);					
			}else{
				button.setIcon(new ImageIcon(offImage));
				button.setToolTipText(offToolTipText);
			}					
		}
	}	
	
	/**
	 * Created lazily by setForceState; null means no animation is running.
	 */
	Timer timer = null;
	TimerTask timerTask;
	
	public void setForceState(boolean state){
		button.setSelected(state);
		changePicture();
		// The animation runs only while the button is on screen; a call while hidden cancels and
		// drops any timer, so the next visible call creates a fresh one.
		if(button.isShowing()){
			if(timer == null){
				timer = new Timer("ForceControl animation");
				timerTask = new TimerTask() {
					BufferedImage last = null;
					
					private void changeUIPicture() {
						if(button.isSelected()){ 
							// Alternates onImage and onImageBlink on each tick; when the button is
							// deselected, last is cleared so the next selection starts on the
							// bright frame, while the off icon comes from changePicture.
							if(last == onImageBlink || last == null){
								button.setIcon(new ImageIcon(onImage));
								last = onImage;
							}else{
								button.setIcon(new ImageIcon(onImageBlink));	
								last = onImageBlink;
							}
						}else{
							last = null;
						}
					}
					
					@Override
					public void run() {
						// Swing components must be touched on the event dispatch thread, so the
						// timer thread hands the icon change to invokeLater.
						if(SwingUtilities.isEventDispatchThread()) {							
							changeUIPicture();
						}else{
							SwingUtilities.invokeLater(new Thread(){
								@Override
								public void run() {
									changeUIPicture();
								}
							});
						}
					}
				};
				// The first tick runs at once, then one every 1000 ms.
				timer.schedule(timerTask,0, 1000);
			}
		}else if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	
	/** Destroy component animation timer.
	 *  Arrow animation refresh Timer should be canceled,
	 *  if this component will be destroyed  */
	@Override
	public void destroyControl() {
		if(timer !=  null)
			timer.cancel();
		super.destroyControl();
	}
	
	/**
	 * Size at the last paint; -1 forces a rebuild on the first paint.
	 */
	int lheight = -1;
	int lwidth = -1;
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The icons depend on the button size, so they are rebuilt only when the panel size
		// differs from the previous paint.
		if(lheight != getHeight() || lwidth != getWidth()){
			lheight = getHeight();
			lwidth = getWidth();
			buildImage();
		}			
	}
	
	public VisualSignal createSignal(String name, Color signalReceiveColor, boolean forcible,
			Object signalReceiverObject){
		return null;
	}

	@Override
	public VisualSignal createSignal(String name, Color col,
			boolean forcible, Object channel,
			boolean isNotDefaultNorTemporaryOperatorLicense) {
		return null;
	}
}
